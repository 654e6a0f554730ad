/*
 * Builds a list whose first row uses a separate source layout and whose remaining rows use the
 * shared reply layout. getItemViewType and getViewTypeCount report these two kinds, so the list
 * view recycles each row only into a view of the same kind. Item ids come from each entry's news
 * id.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.WenbaItem;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.List;

/**
 * 发起问吧的提问列表
 * 
 */
@SuppressLint("InflateParams")
public class WenbaAskListAdapter extends BaseAdapter {

	/**
	 * getItemViewType must return values below TYPE_COUNT, because the list view keeps one recycle
	 * pool per type index.
	 */
	private static final int TYPE_SOURCE = 0;
	private static final int TYPE_REPLY = 1;
	private static final int TYPE_COUNT = 2;
	private final String TAG = "WenbaAskListAdapter";
	private Context context;
	private List<WenbaItem> mItems;

	public WenbaAskListAdapter(Context context, List<WenbaItem> mItems) {
		LogUtil.d(TAG, "new " + TAG);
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
		return mItems.get(position).getNewsId();
	}
	
	/**
	 * 列表的第一项为问题、头像、昵称、标题（话题）
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_SOURCE) {
			LogUtil.d("PandaNews/Debug", "*******  getItemViewType(position) == TYPE_SOURCE  ********");
			// The source row carries no Holder tag, so a recycled view of this type is returned as
			// it is.
			if (convertView == null) {
				LogUtil.d("PandaNews/Debug", "*******  inflate convertView  ********");
				convertView = View.inflate(context, R.layout.item_wenba_ask_source, null);
			}
		} else {
			Holder h;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_common_reply, null);
				h = new Holder();
				h.content = (TextView) convertView.findViewById(R.id.item_common_reply_content);
				h.numCount = (TextView) convertView.findViewById(R.id.item_common_num_count);
				convertView.setTag(h);
			} else {
				// Recycling is split by type, so a reused view here always comes from the reply
				// layout and has a Holder tag.
				h = (Holder) convertView.getTag();
			}

			WenbaItem item = mItems.get(position);

		}

		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the source row. With 4 entries, the types are 0, 1, 1, 1.
		return position == 0 ? TYPE_SOURCE : TYPE_REPLY;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	public void notifyDataSetChanged(List<WenbaItem> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView nickName, time;
		TextView numCount;
		TextView content;
		ImageView avatar;
	}
}
