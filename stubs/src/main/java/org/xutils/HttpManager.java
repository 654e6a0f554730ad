/*
 * Stand-in for xUtils3's x.http() manager (not served by any registry): own code written from its
 * callers. Real HTTP through HttpURLConnection (so the JVM proxy settings apply) on a background
 * thread: GET of the URL as given; POST of the body parameters as a form, or as a multipart body
 * when a file is among them. The reply's text, or the failure, goes to the callback on the main
 * thread; a status of 300 or more is a failure.
 */
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class HttpManager {

    HttpManager() {
    }

    public void get(RequestParams params, Callback.CommonCallback<String> callback) {
        request("GET", params, callback);
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        request("POST", params, callback);
    }

    private void request(final String method, final RequestParams params, final Callback.CommonCallback<String> callback) {
        x.BACKGROUND.execute(() -> {
            String result = null;
            Throwable error = null;
            try {
                HttpURLConnection connection = open(method, params);
                try (InputStream in = connection.getInputStream()) {
                    result = new String(readAll(in), charset(connection.getContentType()));
                } finally {
                    connection.disconnect();
                }
            } catch (Throwable ex) {
                error = ex;
            }
            x.deliver(callback, result, error);
        });
    }

    /** Sends the request and returns the connection once its status is known to be a success. */
    static HttpURLConnection open(String method, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            if (params.isMultipart()) {
                writeMultipart(connection, params);
            } else {
                writeForm(connection, params);
            }
        }
        int status = connection.getResponseCode();
        if (status >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " for " + params.getUri());
        }
        return connection;
    }

    private static void writeForm(HttpURLConnection connection, RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.getBodyParams()) {
            if (param.getValue() != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
            }
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writeMultipart(HttpURLConnection connection, RequestParams params) throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, Object> param : params.getBodyParams()) {
                Object value = param.getValue();
                if (value == null) {
                    continue;
                }
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
                if (value instanceof RequestParams.FilePart) {
                    RequestParams.FilePart part = (RequestParams.FilePart) value;
                    out.write((head + "; filename=\"" + part.file.getName() + "\"\r\nContent-Type: " + part.contentType
                            + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    Files.copy(part.file.toPath(), out);
                } else {
                    out.write((head + "\r\n\r\n" + value).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return Charset.forName(part.substring(8).replace("\"", ""));
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
