/*
 * Binds a user's published posts to timeline rows with a date, an optional year heading, a
 * picture, a title, an up-vote count and a comment count, and draws a closing line under the last
 * row. Rows reuse a holder from the row tag. Pictures load through Universal Image Loader when
 * NetworkUtil.showPic allows, and notifyDataSetChanged(List) swaps the list.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.PublishTimelineItem;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ProfilePublishListAdapter extends BaseAdapter {

	private final String TAG = "ProfilePublishListAdapter";

	private List<PublishTimelineItem> mItems;
	private Context context;
	
	public ProfilePublishListAdapter(Context context, List<PublishTimelineItem> mItems) {
		LogUtil.d("ProfilePublishListAdapter", "new ProfilePublishListAdapter");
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_profile_publish, null);
			holder = new Holder();
			holder.lineLayer = (View) convertView.findViewById(R.id.item_timeline_date_layer);
			holder.tvYear = (TextView) convertView.findViewById(R.id.item_timeline_year);
			holder.tvDate = (TextView) convertView.findViewById(R.id.item_timeline_date);
			holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.item_timeline_content);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_item_author_pic);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_author_content);
			holder.tvUp = (TextView) convertView.findViewById(R.id.tv_item_author_up_count);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_item_author_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The closing line shows only on the last row: with 3 items, only position 2 gives 2 + 1
		// == 3.
		if( position + 1 == getCount()){
			holder.lineLayer.setVisibility(View.VISIBLE);
		} else {
			holder.lineLayer.setVisibility(View.GONE);
		}
		final PublishTimelineItem item = mItems.get(position);

		holder.tvDate.setText(String.valueOf(item.getDate()));
		holder.tvContent.setText(item.getTitle());
		// String.valueOf turns the counts into text. An int passed straight to setText would be
		// looked up as a string resource id.
		holder.tvComment.setText(String.valueOf(item.getReplyCount()));
		holder.tvUp.setText(String.valueOf(item.getLickCount()));

		if( NetworkUtil.showPic(context) ) {
			ImageLoader.getInstance().displayImage(item.getImgUrl(), holder.ivPic, PandaBaseBuilder.displayImageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivPic);
			holder.ivPic.setImageDrawable(null);
		}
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
		// Replaces the list reference without copying, so the caller's later changes to newList
		// show after the next redraw.
		this.mItems = newList;
		super.notifyDataSetChanged();
	}

	private static class Holder{
		View lineLayer;
		TextView tvYear,tvDate,tvContent,tvUp,tvComment;
		ViewGroup contentLayout;
		ImageView ivPic;
	}

	private View.OnClickListener myPublishItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Toast.makeText(context, "点击ITEM", 0).show();
		}
	};
}
