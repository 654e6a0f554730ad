/*
 * A page of comments with its totals; total_rows is kept as a String, while total_page is an int.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments (useri/comment/page).
 */
public class CommentListBean implements Serializable {
    private List<Comment> comments;
    private String total_rows;
    private int total_page;

    public List<Comment> getComments() {
        return comments;
    }

    public String getTotal_rows() {
        return total_rows;
    }

    public int getTotal_page() {
        return total_page;
    }
}
