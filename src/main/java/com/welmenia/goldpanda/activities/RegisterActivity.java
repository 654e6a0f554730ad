/*
 * Registers a new account with a phone number, verification code and password, and holds a
 * 60-second lock on requesting another code. The time of the last successful code request is saved
 * in SharedPreferences, and onCreate and onStart turn it into the remaining seconds. mHandler then
 * ticks once per second; each tick decrements currCountDown and redraws the button through
 * startCountdown until the count reaches zero and the button is enabled again. onStop drops
 * pending ticks, and a successful registration clears the saved time and moves to the login
 * screen.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.DecriptUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功 能:注册
 */
public class RegisterActivity extends BaseSwipeActivity {
	private static final String CURR_TITLE = "注册";
	/**
	 * Seconds to wait between code requests.
	 */
	private static final int MAX_COUNT_DOWN = 60;
	private static final int WHAT_START_COUNT_DOWN = 1;
	private TextView tvGetCode;
	/**
	 * Remaining seconds; -1 until first computed and reset to 60 while idle, so the first tick
	 * after a request shows 59.
	 */
	private int currCountDown = -1;
	private EditText etUser;
	private EditText etCode;
	private EditText etPwd;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_START_COUNT_DOWN:
				// Dropping any queued duplicate keeps a single tick chain; otherwise the count
				// would fall faster than once per second.
				mHandler.removeMessages(WHAT_START_COUNT_DOWN);
				currCountDown--;
				startCountdown(currCountDown);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init(false);
		// 重新获取验证码间隔
		try {
			// Example: a code requested 15 s ago gives a gap of 15 and 45 s left. With the default
			// -1 the gap spans almost the whole epoch, the count goes negative and the button is
			// shown clickable. This needs tvGetCode already bound, so it runs after init.
			long t1 = (Long) SharedPreferencesUtil.getParam(this,
					"LAST_GET_VERIFY_CODE_TIME", -1l);
			long currTime = System.currentTimeMillis();
			int gap = (int) ((currTime - t1) / 1000);
			currCountDown = MAX_COUNT_DOWN - gap;
			startCountdown(currCountDown);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reg_get_vcode:
			getVerifyCode(1);
			clickEventStatistical("vcode");
			break;
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		case R.id.register_done:
			register();
			clickEventStatistical("done");
			break;
		case R.id.tv_reg_login:
			startActivity(new Intent(this, LoginActivity.class));
			clickEventStatistical("login");
			finish();
			break;
		default:
			break;
		}
	}

	private void startCountdown(int time) {
		// While time is positive the button is disabled, gray with the number in red, and the next
		// tick is queued one second later; at zero or below the chain stops, the count is reset to
		// MAX_COUNT_DOWN and the button is enabled.
		if (time > 0) {
			tvGetCode
					.setTextColor(getResources().getColor(R.color.panda_gray_666));
			tvGetCode.setText(MyTextUtils.highlight(time + "s后重新获取",
					String.valueOf(time), Color.parseColor("#E13434")));
			tvGetCode.setClickable(false);
			mHandler.sendEmptyMessageDelayed(WHAT_START_COUNT_DOWN, 1000);
		} else {
			mHandler.removeMessages(WHAT_START_COUNT_DOWN);
			currCountDown = MAX_COUNT_DOWN;
			tvGetCode.setTextColor(Color.parseColor("#E13434"));
			tvGetCode.setText("点击获取");
			tvGetCode.setClickable(true);
		}
	}

	private void register() {
		String inputPhone = String.valueOf(etUser.getText());
		String inputCode = String.valueOf(etCode.getText());
		String inputPwd = String.valueOf(etPwd.getText());
		// Checks run in order and only the first failure is toasted; the code must be exactly 6
		// characters and the password at least 8.
		if (!MyTextUtils.isPhoneNumber(inputPhone)) {
			showToast("请输入正确的手机号");
		}else if (TextUtils.isEmpty(inputCode)) {
			showToast("请输入验证码");
		} else if (inputCode.length() != 6) {
			showToast("验证码错误");
		} else if (TextUtils.isEmpty(inputPwd)) {
			showToast("请输入密码");
		} else if (inputPwd.length() < 8) {
			showToast("密码长度至少8位");
		} else {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			params.addBodyParameter("method", "register");
			params.addBodyParameter("phone", inputPhone);
			params.addBodyParameter("code", inputCode);
			// The raw password is not put in the request; only the result of DecriptUtil.SHA1 is
			// sent.
			params.addBodyParameter("password", DecriptUtil.SHA1(inputPwd));
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("注册失败");
						return;
					}
					if ("ok".equalsIgnoreCase(re.getRs())) {
						// 清空数据
						SharedPreferencesUtil.setParam(RegisterActivity.this, "LAST_GET_VERIFY_CODE_TIME", 0l);
						showToast("注册成功");
						startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
						finish();
					} else {
						showToast(String.valueOf(re.getRsMgs()));
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("注册失败");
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

	/**
	 * type is sent as given; this screen passes 1.
	 */
	private void getVerifyCode(final int type) {
		String inputPhone = String.valueOf(etUser.getText());
		if (MyTextUtils.isPhoneNumber(inputPhone)) {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			params.addBodyParameter("method", "getVerifyCode");
			params.addBodyParameter("phone", inputPhone);
			params.addBodyParameter("type", String.valueOf(type));
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("获取验证码失败");
						return;
					}
					if ("ok".equalsIgnoreCase(re.getRs())) {
						showToast("验证码已发送");
						// The saved time lets the countdown resume after the screen is reopened,
						// and the immediate message starts the ticking.
						SharedPreferencesUtil.setParam(RegisterActivity.this, "LAST_GET_VERIFY_CODE_TIME", System.currentTimeMillis());
						mHandler.sendEmptyMessage(WHAT_START_COUNT_DOWN);
					} else {
						showToast(String.valueOf(re.getRsMgs()));
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("获取验证码失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		} else {
			showToast("请输入正确的手机号");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only when a countdown was running: recompute it from the saved time so time spent
		// stopped is counted, clearing the old tick first.
		if (!tvGetCode.isClickable()) {
			long t1 = (Long) SharedPreferencesUtil.getParam(this,
					"LAST_GET_VERIFY_CODE_TIME", -1l);
			currCountDown = MAX_COUNT_DOWN - (int) ((System.currentTimeMillis() - t1) / 1000);
			mHandler.removeMessages(WHAT_START_COUNT_DOWN);
			startCountdown(currCountDown);
		}
	}

	protected void onStop() {
		super.onStop();
		// No ticks fire while stopped; onStart restarts the chain from the saved time.
		mHandler.removeMessages(WHAT_START_COUNT_DOWN);
	};

	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView
				.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(
				this);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
	}

	protected void initComponent() {
		findViewById(R.id.tv_reg_login).setOnClickListener(this);
		findViewById(R.id.register_done).setOnClickListener(this);
		tvGetCode = (TextView) findViewById(R.id.tv_reg_get_vcode);
		tvGetCode.setOnClickListener(this);
		etUser = (EditText) findViewById(R.id.et_reg_user);
		etCode = (EditText) findViewById(R.id.et_reg_code);
		etPwd = (EditText) findViewById(R.id.et_reg_pwd);
	}

}
