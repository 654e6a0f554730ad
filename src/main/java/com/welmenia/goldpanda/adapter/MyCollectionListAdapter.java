/*
 * Feeds a ListView with the user's saved news items. Each row shows a title, a comment count and a
 * picture. Rows are recycled via a Holder kept in the view tag, and notifyDataSetChanged(List)
 * swaps in a new list and redraws. Pictures come from Universal Image Loader with
 * PandaBaseBuilder's shared display options.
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
import com.welmenia.goldpanda.http.response.common.PandaNewsSimple;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

public class MyCollectionListAdapter extends BaseAdapter {

	private final String TAG = "EmptyListAdapter";

	private Context context;
	/**
	 * Held by reference and replaced as a whole by notifyDataSetChanged(List).
	 */
	private List<PandaNewsSimple> mItems;
	private boolean isEdit = false;

	public MyCollectionListAdapter(Context context,
			List<PandaNewsSimple> mItems) {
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
		// Inflation and view lookup happen only for a new row; recycled rows take their Holder
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_my_collection, null);
			holder = new Holder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_news_comment_count);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.iv_news_pic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PandaNewsSimple item = mItems.get(position);
		// Title and comment count go through String.valueOf before setText.
		holder.title.setText(String.valueOf(item.getNewsTitle()));
		holder.commentCount.setText(String.valueOf(item.getCommentCount()));
		// No load is started when the image URL is empty or NetworkUtil.showPic returns false. In
		// that case any pending load for the row is cancelled and its picture is cleared.
		if(!TextUtils.isEmpty(item.getImage()) && NetworkUtil.showPic(context)){
			ImageLoader.getInstance().displayImage(item.getImage(), holder.pic, PandaBaseBuilder.displayImageOptions);
		} else {
			// Cancelling before clearing keeps a load started for this row's previous item from
			// refilling the picture that was just emptied.
			ImageLoader.getInstance().cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
		}
		
		return convertView;
	}

	/**
	 * Swaps the held list reference for the new one, then redraws through the base class.
	 */
	public void notifyDataSetChanged(List<PandaNewsSimple> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView title;
		TextView commentCount;
		ImageView  pic;
	}

	/**
	 * Only stores the flag; it triggers no redraw.
	 */
	public void changeEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
