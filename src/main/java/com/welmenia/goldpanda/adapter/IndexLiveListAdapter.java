/*
 * Binds PandaLive entries to list rows. On each bind it runs the item's news content through
 * PandaApplication.handleVideo and stores the result back on the item. It then fills the title
 * (the subtitle falls back to the top title), tags, status, participant count and two background
 * colors from that result. The picture is the URL whose index matches "5-2.jpg" in the
 * semicolon-separated image-name list. If that lookup throws, the first URL is used and the
 * picture height becomes two fifths of the screen width, computed once and cached in a static
 * field.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.NewsContent;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class IndexLiveListAdapter extends BaseAdapter {
	private final String TAG = "IndexLiveListAdapter";
	private Context context;
	private List<PandaLive> mItems;
	/**
	 * Static cache for the fallback picture height; 0 until first computed.
	 */
	private static int imgHeight=0;
	public IndexLiveListAdapter(Context context, List<PandaLive> mItems) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_index_live, null);
			holder = new Holder();
			holder.pic = (ImageView) convertView.findViewById(R.id.index_live_img);
			holder.title = (TextView) convertView.findViewById(R.id.index_live_title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.index_live_sub_title);
			holder.tags = (TextView) convertView.findViewById(R.id.index_live_tags);
			holder.state = (TextView) convertView.findViewById(R.id.index_live_state);
			holder.member = (TextView) convertView.findViewById(R.id.index_live_member);
			holder.ll_info = (View) convertView.findViewById(R.id.ll_info);
			holder.ll_status = (View) convertView.findViewById(R.id.ll_statue);
			// The layout's own picture height is kept per row so it can be restored, because the
			// fallback path overwrites it.
			holder.picHeight = holder.pic.getLayoutParams().height;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PandaLive item = mItems.get(position);
		// The content is parsed again on every bind and stored on the item.
		NewsContent content = PandaApplication.handleVideo(item.getNewsContent());
		item.setContent(content);
		holder.title.setText(String.valueOf(item.getNewsTitle()));
		String subTitle = item.getNewsSubTitle();
		if (TextUtils.isEmpty(subTitle)) {
			subTitle = item.getNewsTopTitle();
		}
		holder.tags.setText(item.getTags());
		holder.subTitle.setText(String.valueOf(subTitle));
		// Items whose status is "已结束" show a count of 0 instead of the member value.
		if (!"已结束".equals(content.getStatus())) {
			holder.member.setText("参与人数：" + content.getMember());
		}else{
			holder.member.setText("参与人数：0");
		}
		holder.state.setText(content.getStatus());
		// getColor and getColor2 supply resource ids, which are resolved to color values here.
		holder.ll_info.setBackgroundColor(context.getResources().getColor(content.getColor()));
		holder.ll_status.setBackgroundColor(context.getResources().getColor(content.getColor2()));
		// This clears any load still pending from the row's earlier item and restores the
		// placeholder and default height before the new picture is chosen.
		ImageLoader.getInstance().cancelDisplayTask(holder.pic);
		holder.pic.setImageResource(R.drawable.pic_empty_big);
		holder.pic.getLayoutParams().height = holder.picHeight;
		if (!TextUtils.isEmpty(item.getNewsImage())) {
			// Names and URLs are matched by index; for names "a.jpg;5-2.jpg" and URLs "u1;u2",
			// index 1 selects u2.
			List<String> list=new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
			try{
				if (NetworkUtil.showPic(context)) {
					// If "5-2.jpg" is absent, indexOf gives -1 and the array access throws, which
					// sends control to the fallback below.
					ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("5-2.jpg")].toString(), holder.pic,
							PandaBaseBuilder.displayImageOptions);
				}
			}catch (Exception e){

				// When pictures are off, no load starts in either branch and the placeholder
				// stays.
				if (NetworkUtil.showPic(context)) {
					ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holder.pic,
							PandaBaseBuilder.displayImageOptions);
				}
                ViewGroup.LayoutParams lp=holder.pic.getLayoutParams();
				if(imgHeight==0){
					int imgWidth= ScreenUtils.getScreenWidth(context);
					// For example, a screen width of 1080 gives a height of 432.
					imgHeight=(imgWidth*2)/5;
				}
				lp.height = imgHeight;
			}
		}
		return convertView;
	}

	/**
	 * Replaces the backing list and redraws.
	 */
	public void notifyDataSetChanged(List<PandaLive> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	/**
	 * Holds a row's child views plus its original picture height.
	 */
	private static class Holder {
		ImageView pic;
		TextView title;
		TextView subTitle;
		TextView tags;
		TextView state;
		TextView member;
		View ll_info;
		View ll_status;
		int picHeight;
	}

}
