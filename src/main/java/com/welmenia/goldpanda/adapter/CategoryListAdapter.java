/*
 * Backs a list of selectable categories, where each row shows a category's two names, an icon and
 * a flag, and tapping the row or the flag flips the item's added state. The click handler first
 * refuses to remove program id 0 and added items whose isIsedit flag is set. It then rotates the
 * flag 45 degrees to mark the new state and saves the change. Saving goes to the channel store
 * through ChannelManage and to a comma-separated id string in shared preferences under
 * "MY_CATEGORY_LIST".
 */
package com.welmenia.goldpanda.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelManage;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private final String TAG = "EmptyListAdapter";
	private Context context;
	private List<CategoryItem> mItems;
	/**
	 * Enlarges the flag icon by 20 percent on both axes.
	 */
	private static final float SCALE = 1.2f;

	public CategoryListAdapter(Context context, List<CategoryItem> mItems) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated only when no recycled view is offered, and the holder kept in the tag
		// saves repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_category, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.item_category_name);
			holder.enName = (TextView) convertView.findViewById(R.id.item_category_name_en);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_category_icon);
			holder.flag = (ImageView) convertView.findViewById(R.id.item_category_add_flag);
			// Scale is set once at inflation, and a recycled row keeps it.
			holder.flag.setScaleX(SCALE);
			holder.flag.setScaleY(SCALE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CategoryItem item = mItems.get(position);
		// String.valueOf accepts any type and shows a null reference as the text "null".
		holder.name.setText(String.valueOf(item.getProgramName()));
		holder.enName.setText(String.valueOf(item.getProgramEnName()));
		if (TextUtils.isEmpty(item.getProgramImage())) {
			holder.icon.setImageResource(R.drawable.caidan_dft);
		} else {
			if (NetworkUtil.showPic(context)) {
				ImageLoader.getInstance().displayImage(item.getProgramImage(), holder.icon, PandaBaseBuilder.displayImageOptions);
			} else {
				// Cancelling stops a pending load for this row's earlier item from later filling
				// the icon of a recycled view.
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				holder.icon.setImageResource(R.drawable.caidan_dft);
			}
		}
		// Flag image and rotation are reset on every bind because a recycled row may carry the
		// other state; 45 degrees turns the plus into a cross.
		if (item.isAdded()) {
			holder.flag.setImageResource(R.drawable.ic_rss_add_del_selector);
			holder.flag.setRotation(45);
		} else {
			holder.flag.setImageResource(R.drawable.ic_rss_add_selector);
			holder.flag.setRotation(0);
		}
		// New listeners on each bind make sure a recycled row acts on its current item.
		holder.flag.setOnClickListener(new FlagOnClickListener(item));
		convertView.setOnClickListener(new FlagOnClickListener(item));
		return convertView;
	}

	private class FlagOnClickListener implements View.OnClickListener {
		private CategoryItem item;

		public FlagOnClickListener(CategoryItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Id 0 can be added but never removed.
			if (item.getProgramId() == 0) {
				if (item.isAdded()) {
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(context, "禁止删除!!!", 1).show();
					return;
				}
			}
            if(item.isIsedit()&&item.isAdded()){
                Toast.makeText(context,"该栏目不可取消",Toast.LENGTH_SHORT).show();
                return;
            }
			item.setAdded(item.isAdded()?false:true);
			ObjectAnimator anim;
			// A tap on the flag passes the flag itself; a tap on the row passes the row, so the
			// flag has to be looked up inside it.
			if (v instanceof ImageView) {
								if (item.isAdded()) {
					((ImageView) v).setImageResource(R.drawable.ic_rss_add_del_selector);
					anim = ObjectAnimator.ofFloat(v, "rotation", 0, 45);
				} else {
					((ImageView) v).setImageResource(R.drawable.ic_rss_add_selector);
					anim = ObjectAnimator.ofFloat(v, "rotation", 45, 0);
				}
			} else {
				ImageView iamgeView=(ImageView)v.findViewById(R.id.item_category_add_flag);
				if (item.isAdded()) {
					iamgeView.setImageResource(R.drawable.ic_rss_add_del_selector);
					anim = ObjectAnimator.ofFloat(iamgeView, "rotation", 0, 45);
				} else {
					iamgeView.setImageResource(R.drawable.ic_rss_add_selector);
					anim = ObjectAnimator.ofFloat(iamgeView, "rotation", 45, 0);
				}
			}
			// Rotation runs from the old angle to the new one in 200 ms, matching what getView
			// sets for each state.
			anim.setDuration(200);
			anim.start();
			updateMyCategory(item);
		}
	}

	private void updateMyCategory(CategoryItem item) {
		try {
			List<String> list = new ArrayList<String>();
			// The default "0" makes an empty store start with id 0 in the list.
			String myCategory = (String) SharedPreferencesUtil.getParam(context, "MY_CATEGORY_LIST", "0");
			if (!TextUtils.isEmpty(myCategory)) {
				// String.split drops trailing empty strings, so the trailing comma written below
				// adds no blank id; for example, "0,5," read and then item 7 added gives [0, 5,
				// 7], stored as "0,5,7,".
				String[] ids = myCategory.split(",");
				list.addAll(Arrays.asList(ids));
			}
			if (!item.isAdded()) {
				int c = 0;
				// Only the first matching id is removed, and breaking right after the removal
				// stops the loop before the changed list is iterated again.
				for (String id : list) {
					if (id.equals(String.valueOf(item.getProgramId()))) {
						list.remove(c);
						break;
					}
					c++;
				}
			} else {
				list.add(String.valueOf(item.getProgramId()));
			}
			ChannelItem channelItem = new ChannelItem();
			channelItem.setEdit(item.isIsedit());
			channelItem.setId(item.getProgramId());
			channelItem.setName(item.getProgramName());
			channelItem.setNewsType(item.getNewsType());
			channelItem.setOrderId(item.getSort());
			// The channel store is updated before the preference string, so an exception here
			// leaves the preference unchanged.
			ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).channelUpdate(channelItem, item.isAdded());

			StringBuffer sb = new StringBuffer();
			for (String id : list) {
				sb.append(id);
				sb.append(",");
			}
			SharedPreferencesUtil.setParam(context, "MY_CATEGORY_LIST", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the backing list with the given one and redraws.
	 */
	public void notifyDataSetChanged(List<CategoryItem> mItems) {
		this.mItems = mItems;
		super.notifyDataSetChanged();
	}

	private static class Holder {
		TextView name;
		TextView enName;
		ImageView icon;
		ImageView flag;
	}

}
