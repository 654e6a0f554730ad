package com.welmenia.goldpanda.framework.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户频道: one cell per channel. In edit mode the channels that may be removed show a remove
 * mark; setRemove marks the one leaving and remove() takes it out. While a channel is being
 * moved (or is flying away, setVisible(false)) its cell is left blank.
 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ChannelItem> channelList;
	private boolean isEditModel = false;
	private boolean isVisible = true;
	private int removePosition = -1;
	private int hidePosition = -1;

	public DragAdapter(Context context, ArrayList<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_drag, parent, false);
		}
		ChannelItem item = getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.text_item);
		text.setText(item.getName());
		View delMark = convertView.findViewById(R.id.icon_channel_del);
		delMark.setVisibility(isEditModel && !item.isEdit() ? View.VISIBLE : View.GONE);
		boolean blank = position == hidePosition || (!isVisible && position == getCount() - 1)
				|| position == removePosition;
		convertView.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void setEditModel(boolean isEditModel) {
		this.isEditModel = isEditModel;
		notifyDataSetChanged();
	}

	/** the channel at position is on its way out */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/** takes out the channel marked by setRemove */
	public void remove() {
		if (removePosition >= 0 && removePosition < getCount()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** false blanks the last cell (a channel arriving there) */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	/** moves the channel at from to to, the others shifting */
	void exchange(int from, int to) {
		ChannelItem item = channelList.remove(from);
		channelList.add(to, item);
		hidePosition = to;
		notifyDataSetChanged();
	}

	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}
}
