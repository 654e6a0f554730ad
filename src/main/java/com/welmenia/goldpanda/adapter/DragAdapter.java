/*
 * Supplies a draggable grid of CategoryItems and implements DragGridBaseAdapter so a drag grid can
 * move items and hide the one being dragged. Every getView call inflates a new view and ignores
 * the recycled one. Each row is sized to a third of the height given to the constructor, and an
 * icon side length is measured once and shared through a static field. In edit mode, editable
 * items show a delete marker whose tap goes to PandaMenuFragment.instance.onDelItem, and program
 * id -1 is an add entry with its own icon and no marker.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.fragments.PandaMenuFragment;
import com.welmenia.goldpanda.framework.DragGridBaseAdapter;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
	/** 是否处于编辑状态 */
	private boolean isEdit = false;
	/** 上下文 */
	private Context mContext;
	/** 数据 */
	private List<CategoryItem> list;
	/** 隐藏的ITEM索引值 */
	private int mHidePosition = -1;
	/** 可用高度，每项占三分之一 */
	private int height;
	private Handler mHandler = new Handler();
	private LayoutInflater mInflater;
	/**
	 * Static, so the icon side measured once serves every adapter instance; 0 means not yet
	 * measured.
	 */
	private static int imageHeight=0;

	public DragAdapter(Context context, List<CategoryItem> list, int height) {
		this.list = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);

		this.height = height;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Ids are returned in the current order, including any moves made by reorderItems.
	 */
	public List<Integer> getItemIdList(){
		List<Integer> idList=new ArrayList<Integer>();
		for(CategoryItem item:list){
			idList.add(item.getProgramId());
		}
		return idList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh inflation each time means visibility and background start from the layout
		// defaults, so no state is reset by hand.
		final View view = mInflater.inflate(R.layout.item_menu, null);
		final View delFlag = (View) view.findViewById(R.id.tv_menu_del);
		final ImageView mImageView = (ImageView) view.findViewById(R.id.item_menu_icon);
		final TextView mTextView = (TextView) view.findViewById(R.id.item_menu_name_cn);
		final TextView mTextViewEn = (TextView) view.findViewById(R.id.item_menu_name_en);
		final ViewGroup mImageParent=(ViewGroup)view.findViewById(R.id.item_menu_icon_layout);
		// Until a size is known, wait for layout and make the icon a square as tall as its parent.
		// The listener removes itself after its first run.
		if(imageHeight==0){
			ViewTreeObserver vto = mImageParent.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// 获取高度
					int height =mImageParent.getMeasuredHeight();
					ViewGroup.LayoutParams imglp=mImageView.getLayoutParams();
					imageHeight=height;
					imglp.width=imageHeight;
					imglp.height=imageHeight;
					mImageParent.getViewTreeObserver().removeOnPreDrawListener(this);
					mImageView.setLayoutParams(imglp);
					return true;
				}
			});
		}else{
			// The params are changed in place before the view is attached, so its first layout
			// already uses the square size.
			ViewGroup.LayoutParams imglp=mImageView.getLayoutParams();
			imglp.width=imageHeight;
			imglp.height=imageHeight;
		}
		CategoryItem item = (CategoryItem) list.get(position);
		LinearLayout mm = (LinearLayout) view.findViewById(R.id.item_menu_layout);
		ViewGroup.LayoutParams lp = mm.getLayoutParams();
		if (lp != null) {
			// The marker and tint appear only when the grid is in edit mode and the item's own
			// isIsedit flag is set.
			if(isEdit && item.isIsedit()){
				mm.setClickable(true);
				mm.setBackgroundResource(R.color.black_10p);
				delFlag.setVisibility(View.VISIBLE);
			}
			// For example, a height of 900 gives rows 300 pixels tall.
			lp.height = height / 3;
			mm.setLayoutParams(lp);
		}
		if (TextUtils.isEmpty(item.getProgramImage())) {
			// Id -1 with no image is the add entry.
			if (item.getProgramId() == -1) {
				mImageView.setImageResource(R.drawable.caidan_add);
			} else {
				mImageView.setImageResource(R.drawable.caidan_dft);
			}
		} else {
			// The default icon is set first, so it stays when NetworkUtil.showPic says no
			// pictures.
			mImageView.setImageResource(R.drawable.caidan_dft);
			if (NetworkUtil.showPic(mContext)) {
				ImageLoader.getInstance().displayImage(item.getProgramImage(), mImageView, PandaBaseBuilder.displayImageOptions);
			}

		}
		mTextView.setText(String.valueOf(item.getProgramName()));
		mTextViewEn.setText(String.valueOf(item.getProgramEnName()));

		// The dragged item's slot stays in the layout but draws nothing, leaving a gap.
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		// The add entry never gets a delete listener.
		if (item.getProgramId() == -1) {
			delFlag.setVisibility(View.INVISIBLE);
		} else {
			delFlag.setOnClickListener(new DelOnClickListener(item));
		}
		return view;
	}

	public class DelOnClickListener implements View.OnClickListener{
		private CategoryItem item;
		public DelOnClickListener(CategoryItem item){
			this.item=item;
		}
		@Override
		public void onClick(View v) {
			// This only works while PandaMenuFragment.instance is set.
			PandaMenuFragment.instance.onDelItem(item);
		}
	}

	/** 刷新item */
	public void notifyDataSetChanged(boolean isEdit) {
		// Switching edit mode re-binds every cell so delete markers appear or disappear.
		this.isEdit = isEdit;
		super.notifyDataSetChanged();
	}

	/** 拖动变更相互位置 */
	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Any exception, such as an out-of-range position, is swallowed, leaving the list as the
		// swaps left it.
		try {
			CategoryItem temp = list.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(list, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(list, i, i - 1);
				}
			}
			list.set(newPosition, temp);
		} catch (Exception e) {

		}
	}

	/** 设置隐藏的position */
	@Override
	public void setHideItem(int hidePosition) {
		// Passing -1 shows every item, since no position equals -1.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
