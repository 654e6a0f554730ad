/*
 * Shows question entries with the asker's avatar, nickname, title, like count and reply count.
 * Rows reuse a Holder kept in the view tag. The Holder also holds the row's current Volley avatar
 * request, so a reused row cancels it before starting the load for its new entry. Item ids come
 * from each question's id rather than its position.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.PandaQuestion;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 问吧列表
 * 
 */
@SuppressLint("InflateParams")
public class WenbaQuestionListAdapter extends BaseAdapter {

	private final String TAG = "WenbaQuestionListAdapter";
	private Context context;
	private List<PandaQuestion> mItems;

	public WenbaQuestionListAdapter(Context context, List<PandaQuestion> mItems) {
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
		// Row ids are question ids, so an entry keeps the same id wherever it sits in the list.
		return mItems.get(position).getQuestionsId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wenba_question, null);
			h = new Holder();
			h.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
			h.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			h.lickCount = (TextView) convertView.findViewById(R.id.tv_count_like);
			h.replyCount = (TextView) convertView.findViewById(R.id.tv_count_reply);
			h.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		PandaQuestion item = mItems.get(position);
		
		// Appending an empty string shows null values as the word null and turns numbers into
		// text. A bare int given to setText would be taken as a resource id.
		h.nickName.setText(item.getUserName() + "");
		h.title.setText(item.getQuestionsTitle() + "");
		h.lickCount.setText(item.getUpCount() + "");
		h.replyCount.setText(item.getReplyCount() + "");
		
		//头像
		try {
			if (h.avatarRequest != null) {
				h.avatarRequest.cancelRequest();
			}
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(h.avatar, R.drawable.dft_avatar, R.drawable.dft_avatar);
			h.avatarRequest = RequestManager.getImageLoader().get(item.getUserAvatar(), listener);
			h.avatar.setBorderColor(context.getResources().getColor(R.color.v2_avatar_line));
		} catch (Exception e) {
			LogUtil.e("Volley", "用户头像加载失败!");
			h.avatar.setBorderColor(context.getResources().getColor(R.color.transparent));
			h.avatar.setImageResource(R.drawable.dft_avatar);
			e.printStackTrace();
		}

		return convertView;
	}

	public void notifyDataSetChanged(List<PandaQuestion> news) {
		this.mItems = news;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		CircleImageView avatar;
		/**
		 * The request last started for this row's avatar, cancelled on the row's next bind.
		 */
		ImageLoader.ImageContainer avatarRequest;
		TextView nickName, title;
		TextView lickCount, replyCount;
	}
}
