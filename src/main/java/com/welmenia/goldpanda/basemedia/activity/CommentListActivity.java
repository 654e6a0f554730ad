/*
 * Lists all comments for the post id from the intent, ten per page, with pull-to-refresh and
 * load-more. mPageIndex is the shared paging state: refresh resets it to 1, load-more advances it
 * before the request and steps it back on failure, and loadComments either replaces or appends the
 * adapter rows. Liking a comment needs a login and updates the row only after the server confirms.
 * The bottom input box posts to the same post, with its share button hidden.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.basemedia.adapter.CommentListAdapter;
import com.welmenia.goldpanda.bean.Comment;
import com.welmenia.goldpanda.bean.CommentListBean;
import com.welmenia.goldpanda.bean.LikeBean;
import com.welmenia.goldpanda.net.ApiBehaviorClient;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.view.commentinput.CommentInputView;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

public class CommentListActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener {
    public static final String POST_ID = "mPostId";

    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null when absent.
     */
    private String mPostId = "0";
    private PullRecycleView mRvList;
    private CommentListAdapter mCommentListAdapter;
    private CommentInputView mCommentInputView;

    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        initToolBar();
        setMTitle(getString(R.string.all_comment));
        mPostId = getIntent().getStringExtra(POST_ID);
        initView();
        loadComments(true);
    }

    private void initView() {
        mCommentInputView = (CommentInputView) findViewById(R.id.comment_input_view);
        mCommentInputView.setShareGone();
        mCommentInputView.setPost_id(mPostId, "post");
        mRvList = (PullRecycleView) findViewById(R.id.comment_list_rv_view);
        mRvList.setPullLoadMoreListener(this);
        mCommentListAdapter = new CommentListAdapter(this,null);
        mCommentListAdapter.setOnZanClickListener(new CommentListAdapter.OnZanClickListener() {
            @Override
            public void Onclick(final Comment comment, final int pos) {
                // An already-liked comment only shows a toast; no request is sent.
                if (comment.isLiked()) {
                    showToast(getString(R.string.has_like));

                } else {
                    // Without a login the user is sent to the login screen and no like is sent.
                    if (!APPInit.get().isLogin()) {
                        Toast.makeText(CommentListActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        Intent loginintent = new Intent(CommentListActivity.this, UserLoginActivity.class);
                        startActivity(loginintent);
                        return;
                    }
                    ApiBehaviorClient.get().sendLike(getActivity(), comment.getId(), "comment", new KCallback.KNetCallback<LikeBean>() {
                        @Override
                        public void onSuccess(LikeBean likeBean) {
                            showToast(getString(R.string.like_success));
                            // The row is re-read by position when the reply arrives; a like count
                            // of 4 becomes 5, and removing and re-inserting the row at the same
                            // position refreshes it.
                            Comment item = mCommentListAdapter.getItem(pos);
                            item.setLiked(true);
                            item.setLike_count(item.getLike_count() + 1);
                            mCommentListAdapter.remove(pos);
                            mCommentListAdapter.addData(pos,item);
                            mCommentListAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(KBaseException e) {
                            super.onError(e);
                        }
                    });
                }

            }
        });
        mRvList.setAdapter(mCommentListAdapter);
        mRvList.setHasItemDecoration(false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError undoes it so the next load-more asks
        // for the same page.
        mPageIndex ++;
        loadComments(false);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        loadComments(true);
    }

    public void loadComments(final boolean isRefresh) {
        // Page size 10 must match the end-of-list check in onSuccess.
        ApiBehaviorClient.get().getCommentList(this, mPostId, mPageIndex, 10, new KCallback.KNetCallback<CommentListBean>() {
            @Override
            public void onPreExecute() {
                if(isRefresh){
                    mRvList.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(false);
                } else {
                    mRvList.finishLoadingMore();
                }
            }

            @Override
            public void onError(KBaseException e) {
                if (!isRefresh) {
                    // A failed refresh leaves mPageIndex at 1, so nothing is undone.
                    mPageIndex--;
                }
                super.onError(e);
            }

            @Override
            public void onSuccess(CommentListBean comments) {
                String total_rows = comments.getTotal_rows();
                // The title shows the server's total count, for example the string "25" appended
                // in brackets.
                setMTitle(getString(R.string.all_comment) + "(" + total_rows + ")");
                if (isRefresh){
                    // Rows are cleared only after a successful refresh, so a failed refresh keeps
                    // the old list.
                    mCommentListAdapter.clearAll();
                    mRvList.setRefreshing(false);
                }
                mCommentListAdapter.addAll(comments.getComments());
                // Fewer than 10 rows marks the end: 25 comments come back as pages of 10, 10 and
                // 5, and the third page stops load-more.
                mRvList.hasLoadedAllItems(comments.getComments().size() < 10);
                mRvList.setEmpty(mCommentListAdapter.getItemCount() == 0);
                mCommentListAdapter.notifyDataSetChanged();
            }
        });
    }

}
