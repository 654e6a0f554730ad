/*
 * Feeds a ListView with the topics the user follows. Each row shows a title, a user count, a vote
 * count and a picture loaded through Universal Image Loader. Rows are recycled via a Holder kept
 * in the view tag, so the four views are looked up only once per inflated row.
 * notifyDataSetChanged(List) swaps in a new list before redrawing.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.MyFollowTopicListResponseEntity;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.List;

public class MyAskTopicListAdapter extends BaseAdapter {

	private final String TAG = "MyAskTopicListAdapter";

	private Context context;
	/**
	 * Held by reference; the adapter only reads it, and replaces it through
	 * notifyDataSetChanged(List).
	 */
	private List<MyFollowTopicListResponseEntity.MyFollowTopicItem> mItems;

	public MyAskTopicListAdapter(Context context,
			List<MyFollowTopicListResponseEntity.MyFollowTopicItem> mItems) {
		LogUtil.d(TAG, "new "+TAG);
		this.context = context;
		this.mItems = mItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and view lookup happen only for a new row; a recycled row reuses the Holder
		// from its tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_my_ask_topic, null);
			holder = new Holder();
			holder.tvCommentCount = (TextView) convertView
					.findViewById(R.id.tv_my_topic_comment_count);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_my_topic_title);
			holder.tvUpCount = (TextView) convertView
					.findViewById(R.id.tv_my_topic_up_count);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_my_topic_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyFollowTopicListResponseEntity.MyFollowTopicItem item = mItems.get(position);
		// The comment-count view receives the user count, and the up-count view receives the vote
		// count. String.valueOf turns the values into text before setText.
		holder.tvCommentCount.setText(String.valueOf(item.getUserCount()));
		holder.tvUpCount.setText(String.valueOf(item.getVotecount()));
		holder.tvTitle.setText(item.getNewsTitle());
		
		// Each bind starts a load of this item's URL into the row's picture view, using the
		// loader's default options.
		ImageLoader.getInstance().displayImage(item.getImage(), holder.ivPic);

		return convertView;
	}

	/**
	 * Swaps the held list reference for the new one, then redraws through the base class.
	 */
	public void notifyDataSetChanged(List<MyFollowTopicListResponseEntity.MyFollowTopicItem> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView tvTitle;
		TextView tvCommentCount;
		TextView  tvUpCount;
		ImageView  ivPic;
	}

}
