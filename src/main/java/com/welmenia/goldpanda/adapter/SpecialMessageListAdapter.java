/*
 * Message list adapter: each row inflates item_baoliao_msg_text once and then has its user, time
 * and content filled. The text views are looked up on every call, since no holder is kept.
 * notifyDataSetChanged(List) replaces the backing list, then redraws.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.PandaMessage;

import java.util.List;

/**
 * Rows of the columnist's messages: user, time and text, in the text bubble of the tip-off chat.
 */
public class SpecialMessageListAdapter extends BaseAdapter {
	private Context context;
	private List<PandaMessage> mItems;

	public SpecialMessageListAdapter(Context context, List<PandaMessage> mItems) {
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
		if (convertView == null) {
			// A recycled row is reused as it is, and only a new row is inflated.
			convertView = View.inflate(context, R.layout.item_baoliao_msg_text, null);
		}
		// Null fields become empty text, so each recycled row has all three texts overwritten.
		PandaMessage item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_system_msg_user)).setText(item.getUser() == null ? "" : item.getUser());
		((TextView) convertView.findViewById(R.id.tv_system_msg_time)).setText(item.getTime() == null ? "" : item.getTime());
		((TextView) convertView.findViewById(R.id.tv_system_msg_content)).setText(item.getContent() == null ? "" : item.getContent());
		return convertView;
	}

	public void notifyDataSetChanged(List<PandaMessage> mItems) {
		// The new list is stored by reference, not copied.
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}
}
