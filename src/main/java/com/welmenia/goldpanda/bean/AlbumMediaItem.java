/*
 * A BaseMediaItem that also names an album column, both by its id string and as a full Column
 * object; nothing here keeps the two in step.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.io.Serializable;

public class AlbumMediaItem extends BaseMediaItem implements Serializable {

    private String album_column_id;
    private Column album_column;

    public String getAlbum_column_id() {
        return album_column_id;
    }

    public void setAlbum_column_id(String album_column_id) {
        this.album_column_id = album_column_id;
    }

    public Column getAlbum_column() {
        return album_column;
    }

    public void setAlbum_column(Column album_column) {
        this.album_column = album_column;
    }
}
