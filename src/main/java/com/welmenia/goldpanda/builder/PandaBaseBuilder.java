/*
 * Provides the shared groundwork for list screens: subclasses supply view setup, data loading and
 * getDataFromNet, while this class holds the context, listener, pull-to-refresh views and a
 * 1-based currPage. It stores the last-refresh label in shared preferences under a per-key name
 * and reads it back. It reports page show, page hide and click events to analytics, using a
 * two-value state that reports only on change. A synchronized hasShowFromNet flag lets cache and
 * network loads check which one is on screen, and background helpers write cache rows through an
 * xUtils database manager.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.db.PandaDBUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.PullRefreshUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;

/**
 * 继承此类处理各页面数据
 */
public abstract class PandaBaseBuilder implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Rows per request; MyRSSBuilder derives offsets from it and treats a reply this long as a
     * sign that more pages exist.
     */
    protected static final int PAGE_SIZE = 10;

    /**
     * These option sets are static and non-final, so a change to any of them affects every screen
     * that uses it.
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()
            .setCrop(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.pic_empty_big)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setFailureDrawableId(R.drawable.pic_empty_big)
            .build();
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_empty_small)
            .showImageForEmptyUri(R.drawable.pic_empty_small)
            .showImageOnFail(R.drawable.pic_empty_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .build();

    public static DisplayImageOptions displayAvatarImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.dft_avatar)
            .showImageForEmptyUri(R.drawable.dft_avatar)
            .showImageOnFail(R.drawable.dft_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Same settings as the others, but drawn with corners rounded to a radius of 6 pixels.
     */
    public static DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_logo_small)
            .showImageForEmptyUri(R.drawable.default_logo_small)
            .showImageOnFail(R.drawable.default_logo_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();

    protected Context mContext;

    protected MainListener mListener;

    protected PullToRefreshListView mPullListView;

    protected ListView mListView;

    /**
     * 1-based page index; MyRSSBuilder sets it to 1 on pull-down and raises it on pull-up.
     */
    protected int currPage = 1;


    private String mPageName;
    /**
     * Starts at 0, meaning hidden, so a first onPageHide reports nothing while a first onPageShow
     * reports a page start.
     */
    protected int mState;

    public PandaBaseBuilder() {

    }

    public PandaBaseBuilder(Context context, MainListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void init(View v) {
        // initViews runs before initData(), since initData() uses mPullListView without creating
        // it.
        initViews(v);
        initData();
    }

    protected void setLastUpdateTimeFromCache(PullToRefreshListView mPullListView, String key) {
        // The stored value is cast to String, and the empty default stands for no refresh recorded
        // yet under this key.
        String temp = (String) SharedPreferencesUtil.getParam(
                mContext, "pandaNews_lastUpdateTime_" + key, "");
        LogUtil.d("PandaNews/Debug", "cache time:" + temp);
        // With nothing stored, the current time is written and shown instead.
        if (temp.isEmpty())
            setLastUpdateTime(mPullListView, key);
        else
            mPullListView.setLastUpdatedLabel(temp);
    }

    protected void setLastUpdateTime(PullToRefreshListView mPullListView, String key) {
        LogUtil.d("PandaNews/Debug", "setLastUpdateTime called");
        // Formats the current time, shows it and saves it under the same key that
        // setLastUpdateTimeFromCache reads.
        String text = PullRefreshUtil.formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
        SharedPreferencesUtil.setParam(mContext, "pandaNews_lastUpdateTime_" + key, text);
    }

    /**
     * 用于监听页面事件的log开关
     */
    protected boolean logToggle = false;

    /**
     * 该页面是否有从网络获取过数据
     * 用于控制当页面看到是缓存数据的效果时解决冲突问题
     */
    protected boolean hasShowFromNet;

    // 0: 隐藏, 1: 显示
    private boolean isStateValued(int state) {
        // Only 0 (hidden) and 1 (shown) count as states.
        if (state == 0 || state == 1)
            return true;
        return false;
    }

    /**
     * 同步更新页面hide/show状态，状态未变化时不重复执行，
     * 状态变化时上报页面开始/结束统计
     */
    public synchronized void setState(int state, @NonNull String pageName) {
        logE("setState", "state->" + state + "  mState->" + mState);
        // Other values, or repeating the current state, do nothing, so within one instance each
        // page start is followed by at most one page end. A hide does not change the stored page
        // name.
        if (isStateValued(state) && mState != state) {
            if (state == 0) {
                MobclickAgent.onPageEnd(pageName);
            } else {
                MobclickAgent.onPageStart(pageName);
                logE("pageShow", "pageName->" + pageName + " ::" + this.getClass().getName());
                mPageName = pageName;
            }
            mState = state;
        }
    }

    /**
     * 页面显示时将状态置为show
     */
    public void onPageShow(@NonNull String pageName) {
        logE("onPageShow", "will setState  " + this.getClass().getName());
        setState(1, pageName);
    }

    /**
     * 页面隐藏时将状态置为hide
     */
    public void onPageHide(@NonNull String pageName) {
        logE("onPageHide", "will setState   " + this.getClass().getName());
        setState(0, pageName);
    }

    public void setPageName(@NonNull String pageName) {
        this.mPageName = pageName;
    }

    public String getPageName() {
        return mPageName;
    }

    /**
     * 销毁页面时将状态置为hide
     */
    public void destroyViews(String pageName) {
        //优先使用传入的pageName
        if (pageName != null || mPageName != null)
            setState(0, pageName == null ? mPageName : pageName);
    }

    /**
     * Subclasses release view references here; this overload does not report a page hide.
     */
    public abstract void destroyViews();

    public abstract void initViews(View v);

    public abstract void initData(View v);

    /**
     * This version may assume the views already exist, as init arranges.
     */
    public abstract void initData();

    /**
     * Subclasses post their request here and handle the reply in their own callback.
     */
    protected abstract void getDataFromNet();

    /**
     * 点击事件进行数据统计
     *
     * @param comment 附加说明，可为null
     */
    public void clickEventStatistical(String comment) {
        // Each click is sent as a click event, with the concrete class name as page; comment is
        // added only when non-null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", this.getClass().getName());
        if (comment != null)
            map.put("comment", comment);
        MobclickAgent.onEvent(mContext, "click", map);
    }

    public void refreshComplete() {
        // The null check lets this run after destroyViews has cleared the views.
        if (mPullListView != null) {
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
        }
    }

    public void logI(String tag, String message) {
        // Nothing is logged unless logToggle is set to true.
        if (logToggle)
            Log.i(tag, message);
    }

    public void logE(String tag, String message) {
        if (logToggle)
            Log.e(tag, message);
    }

    /**
     * 读取缓存
     */
    public void readCache() {

    }

    /**
     * 同步访问hasShowFromNet，传入true时标记已显示网络数据
     *
     * @return 是否已显示过网络数据
     */
    public synchronized boolean checkShowWithNetData(boolean setTrue) {
        // Only this method writes hasShowFromNet, so the flag only goes from false to true. It is
        // synchronized so the cache callback and the network callback read a consistent value.
        if (setTrue) {
            hasShowFromNet = true;
            Log.e(this.getClass().getSimpleName(), "will show with net data");
        }
        return hasShowFromNet;
    }

    //--------------存储------------------

    public static class EntityCache<T> implements Serializable {
        private String tag;
        private T entity;

        public EntityCache() {
        }

        public EntityCache(String tag, T entity) {
            this.tag = tag;
            this.entity = entity;
        }
    }

    /**
     * Maps to the string_cache table with the columns id, cache_tag and val.
     */
    @Table(name = "string_cache")
    public static class StringCache implements Serializable {
        @Column(name = "id", isId = true)
        public int id;
        @Column(name = "cache_tag")
        private String cacheTag;
        @Column(name = "val")
        private String val;

        public String getCacheTag() {
            return cacheTag;
        }

        public void setCacheTag(String cacheTag) {
            this.cacheTag = cacheTag;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * 异步保存实体缓存
     *
     * @param caches 存储的缓存
     */
    public <T> void saveCache(final EntityCache<T> caches) {
        // Runs on the shared serial executor of AsyncTask, and the database is set up again before
        // each write. Failures are only printed and logged, so the caller is never told.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                PandaDBUtil.init(null, 1);
                logE("sss", "in save cache and init end");
                DbManager dbmi = DbManagerImpl.getInstance(PandaDBUtil.getDaoConfig());
                try {
                    dbmi.saveOrUpdate(caches);
                    logE("sss", "in save cache and save ");
                } catch (DbException e) {
                    e.printStackTrace();
                    logE("sss", "in save cache and catch DbException");
                } catch (Exception e) {
                    e.printStackTrace();
                    logE("sss", "in save cache and catch Exception");
                }
                logE("sss", "in save cache and  end");
            }
        });
    }

    /**
     * 不考虑缓存类型
     *
     * @param stringTag 保存类型
     * @param val       string存储值
     */
    public void saveCacheString(final String stringTag, final String val) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The row is built on the background thread, and saveOrUpdate inserts or updates
                // it by its id; errors are handled as in saveCache.
                StringCache sc = new StringCache();
                sc.setCacheTag(stringTag);
                sc.setVal(val);
                PandaDBUtil.init(null, 1);
                logE("sss", "in saveCacheString and init end");
                DbManager dbmi = DbManagerImpl.getInstance(PandaDBUtil.getDaoConfig());
                try {
                    dbmi.saveOrUpdate(sc);
                    logE("sss", "in saveCacheString and save ");
                } catch (DbException e) {
                    e.printStackTrace();
                    logE("sss", "in saveCacheString and catch DbException");
                } catch (Exception e) {
                    e.printStackTrace();
                    logE("sss", "in saveCacheString and catch Exception");
                }
                logE("sss", "in saveCacheString and  end");
            }
        });
    }


}
