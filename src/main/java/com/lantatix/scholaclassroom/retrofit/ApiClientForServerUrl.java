package com.lantatix.scholaclassroom.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.scholaclassroom.session.Session;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the school's own server, whose URL is kept in the Session. A new lookup
 * can change that URL, so the client is rebuilt whenever the stored URL differs from the one it
 * was built for. Callbacks run on the main thread, as the screens touch views in them.
 */
public class ApiClientForServerUrl {

    private static Retrofit retrofit = null;
    private static String clientUrl = null;

    public static Retrofit getClient(Context context) {
        String serverUrl = new Session(context).getServerUrl();
        // Retrofit needs a base URL that ends in "/".
        if (!serverUrl.endsWith("/")) {
            serverUrl = serverUrl + "/";
        }
        if (retrofit == null || !serverUrl.equals(clientUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
            clientUrl = serverUrl;
        }
        return retrofit;
    }
}
