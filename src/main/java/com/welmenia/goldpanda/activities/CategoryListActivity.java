/*
 * Shows the channel list stored in preferences and marks which channels the user has added.
 * initData parses the CATEGORY_LIST JSON and drops the headline channel, whose state may not
 * change. It then reads MY_CATEGORY_LIST to set each item's added flag and hands the list to
 * CategoryListAdapter. In the title bar, the left button goes back and the right button is hidden.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.CategoryListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目设置
 */
public class CategoryListActivity extends BaseSwipeActivity {
	
	private static final String CURR_TITLE = "栏目设置";
	
	private ListView mListView;
	
	private List<CategoryItem> mItems;
	private CategoryListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		super.init(false);
		// initData uses mListView, which initComponent assigns, so it runs after
		// super.init(false).
		initData();
	}

	
	private void initData() {
		String categoryList = (String) SharedPreferencesUtil.getParam(this, "CATEGORY_LIST", "");
		
		CategoryResponseEntity data = JSON.parseObject(categoryList, CategoryResponseEntity.class);
		
		// A null parse result becomes an empty list, so the rest of the method never works on
		// null.
		mItems = data == null ? null : data.getPrograms();
		if (mItems == null) mItems = new ArrayList<CategoryItem>();
		
		for(CategoryItem item : mItems){
			if(item.getNewsType() == CategoryItem.Channel.C_FOUCE || "home".equals(item.getProgramEnName().toLowerCase())){
				mItems.remove(item);//移除头条，状态不允许修改
				// Leaving right after remove is required, because continuing the for-each over a
				// list that was just changed would throw ConcurrentModificationException. Only the
				// first matching item is removed.
				break;
			}
		}
		
		//判断出哪些已加入我的栏目，哪些未加，用逗号分隔字符串-1表示全部加入
		String myCategory = (String) SharedPreferencesUtil.getParam(this, "MY_CATEGORY_LIST", "-1");
		// The value holds program ids joined by commas: for example, "3,7" marks only the items
		// with programId 3 and 7. An empty value or any occurrence of -1, including the default,
		// marks every item as added.
		if(TextUtils.isEmpty(myCategory) || myCategory.contains("-1")){
			for(CategoryItem ci : mItems){				
				ci.setAdded(true);
			}
		}else{
			String[] ids = myCategory.split(",");
			for(String id : ids){
				for(CategoryItem ci : mItems){				
					// Each id marks at most one item, the first with a matching programId.
					if(id.equals(String.valueOf(ci.getProgramId()))){
						ci.setAdded(true);
						break;
					}
				}
			}
		}
		
		// The adapter is built once; later calls pass the list to its notifyDataSetChanged
		// overload.
		if (mAdapter == null) {
			mAdapter = new CategoryListAdapter(this, mItems);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged(mItems);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CategoryListActivity.CURR_TITLE);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
	}

	@Override
	protected void initComponent() {
		mListView = (ListView)findViewById(R.id.lv_panda_index);
	}

}
