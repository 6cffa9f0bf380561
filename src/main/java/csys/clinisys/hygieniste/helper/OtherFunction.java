/*
 * Probes a URL to tell whether the server behind it can be reached at all.
 */
package csys.clinisys.hygieniste.helper;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class OtherFunction {

    /** True when the URL answers within two seconds, whatever its HTTP status. */
    public static boolean isNetworkAvailable(Context context, String url) {
        // Any exception, a malformed URL or a connect or read timeout included, gives false.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            // Asking for the status code forces the connection and the request; any status, even
            // an error one, counts as reachable.
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
