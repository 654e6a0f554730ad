/*
 * A header block shows the comments on one post, with a like button on each row and a link that
 * opens the full comment list. The host calls loadDatas with a post id, which fills the adapter
 * from the server, hides the whole view when there are no comments, and stores the id for the
 * link. A tap on a row's like button is routed through the adapter's listener. It checks the liked
 * flag and the login state before it sends a like, and on success it updates that row in place.
 */
package com.welmenia.goldpanda.view.commentlist;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.basemedia.activity.CommentListActivity;
import com.welmenia.goldpanda.basemedia.adapter.CommentListAdapter;
import com.welmenia.goldpanda.bean.Comment;
import com.welmenia.goldpanda.bean.CommentListBean;
import com.welmenia.goldpanda.bean.LikeBean;
import com.welmenia.goldpanda.net.ApiBehaviorClient;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;

import java.util.ArrayList;

/**
 * Activity:com.welmenia.goldpanda.view.commentlist
 * Details:评论内容展示控件
 * <p>
 */

public class CommentListView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView custom_comment_recycleView;
    private CommentListAdapter commentListAdpter;
    /**
     * Kept from the constructor so the asynchronous callbacks can show toasts and start activities
     * after initView returns.
     */
    private Context context;
    /**
     * Null until loadDatas runs; onClick reads it so the full list activity opens for the same
     * post.
     */
    private String post_id;
    private TextView load_more;

    public CommentListView(Context context) {
        super(context);
        initView(context);
    }

    public CommentListView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentListView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this layout, and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.custom_commnet_view, this, true);
        custom_comment_recycleView = (RecyclerView) findViewById(R.id.custom_comment_list);
        custom_comment_recycleView.setLayoutManager(new LinearLayoutManager(context));
        commentListAdpter = new CommentListAdapter(context, new ArrayList<Comment>());
        custom_comment_recycleView.setAdapter(commentListAdpter);
        load_more = (TextView) findViewById(R.id.custom_comment_load_more);
        load_more.setOnClickListener(this);
        // With nested scrolling off, the list does not scroll by itself and moves with its
        // scrolling parent.
        custom_comment_recycleView.setNestedScrollingEnabled(false);

        commentListAdpter.setOnZanClickListener(new CommentListAdapter.OnZanClickListener() {
            @Override
            public void Onclick(final Comment comment, final int pos) {
                // An item already marked as liked never reaches the server; the user only sees a
                // toast.
                if (comment.isLiked()) {
                    Toast.makeText(context,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                }else{
                    // A like needs a logged-in user, so a guest is sent to the login screen
                    // instead. The like is not resent after the user logs in.
                    if(!APPInit.get().isLogin()){
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        Intent loginintent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(loginintent);
                    }else {
                        ApiBehaviorClient.get().sendLike(getContext(), comment.getId(), "comment", new KCallback.KNetCallback<LikeBean>() {
                            @Override
                            public void onSuccess(LikeBean likeBean) {
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                                // The row is read again from the adapter at pos rather than taken
                                // from the comment passed in. It is changed in place: the like
                                // count goes up by one, for example from 4 to 5.
                                Comment item = commentListAdpter.getItem(pos);
                                item.setLiked(true);
                                item.setLike_count(item.getLike_count()+1);
                                // Removing the row and adding it back at the same index, then
                                // notifying, makes the list redraw that row with the new flag and
                                // count.
                                commentListAdpter.remove(pos);
                                commentListAdpter.addData(pos,item);
                                commentListAdpter.notifyDataSetChanged();

                            }
                        });
                    }
                }


            }
        });
    }

    public void loadDatas(String post_id) {
        this.post_id = post_id;
        // The arguments 1 and 3 are passed to the request unchanged. Each success replaces the
        // whole adapter contents, so a second call does not append rows.
        ApiBehaviorClient.get().getCommentList(context, post_id, 1, 3, new KCallback.KNetCallback<CommentListBean>() {
            @Override
            public void onSuccess(CommentListBean comments) {
                commentListAdpter.clearAll();
                commentListAdpter.addAll(comments.getComments());
                // An empty result hides the whole view, so a post with no comments shows no empty
                // header.
                if (commentListAdpter.getItemCount() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                // The link appears only when the response reports more than one page. A total_page
                // of 2 shows it; a value of 1 or 0 hides it.
                if (comments.getTotal_page() > 1) {
                    load_more.setVisibility(VISIBLE);
                } else {
                    load_more.setVisibility(GONE);
                }
            }

            @Override
            public void onError(KBaseException e) {
                // A failed request hides the view, just as an empty result does.
                setVisibility(GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_comment_load_more:
                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("mPostId",post_id);
                context.startActivity(intent);
                break;
        }

    }
}
