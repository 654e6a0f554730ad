/*
 * Binds comment rows for a RecyclerView: avatar, nickname, formatted time, like count with an
 * on/off icon, and comment text with emoji rendering. Taps on the like control go to an optional
 * listener along with the comment and its row index. The remaining methods edit the backing list
 * in place; only addAll and clearAll refresh the view.
 */
package com.welmenia.goldpanda.basemedia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.Comment;
import com.welmenia.goldpanda.util.TimeUtils;
import com.tb.emoji.EmojiUtil;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.io.IOException;
import java.util.List;

public class CommentListAdapter extends BaseRvAdapter<Comment> {
    private OnZanClickListener mListener;

    public CommentListAdapter(Context context, List<Comment> datas) {
        super(context, R.layout.item_comment_list, datas);
    }

    @Override
    public void bindView(final CommViewHolder holder, final Comment comment) {
        TextView nike = holder.getView(R.id.comment_list_item_usernike);
        final TextView zan = holder.getView(R.id.comment_list_zan);
        TextView time = holder.getView(R.id.comment_list_item_time);
        ImageView head = holder.getView(R.id.comment_list_item_head);
        TextView content = holder.getView(R.id.comment_list_content);
        Drawable drawable_on = mContext.getResources().getDrawable(R.mipmap.icon_zan_on);
        Drawable drawable_off = mContext.getResources().getDrawable(R.mipmap.icon_zan_off);

        // The icon sits at the end (right) of the like text and follows the comment's current
        // liked state, so a rebind after changing that state updates the icon.
        if (comment.isLiked()) {
            zan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_on, null);
        } else {
            zan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_off, null);
        }

        zan.setCompoundDrawablePadding(4);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one a like tap does nothing. The index is read
                // at click time, not at bind time.
                if (mListener !=null){
                    mListener.Onclick(comment,holder.getIndex());
                }
            }
        });
        time.setText(TimeUtils.formatCommentTimeToString(comment.getCtime()));
        KPicassoUtils.get().displayAvatarImage(comment.getHeadimg(), head);
        // The concatenation turns the nickname and the numeric like count into strings for
        // setText.
        nike.setText("" + comment.getNickname());
        zan.setText("" + comment.getLike_count());

        try {
            // If emoji parsing throws, the row falls back to the raw comment text, so the content
            // is never left blank by that failure.
            EmojiUtil.handlerEmojiText(content,comment.getComment(),mContext);
        } catch (IOException e) {
            e.printStackTrace();
            content.setText(comment.getComment());
        }

    }
    public interface OnZanClickListener{
        void Onclick(Comment comment, int position);
    }
    public void setOnZanClickListener(OnZanClickListener l){
        mListener = l;
    }

    /**
     * A null list is ignored, and nothing changes.
     */
    public void addAll(List<Comment> comments) {
        if (comments != null) {
            mDatas.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the data; the caller must send a notify call for the list on screen to update.
     * The same holds for addData.
     */
    public void remove(int index) {
        mDatas.remove(index);
    }

    @Override
    public void addData(int index, Comment comment) {
        mDatas.add(index, comment);
    }

    @Override
    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
