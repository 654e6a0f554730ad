/*
 * Binds a list of subscribed works to the same item_my_rss row layout, adding an author avatar and
 * a channel label to the time, title, picture and count. Rows reuse a view holder from the row
 * tag. Pictures and avatars load through Universal Image Loader with shared options from
 * PandaBaseBuilder, and notifyDataSetChanged(List) swaps the backing list.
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
import com.welmenia.goldpanda.http.response.common.PandaRssWorks;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MyRSSWorksListAdapter extends BaseAdapter {

	private final String TAG = "MyRSSListAdapter";

	private List<PandaRssWorks> mItems;
	private Context context;
	/**
	 * xUtils image settings: no cropping, FIT_XY scaling, and the same empty-picture drawable
	 * while loading and on failure.
	 */
	public static ImageOptions imageOptions = new ImageOptions.Builder()
			.setCrop(false)// 很多时候设置了合适的scaleType也不需要它.
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setLoadingDrawableId(R.drawable.pic_empty_big)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setFailureDrawableId(R.drawable.pic_empty_big).build();

	public MyRSSWorksListAdapter(Context context, List<PandaRssWorks> mItems) {
		LogUtil.d("MyRSSListAdapter", "new MyRSSListAdapter");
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
		// The position doubles as the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_rss, null);
			holder = new Holder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_index_news_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_myrss_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_index_news_title_1);
			holder.ivPic = (ImageView)convertView.findViewById(R.id.index_news_pic_big);
			holder.count = (TextView)convertView.findViewById(R.id.tv_index_news_reply_count);
			holder.ivAvatar = (CircleImageView)convertView.findViewById(R.id.iv_rss_work_avatar);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_index_news_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PandaRssWorks mItem = mItems.get(position);
		// An empty put time shows the fixed fallback text rather than a relative time.
		if( !TextUtils.isEmpty(mItem.getPutTime()) ) {
			holder.time.setText(TimeUtil.time2befor(mItem.getPutTime()));
		} else {
			holder.time.setText("刚刚");
		}
		// The title slot shows the author name, and the content slot shows the work's name.
		holder.title.setText(mItem.getAuthorName());
		holder.content.setText(mItem.getName());
		if( NetworkUtil.showPic(context) ) {
			ImageLoader.getInstance().displayImage(mItem.getNewsImage(), holder.ivPic, PandaBaseBuilder.displayImageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivPic);
			holder.ivPic.setImageDrawable(null);
		}
		// The avatar is loaded whatever showPic returns, and its border color is set again on
		// every bind.
		ImageLoader.getInstance().displayImage(mItem.getAuthorImg(), holder.ivAvatar, PandaBaseBuilder.displayAvatarImageOptions);
		holder.ivAvatar.setBorderColor(context.getResources().getColor(R.color.v2_avatar_line));
		holder.tvType.setText(mItem.getTag());
		holder.count.setText(mItem.getCount());
		holder.tvType.setText(mItem.getChnlname());
		return convertView;
	}

	public void notifyDataSetChanged( List<PandaRssWorks> newList ){
		// Replaces the list reference without copying; the caller keeps ownership of newList.
		mItems = newList;
		super.notifyDataSetChanged();
	}

	private static class Holder{
		TextView title,content;
		ImageView ivPic;
		TextView time,count,tvType;
		CircleImageView ivAvatar;
	}
}
