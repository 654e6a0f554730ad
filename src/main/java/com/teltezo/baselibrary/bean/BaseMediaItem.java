package com.teltezo.baselibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A content item of the API (article, video, live, special, album or outside link; post_type says which),
 * read from the reply by Gson. select is the item's check state in an edit list.
 */
public class BaseMediaItem implements Serializable {

    private String id;
    private String post_id;
    private String post_type;
    private String title;
    private String url;
    private String list_show_type;
    private String list_image1;
    private String list_image2;
    private String list_image3;
    private String slide_img;
    private String from;
    private long ptime;
    private String scan_count;
    private String comment_count;
    private int favored;
    private String column_id;
    private String flag;
    private boolean select;

    /**
     * Not read by Gson (transient): the client parses each related post by its own post_type and adds it.
     */
    private transient List<BaseMediaItem> related_posts;

    /**
     * The id of the record that lists this item (e.g. a favourite), not of the item itself.
     */
    public String getId() {
        return id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getList_show_type() {
        return list_show_type;
    }

    public void setList_show_type(String list_show_type) {
        this.list_show_type = list_show_type;
    }

    public String getList_image1() {
        return list_image1;
    }

    public String getList_image2() {
        return list_image2;
    }

    public String getList_image3() {
        return list_image3;
    }

    public String getSlide_img() {
        return slide_img;
    }

    public String getFrom() {
        return from;
    }

    public long getPtime() {
        return ptime;
    }

    public String getScan_count() {
        return scan_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getFavored() {
        return favored;
    }

    public void setFavored(int favored) {
        this.favored = favored;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Never null: an empty list until related posts are added.
     */
    public List<BaseMediaItem> getRelated_posts() {
        if (related_posts == null) {
            related_posts = new ArrayList<>();
        }
        return related_posts;
    }
}
