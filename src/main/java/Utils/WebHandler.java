package Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the media server. A call that gets no answer (nothing listening, a timeout,
 * an error status) returns null instead of throwing.
 */
public class WebHandler {

    /**
     * 15 seconds each for connecting and for each read, not for the whole call.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Posts the JSON text to url and returns the response body.
     */
    public static String callByPost(String json, String url) {
        return call(url, json);
    }

    /**
     * Fetches url by GET and returns the response body.
     */
    static String callByGet(String url) {
        return call(url, null);
    }

    /**
     * A GET when json is null, otherwise a POST of json as application/json.
     */
    private static String call(String url, String json) {
        HttpURLConnection connection = null;
        try {
            // A malformed address throws MalformedURLException, an IOException, so it too ends in
            // null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // An empty string still makes a POST; only null makes a GET.
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws for an error status, so that too ends in null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnecting in finally releases the connection whether the call got an answer or
            // not.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
