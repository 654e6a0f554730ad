/*
 * Login screen: it checks that the phone and password fields are filled, then posts a login
 * request through xUtils. On an "ok" reply it stores the account with AccountUtil and closes,
 * opening ProfileActivity first unless IS_JUST_LOGIN was set. initTitlebar and initComponent find
 * the views and register this activity as their click listener, and onClick sends each click to
 * login, registration, password recovery or back.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.DecriptUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功 能:登录. IS_JUST_LOGIN true: the caller only needs the login, so the screen closes after it;
 * else the user's page opens.
 */
public class LoginActivity extends BaseSwipeActivity {
	private static final String CURR_TITLE = "登录";
	private EditText etUser;
	private EditText etPwd;
	private boolean isJustLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panda_login);
		// An absent extra reads as false, so a plain launch goes on to the profile page after
		// login.
		isJustLogin = getIntent().getBooleanExtra("IS_JUST_LOGIN", false);
		init(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		case R.id.login_done:
			login();
			clickEventStatistical("done");
			break;
		case R.id.tv_login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			clickEventStatistical("register");
			// The login screen closes behind the registration screen, so Back from registration
			// does not return here.
			finish();
			break;
		case R.id.tv_login_forget_pwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			clickEventStatistical("forget");
			// Unlike registration, the login screen stays open under the recovery screen.
			break;
		default:
			break;
		}
	}

	private void login() {
		String inputUser = String.valueOf(etUser.getText());
		String inputPwd = String.valueOf(etPwd.getText());
		// The phone is checked first, so with both fields empty only the phone prompt shows; no
		// request is sent until both are filled.
		if (TextUtils.isEmpty(inputUser)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(inputPwd)) {
			showToast("请输入密码");
		} else {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			params.addBodyParameter("method", "login");
			params.addBodyParameter("phone", inputUser);
			// The typed password is not sent as typed but passed through DecriptUtil.SHA1.
			params.addBodyParameter("password", DecriptUtil.SHA1(inputPwd));
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					JSONObject re;
					// A reply that is not JSON ends with the same toast as a network error.
					try {
						re = JSON.parseObject(result);
					} catch (Exception e) {
						showToast("登录失败");
						return;
					}
					// The comparison ignores case, so "OK" also counts; any other rs shows the
					// server's rsMgs, and String.valueOf turns a missing message into the text
					// "null".
					if ("ok".equalsIgnoreCase(re.getString("rs"))) {
						// The same reply is parsed a second time, now as AccountInfo, so that it
						// can be stored.
						AccountInfo account = JSON.parseObject(result, AccountInfo.class);
						AccountUtil.saveLoginInfo(LoginActivity.this, account);
						showToast("登录成功");
						// finish runs in both cases; with IS_JUST_LOGIN the calling screen simply
						// shows again.
						if (!isJustLogin) {
							startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
						}
						finish();
					} else {
						showToast(String.valueOf(re.getString("rsMgs")));
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("登录失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		// INVISIBLE rather than GONE keeps the right button's space in the title bar.
		findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
	}

	protected void initComponent() {
		etUser = (EditText) findViewById(R.id.et_login_user);
		etPwd = (EditText) findViewById(R.id.et_login_pwd);
		findViewById(R.id.login_done).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);
	}
}
