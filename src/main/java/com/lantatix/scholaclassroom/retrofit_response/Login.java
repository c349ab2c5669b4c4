package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the token answer. The token is sent later as "Bearer " + accessToken.
 */
public class Login {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("parentId")
    @Expose
    private String parentId;

    /**
     * No args constructor for use in serialization
     */
    public Login() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
