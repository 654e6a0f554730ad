/*
 * Describes a version record from a response: version, build_number, path, release_note and
 * release_time, exposed through plain accessors with no validation.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

public class VersionInfo extends BaseResponse {
    private String version;
    /**
     * The only numeric field, so it is the one a comparison can use without parsing; as an int it
     * reads 0 until set.
     */
    private int build_number;
    private String path;
    private String release_note;
    /**
     * Stored as an unparsed string; no date format is enforced here.
     */
    private String release_time;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuild_number() {
        return build_number;
    }

    public void setBuild_number(int build_number) {
        this.build_number = build_number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRelease_note() {
        return release_note;
    }

    public void setRelease_note(String release_note) {
        this.release_note = release_note;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }
}
