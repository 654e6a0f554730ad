/*
 * Binds a user's published questions to timeline rows that show a date, a year heading on the
 * first row of each year, and a closing line on the last row. Rows reuse a view holder from the
 * row tag. Tapping a row's content area shows a short toast.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.PublishTimelineItem;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ProfilePublishAskListAdapter extends BaseAdapter {

	private final String TAG = "ProfilePublishListAdapter";

	private List<PublishTimelineItem> mItems;
	private Context context;
	
	public ProfilePublishAskListAdapter(Context context, List<PublishTimelineItem> mItems) {
		LogUtil.d("ProfilePublishListAdapter", "new ProfilePublishListAdapter");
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
		// Uses the item's own id, so ids stay stable when rows move.
		return mItems.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_profile_publish_ask, null);
			holder = new Holder();
			holder.lineLayer = (View) convertView.findViewById(R.id.item_timeline_date_layer);
			holder.tvYear = (TextView) convertView.findViewById(R.id.item_timeline_year);
			holder.tvDate = (TextView) convertView.findViewById(R.id.item_timeline_date);
			holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.item_timeline_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Only the last row shows the closing line: with 4 items, position 3 gives 3 + 1 == 4.
		if( position + 1 == getCount()){
			holder.lineLayer.setVisibility(View.VISIBLE);
		} else {
			holder.lineLayer.setVisibility(View.GONE);
		}
		final PublishTimelineItem item = mItems.get(position);

		// The same shared listener is set on every row's content area.
		holder.contentLayout.setOnClickListener( myPublishItemClickListener );

		holder.tvDate.setText(String.valueOf(item.getDate()));
		// The year heading depends only on the item's isYearFirst flag; the adapter does not
		// compare neighbouring dates.
		if (item.isYearFirst()) {
			holder.tvYear.setVisibility(View.VISIBLE);
			holder.tvYear.setText(String.valueOf(item.getYear()));
		} else {
			holder.tvYear.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void notifyDataSetChanged( List<PublishTimelineItem> newList ){
		mItems = newList;
		super.notifyDataSetChanged();
	}

	private static class Holder{
		View lineLayer;
		TextView tvYear,tvDate;
		ViewGroup contentLayout;
	}

	/**
	 * One listener is shared by all rows. A duration of 0 is Toast.LENGTH_SHORT.
	 */
	private View.OnClickListener myPublishItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Toast.makeText(context, "点击ITEM", 0).show();
		}
	};
}
