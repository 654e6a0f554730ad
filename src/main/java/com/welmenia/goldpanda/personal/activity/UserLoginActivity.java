/*
 * Login screen offering account-and-password login plus QQ, WeChat and Weibo login. The password
 * path goes through login(), which calls the server and then getUserInfo with the returned token.
 * The third-party path goes through doThirdLogin, which starts authorization; onUserInfoChecked
 * then maps the platform to a server type and calls thirdLogin, which also ends in getUserInfo.
 * getUserInfo stores the profile and the login info in APPInit and closes the screen. Each success
 * path sets loginWithThirdPart just before calling getUserInfo. That flag decides whether an
 * unverified phone posts a ShowBindDialogEvent. The text watcher keeps the clear and show-password
 * icons and the login button background in step with the two fields.
 */
package com.welmenia.goldpanda.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.bean.UserInfo;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.event.ShowBindDialogEvent;
import com.teltezo.share.Authorize;

import de.greenrobot.event.EventBus;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher, Authorize.OnUserInfoCheckedListener {
    private TextView login, reg;
    private TextView forgetPassword;
    private EditText acctEx, pwdEx;
    private ImageView user_login_img_delete, user_login_img_look;
    /**
     * True while the password is displayed as plain text; the eye icon flips it.
     */
    private boolean showPass = false;
    /**
     * 账号、密码。
     */
    private String acct, pwd;
    /**
     * Written by each server success callback immediately before getUserInfo and read there, so it
     * always reflects the login path that just succeeded.
     */
    private boolean loginWithThirdPart = false;//是否第三方登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_userlogin);
        initToolBar();
        setMTitle(getString(R.string.login_btn_login));
        initView();
    }

    /**
     * 注册按钮，登陆按钮添加监听。
     */
    private void initView() {
        login = (TextView) findViewById(R.id.user_login_btn_login);
        reg = (TextView) findViewById(R.id.user_login_btn_reg);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        acctEx = (EditText) findViewById(R.id.user_login_edit_username);
        pwdEx = (EditText) findViewById(R.id.user_login_edit_password);

        forgetPassword.setOnClickListener(this);
        reg.setOnClickListener(this);
        login.setOnClickListener(this);
        //第三方登录
        findViewById(R.id.label_qq).setOnClickListener(this);
        findViewById(R.id.label_weixin).setOnClickListener(this);
        findViewById(R.id.label_sina).setOnClickListener(this);

        user_login_img_delete = (ImageView) findViewById(R.id.user_login_img_delete);
        user_login_img_look = (ImageView) findViewById(R.id.user_login_img_look);
        // One watcher serves both fields; afterTextChanged re-reads both, so it does not matter
        // which field fired.
        acctEx.addTextChangedListener(this);
        pwdEx.addTextChangedListener(this);

        user_login_img_delete.setOnClickListener(this);
        user_login_img_look.setOnClickListener(this);

        // 已有账号时回填账号密码
        if(!TextUtils.isEmpty(acct)){
            acctEx.setText(acct);
            pwdEx.setText(pwd);
            user_login_img_delete.setVisibility(View.VISIBLE);
            user_login_img_look.setVisibility(View.VISIBLE);
            login.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
        }

    }

    /**
     * 监听点击事件。登陆注册按钮监听
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_img_delete:
                // Clearing the fields fires afterTextChanged, which also hides both icons and
                // restores the disabled-looking button background.
                acctEx.setText("");
                pwdEx.setText("");
                user_login_img_delete.setVisibility(View.GONE);
                break;
            case R.id.user_login_img_look:
                if (showPass) {
                    // PasswordTransformationMethod masks the text and
                    // HideReturnsTransformationMethod shows it plainly; after the swap the cursor
                    // is put back at the end of the text.
                    pwdEx.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEx.setSelection(pwdEx.getText().toString().length());
                    showPass = false;
                } else {
                    pwdEx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEx.setSelection(pwdEx.getText().toString().length());
                    showPass = true;
                }
                break;
            case R.id.user_login_btn_reg:
                Intent intent = new Intent(this, UserSMSCodeActivity.class);
                // The "action" extra picks the mode of the SMS screen: "regist" for sign-up here,
                // "findpwd" for password reset below.
                intent.putExtra("action", "regist");
                startActivity(intent);
                break;
            case R.id.forgetPassword:
                Intent intent2 = new Intent(UserLoginActivity.this, UserSMSCodeActivity.class);
                intent2.putExtra("action", "findpwd");
                startActivity(intent2);
                break;
            case R.id.user_login_btn_login:
                // Both values are trimmed, so whitespace-only input such as "  " becomes "" and
                // gets the toast instead of a request.
                acct = acctEx.getText().toString().trim();
                pwd = pwdEx.getText().toString().trim();
                // 判断输入框中是否为空 ,若为空则直接返回提示
                if (!acct.equals("") && !pwd.equals("")) {
                    login(acct, pwd);
                }else{
                    Toast.makeText(this, getString(R.string.pass_phone_null), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.label_qq:
                // Each label passes its SDK platform name; onUserInfoChecked later maps that name
                // to the server's type string.
                doThirdLogin(QQ.NAME);
                break;
            case R.id.label_weixin:
                doThirdLogin(Wechat.NAME);
                break;
            case R.id.label_sina:
                doThirdLogin(SinaWeibo.NAME);
                break;
            default:
                break;
        }

    }

    /**
     * 用户登录
     * @param acct 用户手机号
     * @param pwd  用户密码
     */
    private void login(String acct, String pwd) {
        // Rejects null or empty credentials with the same toast that the click handler uses.
        if (TextUtils.isEmpty(acct) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.pass_phone_null), Toast.LENGTH_SHORT).show();
        } else {
            APIUserClient.get().login(this, acct, pwd, new KCallback.KNetCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // Clears the flag so a password login never triggers the bind-phone prompt.
                    loginWithThirdPart = false;
                    getUserInfo(loginInfo);
                }
            });
        }
    }

    /**
     * 获取并保存用户信息
     */
    private void getUserInfo(final LoginInfo loginInfo) {
        // Uses the token from the login response. The user and login info are stored only once the
        // profile arrives, so if this request does not succeed, neither is saved.
        APIUserClient.get().getUserInfo(this, loginInfo.getToken(),
                new KCallback.KNetCallback<com.welmenia.goldpanda.bean.UserInfo>() {
                    @Override
                    public void onSuccess(com.welmenia.goldpanda.bean.UserInfo userInfo) {
                        showToast(getString(R.string.login_success));
                        APPInit.get().setUserInfo(userInfo);//存储用户个人信息(userinfo)
                        APPInit.get().setLoginInfo(loginInfo);//存储token，userid等信息(loginInfo)

                        // "0" means the phone is not verified. Only after a third-party login does
                        // this post ShowBindDialogEvent for its subscriber before closing. A
                        // password login just closes the screen.
                        if(loginWithThirdPart && userInfo.getIs_verify_phone().equals("0")){
                            ShowBindDialogEvent event = new ShowBindDialogEvent();
                            EventBus.getDefault().post(event);
                            finish();
                        }else
                            finish();
                    }
           });
    }

    private void doThirdLogin(String platformName){
        // Results come back to this activity through the Authorize.OnUserInfoChecked listener
        // methods below.
        Authorize.Instance.authorize(this, platformName, true, this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * 当输入框内容具备条件时切换登录按钮背景
     * @param editable 用户输入内容
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Reads both fields instead of the editable, because the editable belongs only to
        // whichever field changed.
        String acct=acctEx.getText().toString();
        String pwd=pwdEx.getText().toString();
        if(TextUtils.isEmpty(acct)){user_login_img_delete.setVisibility(View.GONE);}
        else {user_login_img_delete.setVisibility(View.VISIBLE);}
        if (TextUtils.isEmpty(pwd)){user_login_img_look.setVisibility(View.GONE);
        }else { user_login_img_look.setVisibility(View.VISIBLE);}
        // 当账号密码不为空时切换为可登录背景
        if (TextUtils.isEmpty(acct) || TextUtils.isEmpty(pwd)){
            login.setBackgroundResource(R.drawable.bg_shape_btn_login);}
        else{ login.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);}

    }

    /**
    * @param platName
    * @param isAuthPage 是否是授权页
    */
    @Override
    public void onAuthPre(String platName, boolean isAuthPage) {
        // Logging only; no state changes before authorization.
        Log.e(TAG, "onAuthPre" + platName);
    }

    @Override
    public void onUserInfoChecked(String platName, final com.teltezo.share.pojo.UserInfo userInfo) {
        Log.e(TAG, "onUserInfoChecked" + platName);
        /*
         * platName 是第三方的类名， 我们需要把它转化为 服务器的Type：
         * qq, weixin, weibo
         */
        String Type = "";
        // Maps the SDK platform name to the server's type. An unrecognised platform leaves Type as
        // "", and thirdLogin is still called with that value.
        if(TextUtils.equals(platName, QQ.NAME))
            Type = "qq";
        else if(TextUtils.equals(platName, SinaWeibo.NAME))
            Type = "weibo";
        else if(TextUtils.equals(platName, Wechat.NAME))
            Type = "weixin";

        final String finalType = Type;
        // Runs the server login on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the platform uid, nickname, avatar and sex. On success the flag is set to
                // true before getUserInfo, so an unverified phone leads to the bind prompt.
                APIUserClient.get().thirdLogin(UserLoginActivity.this,
                        finalType,
                        userInfo.getUid(),
                        userInfo.getNickName(),
                        userInfo.getHeadimg(),
                        userInfo.getSex(),

                        new KCallback.KNetCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        loginWithThirdPart = true;
                        getUserInfo(loginInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onError(String platName, Throwable throwable) {
        // Authorization errors and cancellations are only logged; the screen stays open with no
        // message.
        Log.e(TAG, "onError" + platName + "err.msg" + throwable.getMessage());
    }

    @Override
    public void onCancel(String platName) {
        Log.e(TAG, "onCancel" + platName);
    }
}
