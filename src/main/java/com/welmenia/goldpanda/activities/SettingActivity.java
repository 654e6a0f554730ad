/*
 * Drives the settings screen: links to font size, feedback and about screens, a cache-clearing
 * action, push and Wi-Fi switches kept in SharedPreferences, and a logout confirmation.
 * initComponent binds the views, restores both switch states and the cache size, and wires the
 * logout button only for a logged-in account. Cache clearing runs on a worker thread and posts its
 * result back to the UI thread. The logout dialog is built once, reused, and dismissed in
 * onDestroy.
 */
package com.welmenia.goldpanda.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.db.PandaDBUtil;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.CacheUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.dialog.DialogParam;
import com.welmenia.goldpanda.utils.dialog.DialogUtil;
import com.welmenia.goldpanda.utils.push.Utils;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseSwipeActivity {
    private static final String CURR_TITLE = "设置";
    private TextView tvCache;
    private SwitchButton sbPush;
    private SwitchButton sbWifi;

    private ImageView imgCleaning;
    private ImageView imgTrash;
    private DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        db = x.getDb(PandaDBUtil.getDaoConfig());
        super.init(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_left_act:
                super.onBackPressed();
                break;
            case R.id.setting_font_size:
                startActivity(new Intent(this, FontSizeActivity.class));
                this.clickEventStatistical("fontSize");
                break;
            case R.id.setting_clean_cache:
                clearCache();
                this.clickEventStatistical("cleanCache");
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                this.clickEventStatistical("feedBack");
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                this.clickEventStatistical("about");
                break;
            case R.id.logout_done:
                showLogoutDialog();
                this.clickEventStatistical("logout");
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        // Loads the spinner animation with a linear interpolator so the rotation speed stays
        // constant.
        final Animation operatingAnim = AnimationUtils.loadAnimation(this,
                R.anim.loading_spinner);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imgCleaning.setVisibility(View.VISIBLE);
        imgCleaning.startAnimation(operatingAnim);
        // The "on" trash icon and the visible spinner mark the busy state until the worker posts
        // back.
        imgTrash.setImageResource(R.drawable.ic_trash_on);
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Clearing runs off the UI thread; only the view updates are posted back with
                    // runOnUiThread.
                    CacheUtils.clearAllCache(SettingActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Shows the size measured after clearing, and the catch keeps a
                                // failed measurement from leaving the screen in an inconsistent
                                // state.
                                tvCache.setText(CacheUtils.getTotalCacheSize(SettingActivity.this));
                                // The busy state is undone only when the animation has started.
                                if (operatingAnim != null
                                        && operatingAnim.hasStarted()) {
                                    operatingAnim.cancel();
                                    imgCleaning.setVisibility(View.GONE);
                                    imgCleaning.clearAnimation();
                                    imgTrash.setImageResource(R.drawable.ic_trash);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView
                .findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titleBtnRight = (ImageView) findViewById(R.id.titlebtn_right_act);
        titleBtnRight.setImageResource(R.drawable.ic_close_circle_selector);
        titleBtnRight.setOnClickListener(this);
        // INVISIBLE, unlike GONE, keeps the button's space in the title bar, so the centred title
        // stays in place.
        findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initComponent() {
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_font_size).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_clean_cache).setOnClickListener(this);
        findViewById(R.id.titlebtn_left_act).setOnClickListener(this);

        tvCache = (TextView) findViewById(R.id.tv_act_setting_cache);
        sbPush = (SwitchButton) findViewById(R.id.sb_act_setting_push);
        // The push flag defaults to off when nothing has been saved.
        boolean isPush = (Boolean) SharedPreferencesUtil.getParam(this,
                "PUSH_STATE", false);
        // The saved state is applied before the listener is attached, so restoring it cannot call
        // PushManager.startWork or stopWork.
        sbPush.setChecked(isPush);
        sbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferencesUtil.setParam(SettingActivity.this,
                        "PUSH_STATE", isChecked);
                if (isChecked) {
                    // Push is started with the "api_key" metadata value, and the choice is saved
                    // first in either direction.
                    PushManager.startWork(getApplicationContext(),
                            0,
                            Utils.getMetaValue(SettingActivity.this, "api_key"));
                } else {
                    PushManager
                            .stopWork(getApplicationContext());
                }
            }
        });
        sbWifi = (SwitchButton) findViewById(R.id.sb_act_setting_wifi);
        // Here the listener is attached before the saved value is restored, so a change on
        // setChecked also goes to PandaApplication.setWifiState and is saved again.
        sbWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PandaApplication.setWifiState(isChecked);
                SharedPreferencesUtil.setParam(SettingActivity.this,
                        "WIFI_STATE", isChecked);
            }
        });
        boolean wifiState = (Boolean) SharedPreferencesUtil.getParam(this,
                "WIFI_STATE", false);
        sbWifi.setChecked(wifiState);

        try {
            tvCache.setText(String.valueOf(CacheUtils
                    .getTotalCacheSize(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgCleaning = (ImageView) findViewById(R.id.setting_cleaning);
        imgTrash = (ImageView) findViewById(R.id.setting_trash);
        // Logged-out users never see the logout button, so showLogoutDialog is reached only while
        // logged in.
        if (AccountUtil.isLogined(this)) {
            findViewById(R.id.logout_done).setOnClickListener(this);
        } else {
            findViewById(R.id.logout_done).setVisibility(View.GONE);
        }
    }

    private Dialog logoutDialog;

    /**
     * The dialog is created on first use and reused; its OK handler stops push, logs out and hides
     * the logout button.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            DialogParam param = new DialogParam(SettingActivity.this,
                    "你确定要退出吗?", false);
            param.setOkBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    PushManager.stopWork(getApplicationContext());
                    AccountUtil.logout(SettingActivity.this);
                    findViewById(R.id.logout_done).setVisibility(View.GONE);
                    showToast("已退出");
                    clickEventStatistical("dialogOK");
                }
            });
            param.setCancelBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    clickEventStatistical("dialogCancel");
                }
            });
            logoutDialog = DialogUtil.createConfirmDialog(param);
        }
        logoutDialog.show();
        // Sets the dialog width to three quarters via the base class helper, applied after show.
        super.resizeDialogWidth(logoutDialog, 0.75f);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed keeps its window from
        // leaking.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }
}
