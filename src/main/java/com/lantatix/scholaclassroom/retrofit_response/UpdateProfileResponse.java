package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the photo update answer: the stored photo (base64), or an error text.
 */
public class UpdateProfileResponse {

    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * No args constructor for use in serialization
     */
    public UpdateProfileResponse() {
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
