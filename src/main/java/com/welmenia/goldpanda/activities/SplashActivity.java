/*
 * Runs the launch screen. It checks the storage permission, asks the server for version info to
 * offer an update, then fetches start-page images and shows them through a Handler before opening
 * PandaMainActivity. Alongside this, a Baidu location callback sets the static CITY, which filters
 * the category list fetched next and saved to shared preferences. The Handler takes two kinds of
 * message: a what below WHAT_JUMP_INDEX shows the image at Imageindex, and WHAT_JUMP_INDEX leaves
 * the screen. The skip text appears after two request completions, and a shown update dialog holds
 * the timed jump while isUpdate stays true.
 */
package com.welmenia.goldpanda.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelManage;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.http.response.StartPageResponseEntity;
import com.welmenia.goldpanda.http.response.VersionResponseEntity;
import com.welmenia.goldpanda.test.VersionUtil;
import com.welmenia.goldpanda.utils.ChineseToEnglish;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.update.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jsoup.helper.StringUtil;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends Activity {
    /**
     * Time each start image stays up, and the delay before a queued jump fires, in milliseconds.
     */
    private static final long DISPLAY_TIME_OUT = 2000;
    /**
     * Message code for leaving the splash; image messages use an index as their code, which stays
     * below this only while fewer than 100 images are listed.
     */
    private static final int WHAT_JUMP_INDEX = 100;
    private ImageView mImageView, mLogo;
    private boolean showSplash = true;
    /**
     * Image URLs from the start-page response, split on ';'; left null when the response has no
     * usable URL, so the first image message goes straight to queuing the jump.
     */
    private String[] imageUrl;
    /**
     * Index of the next image to load; advanced in the load callbacks, not in handleMessage.
     */
    private int Imageindex = 0;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private View layout_defalut, imgLogoBottom;
    private TextView textView;
    /**
     * Static, so a city read in one launch stays set for later instances in the same process;
     * empty means no city is known yet.
     */
    private static String CITY = "";
    /**
     * Counts finished version and category requests; see setTextViewVisibled.
     */
    private int callVisibleCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // what 小于 WHAT_JUMP_INDEX 时表示要显示的启动图序号
            if (msg.what >= WHAT_JUMP_INDEX) {
                switch (msg.what) {
                    case WHAT_JUMP_INDEX:
                        // isFinishing stops a second start of the main screen, for example after
                        // the skip text already called jumpMainAct. Once a dialog exists, isUpdate
                        // starts true and only the decline or permission-fallback callbacks clear
                        // it, so the timed jump waits for the user.
                        if (!isFinishing()) {
                            if (updateDialog == null) {
                                jumpMainAct();
                            } else if (!isUpdate) {
                                jumpMainAct();
                            }
                        }
                        break;
                }
            } else {
                // Trace with two URLs: message 0 loads image 0 and reposts after 2 s with
                // Imageindex now 1. That message loads image 1 and reposts. Imageindex then equals
                // 2, so the jump is queued 2 s later and the last image stays up about 4 s.
                if (imageUrl != null && Imageindex != imageUrl.length) {
                    x.image().loadDrawable(imageUrl[Imageindex], PandaBaseBuilder.imageOptions, new CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                            layout_defalut.setBackgroundDrawable(result);
                            mLogo.setVisibility(View.GONE);
                            imgLogoBottom.setVisibility(View.GONE);
                            mHandler.removeMessages(Imageindex);
                            // Posts the old index as the code, which is still below
                            // WHAT_JUMP_INDEX, then advances Imageindex so the next message loads
                            // the following image.
                            mHandler.sendEmptyMessageDelayed(Imageindex++, DISPLAY_TIME_OUT);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed image is skipped without waiting: the next index is posted
                            // at once.
                            mHandler.removeMessages(Imageindex);
                            mHandler.sendEmptyMessage(Imageindex++);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // Reached when no URLs came back or all of them were shown; clearing first
                    // keeps a single pending jump.
                    mHandler.removeMessages(WHAT_JUMP_INDEX);
                    mHandler.sendEmptyMessageDelayed(WHAT_JUMP_INDEX, DISPLAY_TIME_OUT);
                }
            }
        }
    };
    /**
     * Whether the server marks the update as forced; this changes the skip text, the back key and
     * the handling of a failed download.
     */
    boolean isForce = false;
    /**
     * Built by checkVersion from a good response and null until then, so every use here checks it
     * first.
     */
    UpdateManager manager = null;
    private VersionResponseEntity.Version version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage permission decides the order. With it, the version check starts now. Without
        // it, the check waits for onRequestPermissionsResult, which calls checkVersion whatever
        // the answer.
        int per = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasSDVersion = per == PackageManager.PERMISSION_GRANTED;
        if (hasSDVersion) {
            checkVersion();
        } else {
            requestPersimissoning = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8001);
        }
        //---开始获取定位信息
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener's callback calls getCategoryList, so the category fetch starts only after
        // this client reports a location.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
        ShareSDK.initSDK(this);
        //---结束定位信息

        setContentView(R.layout.activity_splash);
        mImageView = (ImageView) findViewById(R.id.iv_splash);
        mLogo = (ImageView) findViewById(R.id.imageViewLogo);
        layout_defalut = findViewById(R.id.layoutdefalut);
        textView = (TextView) findViewById(R.id.textView1);
        imgLogoBottom = findViewById(R.id.imageViewLogoBottom);
        setFlickerAnimation(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.clearAnimation();
                // Tapping leaves at once unless the update is forced; a forced update shows the
                // update check again instead.
                if (!isForce) {
                    jumpMainAct();
                } else if (manager != null && version != null) {
                    manager.checkUpdate(VersionUtil.getVersion(SplashActivity.this), version.getVersion_number(), isForce, version.getDescription());
                }
            }
        });
        textView.bringToFront();
        textView.setVisibility(View.GONE);

        if (!showSplash) {
            jumpMainAct();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                ScreenUtils.setTranslucentStatus(true, this);
            }
        }
        // Reads WIFI_STATE with a default of true and writes it back only when true, so a missing
        // key is stored as true and a stored false is left alone.
        boolean isWifiState = (boolean) SharedPreferencesUtil.getParam(this, "WIFI_STATE", true);
        if (isWifiState) {
            SharedPreferencesUtil.setParam(this, "WIFI_STATE", isWifiState);
        }
    }

    /**
     * Fades the view from opaque to clear over 1 s and back, repeating without end; the click
     * listener clears it.
     */
    private void setFlickerAnimation(View iv_chat_head) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        iv_chat_head.setAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and end to Umeng analytics under the activity's class name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    /**
     * Queues the first image message after DISPLAY_TIME_OUT. getSplashImage calls this from
     * onSuccess and again from onFinished; removing the same code first leaves one pending message
     * instead of two.
     */
    private void displaySplashImage() {
        mHandler.removeMessages(Imageindex);
        mHandler.sendEmptyMessageDelayed(Imageindex, DISPLAY_TIME_OUT);
    }

    /**
     * Fetches the start-page list, takes the image field of the first news item and splits it on
     * ';' into imageUrl. A parse failure or a non-ok rs still reaches displaySplashImage through
     * onFinished.
     */
    private void getSplashImage() {
        RequestParams params = new RequestParams("http://files.example:2225/trs/xwzd/startpage/list.json");
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    StartPageResponseEntity data = JSON.parseObject(result, StartPageResponseEntity.class);
                    if ("ok".equals(data.getRs())) {
                        // Only the first item is read; an empty list throws and is caught below.
                        String url = data.getData().getNewsList().get(0).getNewsImage();
                        if (!StringUtil.isBlank(url))
                            imageUrl = url.split(";");
                        displaySplashImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                displaySplashImage();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                displaySplashImage();
            }

            @Override
            public void onFinished() {
                displaySplashImage();
            }
        });
    }

    /**
     * Fetches the channel list, keeps the channels that suit CITY and saves them as channel items.
     * It then stores the response, sorted and led by a fixed home channel, under CATEGORY_LIST.
     */
    private void getCategoryList() {
        RequestParams params = new RequestParams("http://files.example:2225/trs/xwzd/list.json");
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    CategoryResponseEntity data = JSON.parseObject(result, CategoryResponseEntity.class);
                    if ("ok".equals(data.getRs())) {
                        ArrayList<CategoryItem> list = new ArrayList<>();
                        ArrayList<ChannelItem> channelItems = new ArrayList<>();
                        //过滤 排序
                        for (CategoryItem item : data.getPrograms()) {
                            // With no city, city channels are kept only when flagged as the
                            // default city. With a city, a city channel stays only if CITY
                            // contains its English name: CITY "xxchengduxx" keeps a channel named
                            // "chengdu" and drops "beijing". Non-city channels always pass.
                            if (TextUtils.isEmpty(CITY)) {
                                if (item.isIscity() && !item.isDefcity()) continue;
                            } else {

                                if (item.isIscity() && !CITY.contains(item.getProgramEnName()))
                                    continue;
                            }

                            ChannelItem channelItem = new ChannelItem();
                            channelItem.setId(item.getProgramId());
                            channelItem.setName(item.getProgramName());
                            channelItem.setOrderId(item.getSort());
                            channelItem.setEdit(item.isIsedit());
                            channelItem.setNewsType(item.getNewsType());
                            channelItems.add(channelItem);
                            list.add(item);
                        }

                        // Channel items are saved in server order, before the sort below.
                        ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).saveOtherChannel(channelItems);
                        // Sorts ascending by sort value; equal values keep server order because
                        // Collections.sort is stable.
                        Collections.sort(list, new SortByCategoryItem());
                        // Home channel with id -1, inserted at the head after sorting so it comes
                        // first whatever sort values the others have.
                        CategoryItem channelItem = new CategoryItem();
                        channelItem.setProgramId(-1);
                        channelItem.setProgramName("精选");
                        channelItem.setProgramEnName("");
                        channelItem.setSort(0);
                        channelItem.setIsedit(false);
                        channelItem.setNewsType(CategoryItem.Channel.C_HOME);
                        channelItem.setProgramJsonData("http://files.example:2225/trs/xwzd/homepage/list.json");
                        list.add(0, channelItem);
                        data.setPrograms(list);
                        Log.e("SplashActivity", " get category succ the result is \n" + result);
                        // The response is written back with only the filtered programs, so readers
                        // of CATEGORY_LIST see just this device's channels.
                        SharedPreferencesUtil.setParam(SplashActivity.this, "CATEGORY_LIST", JSON.toJSONString(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs on success and on failure, so the skip text still appears when categories
                // fail to load.
                setTextViewVisibled();
            }
        });
    }

    /**
     * Called from the onFinished of both checkVersion and getCategoryList. The text shows on the
     * second call, for example version done (1), then categories done (2); later calls keep it
     * visible.
     */
    private void setTextViewVisibled() {
        callVisibleCount++;
        if (callVisibleCount >= 2) {
            textView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Orders categories by ascending sort value, returning -1, 0 or 1.
     */
    class SortByCategoryItem implements Comparator<CategoryItem> {
        @Override
        public int compare(CategoryItem lhs, CategoryItem rhs) {
            return lhs.getSort() > rhs.getSort() ? 1 : (lhs.getSort() < rhs.getSort() ? -1 : 0);
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * hasSDVersion holds the latest storage-permission state; requestPersimissoning is set only by
     * the request in onCreate and cleared when an answer arrives.
     */
    private boolean hasSDVersion, requestPersimissoning;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each pass overwrites hasSDVersion, so the last entry decides; every request here asks
        // only for storage, giving one entry. Checking again rebuilds manager and its dialog,
        // which is why checkVersion dismisses a dialog that is still showing.
        if (requestCode == 8001) {
            for (int i = 0; i < permissions.length; i++) {
                hasSDVersion = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (manager != null) {
                manager.notifyPermission(hasSDVersion);
            }
            requestPersimissoning = false;
            checkVersion();
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                CITY = ChineseToEnglish.converterToSpell(location.getAddrStr());
                Log.e("onReceiveLocation", CITY == null ? "" : CITY);
                // If conversion gives an empty string, CITY stays empty for this run while
                // "chengdu" is saved for later ones.
                SharedPreferencesUtil.setParam(SplashActivity.this, "LOCATION_ADDRESS", TextUtils.isEmpty(CITY) ? "chengdu" : CITY);
            } else {
                CITY = (String) SharedPreferencesUtil.getParam(SplashActivity.this, "LOCATION_ADDRESS", "chengdu");
            }
            getCategoryList();
        }
    }

    /**
     * Fetches version info. On a good response it builds the UpdateManager, shows its dialog, then
     * loads the start images. Every other outcome except cancel goes straight to getSplashImage,
     * so the images load whether or not an update exists.
     */
    public void checkVersion() {
        RequestParams params = new RequestParams("http://files.example:2225/data/version/android.json");
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VersionResponseEntity entity = new Gson().fromJson(result, VersionResponseEntity.class);
                    if (entity != null && "ok".equals(entity.getRs())) {
                        if (entity.getInfo() != null) {
                            version = entity.getInfo();
                            if (version != null) {
                                isForce = version.isIsforce();
                                manager = new UpdateManager(SplashActivity.this, version);
                                // These callbacks steer the timed jump: accepting keeps isUpdate
                                // true, which blocks it, and declining clears isUpdate and queues
                                // the jump.
                                manager.setAction(new UpdateManager.OnDialogAction() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        isUpdate = true;
                                    }

                                    @Override
                                    public void OnNegativeButtonClick() {
                                        isUpdate = false;
                                        mHandler.removeMessages(WHAT_JUMP_INDEX);
                                        mHandler.sendEmptyMessageDelayed(WHAT_JUMP_INDEX, DISPLAY_TIME_OUT);
                                    }

                                    @Override
                                    public void onUploadFailed() {
                                        // On a failed download, a forced update always asks for
                                        // storage again. An optional one asks only when the
                                        // onCreate request is not pending; otherwise the user
                                        // moves on to the main screen after DISPLAY_TIME_OUT.
                                        if (isForce) {//强制更新并且没有sd卡权限
                                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8001);
                                        } else if (!requestPersimissoning) {//非强制更新并且没有sd卡权限
                                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8001);
                                        } else {
                                            isUpdate = false;
                                            mHandler.removeMessages(WHAT_JUMP_INDEX);
                                            mHandler.sendEmptyMessageDelayed(WHAT_JUMP_INDEX, DISPLAY_TIME_OUT);
                                        }
                                    }
                                });
                                // checkVersion runs again after a permission answer, so an earlier
                                // dialog is closed before the new one replaces it.
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                updateDialog = manager.checkUpdate(VersionUtil.getVersion(SplashActivity.this), version.getVersion_number(), isForce, version.getDescription());
                                getSplashImage();
                            }
                        } else {
                            getSplashImage();
                        }
                    } else {
                        getSplashImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getSplashImage();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getSplashImage();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                setTextViewVisibled();
            }
        });
    }

    /**
     * Time of the last back press, used for the double-press exit during a forced update.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = false;
            if (isForce) {
                if (System.currentTimeMillis() - lastBackTime < 2000) {
                    super.onBackPressed();
                } else {
                    lastBackTime = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    /**
     * finish removes the splash from the back stack, and the transition is set after startActivity
     * so it applies to this switch.
     */
    private void jumpMainAct() {
        Intent intent = new Intent(this, PandaMainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.zoom_out_splash);
    }

    private Dialog updateDialog = null;
    private boolean isUpdate = true;

    /**
     * Closes the update dialog so it does not outlive the activity, then detaches and stops the
     * location client started in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }
}
