package com.lantatix.scholaclassroom.retrofit;

import com.lantatix.scholaclassroom.global.GlobalValues;

import retrofit2.Retrofit;

/**
 * Retrofit client for the directory service at GlobalValues.getBaseUrl(), which answers the
 * customer lookup. Built as ApiClientForServerUrl builds its clients.
 */
public class ApiClientForBaseUrl {

    public static Retrofit getClient() {
        return ApiClientForServerUrl.forUrl(GlobalValues.getBaseUrl());
    }
}
