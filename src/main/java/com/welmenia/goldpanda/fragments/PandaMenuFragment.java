/*
 * Drives the side menu: a drag-sortable grid of the user's channels, a paged grid of categories
 * and buttons for profile, search, posting, settings and messages. initComponent binds the buttons
 * and both grid listeners, then calls initData, which loads channels from ChannelManage, writes
 * the shown order back, appends an add tile and pins every editable tile in place. The edit button
 * toggles hasEditModel; in edit mode, tapping a movable tile animates a bitmap copy of it and
 * removes it, and saveChannel then rewrites the channel table and the comma-separated
 * MY_CATEGORY_LIST preference and asks the host to refresh its index. initViewPager builds the
 * category pages, six per page, with a row of dots that tracks the selected page. Returning from
 * the category manager, flagged by isJumtToManager, reloads the channel grid in onResume.
 */
package com.welmenia.goldpanda.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.BaoliaoMessageActivity;
import com.welmenia.goldpanda.activities.CategoryListActivity;
import com.welmenia.goldpanda.activities.LoginActivity;
import com.welmenia.goldpanda.activities.ProfileActivity;
import com.welmenia.goldpanda.activities.SearchActivity;
import com.welmenia.goldpanda.activities.SettingActivity;
import com.welmenia.goldpanda.activities.TopicAddActivity;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.base.BaseFragment;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.framework.DragGridView;
import com.welmenia.goldpanda.framework.NoScrollViewPager;
import com.welmenia.goldpanda.framework.dragview.DragAdapter;
import com.welmenia.goldpanda.framework.dragview.DragGrid;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelManage;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.CategoryUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.dialog.DialogParam;
import com.welmenia.goldpanda.utils.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PandaMenuFragment extends BaseFragment {
    /**
     * Set in onCreateView, so it refers to whichever instance inflated its view most recently.
     */
    public static PandaMenuFragment instance;
    /**
     * Passed unchanged to every page adapter in initViewPager; nothing in this class assigns it.
     */
    private static int mHeight = 0;
    /**
     * Categories per pager page. initViewPager rounds the page count up, so 13 entries (12
     * categories plus the add tile) give 3 pages holding 6, 6 and 1.
     */
    private static final int PAGE_SIZE = 6;
    private NoScrollViewPager mViewPager;
    private LinearLayout pageDotLayout;
    private ImageView[] dots;

    /**
     * Page views given to IndexMenuPageAdapter. refreshViewPager clears it before initViewPager
     * refills it; without that, the old pages would stay in front of the new ones.
     */
    private List<View> pageList = new ArrayList<View>();
    /**
     * One grid per page, indexed like pageList. MenuItemClickListener looks up its grid here by
     * page index, and switchDragGrid walks all of them.
     */
    private DragGridView[] gridViews;

    /**
     * Set when a click opens CategoryListActivity. onResume reloads the channel grid only while it
     * is set, then clears it so ordinary resumes leave the grid alone.
     */
    private boolean isJumtToManager = false;

    /**
     * root is assigned before super.init() so that code run from init can find views in it;
     * initComponent reads every view through root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d("PandaNews/Debug", "PandaMenuFragment onCreateView called");
        instance = this;
        root = inflater.inflate(R.layout.fragment_index_menu, null);
        super.init();
        return root;
    }

    /**
     * Backing list for the user grid's adapter: the user's channels followed by one add tile.
     * initData clears and refills it on each load.
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> allChannels;
    private ArrayList<ChannelItem> myChannels;
    /**
     * Nothing happens when both lists are null. Otherwise the chosen list is written back through
     * saveUserChannel before the add tile is appended, so the store matches the grid's starting
     * content.
     */
    private void initData() {
        userChannelList.clear();
        // The casts to ArrayList throw ClassCastException at runtime if the manager returns
        // another List type.
        allChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).getOtherChannel();
        myChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).getUserChannel();

        ChannelItem channelItem = new ChannelItem();

        channelItem.setId(-1);
        channelItem.setName("精选");
        channelItem.setOrderId(0);
        channelItem.setEdit(true);
        channelItem.setNewsType(CategoryItem.Channel.C_HOME);

        if(allChannels!=null || myChannels !=null) {
            // With no saved user channels, the other-channel list is first stored as the user's,
            // which fills the user table.
            if (myChannels == null || myChannels.size() == 0) {
                ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).saveUserChannel(allChannels);
            }

            ArrayList<Integer> positionList = new ArrayList<Integer>();
            // The user list wins whenever it has entries, so removals and the saved order stay;
            // the other-channel list is shown only when it is null or empty.
            if(myChannels==null || myChannels.size() == 0) {
                userChannelList.addAll(allChannels);
            } else {
                userChannelList.addAll(myChannels);
            }
            //回写到数据库更新 顺序
            ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).saveUserChannel(userChannelList);

            // The add tile is appended after saving, so it never reaches the store. Its orderId
            // equals the number of real channels (5 channels give orderId 5), and its id of -1 is
            // what the normal-mode click handler checks before opening the category manager.
            ChannelItem item = new ChannelItem();
            // Because it is marked editable, the loop below pins it, and in edit mode a tap on it
            // does nothing, since only tiles whose isEdit is false are animated away.
            item.setEdit(true);
            item.setId(-1);
            item.setOrderId(userChannelList.size());
            item.setName("添加");
            userChannelList.add(item);

            // A new adapter replaces any earlier one on each load. saveChannel and the item click
            // handler read channels through this field.
            userAdapter = new DragAdapter(getActivity(), userChannelList);
            userGridView.setAdapter(userAdapter);

            //设置当在item在编辑状态下的时候位置无法更改
            for(int i = 0;i<userChannelList.size();i++) {
                if(userChannelList.get(i).isEdit()) {
                    positionList.add(i);
                }
            }
            // For example, with three channels of which only the first is editable, plus the add
            // tile, positions 0 and 3 are passed.
            userGridView.setNotMovePosion(positionList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PandaMenuFragment","onResume");

        if(isJumtToManager) {
             initData();
        }

        // Cleared on every resume, including those that did not reload.
        isJumtToManager = false;
    }
    /**
     * initViewPager only appends to pageList, so the list must be emptied first. The host index is
     * refreshed after the pages are rebuilt.
     */
    private void refreshViewPager() {
        pageList.clear();
        initViewPager();
        Log.e("initData", "2");
        mListener.updateIndexPage();
    }
    /**
     * Only one confirm dialog is kept. showConfirmDialog dismisses a showing one before replacing
     * it, and onDestroyView dismisses it so it does not outlive the view.
     */
    private Dialog delConfirmDialog;

    /**
     * Deletion runs only after the user confirms in the dialog.
     */
    public void onDelItem(CategoryItem item) {
        showConfirmDialog(item);
    }

    private void showConfirmDialog(final CategoryItem item) {
        DialogParam param = new DialogParam(mContext, "你确定要删除栏目吗?", false);
        param.setOkBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss through the field, which at click time holds the dialog
                // created below.
                delConfirmDialog.dismiss();

                updateMyCategory(item);
            }
        });
        param.setCancelBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delConfirmDialog.dismiss();
            }
        });

        if (delConfirmDialog != null && delConfirmDialog.isShowing()) {
            delConfirmDialog.dismiss();
        }
        delConfirmDialog = DialogUtil.createConfirmDialog(param);
        delConfirmDialog.show();
        // The width is set after show() to three quarters of the screen; a 1080 px wide screen
        // gives 810 px. Any failure here is logged and the dialog keeps its default width.
        try {
            WindowManager.LayoutParams lp = delConfirmDialog.getWindow().getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.75F);
            delConfirmDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the item's program id from MY_CATEGORY_LIST, then rebuilds the pages. Only the first
     * match is removed: with a stored value of 3,7,9, and program id 7, the saved value becomes
     * 3,9, with its trailing comma.
     */
    private void updateMyCategory(CategoryItem item) {
        try {
            List<String> list = new ArrayList<String>();
            // A missing preference reads as 0, giving a one-element list holding 0. split drops
            // the trailing empty entry that the saved trailing comma would otherwise produce.
            String myCategory = (String) SharedPreferencesUtil.getParam(mContext, "MY_CATEGORY_LIST", "0");
            if (!TextUtils.isEmpty(myCategory)) {
                String[] ids = myCategory.split(",");
                list.addAll(Arrays.asList(ids));
            }
            int c = 0;
            // Removing by index inside a for-each loop works only because the loop breaks right
            // after; continuing would throw ConcurrentModificationException.
            for (String id : list) {
                if (id.equals(String.valueOf(item.getProgramId()))) {
                    list.remove(c);
                    break;
                }
                c++;
            }
            StringBuffer sb = new StringBuffer();
            for (String id : list) {
                sb.append(id).append(",");
            }
            // Written even when the list ends up empty, which stores an empty string.
            SharedPreferencesUtil.setParam(mContext, "MY_CATEGORY_LIST", sb.toString());

            refreshViewPager();
            // With enable true, switchDragGrid writes nothing to preferences, so the isForce value
            // has no effect here.
            switchDragGrid(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Any show or hide leaves edit mode: flag 1 takes the else branch in updateEditText,
            // which restores the edit label and clears hasEditModel.
            updateEditText("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (delConfirmDialog != null && delConfirmDialog.isShowing()) {
            delConfirmDialog.dismiss();
        }
        super.onDestroyView();
    }

    private TextView tvEdit;
    private TextView tvNight;

    @Override
    public void onClick(View v) {
        Intent askIntent;
        switch (v.getId()) {
            // The profile entry requires a login; otherwise a toast is shown and the login screen
            // opens instead.
            case R.id.tv_index_menu_mine:
                if (AccountUtil.isLogined(mContext)) {
                    mListener.changeActivity(ProfileActivity.class);
                } else {
                    mListener.showToast("请先登录");
                    mListener.changeActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_index_menu_search:
                mListener.changeActivity(SearchActivity.class);
                break;
            case R.id.tv_index_menu_free_ask:
                // Posting is started directly on the context rather than through mListener.
                askIntent = new Intent(mContext, TopicAddActivity.class);
                mContext.startActivity(askIntent);
                break;
            case R.id.layout_index_menu_logo:
                // Returns to the index at the program id of the home entry that getPosition finds,
                // or at 0.
                mListener.changeToIndex(getPosition());
                break;
            case R.id.tv_index_menu_edit:
                // The content description holds the current state: 0 means not editing, so a click
                // with 0 enters edit mode and a click with 1 leaves it. A null description becomes
                // the text null, which also leaves edit mode.
                String flag = String.valueOf(tvEdit.getContentDescription());
                updateEditText(flag);
                break;

            case R.id.tv_index_menu_setting:
                mListener.changeActivity(SettingActivity.class);
                break;
            case R.id.tv_index_menu_baoliao:
                mListener.changeActivity(BaoliaoMessageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact string 0 enters edit mode; any other value leaves it. The result goes to the
     * user adapter when one exists, and hasEditModel decides how taps on user grid tiles behave.
     */
    private void updateEditText(String flag) {
        if ("0".equals(flag)) {
            tvEdit.setText("完成");
            tvEdit.setContentDescription("1");
            hasEditModel = true;
        } else {
            tvEdit.setText("编辑");
            tvEdit.setContentDescription("0");
            hasEditModel = false;
        }

        if(userAdapter != null) {
            userAdapter.setEditModel(hasEditModel);
        }
    }

    /**
     * Turns dragging on or off for every page grid. When turning it off, each grid stops any
     * active drag and the item ids of all pages are collected in page order; unless isForce is
     * set, those ids are saved as MY_CATEGORY_LIST and the host index is refreshed.
     */
    private void switchDragGrid(boolean enable, boolean isForce) {
        if (gridViews != null) {
            List<Integer> idList = new ArrayList<Integer>();
            for (DragGridView dragGridView : gridViews) {
                dragGridView.setDragEnable(enable);
                if(!enable) {
                    dragGridView.stopDrag();
                }
                // The page grids use the adapter class from the adapter package, not the dragview
                // DragAdapter used by the user grid, which is why the name is fully qualified.
                com.welmenia.goldpanda.adapter.DragAdapter adapter = (com.welmenia.goldpanda.adapter.DragAdapter) dragGridView.getAdapter();
                adapter.notifyDataSetChanged(enable);
                if (!enable) {
                    // A page whose ids cannot be read is skipped; the other pages are still
                    // collected.
                    try {
                        idList.addAll(adapter.getItemIdList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Nothing is written when no ids were collected, so the stored list stays unchanged in
            // that case.
            if (idList.size() > 0 && !enable && !isForce) {
                StringBuffer sb = new StringBuffer();
                for (int id : idList) {
                    sb.append(id).append(",");
                }
                SharedPreferencesUtil.setParam(mContext, "MY_CATEGORY_LIST", sb.toString());
                Log.e("initData", "3");
                mListener.updateIndexPage();
            }
        }
    }

    @Override
    protected void initComponent() {
        root.findViewById(R.id.tv_index_menu_search).setOnClickListener(this);
        root.findViewById(R.id.tv_index_menu_baoliao).setOnClickListener(this);
        root.findViewById(R.id.tv_index_menu_setting).setOnClickListener(this);
        root.findViewById(R.id.tv_index_menu_mine).setOnClickListener(this);
        root.findViewById(R.id.tv_index_menu_free_ask).setOnClickListener(this);
        root.findViewById(R.id.layout_index_menu_logo).setOnClickListener(this);

        userGridView  = (DragGrid) root.findViewById(R.id.userGridView);
        tvEdit = (TextView) root.findViewById(R.id.tv_index_menu_edit);
        tvEdit.setOnClickListener(this);
        pageDotLayout = (LinearLayout) root.findViewById(R.id.menu_dot_layout);
        mViewPager = (NoScrollViewPager) root.findViewById(R.id.vp_panda_index_menu);

        // Each change the grid reports is written to storage at once through saveChannel.
        userGridView.setOnChangeListener(new DragGrid.OnChangeListener() {
            @Override
            public void onChange() {
                saveChannel();
            }
        });

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //移动动画进行中时忽略点击
                if (isMove) {
                    return;
                }
                switch (parent.getId()) {
                    case R.id.userGridView:
                        // Edit mode and normal mode share this handler. In edit mode only tiles
                        // whose isEdit is false react, so pinned tiles such as the add tile ignore
                        // taps.
                        final ChannelItem channelItem = ((DragAdapter)parent.getAdapter()).getItem(position);
                        if (hasEditModel) {
                            if (!channelItem.isEdit()) {
                                // A bitmap copy of the tapped tile is what moves on screen; the
                                // tile itself leaves the grid only when the animation ends.
                                final ImageView moveImageView = getView(view);
                                if (moveImageView != null) {
                                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                                    // The start point is read now, before the 50 ms delay, while
                                    // the tapped view is still at its place in the grid.
                                    final int[] startLocation = new int[2];
                                    newTextView.getLocationInWindow(startLocation);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                int[] endLocation = new int[2];
                                                MoveAnim(moveImageView, startLocation, endLocation, channelItem, userGridView);
                                                // setRemove gets the position when the animation
                                                // starts; the animation end handler then calls
                                                // userAdapter.remove() and saves.
                                                userAdapter.setRemove(position);
                                            } catch (Exception localException) {
                                                localException.printStackTrace();
                                            }
                                        }
                                    }, 50L);
                                }
                            }
                        } else {
                            try {
                                // In normal mode, newsType 0 with id -1 is the add tile, which
                                // opens the category manager and flags a reload for onResume.
                                // Every other listed type moves the index to the channel id, and
                                // unlisted types are ignored.
                                switch (channelItem.getNewsType()) {
                                    case 0:
                                        // id is a boxed Integer. A null id throws here, and the
                                        // catch below reports it as a toast.
                                        if (channelItem.id.intValue() == -1) {
                                            isJumtToManager = true;
                                            mListener.changeActivity(CategoryListActivity.class);
                                        }
                                        break;
                                    case CategoryItem.Channel.C_FOUCE:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.NEWS_LIST:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_ATLAS:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_VIDEOS:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_LIVE:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_SPECIAL_ZT:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_QUES:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_INTERACT:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_SPECIAL_ZL:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    case CategoryItem.Channel.C_SUBSCRIBE:
                                        mListener.changeToIndex(channelItem.id);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                mListener.showToast("菜单数据出现错误");
                            }
                        }
                        break;

                }
            }
        });

        initData();
    }

    /**
     * Builds one page for each six categories. The first entry that is of the focus type or whose
     * English name is home is removed, since the logo reaches it through getPosition. An add tile
     * with program id -1 is then appended.
     */
    private void initViewPager() {
        List<CategoryItem> myAllList = CategoryUtil.getMyCategoryList(mContext);
        for (CategoryItem item : myAllList) {
            // The loop breaks right after removing, which limits removal to one entry and avoids
            // ConcurrentModificationException.
            if (item.getNewsType() == CategoryItem.Channel.C_FOUCE || "home".equals(item.getProgramEnName().toLowerCase())) {
                myAllList.remove(item);
                break;
            }
        }

        // MenuItemClickListener treats newsType 0 with program id -1 as this tile and opens the
        // category manager for it.
        CategoryItem addItem = new CategoryItem();
        addItem.setProgramId(-1);
        addItem.setProgramName("添加");
        addItem.setProgramEnName("Add");
        myAllList.add(addItem);

        int count = myAllList.size();
        int pageCount;
        // Ceiling division: 12 entries give 2 pages and 13 give 3.
        if (count % PAGE_SIZE == 0) {
            pageCount = count / PAGE_SIZE;
        } else {
            pageCount = count / PAGE_SIZE + 1;
        }

        gridViews = new DragGridView[pageCount];
        dots = new ImageView[pageCount];

        // Dots are rebuilt from scratch on every call; the first starts red to match page 0.
        pageDotLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(mContext);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.panda_circle_red);
            } else {
                dot.setBackgroundResource(R.drawable.panda_circle_gray);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int size = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_size);
            int gap = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_gap_size);
            lp.width = size;
            lp.height = size;
            // Half the gap on each side gives a full gap between neighbouring dots; a 10 px gap
            // puts 5 px on each side.
            lp.setMargins(gap / 2, 0, gap / 2, 0);

            dot.setLayoutParams(lp);

            dots[i] = dot;
            pageDotLayout.addView(dot);

            View page = LayoutInflater.from(mContext).inflate(R.layout.menu_common_page, null);
            List<Integer> idList = new ArrayList<Integer>();
            List<CategoryItem> dataList = new ArrayList<CategoryItem>();
            DragGridView mDragGridView = (DragGridView) page.findViewById(R.id.dragGridView);
            gridViews[i] = mDragGridView;

            // Page i takes entries i*6 to i*6+5 and stops early on the last page; with 13 entries,
            // page 2 holds only index 12.
            for (int j = 0; j < PAGE_SIZE; j++) {
                int index = i * PAGE_SIZE + j;
                if (index >= myAllList.size()) {
                    break;
                }

                try {
                    dataList.add(myAllList.get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            com.welmenia.goldpanda.adapter.DragAdapter adapter = new com.welmenia.goldpanda.adapter.DragAdapter(mContext, dataList, mHeight);
            mDragGridView.setAdapter(adapter);
            mDragGridView.setViewPager(mViewPager);

            // Each listener keeps its page index, so it reads the item from the grid of the page
            // that was tapped.
            mDragGridView.setOnItemClickListener(new MenuItemClickListener(i));

            pageList.add(page);
        }

        // Each rebuild sets a new pager adapter and page-change listener.
        mViewPager.setAdapter(new IndexMenuPageAdapter(mContext, pageList));
        mViewPager.setOnPageChangeListener(menuPageChangeListener);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if index is outside the current page count.
     */
    private DragGridView getGridViews(int index) {
        return gridViews[index];
    }

    @Override
    protected void initTitlebar() {

    }

    /**
     * Looks up the home entry's program id in the cached CATEGORY_LIST JSON, using the same test
     * as initViewPager. A parse failure is logged and, like an empty program list or no match,
     * gives 0.
     */
    private int getPosition() {
        String categoryList = (String) SharedPreferencesUtil.getParam(mContext, "CATEGORY_LIST", "");
        CategoryResponseEntity data = null;
        try {
            data = JSON.parseObject(categoryList, CategoryResponseEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(data == null || data.getPrograms().isEmpty()) {
            return 0;
        }

        for(CategoryItem item : data.getPrograms()) {
            if(item.getNewsType() == CategoryItem.Channel.C_FOUCE || "home".equals(item.getProgramEnName().toLowerCase())) {
                return item.getProgramId();
            }
        }
        return 0;
    }

    /**
     * Handles taps on the category pages like the normal-mode branch of the user grid, but on
     * CategoryItem program ids. It has no case for the focus type, so such items do nothing.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        private int index;

        public MenuItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                DragGridView mDragGridView = getGridViews(index);
                CategoryItem item = (CategoryItem) mDragGridView.getAdapter().getItem(position);
                switch (item.getNewsType()) {
                    case 0:
                        if (item.getProgramId() == -1) {
                            isJumtToManager = true;
                            mListener.changeActivity(CategoryListActivity.class);
                        }
                        break;
                    case CategoryItem.Channel.NEWS_LIST:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_ATLAS:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_VIDEOS:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_LIVE:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_SPECIAL_ZT:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_QUES:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_INTERACT:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_SPECIAL_ZL:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    case CategoryItem.Channel.C_SUBSCRIBE:
                        mListener.changeToIndex(item.getProgramId());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                mListener.showToast("菜单数据出现错误");
            }
        }
    }

    private ViewPager.OnPageChangeListener menuPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        // Recolours every dot so that only the selected page's dot is red. dots must hold the
        // current page set, which initViewPager replaces together with the adapter.
        @Override
        public void onPageSelected(int position) {
            int c = 0;
            for(ImageView dot : dots) {
                if(c == position) {
                    dot.setBackgroundResource(R.drawable.panda_circle_red);
                } else {
                    dot.setBackgroundResource(R.drawable.panda_circle_gray);
                }
                c++;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Adapter of the user grid, replaced on each initData.
     */
    DragAdapter userAdapter;
    private DragGrid userGridView;
    /**
     * True while a removal animation runs; item clicks are ignored in the meantime.
     */
    boolean isMove = false;
    private boolean hasEditModel = false;

    /**
     * Message 0 polls every 200 ms until userGridView has a height above zero, then stops. Each
     * pass first removes pending 0 messages, so at most one poll is queued at a time.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    int height = userGridView.getHeight();
                    if (height > 0) {
                        mHandler.removeMessages(0);
                    } else {
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
            }
        };
    };

    /**
     * Animates the tile copy for 300 ms on a temporary layer over the window. When the animation
     * ends, the layer is removed, the item is dropped from the user adapter and the channels are
     * saved; isMove blocks taps in between.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);

        // The overlay is added before the animation starts. onAnimationEnd must remove both the
        // copy and the overlay from the decor view, or they would stay over the screen.
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);

        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        //动画效果执行
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);

        //动画监听事件
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            // 移动开始
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;//设置点击无效
            }
            // 移动结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy is removed first, then the overlay itself is detached from its parent.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                }
                // Saving after remove() stores the list without the tapped channel and refreshes
                // the host index.
                saveChannel();
                isMove = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Callers must remove the returned layout from its parent once they are done with it.
     */
    private ViewGroup getMoveViewGroup() {
        // Adds a full-size layout (-1 is MATCH_PARENT) over the decor view as a layer for the
        // moving copy; it is removed again when the animation ends.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getActivity());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Copies the view's current drawing into a new bitmap. destroyDrawingCache forces a fresh
     * capture, and the copy is made before the cache is disabled, so it stays valid afterwards.
     */
    private ImageView getView(View view){
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Places the view inside the overlay at the given window coordinates by using them as its left
     * and top margins.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }
    //回写到数据库更新 顺序
    private void saveChannel() {
        // Replaces the stored channels: all rows are deleted, then the adapter's list without its
        // last entry is saved in adapter order.
        ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).deleteAllChannel();
        ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
        channelItems.addAll(userAdapter.getChannnelLst());
        // The last adapter entry is the add tile and is always dropped. The rest is stored in
        // adapter order.
        if(channelItems != null && channelItems.size() > 0) {
            channelItems.remove(channelItems.size() - 1);
        }
        ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).saveUserChannel(channelItems);
        // When no real channel remains, the preference and index refresh are skipped, so
        // MY_CATEGORY_LIST keeps its previous value. Ids are joined with a trailing comma, for
        // example 4,9,12,.
        if (channelItems.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (ChannelItem item : channelItems) {
                sb.append(item.getId()).append(",");
            }
            SharedPreferencesUtil.setParam(mContext, "MY_CATEGORY_LIST", sb.toString());
            Log.e("initData", "4");
            mListener.updateIndexPage();
        }
    }
}
