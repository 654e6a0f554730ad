/*
 * Binds question entries to list rows, each showing the asker's avatar, name, relative time, like
 * count and question text, plus a reply block that appears only when reply text exists. Rows are
 * recycled through a Holder stored as the view tag. The Holder also keeps the pending Volley
 * avatar request, so a reused row can cancel it before loading the new one. With isFromDetail set,
 * the row count is capped, and tapping any row opens NewsCommentListActivity for that entry's
 * question id.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.NewsCommentListActivity;
import com.welmenia.goldpanda.http.response.QAResponseEntity;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * @描述 问吧
 */
public class QAListadapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<QAResponseEntity.AQEntity> qaList;
	/**
	 * When true, getCount returns at most three rows: a list of 5 entries shows 3 rows, and a list
	 * of 2 shows 2.
	 */
	private boolean isFromDetail = false;
	
	public QAListadapter(Context ctx, ArrayList<QAResponseEntity.AQEntity> qaList, boolean isFromDetail) {
		this.mContext = ctx;
		this.qaList = qaList;
		this.isFromDetail = isFromDetail;
	}

	@Override
	public int getCount() {
		// 详情页最多显示3条
		return isFromDetail ? Math.min(3, qaList.size()) : qaList.size();
	}

	@Override
	public Object getItem(int position) {
		return qaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder h;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_topic_reply, null);

			h = new Holder();
			h.ivQAvatar = (CircleImageView) v.findViewById(R.id.iv_topic_question_avatar);
			h.tvAContent = (TextView) v.findViewById(R.id.item_common_reply_content);
			h.tvAName = (TextView) v.findViewById(R.id.tv_topic_ask_name);
			h.tvATime = (TextView) v.findViewById(R.id.tv_topic_ask_time);
			h.tvAUp = (TextView) v.findViewById(R.id.item_common_num_count);
			h.tvQContent = (TextView) v.findViewById(R.id.tv_topic_question_content);
			h.tvQName = (TextView) v.findViewById(R.id.tv_topic_question_name);
			h.tvQTime = (TextView) v.findViewById(R.id.tv_topic_question_time);
			h.tvQUp = (TextView) v.findViewById(R.id.tv_topic_question_count);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}

		final QAResponseEntity.AQEntity entity = qaList.get(position);

		// A recycled row may still have a pending avatar load from its previous position.
		// Cancelling it first keeps that older image from landing on this entry.
		if (h.avatarRequest != null) {
			h.avatarRequest.cancelRequest();
		}
		if (!TextUtils.isEmpty(entity.getUserAvatar())) {// 头像

			String url = entity.getUserAvatar();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://api.example:2115/" + url;
			}
			// Any exception while starting the load leaves the default avatar and a transparent
			// border, instead of the avatar line colour.
			try {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(h.ivQAvatar, R.drawable.dft_avatar,
						R.drawable.dft_avatar);
				h.avatarRequest = RequestManager.getImageLoader().get(url, listener);
				h.ivQAvatar.setBorderColor(mContext.getResources().getColor(R.color.v2_avatar_line));
			} catch (Exception e) {
				LogUtil.e("Volley", "用户头像加载失败!");
				h.ivQAvatar.setBorderColor(mContext.getResources().getColor(R.color.transparent));
				h.ivQAvatar.setImageResource(R.drawable.dft_avatar);
				e.printStackTrace();
			}
		} else {
			// With no avatar path, the default image and transparent border are set explicitly, so
			// a recycled row does not keep the previous user's picture.
			h.ivQAvatar.setBorderColor(mContext.getResources().getColor(R.color.transparent));
			h.ivQAvatar.setImageResource(R.drawable.dft_avatar);
		}

		if (!TextUtils.isEmpty(entity.getUserName())) {// 用户
			h.tvQName.setText(entity.getUserName());
		} else {
			h.tvQName.setText("匿名用户");
		}

		if (!TextUtils.isEmpty(entity.getQuestionstime())) {// 时间
			// TimeUtil.time2befor turns the stored time string into the shown text. An empty time
			// falls back to a fixed label instead.
			h.tvQTime.setText(TimeUtil.time2befor(entity.getQuestionstime()));
		} else {
			h.tvQTime.setText("未知时间");
		}

		// String.valueOf turns the count into text. A bare int passed to setText would be read as
		// a string resource id.
		h.tvQUp.setText(String.valueOf(entity.getQuestionsUpCount()));// 点赞数
		h.tvQContent.setText(entity.getQuestionsContent());// 问题

		if (!TextUtils.isEmpty(entity.getReplyContent())) {// 回复
			// The reply block is looked up on every bind rather than held in the Holder. The GONE
			// branch matters because a recycled row could otherwise still show the previous
			// entry's reply.
			v.findViewById(R.id.layout_topic_ask).setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(entity.getReplyuserName())) {// 用户
				h.tvAName.setText(entity.getReplyuserName());
			} else {
				h.tvAName.setText("管理员");
			}

			if (!TextUtils.isEmpty(entity.getReplytime())) {// 时间
				h.tvATime.setText(TimeUtil.time2befor(entity.getReplytime()));
			} else {
				h.tvATime.setText("刚刚");
			}

			h.tvAContent.setText(entity.getReplyContent());
			h.tvAUp.setText(String.valueOf(entity.getReplyCount()));
		} else {
			v.findViewById(R.id.layout_topic_ask).setVisibility(View.GONE);
		}

		// 点击事件
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(mContext, NewsCommentListActivity.class);
				intent.putExtra("NEWS_ID", Long.parseLong(entity.getQuestionsId()));
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Replaces the backing list by reference and redraws, so later changes to that same list
	 * appear on the next refresh.
	 */
	public void notifyDataSetChanged(ArrayList<QAResponseEntity.AQEntity> lis) {
		qaList = lis;
		notifyDataSetChanged();
	}

	private static class Holder {
		TextView tvQName, tvAName, tvQTime, tvATime;// 用户 & 时间
		TextView tvQUp, tvAUp;// 点赞数
		TextView tvQContent, tvAContent;// 提问 & 回答
		CircleImageView ivQAvatar;
		/**
		 * The Volley request last started for this row's avatar, kept so getView can cancel it
		 * when the row is reused.
		 */
		ImageLoader.ImageContainer avatarRequest;
	}

}
