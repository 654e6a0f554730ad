/*
 * Shows the logged-in account's profile (name, email, phone, avatar) and routes each row tap to
 * the matching action. A nickname or email or phone tap opens an editor screen, an avatar tap
 * opens a bottom dialog that launches AvatarClipActivity, and a logout tap opens a confirmation
 * dialog. The views are refreshed from AccountUtil in onCreate, and again in onResume whenever
 * AccountUtil.isUpdated() reports a change. Most taps also report an event name to
 * clickEventStatistical.
 */
package com.welmenia.goldpanda.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.dialog.DialogParam;
import com.welmenia.goldpanda.utils.dialog.DialogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心>>个人信息
 */
public class ProfileDetailActivity extends BaseSwipeActivity {

    private static final String CURR_TITLE = "资料修改";
    /**
     * Request code for AvatarClipActivity; onActivityResult matches on it.
     */
    public static final int INFO_TO_CLIPSQUARE = 2;

    private TextView tvName, tvEmail, tvPhone;
    private CircleImageView mAvatar;

    /**
     * Created lazily on the first avatar tap and reused afterwards; dismissed in onResume, onStop
     * and onDestroy so it never outlives the screen.
     */
    private Dialog mAvatarDialog;
    private AccountInfo mAccount;
    /**
     * Built once on the first logout tap, then shown again on later taps.
     */
    private Dialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);

        mAccount = AccountUtil.getLoginedAccount(this);
        // finish() does not return from onCreate, so the lines below still run; setAccountInfo
        // does nothing because of its own null check.
        if (mAccount == null) {
            showToast("用户信息异常,请重新登录");
            finish();
        }
        // setAccountInfo writes to the text views assigned in initComponent, so it stays after
        // this call.
        super.init(false);
        setAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a reported change triggers a reload; otherwise the views keep what onCreate set.
        if (AccountUtil.isUpdated()) { // 修改完头像，返回到这
            mAccount = AccountUtil.getLoginedAccount(this);
            setAccountInfo();
        }

        // Closes the picker when coming back from AvatarClipActivity, so it is not left open over
        // the updated avatar.
        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
            mAvatarDialog.dismiss();
        }
    }

    private void initAvatarDialog() {
        View dView = LayoutInflater.from(this).inflate(R.layout.panda_profile_avatar_dialog, null);
        // All three buttons share one listener, which switches on the view id.
        dView.findViewById(R.id.btn_profile_avatar_photo).setOnClickListener(avatarSeletorListener);
        dView.findViewById(R.id.btn_profile_avatar_select_from_album).setOnClickListener(avatarSeletorListener);
        dView.findViewById(R.id.btn_profile_avatar_cancel).setOnClickListener(avatarSeletorListener);

        // Dismisses a showing dialog before the field is replaced, so the old one is not left on
        // screen.
        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
            mAvatarDialog.dismiss();
        }
        mAvatarDialog = DialogUtil.createBottomDialogTrans(dView, this);
        mAvatarDialog.setCanceledOnTouchOutside(true);
    }

    private View.OnClickListener avatarSeletorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null for an unexpected id, and null is then what gets reported.
            String eventName = null;
            switch (v.getId()) {
                case R.id.btn_profile_avatar_photo:
                    jumpToClipSquare(TYPE_PICK_PHOTO);
                    eventName = "photo";
                    break;
                case R.id.btn_profile_avatar_select_from_album:
                    showToast("从手机相册选择");
                    jumpToClipSquare(TYPE_PICK_ALBUM);
                    eventName = "album";
                    break;
                case R.id.btn_profile_avatar_cancel:
                    mAvatarDialog.dismiss();
                    eventName = "cancle";
                    break;
            }
            clickEventStatistical(eventName);
        }
    };

    /**
     * Sent as the "type" extra to AvatarClipActivity to choose between camera (0) and album (1).
     */
    public static final int TYPE_PICK_PHOTO = 0;
    public static final int TYPE_PICK_ALBUM = 1;

    private void jumpToClipSquare(int type) {
        Intent intent = new Intent(this, AvatarClipActivity.class);
        intent.putExtra("type", type);
        // Started for a result, but the avatar refresh itself happens in onResume through
        // AccountUtil.isUpdated().
        startActivityForResult(intent, INFO_TO_CLIPSQUARE);
    }

    private void setAccountInfo() {
        if (mAccount != null) {
            // String.valueOf turns a null user name into the text "null" instead of throwing.
            tvName.setText(String.valueOf(mAccount.getUserName()));

            String mEmail = mAccount.getEmail();
            // Invalid or missing email shows "未绑定" in the layout's default color; only a valid
            // address gets the gray color.
            if (MyTextUtils.isEmail(mEmail)) {
                tvEmail.setText(mEmail);
                tvEmail.setTextColor(getResources().getColor(R.color.panda_gray_999));
            } else {
                tvEmail.setText("未绑定");
            }

            String mPhone = mAccount.getPhone();
            if (MyTextUtils.isPhoneNumber(mPhone)) {
                tvPhone.setText(mPhone);
                tvPhone.setTextColor(getResources().getColor(R.color.panda_gray_999));
            } else {
                tvPhone.setText("未绑定");
            }

            super.loadAvatar(mAccount.getAvatar(), mAvatar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only a successful clip result shows a toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INFO_TO_CLIPSQUARE:
                    showToast("修改头像回来了");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
            mAvatarDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        String eventName = null;
        switch (v.getId()) {
            case R.id.titlebtn_left_act:
                // Returns early, so a back tap is never reported to clickEventStatistical.
                super.onBackPressed();
                return;
            case R.id.btn_profile_logout:
                showLogoutDialog();
                eventName = "logout";
                break;
            case R.id.setting_avatar:
                // A non-empty user type is the test for an account that may edit; an empty one is
                // treated as a third-party login and only gets a toast.
                if (!TextUtils.isEmpty(mAccount.getUserType())) {
                    if (mAvatarDialog == null) {
                        initAvatarDialog();
                    }
                    mAvatarDialog.show();
                } else {
                    showToast("第三方登录用户不能修改！");
                }
                eventName = "avatar";
                break;
            case R.id.setting_nickname:
                if (!TextUtils.isEmpty(mAccount.getUserType())) {
                    openEditorActivity(CommonEditorActivity.TYPE_NICKNAME);
                } else {
                    showToast("第三方登录用户不能修改！");
                }
                eventName = "nickName";
                break;
            case R.id.setting_modify_pwd://修改密码
                if (!TextUtils.isEmpty(mAccount.getUserType())) {
                    showToastSingle("*****无对应UI界面及接口*****");
                } else {
                    showToast("第三方登录用户不能修改！");
                }
                eventName = "modifyPwd";
                break;
            // Email and phone binding are not gated by user type, unlike avatar, nickname and
            // password.
            case R.id.setting_bind_email:
                openEditorActivity(CommonEditorActivity.TYPE_BIND_EMAIL);
                eventName = "bindEmail";
                break;
            case R.id.setting_bind_phone:
                openEditorActivity(CommonEditorActivity.TYPE_BIND_PHONE);
                eventName = "bindPhone";
                break;
            // The three social-binding rows only record their event name and have no other action.
            case R.id.setting_bind_wb:
                eventName = "bindWB";
                break;
            case R.id.setting_bind_qq:
                eventName = "bindQQ";
                break;
            case R.id.setting_bind_wx:
                eventName = "bindWX";
                break;
        }
        clickEventStatistical(eventName);
    }

    private void openEditorActivity(int type) {
        Intent intent = new Intent(this, CommonEditorActivity.class);
        // The editor reads the "EDITOR_TYPE" extra to pick its mode; started without a result, so
        // the refresh again relies on onResume.
        intent.putExtra("EDITOR_TYPE", type);
        startActivity(intent);
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));

        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        // The right title button is hidden on this screen; only the left one gets a listener.
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        tvName = (TextView) findViewById(R.id.tv_profile_detail_name);
        tvEmail = (TextView) findViewById(R.id.tv_profile_detail_email);
        tvPhone = (TextView) findViewById(R.id.tv_profile_detail_phone);

        mAvatar = (CircleImageView) findViewById(R.id.img_profile_avatar);

        findViewById(R.id.btn_profile_logout).setOnClickListener(this);
        findViewById(R.id.setting_avatar).setOnClickListener(this);
        findViewById(R.id.setting_nickname).setOnClickListener(this);
        findViewById(R.id.setting_modify_pwd).setOnClickListener(this);
        findViewById(R.id.setting_bind_email).setOnClickListener(this);
        findViewById(R.id.setting_bind_phone).setOnClickListener(this);
        findViewById(R.id.setting_bind_qq).setOnClickListener(this);
        findViewById(R.id.setting_bind_wb).setOnClickListener(this);
        findViewById(R.id.setting_bind_wx).setOnClickListener(this);
    }

    private void showLogoutDialog() {

        if (logoutDialog == null) {
            DialogParam param = new DialogParam(this, "你确定要退出吗?", false);
            param.setOkBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    clickEventStatistical("temp");
                    // Local logout runs first; the chat-service logout below is asynchronous and
                    // its callback only logs.
                    AccountUtil.logout(ProfileDetailActivity.this);
                    showToast("已退出");
                    // Skips the chat logout when no chat session is active.
                    if (EMChat.getInstance().isLoggedIn()) {
                        EMChatManager.getInstance().logout(new EMCallBack() {

                            @Override
                            public void onSuccess() {

                                LogUtil.e("EMLogout", "onSuccess");
                            }

                            @Override
                            public void onProgress(int arg0, String arg1) {

                                LogUtil.e("EMLogout", "onProgress");
                            }

                            @Override
                            public void onError(int code, String message) {

                                LogUtil.e("EMLogout", "code:" + code + "  msg:" + message);
                            }
                        });
                    }
                    // Finishes at once, without waiting for the chat logout callback.
                    finish();
                }
            });

            param.setCancelBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    clickEventStatistical("temp");
                }
            });
            logoutDialog = DialogUtil.createConfirmDialog(param);
        }

        logoutDialog.show();
        // Resized after show() with a 0.75 factor so the confirm dialog is narrower than the
        // default.
        resizeDialogWidth(logoutDialog, 0.75f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
            mAvatarDialog.dismiss();
        }
    }
}
