/*
 * Builds the news tab pager from a module list that is fetched from the server and kept in
 * SelectTabDao. On success, modules whose not_delete is "1" are forced to be default and moved to
 * the front. The tabs then come from the network list if the identify code differs from the stored
 * one or the database has no selected modules, and from the database otherwise. On error the
 * database alone supplies the tabs. Each path rebuilds selectTabs and unSelectTabs, hands the
 * selected ones to the pager and writes both lists back. The select-tab button passes both lists
 * to SelectTabActivity, and its result replaces them when the selected tabs differ.
 */
package com.welmenia.goldpanda.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.URLJump;
import com.welmenia.goldpanda.bean.ModulesBean;
import com.welmenia.goldpanda.bean.ModulesListBean;
import com.welmenia.goldpanda.db.SelectTabDao;
import com.welmenia.goldpanda.main.activity.SelectTabActivity;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.util.PreferencesUtils;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.helper.KProgressHelper;
import com.teltezo.baselibrary.helper.KTabPagerHelper;
import com.teltezo.baselibrary.view.CustomeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Describe:新闻界面
 */
public class NewsFragment extends KLazyFragment implements View.OnClickListener {
    private KProgressHelper mProgressHelper;
    private KTabPagerAdapter mTabPagerAdapter;
    private KTabPagerHelper mTabPagerHelper;
    private SelectTabDao selectTabDao;
    /**
     * Tabs the user has not chosen to show; their objects are ModulesBean, like those in
     * selectTabs.
     */
    private List<KTab> unSelectTabs = new ArrayList<>();
    /**
     * Tabs shown in the pager, in display order; every KTab here holds a ModulesBean as its
     * object.
     */
    private List<KTab> selectTabs = new ArrayList<>();

    private ImageButton mSelectTab;

    public static NewsFragment newInstance() {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news);
        selectTabDao = SelectTabDao.getInstance(getActivity());
        initView();
        netMainHomeItems();
    }

    private void initView() {
        mSelectTab = (ImageButton) findViewById(R.id.fragment_news_select_tab);
        mSelectTab.setOnClickListener(this);
        mProgressHelper = KProgressHelper.with(getContentView());
        mTabPagerHelper = KTabPagerHelper.with().init(getContentView());
        // Each pager page is made by URLJump from the ModulesBean carried by its tab.
        mTabPagerAdapter = new KTabPagerAdapter(getChildFragmentManager(), getActivity(), null, new KTabPagerHelper.TabPagerOperation() {
            @Override
            public Fragment getItem(KTab tab, int position) {
                ModulesBean item = (ModulesBean) tab.getObject();
                return URLJump.getInstance().columnModelTypeFragment(getActivity(), item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_news_select_tab:
                mTabPagerAdapter.getList();
                // The management screen opens if any tab exists; with both lists empty a dialog is
                // shown instead.
                if (selectTabs.size() != 0 || unSelectTabs.size() != 0) {
                    SelectTabActivity.start(this, selectTabs, unSelectTabs);
                } else {
                    CustomeDialog.createDialogByType(getActivity(), 3, null, "暂无栏目可以管理！", new CustomeDialog.DialogCallBack() {
                        @Override
                        public void dialogToDo(int which) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with RESULT_OK for the select-tab request is handled, and both extras are
        // read from it.
        if (SelectTabActivity.RESULT_OK == resultCode && SelectTabActivity.SELECT_TAB_RESULT == requestCode) {
            List<KTab> selectTab = (List<KTab>) data.getSerializableExtra(SelectTabActivity.SELECT_TAB_PARAMETER_KEY);
            List<KTab> unSelectTab = (List<KTab>) data.getSerializableExtra(SelectTabActivity.UN_SELECT_TAB_PARAMETER_KEY);

            boolean isUpdate = false;
            // Tabs are compared by name and position; old [A, B] against new [B, A] counts as a
            // change, as does any difference in size.
            if (selectTabs.size() == selectTab.size()) {
                for (int i = 0; i < selectTab.size(); i++) {
                    KTab old = selectTabs.get(i);
                    KTab newTab = selectTab.get(i);
                    if (!TextUtils.equals(old.getName(), newTab.getName())) {
                        isUpdate = true;
                    }
                }
            } else {
                isUpdate = true;
            }
            // With no change, the lists, database and pager are left untouched.
            if (isUpdate) {
                selectTabs.clear();
                selectTabs.addAll(selectTab);
                unSelectTabs.clear();
                unSelectTabs.addAll(unSelectTab);
                updateMainNewsDB();
                setTab();
            }

        }
    }

    //更新数据库
    private void updateMainNewsDB() {
        List<ModulesBean> selectHomeItems = new ArrayList<>();
        List<ModulesBean> unSelectHomeItems = new ArrayList<>();
        for (KTab tab : selectTabs) {
            ModulesBean item = (ModulesBean) tab.getObject();
            selectHomeItems.add(item);
        }

        for (KTab tab : unSelectTabs) {
            ModulesBean item = (ModulesBean) tab.getObject();
            unSelectHomeItems.add(item);
        }
        selectTabDao.deleteALL();
        selectTabDao.insert(selectHomeItems, true);
        selectTabDao.insert(unSelectHomeItems, false);
    }

    //添加数据
    private void setTab() {
        // Only the selected tabs become pages; the unselected ones live in the list and the
        // database.
        mTabPagerAdapter.update(selectTabs);
        mTabPagerHelper.setOriginalAdapter(mTabPagerAdapter);
    }

    private void netMainHomeItems() {
        APINewsClient.get().getModuleLists(getActivity(), new KCallback.KNetCallback<ModulesListBean>() {
            @Override
            public void onPreExecute() {
                mProgressHelper.VISIBLE();
            }

            @Override
            public void onPostExecute() {
                mProgressHelper.GONE();
            }

            @Override
            public void onSuccess(ModulesListBean modulesListBean) {
                String localIdentify_Code = modulesListBean.getIdentify_code();
                String string = PreferencesUtils.getString(getContext(), PreferencesUtils.MODULE);

                List<ModulesBean> homeItems = modulesListBean.getData();
                List<ModulesBean> notDeletehomeItems = new ArrayList<>();
                // The iterator's remove takes the fixed modules out in place, so they are not
                // listed twice when they are put back at the front.
                for (Iterator<ModulesBean> it = homeItems.iterator(); it.hasNext(); ) {
                    ModulesBean next = it.next();
                    if (TextUtils.equals("1", next.getNot_delete())) {
                        next.setIs_default("1");
                        notDeletehomeItems.add(next);
                        it.remove();
                    }
                }
                // Fixed modules are placed in ModulesBean's natural order at the start of the
                // list.
                Collections.sort(notDeletehomeItems);
                homeItems.addAll(0, notDeletehomeItems);
                selectTabs.clear();
                unSelectTabs.clear();
                List<ModulesBean> selectHomeItems = selectTabDao.getSelectHomeItems();
                List<ModulesBean> unSelectHomeItems = selectTabDao.getUnSelectHomeItems();

                /**
                 * 识别码相同并且 本地有数据
                 * 则直接使用来自本地的数据
                 * else
                 * 则直接使用来自网络的数据
                 */
                if (!TextUtils.equals(string, localIdentify_Code) || selectHomeItems.size() == 0) {
                    PreferencesUtils.putString(getContext(), PreferencesUtils.MODULE, localIdentify_Code);
                    Log.e("main", "识别码不相同或者本地无数据,直接使用来自网络的数据");
                    for (ModulesBean g : homeItems) {
                        String title = g.getTitle();
                        String is_default = g.getIs_default();
                        // Only is_default "1" selects a tab, which includes every not_delete
                        // module set above.
                        if (TextUtils.equals("1", is_default)) {
                            selectTabs.add(new KTab(title, g));
                        } else {
                            unSelectTabs.add(new KTab(title, g));
                        }
                    }
                } else {
                    Log.e("main", "识别码相同并且本地有数据,直接使用来自本地的数据");
                    for (ModulesBean i : selectHomeItems) {
                        selectTabs.add(new KTab(i.getTitle(), i));
                    }
                    for (ModulesBean i : unSelectHomeItems) {
                        unSelectTabs.add(new KTab(i.getTitle(), i));
                    }
                }
                // The database is written after the tabs are set, so a network-based result
                // becomes the stored copy for the next launch.
                setTab();
                updateMainNewsDB();
            }


            @Override
            public void onError(KBaseException e) {
                // 请求异常的时候展示数据库中的内容
                selectTabs.clear();
                // Both lists are rebuilt from the database; with an empty database the pager gets
                // no tabs.
                unSelectTabs.clear();
                List<ModulesBean> selectHomeItems = selectTabDao.getSelectHomeItems();
                List<ModulesBean> unSelectHomeItems = selectTabDao.getUnSelectHomeItems();
                for (ModulesBean i : selectHomeItems) {
                    selectTabs.add(new KTab(i.getTitle(), i));
                }
                for (ModulesBean i : unSelectHomeItems) {
                    unSelectTabs.add(new KTab(i.getTitle(), i));
                }
                setTab();
                updateMainNewsDB();
            }
        });
    }
}
