/*
 * Fetches the list of live categories and turns each one into a tab with its own
 * LiveCategoryDetialFragment page. Tabs are rebuilt from scratch on every successful response. The
 * pager adapter is built with childFragmentManager, which is set in onViewStateRestored, so the
 * tab layout relies on that callback having run before the category response arrives.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveCategorys;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.helper.KTabPagerHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveCategoryFragment extends Fragment {

    private KTabPagerAdapter mKTabPagerAdapter;
    private List<KTab> mTabs = new ArrayList<>();
    private KTabPagerHelper mTabPagerHelper;
    /**
     * This is captured once in onViewStateRestored and then reused for the pager adapter.
     */
    private FragmentManager childFragmentManager;

    public static LiveCategoryFragment newInstance() {
        LiveCategoryFragment newsFragment = new LiveCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // onViewStateRestored runs after onCreateView, so the manager is cached here rather than
        // fetched inside the network callback.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_live_category, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(final View inflate) {
        ApiLiveClient.get().getLiveCategoryList(this, new KCallback.KNetCallback<List<LiveCategorys>>() {
            @Override
            public void onSuccess(List<LiveCategorys> liveCategoryses) {
                mTabs.clear();
                for (LiveCategorys l : liveCategoryses) {
                    KTab tab = new KTab();
                    tab.setName(l.getName());
                    // The whole category rides in the tab so that LiveCategoryDetialFragment can
                    // read its id back out of the arguments.
                    tab.setObject(l);
                    // mTabs is cleared before this loop, so each category is added once.
                    mTabs.add(tab);
                }
                // The pager is only created once the categories arrive; before that the view has
                // no tabs.
                initTabLayout(inflate);
            }
        });
    }

    private void initTabLayout(View inflate) {
        // The adapter asks this operation for a page fragment per tab, so each category gets a
        // fresh detail fragment built from its tab.
        mKTabPagerAdapter = new KTabPagerAdapter(childFragmentManager, getContext(), mTabs, new KTabPagerHelper.TabPagerOperation() {
            @Override
            public Fragment getItem(KTab tab, int position) {
                return LiveCategoryDetialFragment.newInstance(tab);
            }
        });
        // The helper is set up on the same root view the layout was inflated into, and is then
        // handed the adapter.
        mTabPagerHelper = KTabPagerHelper.with().init(inflate);
        mTabPagerHelper.setOriginalAdapter(mKTabPagerAdapter);
    }
}
