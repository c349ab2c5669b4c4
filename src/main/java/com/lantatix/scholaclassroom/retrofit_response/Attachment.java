package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one note attached to a class. fileName is the name to ask
 * api/teacher/downloadfile for.
 */
public class Attachment {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fileName")
    @Expose
    private String fileName;

    /**
     * No args constructor for use in serialization
     */
    public Attachment() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
