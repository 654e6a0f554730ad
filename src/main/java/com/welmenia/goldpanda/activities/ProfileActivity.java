/*
 * Shows the logged-in user's nickname, masked phone number and avatar, and routes taps to the
 * profile sub-screens or to logout. onCreate sends a logged-out user to the login screen and
 * closes at once. onResume skips its first call, then on later resumes closes the screen if the
 * user has logged out, or redraws when AccountUtil reports updated account data and clears that
 * flag. Logout goes through a confirmation dialog created on first use, which clears the stored
 * account and every ShareSDK authorization before closing the screen.
 */
package com.welmenia.goldpanda.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.dialog.DialogParam;
import com.welmenia.goldpanda.utils.dialog.DialogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人主页
 */
public class ProfileActivity extends BaseSwipeActivity {
    private Dialog logoutDialog;
    private AccountInfo mAccount;
    private TextView tvNick;
    private TextView tvPhone;
    /**
     * Lets the onResume that follows onCreate skip the reload, since onCreate has just drawn the
     * account.
     */
    private boolean isFirst = true;
    private CircleImageView mAvatar;
    private static final String CURR_TITLE = "我的";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mAccount = AccountUtil.getLoginedAccount(ProfileActivity.this);
        // Returns before init so no views are set up for a screen that is closing.
        if (null == mAccount) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        super.init(true);
        setAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            mAccount = AccountUtil.getLoginedAccount(ProfileActivity.this);
            if (null == mAccount) {
                finish();
                return;
            }
            // The flag is cleared after the redraw, so later resumes do not redraw again until the
            // account changes.
            if (AccountUtil.isUpdated()) {// 已经更新完账户信息
                mAccount = AccountUtil.getLoginedAccount(ProfileActivity.this);
                setAccountInfo();
                AccountUtil.setUpdated(false);// 重置更新状态
            }
        }
        isFirst = false;
    }

    private void setAccountInfo() {
        try {
            tvNick.setText(String.valueOf(mAccount.getUserName()));
            // Masks the middle digits by keeping characters 0–2 and 7–10, e.g. "13812345678"
            // becomes "138****5678". A shorter string makes substring throw, and the catch below
            // shows the error text.
            if (MyTextUtils.isPhoneNumber(mAccount.getPhone())) {
                String phone = mAccount.getPhone();
                String front = phone.substring(0, 3);
                String end = phone.substring(7, 11);
                tvPhone.setText(front + "****" + end);
            } else {
                if (TextUtils.isEmpty(mAccount.getPhone())) {
                    tvPhone.setText("未绑定");
                } else {
                    tvPhone.setText(String.valueOf(mAccount.getPhone()));
                }

            }
            super.loadAvatar(mAccount.getAvatar(), mAvatar);
        } catch (Exception e) {
            e.printStackTrace();
            tvNick.setText("数据异常");
            tvPhone.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The subscription case sets no event name, so null is passed to clickEventStatistical for
        // it.
        String eventName = null;
        switch (v.getId()) {
            // The titlebar's right button acts as back on this screen.
            case R.id.titlebtn_right_act:// 返回
                super.onBackPressed();
                return;
            case R.id.btn_profile_head:// 个人资料
                startActivity(new Intent(this, ProfileDetailActivity.class));
                eventName = "head";
                break;
            case R.id.btn_profile_message:// 系统信息
                startActivity(new Intent(this,SystemMessageActivity.class));
                eventName = "msg";
                break;
            case R.id.btn_profile_collection:// 我的收藏
                startActivity(new Intent(this, MyCollectionActivity.class));
                eventName = "collection";
                break;
            case R.id.btn_profile_wenba:// 我的问吧
                startActivity(new Intent(this, MyAskActivity.class));
                eventName = "wenba";
                break;
            case R.id.btn_profile_comment:
                startActivity(new Intent(this, MyCommentActivity.class));
                eventName = "comment";
                break;
            case R.id.btn_profile_sub:// 我的订阅
                startActivity(new Intent(this, RSSActivity.class));
                break;
            case R.id.btn_profile_logout:
                showLogoutDialog();
                eventName = "logout";
                break;
            default:
                break;
        }
        clickEventStatistical(eventName);
    }

    private void showLogoutDialog() {
        // Built once and reused; the listeners refer to the logoutDialog field, which is assigned
        // before the dialog can be shown.
        if (null == logoutDialog) {
            DialogParam param = new DialogParam(this, "你确定要退出吗?", false);
            param.setOkBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickEventStatistical("dialogOk");
                    logoutDialog.dismiss();
                    // After logout, every ShareSDK platform's saved authorization is removed so a
                    // later login starts without stored third-party accounts.
                    AccountUtil.logout(ProfileActivity.this);
                    showToast("已退出");
                    // shareSDK删除授权信息
                    Platform[] platform = ShareSDK.getPlatformList();
                    for (int i = 0; i < platform.length; i++) {
                        platform[i].removeAccount();
                    }
                    try {
                        // mAccount still holds the account loaded before logout, so the phone
                        // label is written again from it just before finish().
                        if (MyTextUtils.isPhoneNumber(mAccount.getPhone())) {
                            String phone = mAccount.getPhone();
                            String front = phone.substring(0, 3);
                            String end = phone.substring(7, 11);
                            tvPhone.setText(front + "****" + end);
                        } else {
                            if (TextUtils.isEmpty(mAccount.getPhone())) {
                                tvPhone.setText("未绑定");
                            } else {
                                tvPhone.setText(String.valueOf(mAccount.getPhone()));
                            }

                        }
                    } catch (Exception e) {}
                    finish();
                }
            });
            param.setCancelBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    clickEventStatistical("dialogCancle");
                }
            });
            logoutDialog = DialogUtil.createConfirmDialog(param);
        }
        logoutDialog.show();
        // Width is adjusted after show() with a factor of 0.75.
        super.resizeDialogWidth(logoutDialog, 0.75f);
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        // 返回键
        ((View) titlebarView.findViewById(R.id.titlebtn_right_act)).setOnClickListener(this);

    }

    @Override
    protected void initComponent() {
        // 头像相关
        tvNick = (TextView) findViewById(R.id.tv_profile_nickname);
        tvPhone = (TextView) findViewById(R.id.tv_profile_phone);
        mAvatar = (CircleImageView) findViewById(R.id.img_profile_avatar);
        findViewById(R.id.btn_profile_head).setOnClickListener(this);
        // 系统消息
        findViewById(R.id.btn_profile_message).setOnClickListener(this);
        // 我的收藏
        findViewById(R.id.btn_profile_collection).setOnClickListener(this);
        // 我的问吧
        findViewById(R.id.btn_profile_wenba).setOnClickListener(this);
        // 我的评论
        findViewById(R.id.btn_profile_comment).setOnClickListener(this);
        // 我的订阅
        this.findViewById(R.id.btn_profile_sub).setOnClickListener(this);
        // 退出登录
        this.findViewById(R.id.btn_profile_logout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (null != logoutDialog && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }
}
