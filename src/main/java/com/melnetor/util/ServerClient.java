package com.melnetor.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.super_.selfie.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's events and contest server at AppPrefs' server URL.
 */
public class ServerClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        /**
         * The response body; null when the request failed or the server refused it.
         */
        void onResponse(String body);
    }

    /**
     * Sends the request off the main thread and hands the answer to the callback on it.
     */
    public static void request(final String method, final String path, final File upload, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body = send(method, path, upload);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    /**
     * Sends a request to the path on AppPrefs' server and waits for it; upload, when not null, is
     * the body. Returns the answer's body, or null when the request failed or the server refused it.
     */
    public static String send(String method, String path, File upload) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppPrefs.getInstance().getServerUrl() + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (upload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (InputStream in = new FileInputStream(upload); OutputStream out = connection.getOutputStream()) {
                    copy(in, out);
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, out);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream to its end.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * A JSON array of items; null for a missing or malformed body.
     */
    public static <T> List<T> parseList(String body, Class<T> itemClass) {
        if (body == null) {
            return null;
        }
        try {
            return new Gson().fromJson(body, TypeToken.getParameterized(List.class, itemClass).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
