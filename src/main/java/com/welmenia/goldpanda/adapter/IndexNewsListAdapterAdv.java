/*
 * Binds a list of news items to list rows, giving each row one of five layouts picked from the
 * item's show type: a large picture, a pair of small pictures, or one of three text-only layouts.
 * getView inflates a layout and its view holder only when the list offers no recycled row;
 * otherwise it reuses the holder stored in the row's tag. Either way the per-type setValue method
 * fills the views. Picture heights are worked out once from the screen width and cached in static
 * fields, so every adapter instance shares them.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.IndexNewsItem;
import com.welmenia.goldpanda.test.DataProvider;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.List;

/**
 * The five TYPE constants double as view-type ids, so they must stay in the range 0 to
 * TYPE_COUNT-1 for the list's row recycler.
 */
public class IndexNewsListAdapterAdv extends BaseAdapter {
	private static final int TYPE_PIC_BIG = 0;
	private static final int TYPE_PIC_SMALL = 1;
	private static final int TYPE_TXT_1 = 2;
	private static final int TYPE_TXT_2 = 3;
	private static final int TYPE_TXT_3 = 4;
	private static final int TYPE_COUNT = 5;
	private Context context;
	private List<IndexNewsItem> mItems;
	/**
	 * Zero means not yet computed. Once set, the value lasts for the life of the process and is
	 * not recomputed if the screen width changes.
	 */
	private static int imgHeight1 =0;
	private static int imgHeight2 =0;
	public IndexNewsListAdapterAdv(Context context, List<IndexNewsItem> items) {
		this.context=context;
		this.mItems=items;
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
		// The position doubles as the id, so ids follow the list order and change when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexNewsItem item=mItems.get(position);
		int type=getItemViewType(position);
		// The list only hands back a recycled row whose view type matches the requested one, so
		// the cast of getTag() in the else branch gets the holder class this branch stored.
		if (convertView==null) {
			switch (type) {
			case TYPE_PIC_BIG:
				convertView=View.inflate(context, R.layout.item_index_news_1, null);
				ViewHolderPicBig holderPicBig=new ViewHolderPicBig();
				holderPicBig.picLayout1=(ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_1);
				holderPicBig.voteLayout=(ViewGroup) convertView.findViewById(R.id.index_news_vote_layout);
				holderPicBig.channelName=(TextView) convertView.findViewById(R.id.tv_index_news_channel);
				holderPicBig.bigPic=(ImageView) convertView.findViewById(R.id.index_news_pic_big);
				holderPicBig.videoIcon=(ImageView) convertView.findViewById(R.id.index_news_video_icon);
				holderPicBig.moreArrow=(ImageView) convertView.findViewById(R.id.index_news_more_arrow);
				holderPicBig.newsType=(TextView) convertView.findViewById(R.id.tv_index_news_type);
				holderPicBig.time=(TextView) convertView.findViewById(R.id.tv_index_news_time);
				holderPicBig.replyCount=(TextView) convertView.findViewById(R.id.tv_index_news_reply_count);
				holderPicBig.newsTitle=(TextView) convertView.findViewById(R.id.tv_index_news_title_1);
				
				ViewGroup.LayoutParams lp1=holderPicBig.picLayout1.getLayoutParams();
				// Worked example: a screen 1080 px wide with gap_normal of 30 px gives
				// 1080-60=1020 px of width, then 1020*430/710=617 px tall in integer maths. That
				// keeps the picture at a 710:430 ratio inside the side margins.
				if (imgHeight1==0) {
					int imgWidth=ScreenUtils.getScreenWidth(context)-context.getResources().getDimensionPixelSize(R.dimen.gap_normal)*2;
					imgHeight1=imgWidth*430/710;
				}
				// The height is set only when the row is first inflated. Recycled rows keep it,
				// which is why the else branch never touches layout params.
				lp1.height=imgHeight1;
				
				setValuePicBig(holderPicBig, item);
				
				convertView.setTag(holderPicBig);
				break;
				
			case TYPE_PIC_SMALL:
				convertView=View.inflate(context, R.layout.item_index_news_2, null);
				ViewHolderPicSmall holderPicSmall=new ViewHolderPicSmall();
				holderPicSmall.picLayout2_1=(ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_2_1);
				holderPicSmall.picLayout2_2=(ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_2_2);
				holderPicSmall.smallPic1=(ImageView) convertView.findViewById(R.id.index_news_pic_small_1);
				holderPicSmall.smallPic2=(ImageView) convertView.findViewById(R.id.index_news_pic_small_2);
				holderPicSmall.newsTitle=(TextView) convertView.findViewById(R.id.tv_index_news_title_2_1);
				holderPicSmall.newsTitle2=(TextView) convertView.findViewById(R.id.tv_index_news_title_2_2);
				holderPicSmall.time=(TextView) convertView.findViewById(R.id.tv_index_news_time_2_1);
				holderPicSmall.time2=(TextView) convertView.findViewById(R.id.tv_index_news_time_2_2);
				holderPicSmall.replyCount=(TextView) convertView.findViewById(R.id.tv_index_news_reply_count_2_1);
				holderPicSmall.replyCount2=(TextView) convertView.findViewById(R.id.tv_index_news_reply_count_2_2);
				holderPicSmall.newsType=(TextView) convertView.findViewById(R.id.tv_index_news_type_2_1);
				holderPicSmall.newsType2=(TextView) convertView.findViewById(R.id.tv_index_news_type_2_2);
				
				ViewGroup.LayoutParams lp2_1=holderPicSmall.picLayout2_1.getLayoutParams();
				ViewGroup.LayoutParams lp2_2=holderPicSmall.picLayout2_2.getLayoutParams();
				// Two pictures share the width, with three gaps: left, middle and right. For
				// example, (1080-90)/2=495 px wide, then 495*195/345=279 px tall, a 345:195 ratio.
				if (imgHeight2==0) {
					int imgWidth2=(ScreenUtils.getScreenWidth(context)-context.getResources().getDimensionPixelSize(R.dimen.gap_normal)*3)/2;
					imgHeight2=imgWidth2*195/345;
				}
				lp2_1.height=imgHeight2;
				lp2_2.height=imgHeight2;
				
				setValuePicSmall(holderPicSmall, item);
				
				convertView.setTag(holderPicSmall);
				break;
				
			case TYPE_TXT_1:
				convertView=View.inflate(context, R.layout.item_index_news_3, null);
				ViewHolderTxt1 holderT1=new ViewHolderTxt1();
				holderT1.newsTitle=(TextView) convertView.findViewById(R.id.tv_index_news_title_3);
				
				setValueText(holderT1, item);
				convertView.setTag(holderT1);
				break;
				
			case TYPE_TXT_2:
				convertView=View.inflate(context, R.layout.item_index_news_4, null);
				ViewHolderTxt2 holderT2=new ViewHolderTxt2();
				holderT2.newsTitle=(TextView) convertView.findViewById(R.id.tv_index_news_title_4);
				
				setValueText(holderT2, item);
				convertView.setTag(holderT2);
				break;
				
			case TYPE_TXT_3:
				convertView=View.inflate(context, R.layout.item_index_news_5, null);
				ViewHolderTxt3 holderT3=new ViewHolderTxt3();
				holderT3.newsTitle=(TextView) convertView.findViewById(R.id.tv_index_news_title_5);
				
				setValueText(holderT3, item);
				convertView.setTag(holderT3);
				break;

			default:
				break;
			}
		}else {
			// A recycled row already has its holder and sized picture layouts, so only the item
			// data is rebound here.
			switch (type) {
			case TYPE_PIC_BIG:
				ViewHolderPicBig holderPicBig=(ViewHolderPicBig) convertView.getTag();
				setValuePicBig(holderPicBig, item);
				break;
				
			case TYPE_PIC_SMALL:
				ViewHolderPicSmall holderPicSmall=(ViewHolderPicSmall) convertView.getTag();
				setValuePicSmall(holderPicSmall, item);
				break;
				
			case TYPE_TXT_1:
				ViewHolderTxt1 holderT1=(ViewHolderTxt1) convertView.getTag();
				setValueText(holderT1, item);
				break;

			case TYPE_TXT_2:
				ViewHolderTxt2 holderT2=(ViewHolderTxt2) convertView.getTag();
				setValueText(holderT2, item);
				break;
				
			case TYPE_TXT_3:
				ViewHolderTxt3 holderT3=(ViewHolderTxt3) convertView.getTag();
				setValueText(holderT3, item);
				break;

			default:
				break;
			}
			
		}
		return convertView;
	}
	
	/**
	 * Every view this method touches is reset on each call. That matters because a recycled row
	 * may still show another item's arrow, vote layout or video icon.
	 */
	private void setValuePicBig(ViewHolderPicBig holderPicBig,IndexNewsItem item){
		holderPicBig.channelName.setText(String.valueOf(item.getChannelName()));
		holderPicBig.bigPic.setImageResource(item.getImgId());
		// the location view is never looked up, so it may be absent
		if (holderPicBig.location!=null) {
			holderPicBig.location.setText(String.valueOf(item.getLocation()));
		}
		holderPicBig.time.setText(String.valueOf(item.getTime()));
		// The count is capped for display: 1000 shows as "999+", while 999 still shows as "999".
		holderPicBig.replyCount.setText(item.getReplyCount()>999?"999+":String.valueOf(item.getReplyCount()));
		holderPicBig.newsTitle.setText(String.valueOf(item.getNewsTitle()));
		
		//查看更多箭头
		if (item.getNewstype()==0) {//没有新闻标识的没有查看更多箭头
			holderPicBig.moreArrow.setVisibility(View.GONE);
		}else {
			holderPicBig.moreArrow.setVisibility(View.VISIBLE);
		}
		
		//新闻类型和投票
		//判断是否为投票,投票有单独的布局（有投票布局，没有投票按钮，没有视频标识），其他布局都在一起（有新闻类型按钮，有视频标识）
		if (item.getNewstype()==7) {//如果是投票布局
			holderPicBig.voteLayout.setVisibility(View.VISIBLE);
			holderPicBig.newsType.setVisibility(View.GONE);
			holderPicBig.videoIcon.setVisibility(View.GONE);
		}else {
			holderPicBig.voteLayout.setVisibility(View.GONE);
			holderPicBig.newsType.setVisibility(View.VISIBLE);
			// The type number indexes NEWS_TYPES directly, so any non-vote type must be a valid
			// index into that array. Type 7 never reaches this line.
			holderPicBig.newsType.setText(DataProvider.NEWS_TYPES[item.getNewstype()]);
			if(item.getNewstype()==1){//如果是视频有视频标识
				holderPicBig.videoIcon.setVisibility(View.VISIBLE);
			}else {//否则没有视频标识
				holderPicBig.videoIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * One row of this type shows two items side by side: the item itself on the left, and the item
	 * returned by getPartner() on the right.
	 */
	private void setValuePicSmall(ViewHolderPicSmall holderPicSmall,IndexNewsItem item){
		holderPicSmall.smallPic1.setImageResource(item.getImgId());
		holderPicSmall.time.setText(String.valueOf(item.getTime()));
		holderPicSmall.newsTitle.setText(String.valueOf(item.getNewsTitle()));
		holderPicSmall.replyCount.setText(item.getReplyCount()>999?"999+":String.valueOf(item.getReplyCount()));
		holderPicSmall.newsType.setText(DataProvider.NEWS_TYPES[item.getNewstype()]);
		
		IndexNewsItem partner=item.getPartner();
		if (partner!=null) {
			holderPicSmall.smallPic2.setImageResource(partner.getImgId());
			holderPicSmall.time2.setText(String.valueOf(partner.getTime()));
			holderPicSmall.newsTitle2.setText(String.valueOf(partner.getNewsTitle()));
			holderPicSmall.replyCount2.setText(partner.getReplyCount()>999?"999+":String.valueOf(partner.getReplyCount()));
			holderPicSmall.newsType2.setText(DataProvider.NEWS_TYPES[partner.getNewstype()]);
		}else {
			holderPicSmall.smallPic2.setImageResource(R.drawable.pic_empty_small);
			holderPicSmall.time2.setText("");
			holderPicSmall.newsTitle2.setText("");
			holderPicSmall.replyCount2.setText("");
			holderPicSmall.newsType2.setText("");
		}
		
	}
	
	/**
	 * All three text layouts hold just a title, so they share this binder through the common
	 * holder base class.
	 */
	private void setValueText(BassViewHolder holderT, IndexNewsItem item) {
		holderT.newsTitle.setText(String.valueOf(item.getNewsTitle()));
	}
	

	@Override
	public int getItemViewType(int position) {
		IndexNewsItem item = mItems.get(position);
		// Show types 1 to 5 map to view types 0 to 4. A show type outside that range gives a view
		// type that getViewTypeCount does not cover, and getView then falls through to its default
		// branch without building a row.
		return item.getShowtype() - 1;
	}
	
	@Override
	public int getViewTypeCount() {
		// This must be at least one more than the largest value getItemViewType can return.
		return TYPE_COUNT;
	}
	
	public void notifyDataSetChanged(List<IndexNewsItem> newItems) {
		// The list reference is swapped rather than copied, so later changes the caller makes to
		// newItems show up in the adapter. The super call then makes the list re-read getCount and
		// redraw its rows.
		this.mItems = newItems;
		super.notifyDataSetChanged();
	}

	/**
	 * newsTitle is inherited from BassViewHolder. location is never assigned, so it stays null.
	 */
	private static class ViewHolderPicBig extends BassViewHolder{
		ViewGroup picLayout1;
		ViewGroup voteLayout;
		TextView channelName;
		ImageView bigPic;
		ImageView videoIcon;
		ImageView moreArrow;
		TextView newsType;//新闻类型
		TextView time;
		TextView replyCount;
		TextView location;
		
	}
	/**
	 * Fields ending in 2 belong to the partner item shown in the right half of the row.
	 */
	private static class ViewHolderPicSmall extends BassViewHolder {
		ViewGroup picLayout2_1;
		ViewGroup picLayout2_2;
		ImageView smallPic1;
		ImageView smallPic2;
		TextView newsTitle;
		TextView newsTitle2;
		TextView time;
		TextView time2;
		TextView replyCount;
		TextView replyCount2;
		TextView newsType;
		TextView newsType2;

	}
	private static class ViewHolderTxt1 extends BassViewHolder {

	}

	private static class ViewHolderTxt2 extends BassViewHolder {

	}
	private static class ViewHolderTxt3 extends BassViewHolder {

	}
	/**
	 * The shared title field lets setValueText bind any of the three text holders.
	 */
	private static class BassViewHolder{
		TextView newsTitle;
	}
	
}
