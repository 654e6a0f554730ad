/*
 * Hosts three bottom tabs (live, home and personal), each backed by a fragment in a ViewPager,
 * plus a top tab row that is visible only on the live tab. Tapping a bottom tab or swiping a page
 * keeps the tab and the pager in step and toggles the search box, logo, top row and toolbar; the
 * screen opens on the middle tab. Taps on the top row are posted as TabLayoutClickEvent, and an
 * incoming TabPagerUpdateEvent moves the top row to the matching tab. On create it requests
 * storage and phone-state permissions with code 100, and only the granted callback runs the
 * version check, which can start a download through UpdataService. Hot words from the news API
 * become the search box text.
 */
package com.welmenia.goldpanda.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.base.TabEntity;
import com.welmenia.goldpanda.bean.HotWordBean;
import com.welmenia.goldpanda.bean.VersionInfo;
import com.welmenia.goldpanda.live.fragment.LiveMainFragment;
import com.welmenia.goldpanda.main.adapter.MainTabPagerAdapter;
import com.welmenia.goldpanda.main.fragment.NewsFragment;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.personal.fragment.PersonFrament;
import com.welmenia.goldpanda.service.UpdataService;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.bean.event.TabLayoutClickEvent;
import com.teltezo.baselibrary.helper.KTabPagerHelper;
import com.teltezo.baselibrary.utils.KDeviveUtil;
import com.teltezo.baselibrary.view.CustomeDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView search;
    private ImageView logo;
    private Toolbar toolbar;
    private CommonTabLayout tabLayout;
    private ViewPager mMainViewPager;

    /**
     * Titles, selected icons and unselected icons are parallel arrays indexed by tab position 0 to
     * 2, in the same order as the pager pages.
     */
    private String[] mTitles = {"直播", "首页", "我"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_live_off, R.mipmap.icon_home_off, R.mipmap.icon_me_off};
    private int[] mIconSelectIds = {
            R.mipmap.icon_live_on, R.mipmap.icon_home_on, R.mipmap.icon_me_on};
    /**
     * Each entity also carries its fragment; the same list feeds both the tab layout and the pager
     * adapter, so a tab index equals a page index.
     */
    private List<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTopTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initPermisson();
        getHotWords();
    }

    private void initView() {
        mTopTabLayout = (CommonTabLayout) findViewById(R.id.tv_main_top_tab_layout);
        search = (TextView) findViewById(R.id.activity_main_toolbar_search);
        logo = (ImageView) findViewById(R.id.activity_main_toolbar_logo);
        toolbar = (Toolbar) findViewById(R.id.teltezo_toolbar);
        search.setOnClickListener(this);
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_tablayout);
        mMainViewPager = (ViewPager) findViewById(R.id.activity_main_tab_view_pager);

        // Sub-tabs handed to the live fragment; their titles and order match the top-row entries
        // built below, so the indices of both line up.
        List<KTab> tabs = new ArrayList<>();
        tabs.add(new KTab("精选", null));
        tabs.add(new KTab("今日", null));
        tabs.add(new KTab("分类", null));

        mTabEntities.add(new TabEntity(mTitles[0], mIconSelectIds[0], mIconUnselectIds[0], LiveMainFragment.newInstance(tabs)));
        mTabEntities.add(new TabEntity(mTitles[1], mIconSelectIds[1], mIconUnselectIds[1], NewsFragment.newInstance()));
        mTabEntities.add(new TabEntity(mTitles[2], mIconSelectIds[2], mIconUnselectIds[2], PersonFrament.newInstance()));
        tabLayout.setTabData(mTabEntities);
        // Setting the pager item fires onPageSelected below whenever the page actually changes;
        // this handler repeats those visibility changes but leaves the toolbar alone.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mMainViewPager.setCurrentItem(position);
                if (position == 0) {
                    search.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                    mTopTabLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    search.setVisibility(View.VISIBLE);
                    logo.setVisibility(View.VISIBLE);
                    mTopTabLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    search.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                    mTopTabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // A limit of 4 is more than the three pages, so every fragment stays alive once it has
        // been created.
        mMainViewPager.setOffscreenPageLimit(4);
        mMainViewPager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(),
                getActivity(), mTabEntities));
        // Keeps the bottom tab in step on swipes. Page 2 hides the whole toolbar, and pages 0 and
        // 1 show it again.
        mMainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (position == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                    mTopTabLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    toolbar.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    logo.setVisibility(View.VISIBLE);
                    mTopTabLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    search.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                    mTopTabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }
            }
        });

        List<CustomTabEntity> tabEntitys = new ArrayList<>();
        // Icon ids of 0 make these text-only tabs.
        tabEntitys.add(new TabEntity("精选", 0, 0));
        tabEntitys.add(new TabEntity("今日", 0, 0));
        tabEntitys.add(new TabEntity("分类", 0, 0));

        mTopTabLayout.setTabData(tabEntitys);
        mTopTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTopTabLayout.getTabData(position).getTabTitle();
                // Posts the tapped index for any registered subscriber; the getTabData call above
                // it discards its result.
                EventBus.getDefault().post(new TabLayoutClickEvent(position));
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Opens on the home page. Because the pager starts at 0, this fires onPageSelected for
        // position 1, which sets the toolbar state; the tab is then set explicitly as well.
        mMainViewPager.setCurrentItem(1);
        tabLayout.setCurrentTab(1);
    }


    /**
     * 当前界面顶部Tab Layout状态
     */
    public void onEventMainThread(KTabPagerHelper.TabPagerUpdateEvent event) {
        // Selects the top-row tab at the event's position, keeping the row in step with the live
        // sub-pages.
        mTopTabLayout.setCurrentTab(event.getPosition());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_main_toolbar_search:  //点击搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 6.0 手机权限申辟
     */
    private void initPermisson() {
        // Request code 100 links the result to the @PermissionYes(100) and @PermissionNo(100)
        // methods. The rationale listener calls resume at once, so the request goes ahead without
        // an explanation step.
        AndPermission.with(getActivity())
                .requestCode(100)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume();
                    }
                })
                .callback(this)
                .start();
    }

    /**
     * The version check runs only from here, after the request with code 100 succeeds; the denied
     * handler does nothing, so no check runs.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        checkVerison();
    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {

    }

    @PermissionYes(101)
    private void getPermissionReadPhoneStateYes(List<String> grantedPermissions) {

    }

    @PermissionNo(101)
    private void getPermissionReadPhoneStateNo(List<String> deniedPermissions) {
    }

    /**
     * 检查是否有新版本
     */
    private void checkVerison() {
        APIClient.get().checkVersion(this, new KCallback.KNetCallback<VersionInfo>() {
            @Override
            public void onSuccess(final VersionInfo versionInfo) {
                // The server's build number is compared with the installed version code, and an
                // update is offered only when it is strictly greater, e.g. 12 against 11.
                final int build_number = versionInfo.getBuild_number(); //最新版本号
                int versionCode = KDeviveUtil.getVersionCode(MainActivity.this); //当前版本号

                if (build_number > versionCode) {
                    final String path = versionInfo.getPath();//文件路径
                    String release_note = versionInfo.getRelease_note();//更新日志
                    CustomeDialog.createDialogByType(MainActivity.this, CustomeDialog.TYPE_CONFIRM, "有新版本", release_note, new CustomeDialog.DialogCallBack() {
                        @Override
                        public void dialogToDo(int whichButton) {
                            switch (whichButton) {
                                // Only the positive button starts the download service; every
                                // other button just closes the dialog.
                                case Dialog.BUTTON_POSITIVE:
                                    showToast("开始下载");
                                    Intent intent = new Intent(MainActivity.this, UpdataService.class);
                                    intent.putExtra("url", path);
                                    // The file name includes the build number, so each version is
                                    // saved under its own name.
                                    intent.putExtra("filename", "pandalive" + build_number + ".apk");
                                    startService(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 搜索热词
     */
    private void getHotWords() {
        APINewsClient.get().getHotWord(this, new KCallback.KNetCallback<List<HotWordBean>>() {

            @Override
            public void onError(KBaseException e) {

            }

            @Override
            public void onSuccess(List<HotWordBean> hotWordBeen) {
                // Joins the words with "|" and no leading separator, e.g. a, b, c becomes "a|b|c".
                StringBuilder hotStr = new StringBuilder();
                for (int i = 0; i < hotWordBeen.size(); i++) {
                    HotWordBean hotWordBeans = hotWordBeen.get(i);
                    hotStr.append(i == 0 ? hotWordBeans.getWord() : "|" + hotWordBeans.getWord());
                }
                // If every word is empty, or the list is empty, the search box keeps its current
                // text.
                if (!TextUtils.isEmpty(hotStr.toString()))
                    search.setText(hotStr.toString());
            }
        });
    }
}
