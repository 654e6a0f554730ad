/*
 * Binds system messages to rows showing time, title and content, recycling rows through a Holder
 * kept as the view tag. notifyDataSetChanged(List) replaces the backing list before redrawing.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.SystemMsgResponseEntity;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.List;

/**
 * @描述 系统消息的Adapter
 */
public class SystemMessageListAdapter extends BaseAdapter {

	private final String TAG = "SystemMessageListAdapter";
	private Context context;
	private List<SystemMsgResponseEntity.SystemMsg> mItems;

	public SystemMessageListAdapter(Context context, List<SystemMsgResponseEntity.SystemMsg> mItems) {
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
		// Ids are row positions, so the same id can refer to a different message after the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_system_msg, null);
			h = new Holder();
			h.time = (TextView) convertView.findViewById(R.id.tv_system_msg_time);
			h.title = (TextView) convertView.findViewById(R.id.tv_system_msg_title);
			h.content = (TextView) convertView.findViewById(R.id.tv_system_msg_content);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		final SystemMsgResponseEntity.SystemMsg item = mItems.get(position);
		// Concatenating with an empty string turns any value into text, so a null value shows as
		// the word null rather than an empty field.
		h.time.setText(item.getTime() + "");

		h.title.setText(item.getMsgTitle() + "");
		h.content.setText(item.getMsgContent() + "");

		return convertView;
	}

	/**
	 * The passed list is held as is, so getCount and getView read it directly from then on.
	 */
	public void notifyDataSetChanged(List<SystemMsgResponseEntity.SystemMsg> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView time,title,content;
	}
}
