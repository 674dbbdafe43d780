package com.melnetor.event.eventlist;

import com.super_.selfie.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The events server at the app's server setting: GET /events/list answers the event list as a
 * JSON array; POST /events/click?id=N counts a click and answers {"clicks": n}.
 */
class EventsApi {
    static final String LIST = "/events/list";
    static final String CLICK = "/events/click?id=";

    /**
     * Sends the request and returns the answer's body; an answer other than 200 throws.
     */
    static String request(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppPrefs.getInstance().getServerUrl() + path).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("events server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
