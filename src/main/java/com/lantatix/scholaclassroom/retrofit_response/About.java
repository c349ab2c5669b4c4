package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the school details. applogo is base64 image data, or empty when the school
 * has no logo and its title is shown instead.
 */
public class About {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("applogo")
    @Expose
    private String applogo;

    /**
     * No args constructor for use in serialization
     */
    public About() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApplogo() {
        return applogo;
    }

    public void setApplogo(String applogo) {
        this.applogo = applogo;
    }
}
