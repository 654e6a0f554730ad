/*
 * Feeds a ListView with the user's own questions. Each row layout holds two alternative blocks,
 * and getView shows exactly one of them. The article-linked block is used when the item has both a
 * news title and a news id; otherwise the plain block is used. Rows are recycled via a Holder kept
 * in the view tag. notifyDataSetChanged(List) swaps in a new list and redraws. Times are shown
 * through TimeUtil.time2befor, and pictures load through Universal Image Loader.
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
import com.welmenia.goldpanda.http.response.MyAskListResponseEntity;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.List;

public class MyAskQuestionListAdapter extends BaseAdapter {

	private final String TAG = "MyAskQuestionListAdapter";

	private Context context;
	/**
	 * Replaced as a whole by notifyDataSetChanged(List); the adapter never adds to or removes from
	 * it.
	 */
	private List<MyAskListResponseEntity.MyAskItem> mItems;

	public MyAskQuestionListAdapter(Context context,
			List<MyAskListResponseEntity.MyAskItem> mItems) {
		LogUtil.d(TAG, "new "+TAG);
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
		// Every view of both blocks is looked up once at inflation, so later binds only read the
		// Holder.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_my_ask_question, null);
			holder = new Holder();
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_my_ask_time);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_my_ask_title);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_my_ask_content);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_my_ask_count);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_my_ask_q_pic);
			holder.tvNonContent = (TextView) convertView
					.findViewById(R.id.tv_my_non_ask_content);
			holder.tvNonCount = (TextView) convertView
					.findViewById(R.id.tv_my_non_ask_count);
			holder.tvNonTime = (TextView) convertView
					.findViewById(R.id.tv_my_non_ask_time);
			holder.llNonAsk = convertView.findViewById(R.id.ll_my_non_ask);
			holder.llAsk = convertView.findViewById(R.id.ll_my_ask);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyAskListResponseEntity.MyAskItem item = mItems.get(position);
		// Both fields must be non-empty. An item with a news title but no news id, for instance,
		// falls through to the plain block.
		if (!TextUtils.isEmpty(item.getNewsTitle())
				&& !TextUtils.isEmpty(item.getNewsId())) {
			// 关联了文章的问答
			holder.llAsk.setVisibility(View.VISIBLE);
			// Both blocks get their visibility set on every bind, because a recycled row may last
			// have shown an item of the other kind.
			holder.llNonAsk.setVisibility(View.GONE);
			holder.tvTime.setText(TimeUtil.time2befor(item.getTime()));
			holder.tvTitle.setText(item.getNewsTitle());
			holder.tvTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			holder.tvContent.setText(item.getQuestionContent());
			// The answer count is concatenated with a fixed suffix, so 3 answers show as the
			// number 3 followed by that suffix.
			holder.tvCount.setText(item.getAnswerCount() + " 个回答");
			ImageLoader.getInstance().displayImage(item.getImage(), holder.ivPic);
		} else {
			holder.llAsk.setVisibility(View.GONE);
			holder.llNonAsk.setVisibility(View.VISIBLE);
			// The plain block has its own time, content and count views, so this branch fills
			// those instead of the linked block's views.
			holder.tvNonTime.setText(TimeUtil.time2befor(item.getTime()));
			holder.tvNonContent.setText(item.getQuestionContent());
			holder.tvNonCount.setText(item.getAnswerCount() + " 个回答");
			ImageLoader.getInstance().displayImage(item.getImage(), holder.ivPic);
		}

		return convertView;
	}

	/**
	 * Replaces the held list reference rather than its contents, then asks the base class to
	 * redraw. The previous list is not read again.
	 */
	public void notifyDataSetChanged(List<MyAskListResponseEntity.MyAskItem> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	/**
	 * Holds the views of both blocks; llAsk and llNonAsk are the two containers that are toggled
	 * for each item.
	 */
	private static class Holder {
		TextView tvTime;
		TextView tvTitle;
		TextView  tvContent;
		TextView  tvCount;
		ImageView ivPic;
		TextView tvNonContent;
		TextView tvNonCount;
		TextView tvNonTime;
		View llNonAsk;
		View llAsk;
	}

}
