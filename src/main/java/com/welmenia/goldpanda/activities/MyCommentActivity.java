/*
 * Own-comments list: the same paged base with GET_MY_COMMENTS, supplying only the row adapter and
 * the comments of each reply. Rows have no click action.
 */
package com.welmenia.goldpanda.activities;

import android.widget.BaseAdapter;

import com.welmenia.goldpanda.adapter.MyCommentListAdapter;
import com.welmenia.goldpanda.http.APIServer;
import com.welmenia.goldpanda.http.response.MyCommentListResponseEntity;

import java.util.List;

/**
 * 我的评论: the comments the user wrote (getMyComments), paged, each under its news title.
 */
public class MyCommentActivity extends MyListActivity<MyCommentListResponseEntity.MyCommentEntity, MyCommentListResponseEntity> {

    public MyCommentActivity() {
        super("我的评论", APIServer.GET_MY_COMMENTS, "暂无评论", MyCommentListResponseEntity.class);
    }

    @Override
    protected BaseAdapter newAdapter(List<MyCommentListResponseEntity.MyCommentEntity> items) {
        return new MyCommentListAdapter(this, items);
    }

    @Override
    protected List<MyCommentListResponseEntity.MyCommentEntity> itemsOf(MyCommentListResponseEntity entity) {
        // A null list here counts as an empty page in setData, which also turns pull-up paging
        // off.
        return entity.getComments();
    }
}
