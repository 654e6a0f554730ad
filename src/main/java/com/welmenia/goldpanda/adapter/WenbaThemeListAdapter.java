/*
 * Shows topic entries as rows with a title, reply count, like count and an image fetched through
 * Universal Image Loader using the shared PandaBaseBuilder options. Rows reuse a Holder kept in
 * the view tag, and item ids come from each entry's news id. notifyDataSetChanged(List) replaces
 * the backing list before redrawing.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.WenbaItem;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

/**
 * 问吧-话题列表
 */
@SuppressLint("InflateParams")
public class WenbaThemeListAdapter extends BaseAdapter {

	private final String TAG = "WenbaThemeListAdapter";
	private Context context;
	private List<WenbaItem> mItems;

	public WenbaThemeListAdapter(Context context, List<WenbaItem> mItems) {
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
		// Row ids are news ids rather than positions, so an entry's id does not change when the
		// list is reordered.
		return mItems.get(position).getNewsId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wenba_theme, null);
			h = new Holder();
			h.title = (TextView) convertView.findViewById(R.id.tv_title);
			h.img = (ImageView) convertView.findViewById(R.id.img_wenba);
			h.lickCount = (TextView) convertView.findViewById(R.id.tv_count_like);
			h.replyCount = (TextView) convertView.findViewById(R.id.tv_count_reply);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		WenbaItem item = mItems.get(position);
		// Appending an empty string turns each value into text, showing a null value as the word
		// null.
		h.title.setText(item.getNewsFirstTitle() + "");
		h.replyCount.setText(item.getReplyCount() + "");
		h.lickCount.setText(item.getUpCount() + "");

		// The image is only loaded when NetworkUtil.showPic returns true. Otherwise img is
		// cleared.
		if (NetworkUtil.showPic(context)) {
			ImageLoader.getInstance().displayImage(item.getNewsImage(), h.img, PandaBaseBuilder.displayImageOptions);
		} else {
			// Cancelling first stops an earlier load for this recycled view from filling it after
			// it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(h.img);
			h.img.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * The new list is held as is and becomes the source for getCount, getItem and getView.
	 */
	public void notifyDataSetChanged(List<WenbaItem> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView title;
		TextView lickCount, replyCount;
		ImageView img;
	}
}
