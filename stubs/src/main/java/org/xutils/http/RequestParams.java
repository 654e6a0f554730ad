/*
 * Stand-in for xUtils3's org.xutils.http.RequestParams (not served by any registry): own code
 * written from its callers. The URL of a request and its body parameters (strings, or files that
 * make the POST a multipart body).
 */
package org.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
    }

    /** A file part of a multipart body; contentType null means application/octet-stream. */
    public void addBodyParameter(String name, File value, String contentType) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, new FilePart(value, contentType)));
    }

    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        for (Map.Entry<String, Object> param : bodyParams) {
            if (param.getValue() instanceof FilePart) {
                return true;
            }
        }
        return false;
    }

    public static final class FilePart {
        public final File file;
        public final String contentType;

        FilePart(File file, String contentType) {
            this.file = file;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }

        @Override
        public String toString() {
            return file.getPath();
        }
    }
}
