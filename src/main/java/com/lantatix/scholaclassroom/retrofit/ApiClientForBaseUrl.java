package com.lantatix.scholaclassroom.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.lantatix.scholaclassroom.global.GlobalValues;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the directory service at GlobalValues.getBaseUrl(), which answers the
 * customer lookup. Callbacks run on the main thread, as the screens touch views in them.
 */
public class ApiClientForBaseUrl {

    private static Retrofit retrofit = null;
    private static String clientUrl = null;

    public static Retrofit getClient() {
        String baseUrl = GlobalValues.getBaseUrl();
        // Retrofit needs a base URL that ends in "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // A client is kept only while the base URL stays the same.
        if (retrofit == null || !baseUrl.equals(clientUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
            clientUrl = baseUrl;
        }
        return retrofit;
    }
}
