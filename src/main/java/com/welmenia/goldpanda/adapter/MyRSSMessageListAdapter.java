/*
 * Binds a list of RSS messages to rows of the item_my_rss layout, showing a relative post time,
 * title, content, picture and comment count. Rows are recycled through a view holder kept in each
 * row's tag, and notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.common.PandaRSSMessage;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.List;

public class MyRSSMessageListAdapter extends BaseAdapter {

	private final String TAG = "MyRSSListAdapter";

	private List<PandaRSSMessage> mItems;
	private Context context;

	public MyRSSMessageListAdapter(Context context, List<PandaRSSMessage> mItems) {
		LogUtil.d("MyRSSListAdapter", "new MyRSSListAdapter");
		this.context = context;
		this.mItems = mItems;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are inflated and looked up only for a fresh row. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_rss, null);
			holder = new Holder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_index_news_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_myrss_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_index_news_title_1);
			holder.ivPic = (ImageView)convertView.findViewById(R.id.index_news_pic_big);
			holder.count = (TextView)convertView.findViewById(R.id.tv_index_news_reply_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PandaRSSMessage mItem = mItems.get(position);
		// An empty time string skips TimeUtil and shows the fixed fallback text instead.
		if( !TextUtils.isEmpty(mItem.getMsgTime())) {
			holder.time.setText(TimeUtil.time2befor(mItem.getMsgTime()));
		} else {
			holder.time.setText("刚刚");
		}
		holder.title.setText(mItem.getMsgTitle());
		holder.content.setText(mItem.getMsgContent());
		// The picture is requested only when NetworkUtil.showPic allows it.
		if( NetworkUtil.showPic(context) ) {
			ImageLoader.getInstance().displayImage(mItem.getImage(), holder.ivPic, PandaBaseBuilder.displayImageOptions);
		}
		holder.count.setText(mItem.getCommentCount());
		return convertView;
	}

	public void notifyDataSetChanged( List<PandaRSSMessage> newList ){
		// Replaces the list reference without copying, so later changes to newList appear after
		// the next redraw.
		mItems = newList;
		super.notifyDataSetChanged();
	}

	private static class Holder{
		TextView title,content;
		ImageView ivPic;
		TextView time,count;
	}
}
