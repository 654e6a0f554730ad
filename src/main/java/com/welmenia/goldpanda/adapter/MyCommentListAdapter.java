/*
 * Feeds a ListView with the user's own comments. Each row shows the comment's time, its text and
 * the title of the news item it belongs to. The three-argument constructor marks use on a detail
 * screen, where getCount caps the rows at three. The two-argument constructor instead loads the
 * logged-in account through AccountUtil. Rows are recycled via a Holder kept in the view tag.
 * Items can be appended one at a time with addData, in bulk with addList, or replaced with
 * notifyDataSetChanged(List). loadAvatar fetches a round avatar through the Volley image loader
 * from RequestManager.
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
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.MyCommentListResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCommentListAdapter extends BaseAdapter {

	private final String TAG = "MyCommentListAdapter";

	private Context context;
	private AccountInfo info;
	private List<MyCommentListResponseEntity.MyCommentEntity> mItems;
	/**
	 * When true, at most the first three items are shown.
	 */
	private boolean fromDetailAct = false;

	public MyCommentListAdapter(Context context,
			List<MyCommentListResponseEntity.MyCommentEntity> mItems) {
		LogUtil.d(TAG, "new "+TAG);
		this.context = context;
		this.mItems = mItems;
		info = AccountUtil.getLoginedAccount(context);
	}

	public MyCommentListAdapter(Context context,
			List<MyCommentListResponseEntity.MyCommentEntity> mItems, boolean isDetail) {
		LogUtil.d(TAG, "new "+TAG);
		this.context = context;
		this.mItems = mItems;
		fromDetailAct = isDetail;
	}

	@Override
	public int getCount() {
		// In detail mode, 5 items give 3 rows and 2 items give 2 rows; otherwise all items are
		// counted.
		int count = fromDetailAct ? (mItems.size() > 3 ? 3 : mItems.size())
				: mItems.size();
		return count;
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
	 * A null entry is ignored. The item is added to the held list, and notifyDataSetChanged(List)
	 * is then called with that same list, so only the redraw has an effect.
	 */
	public void addData(MyCommentListResponseEntity.MyCommentEntity data) {
		if (data != null) {
			mItems.add(data);
			notifyDataSetChanged(mItems);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_my_reply, null);
			holder = new Holder();
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_my_reply_time);
			holder.tvParentContent = (TextView) convertView
					.findViewById(R.id.tv_my_reply_news);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_my_reply_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyCommentListResponseEntity.MyCommentEntity item = mItems.get(position);
		// The time is shown as String.valueOf of the raw value, with no formatting.
		holder.time.setText(String.valueOf(item.getPtime()));
		holder.content.setText(String.valueOf(item.getCommentContent()));
		holder.tvParentContent.setText(item.getNewsTitle());
		return convertView;
	}

	public void notifyDataSetChanged(List<MyCommentListResponseEntity.MyCommentEntity> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	/**
	 * Appends into the held list in place, so it must be mutable. In detail mode, still only the
	 * first three items show.
	 */
	public void addList(List<MyCommentListResponseEntity.MyCommentEntity> mItems) {
		this.mItems.addAll(mItems);
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView tvParentContent;
		CircleImageView ivAvatar;
		TextView name;
		TextView time;
		TextView content;
		TextView upCount;
	}

	/**
	 * Does nothing for a null or empty URL. Otherwise it loads the avatar into mAvatar, with
	 * dft_avatar shown while loading and on failure.
	 */
	protected void loadAvatar(final String avatarUrl,
			CircleImageView mAvatar) {
		if (!TextUtils.isEmpty(avatarUrl)) {
			String uri = avatarUrl;
			if (!avatarUrl.startsWith("http://")
					&& !avatarUrl.startsWith("https://")) {
				uri = "http://api.news.example:2115/" + avatarUrl;
			}
			try {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(mAvatar,
						R.drawable.dft_avatar, R.drawable.dft_avatar);
				RequestManager.getImageLoader().get(uri, listener);
				// The border gets the avatar line color once the request has been handed to the
				// loader.
				mAvatar.setBorderColor(context.getResources().getColor(R.color.v2_avatar_line));
			} catch (Exception e) {
				LogUtil.e("Volley", "用户头像加载失败!");
				mAvatar.setBorderColor(context.getResources().getColor(R.color.transparent));
				mAvatar.setImageResource(R.drawable.dft_avatar);
				e.printStackTrace();
			}
		}
	}

}
