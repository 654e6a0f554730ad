/*
 * List adapter for search results. getView reuses rows through a Holder kept in the view's tag and
 * fills in the title and time. It shows the first image when there is one and NetworkUtil.showPic
 * allows it; otherwise the image view is hidden. notifyDataSetChanged(List) swaps the backing
 * list, then redraws.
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
import com.welmenia.goldpanda.entity.SearchResultItem;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

/**
 * Rows of the search results: title, time and the first picture.
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<SearchResultItem> mItems;

	public SearchResultAdapter(Context context, List<SearchResultItem> mItems) {
		this.context = context;
		this.mItems = mItems;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
		// The view lookups run once per inflated row, and reused rows take them from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_search_result, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_news_pic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SearchResultItem item = mItems.get(position);
		// Null title or time become empty text, so a reused row does not keep the previous row's
		// text.
		holder.title.setText(item.getNewsTitle() == null ? "" : String.valueOf(item.getNewsTitle()));
		holder.time.setText(item.getPubTime() == null ? "" : item.getPubTime());
		String image = item.getNewsImage();
		// The image field can hold several URLs joined by ';', and only the first loads:
		// "a.jpg;b.jpg" loads "a.jpg".
		if (!TextUtils.isEmpty(image) && NetworkUtil.showPic(context)) {
			holder.pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(image.split(";")[0], holder.pic, PandaBaseBuilder.displayImageOptions);
		} else {
			// Hiding is needed on reused rows too, since the row may have shown a picture before.
			holder.pic.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void notifyDataSetChanged(List<SearchResultItem> mItems) {
		// The new list is stored by reference, not copied.
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView title;
		TextView time;
		ImageView pic;
	}
}
