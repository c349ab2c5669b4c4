package com.lantatix.scholaclassroom.retrofit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a new profile photo: base64 JPEG for the student.
 */
public class UpdateProfileData {

    @SerializedName("StudentId")
    @Expose
    private Integer studentId;
    @SerializedName("Photo")
    @Expose
    private String photo;

    /**
     * No args constructor for use in serialization
     */
    public UpdateProfileData() {
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
