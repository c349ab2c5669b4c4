/*
 * Holds app-wide helpers: a server base address that a JVM system property can override, a network
 * check that needs the Context given at construction, and small number-formatting and string
 * checks.
 */
package com.lantatix.scholaclassroom.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

public class GlobalValues {

    private static String baseUrl = "https://mobileapp.classroom.example";
    Context context;

    public GlobalValues(Context context) {
        this.context = context;
    }

    public static String getBaseUrl() {
        // Returns the system property classroom.baseUrl when it is set, otherwise the static
        // default held in baseUrl.
        return System.getProperty("classroom.baseUrl", baseUrl);
    }

    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Both flags always take the same value, so the method returns exactly netInfo != null &&
        // netInfo.isConnected().
        if (netInfo != null && netInfo.isConnected()) {
            haveConnectedWifi = true;
            haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    public DecimalFormat decimalFormat() {
        // A new formatter is built on each call; the pattern gives at least one integer digit and
        // exactly two decimals, e.g. 3.14159 becomes 3.14 and 0.5 becomes 0.50.
        return new DecimalFormat("0.00");
    }

    public boolean isNullOrEmpty(String string) {
        // A whitespace-only string such as " " is not empty, so it returns false.
        return string==null || string.isEmpty();
    }

}
