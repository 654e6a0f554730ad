/*
 * Lists related news entries as rows of a title and an image loaded through Universal Image Loader
 * with the shared PandaBaseBuilder display options. Rows are recycled through a Holder kept as the
 * view tag. notifyDataSetChanged(List) swaps in a new backing list before redrawing.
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
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.ReleateNewsItem;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

public class RelateNewsListAdapter extends BaseAdapter {

	private final String TAG = "MyCommentListAdapter";
	private Context context;
	private List<ReleateNewsItem> mItems;
	/**
	 * Set only by the three-argument constructor; the two-argument form leaves it false.
	 */
	private boolean fromDetailAct = false;

	public RelateNewsListAdapter(Context context, List<ReleateNewsItem> mItems) {
		LogUtil.d(TAG, "new " + TAG);
		this.context = context;
		this.mItems = mItems;
	}
	public RelateNewsListAdapter(Context context, List<ReleateNewsItem> mItems,boolean isDetail) {
		LogUtil.d(TAG, "new " + TAG);
		this.context = context;
		this.mItems = mItems;
		this.fromDetailAct = isDetail;
	}

	@Override
	public int getCount() {
		// Reports one row fewer than the list holds, as the last element is an empty end entry.
		// For example, 5 items give 4 rows, and an empty list gives none.
		return Math.max(mItems.size() - 1, 0);
	}

	@Override
	public Object getItem(int position) {
		// A list view asks only for positions below getCount(). With 5 items, positions 0 to 3 are
		// read, and the fifth element is never bound.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_common_relevant_news, null);
			h = new Holder();
			h.title = (TextView) convertView.findViewById(R.id.tv_relate_item_title);
			h.count = (TextView) convertView.findViewById(R.id.tv_relate_item_count);
			h.ivPic = (ImageView) convertView.findViewById(R.id.iv_relate_item);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		ReleateNewsItem item = mItems.get(position);
		h.title.setText(item.getTitle());
		
		// The image is only requested when NetworkUtil.showPic allows it. Otherwise ivPic is
		// cleared.
		if (NetworkUtil.showPic(context)) {
			ImageLoader.getInstance().displayImage(item.getNewsImage(), h.ivPic, PandaBaseBuilder.displayImageOptions);
		} else {
			// Cancelling the pending display task stops an earlier load from filling this recycled
			// ImageView after the placeholder has been set.
			ImageLoader.getInstance().cancelDisplayTask(h.ivPic);
			h.ivPic.setImageResource(R.drawable.pic_empty_small);
		}
		
		return convertView;
	}

	/**
	 * The new list is stored directly and later read through getCount and getView.
	 */
	public void notifyDataSetChanged(List<ReleateNewsItem> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView title, count;
		ImageView ivPic;
	}
}
