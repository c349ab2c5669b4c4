package com.lantatix.scholaclassroom.retrofit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.scholaclassroom.session.Session;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the school's own server, whose URL is kept in the Session. A new lookup
 * can change that URL, so the client is the one built for the URL stored now. Callbacks run on
 * the main thread, as the screens touch views in them.
 */
public class ApiClientForServerUrl {

    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static Retrofit getClient(Context context) {
        return forUrl(new Session(context).getServerUrl());
    }

    /**
     * The address a stored file is fetched from, the file name encoded. The stored server URL
     * ends with "/".
     */
    public static String downloadUrl(Context context, String fileName) {
        return new Session(context).getServerUrl() + "api/teacher/downloadfile?fileName=" + Uri.encode(fileName);
    }

    /** One client per URL, built on first use; ApiClientForBaseUrl shares it. */
    static Retrofit forUrl(String url) {
        // Retrofit needs a base URL that ends in "/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }
}
