package com.welmenia.goldpanda.net;

import java.io.Serializable;

/**
 * Reply of an upload to the given upload_url: where the file can be seen.
 */
public class FileUploadRes implements Serializable {
    private String view_url;

    public String getView_url() {
        return view_url;
    }
}
