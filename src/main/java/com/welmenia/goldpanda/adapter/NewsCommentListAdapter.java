/*
 * Binds a list of news comments to reply rows showing author, relative time, text, up-vote count,
 * an optional quoted parent comment and an avatar fetched through Volley. When built with
 * fromDetail set, it shows at most three comments. Taps on the up-vote count go to an
 * OnUpClickListneter that the host sets beforehand. When a row is recycled, its pending avatar
 * request is cancelled so a late response cannot land on the wrong comment.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewsCommentListAdapter extends BaseAdapter {

	private final String TAG = "MyCommentListAdapter";

	private List<CommentDataList> mItems;
	private Context context;
	private OnUpClickListneter listneter;
	/**
	 * When true, the visible rows are capped at three, for a preview on a detail screen.
	 */
	private boolean fromDetailAct=false;

	public NewsCommentListAdapter(Context context, List<CommentDataList> mItems) {
		LogUtil.d("MyCommentListAdapter", "new MyCommentListAdapter");
		this.context = context;
		this.mItems = mItems;
	}

	public NewsCommentListAdapter(Context context, List<CommentDataList> mItems, boolean fromDetail) {
		LogUtil.d("MyCommentListAdapter", "new MyCommentListAdapter");
		this.context = context;
		this.mItems = mItems;
		this.fromDetailAct  =fromDetail;
	}

	public void setOnUpClickListneter(OnUpClickListneter listneter){
		this.listneter = listneter;
	}

	@Override
	public int getCount() {
		if( fromDetailAct ) {
			// Example: with 5 comments only 3 rows appear; with 2 comments, both do.
			return mItems.size()>3?3:mItems.size();
		} else {
			return mItems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null is ignored. The item is appended to the current list, which must be mutable, and that
	 * same list is passed back to notifyDataSetChanged(List).
	 */
	public void addData(CommentDataList data) {
		if (null != data) {
			mItems.add(data);
			notifyDataSetChanged(mItems);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_common_reply_news_detail, null);
			holder = new Holder();
			holder.time =  (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.name =  (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.tvParentContent = (TextView) convertView.findViewById(R.id.item_common_reply_parent_content);
			holder.tvParentName = (TextView) convertView.findViewById(R.id.item_common_reply_parent_name);
			holder.content = (TextView)convertView.findViewById(R.id.item_common_reply_content);
			holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_comment_avatar);
			holder.upCount = (TextView)convertView.findViewById(R.id.item_common_num_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CommentDataList item = mItems.get(position);
		holder.time.setText(TimeUtil.time2befor(item.getCommentTime()));
		// A blank user name is shown as a fixed anonymous label.
		holder.name.setText( TextUtils.isEmpty(item.getUserName())?"匿名用户":item.getUserName());
		holder.content.setText(String.valueOf(item.getCommentContent()));
		holder.upCount.setText(String.valueOf(item.getUpCount()));

		// The parent block is shown only when there is parent content. Its author falls back to
		// the same anonymous label followed by a colon.
		if (!TextUtils.isEmpty(item.getParentContent())){
			// This layout is looked up on every bind because the holder does not keep it.
			convertView.findViewById(R.id.ll_comment_parent).setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(item.getParentuserName())) {
				holder.tvParentName.setText(item.getParentuserName()+":");
			} else {
				holder.tvParentName.setText("匿名用户:");
			}
			holder.tvParentContent.setText(item.getParentContent());
		}else {
			convertView.findViewById(R.id.ll_comment_parent).setVisibility(View.GONE);
		}

		// A new listener is set on every bind, so a recycled row reports the comment it now shows.
		holder.upCount.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnUpClickListneter must have been called before the user taps.
				listneter.onUp( item.getCommentId(), v );
			}
		});
		// The tag under this id holds the Volley ImageContainer of this view's last request.
		// Cancelling it stops an old row's avatar from arriving after the view is recycled.
		Object pending = holder.ivAvatar.getTag(R.id.iv_comment_avatar);
		if (pending instanceof ImageLoader.ImageContainer) {
			((ImageLoader.ImageContainer) pending).cancelRequest();
		}
		holder.ivAvatar.setTag(R.id.iv_comment_avatar, null);
		// The default avatar shows until a load finishes, and stays when pictures are turned off.
		holder.ivAvatar.setImageResource(R.drawable.dft_avatar);
		if( NetworkUtil.showPic(context) ) {
			loadAvatar(item.getUserAvatar(), holder.ivAvatar);
		}
		return convertView;
	}

	public void notifyDataSetChanged( List<CommentDataList> newList ){
		mItems = newList;
		super.notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list passed to the constructor or to notifyDataSetChanged(List)
	 * must be mutable.
	 */
	public void addList( List<CommentDataList> newList ){
		mItems.addAll(newList);
		super.notifyDataSetChanged();
	}

	private static class Holder{
		TextView content;
		TextView name;
		TextView time,upCount,tvParentName,tvParentContent;
		CircleImageView ivAvatar;
	}

	/**
	 * Starts a Volley image request for the avatar and saves its container in the view tag so it
	 * can be cancelled later. An empty URL leaves the default avatar in place.
	 */
	protected void loadAvatar(String avatarUrl, CircleImageView mAvatar) {
		//并加载用户头像
		if (!TextUtils.isEmpty(avatarUrl)) {
			String url;
			// Paths without an http or https scheme get the fixed server base prepended.
			if (!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
				url = "http://api.example:2115/" + avatarUrl;
			} else {
				url = avatarUrl;
			}
			try {
				// The default avatar serves as both the placeholder and the error image.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(mAvatar, R.drawable.dft_avatar, R.drawable.dft_avatar);
				mAvatar.setTag(R.id.iv_comment_avatar, RequestManager.getImageLoader().get(url, listener));
				mAvatar.setBorderColor(context.getResources().getColor(R.color.v2_avatar_line));
			} catch (Exception e) {
				LogUtil.e("Volley", "用户头像加载失败!");
				mAvatar.setBorderColor(context.getResources().getColor(R.color.transparent));
				mAvatar.setImageResource(R.drawable.dft_avatar);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback for a tap on a comment's up-vote count, receiving the comment id and the tapped
	 * view.
	 */
	public interface OnUpClickListneter{
		void onUp(String commentId, View view);
	}
}
