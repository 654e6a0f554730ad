/*
 * Shows subscribable authors with avatar, name, signature and an icon chosen by each author's
 * subscription flag. Both the icon and the whole row forward taps to one OnItemClick callback,
 * passing the author and the icon view so the caller can change that icon. updateItemData copies a
 * subscription flag from another RSSAuthor onto matching entries and redraws the list.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.RSSAuthor;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @描述 RSS列表的适配器
 */
public class RSSListAdapter extends BaseAdapter {

	private final String TAG = "RSSListAdapter";
	private Context context;
	private List<RSSAuthor> mItems;
	/**
	 * Set through setOnItemClick. It must be set before any row or icon is tapped, because both
	 * click listeners call it without a null check.
	 */
	private OnItemClick click;

	public RSSListAdapter(Context context, List<RSSAuthor> mItems) {
		LogUtil.d(TAG, "new " + TAG);
		this.context = context;
		this.mItems = mItems;
	}

	public interface OnItemClick {
		public void OnClick(RSSAuthor item, ImageView ivAdd);
	}

	public void setOnItemClick(OnItemClick click) {
		this.click = click;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rss, null);
			h = new Holder();
			h.ivAdd = (ImageView) convertView.findViewById(R.id.iv_rss_add);
			h.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_rss_avatar);
			h.tvName = (TextView) convertView.findViewById(R.id.tv_rss_author_name);
			h.tvSign = (TextView) convertView.findViewById(R.id.tv_rss_author_sign);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		final RSSAuthor item = mItems.get(position);
		// 头像
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(h.ivAvatar, R.drawable.dft_avatar, R.drawable.dft_avatar);
		// Cancels the avatar request still running for this recycled row before starting the one
		// for the current author.
		if (h.avatarRequest != null) {
			h.avatarRequest.cancelRequest();
		}
		h.avatarRequest = RequestManager.getImageLoader().get(item.getSubscriberAvatar(), listener);
		h.ivAvatar.setBorderColor(context.getResources().getColor(R.color.v2_avatar_line));
		
		// Captured so both listeners hand the caller the icon view of the row as it is bound now.
		final Holder clickHolder = h;
		h.ivAdd.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.OnClick(item, clickHolder.ivAdd);
			}
		});

		// 名字
		h.tvName.setText(item.getSubscriberName());
		
		h.tvSign.setText(item.getSubscriberSign());
		
		// 加号时添加RSS，叉号时移除RSS
		if (item.isSubscribed()) {
			// The icon is chosen from isSubscribed on every bind, so a recycled row never keeps
			// another author's state.
			h.ivAdd.setImageResource(R.drawable.e8);
		} else {
			h.ivAdd.setImageResource(R.drawable.e6);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.OnClick(item, clickHolder.ivAdd);
			}
		});

		return convertView;
	}

	public void notifyDataSetChanged(List<RSSAuthor> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	// 更新 当个item的 数据
	public void updateItemData(RSSAuthor detailResponseEntityGp) {
		// Entries are matched by subscriber id with equals, so each stored id must be non-null.
		// Every match receives the new flag and triggers a refresh; with no match, the list is
		// left untouched and not redrawn.
		for (RSSAuthor item : mItems) {
			if (item.getSubscriberId().equals(detailResponseEntityGp.getSubscriberId())) {
				item.setSubscribed(detailResponseEntityGp.isSubscribed());
				this.notifyDataSetChanged(); 
			}
		}
	}

	private void addRSSAuthor() {
		
	}

	private static class Holder {
		CircleImageView ivAvatar;
		ImageLoader.ImageContainer avatarRequest;
		TextView tvName, tvSign;
		ImageView ivAdd;
	}
}
