/*
 * Holds a settable graph base URL and two helpers: a background fetch of the token owner's
 * profile, and a close that ignores failures.
 */
package platform;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONObject;
import requests.RequestCallback;

/** Graph API and stream utilities. */
public final class Utils {
    /** The graph API's base URL. */
    public static String graphUrl = "https://graph.example/";

    private Utils() {
    }

    /** Fetches the token owner's profile ("me") on a background thread and hands the JSON (or null) to the callback. */
    public static void fetchUserInfo(RequestCallback callback, String accessToken) {
        // Starts a new thread per call, and the callback runs on that thread, not on the caller's.
        new Thread(() -> {
            Object answer = null;
            try {
                // The token is URL-encoded so characters such as & or + can't split or alter the
                // query.
                URL url = new URL(graphUrl + "me?fields=id,first_name,middle_name,last_name,name,link&access_token="
                        + URLEncoder.encode(accessToken, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    answer = new JSONObject(out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
            // Any caught exception, such as an HTTP error status thrown by getInputStream or a
            // body that isn't JSON, leaves answer null. The callback still runs, with null.
            callback.onCompleted(answer);
        }).start();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }
}
