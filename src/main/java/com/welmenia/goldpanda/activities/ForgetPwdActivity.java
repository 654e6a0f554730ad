/*
 * Resets a forgotten password through two POST requests to the same REST endpoint. The first asks
 * for a verification code for the entered phone number. The second sends the phone, the code and
 * the hashed new password. After a code is sent, the request button is locked for 60 seconds by a
 * Handler that posts itself a message each second. The time of the request is stored in
 * preferences, so reopening the screen resumes the remaining wait, and a successful reset clears
 * that time and closes the screen.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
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

public class ForgetPwdActivity extends BaseSwipeActivity {

	private static final int WHAT_START_COUNT_DOWN = 1;
	private static final int MAX_COUNT_DOWN = 60;
	private static final String CURR_TITLE = "忘记密码";

	private EditText etUser, etCode, etPwd, etPwd2;
	private TextView tvGetCode;

	/**
	 * Seconds left before a new code may be requested. It is set back to MAX_COUNT_DOWN whenever a
	 * countdown ends, so the next countdown starts from there.
	 */
	private int currCountDown = -1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_START_COUNT_DOWN:
				// Drops any queued tick first, so only one one-second chain runs even when a tick
				// and the immediate message sent from getVerifyCode overlap.
				mHandler.removeMessages(WHAT_START_COUNT_DOWN);
				currCountDown--;
				startCountdown(currCountDown);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		super.init(false);
		try {
			// 上次获得验证码的时间
			long t1 = (long) SharedPreferencesUtil.getParam(ForgetPwdActivity.this,
					"LAST_GET_VERIFY_CODE_TIME_FORGET", -1L);
			long currTime = System.currentTimeMillis();
			// Seconds since the last code request. If the request was 45 seconds ago, the
			// countdown resumes at 15. With the default of -1, or the 0 stored after a reset, the
			// gap is huge, the result is not positive and the button is simply enabled.
			int gap = (int) ((currTime - t1) / 1000L);
			currCountDown = MAX_COUNT_DOWN - gap;
			startCountdown(currCountDown);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		case R.id.tv_forget_pwd_vcode:
			str = "vcode";
			/* 获取验证码 */
			getVerifyCode(2);
			break;
		case R.id.forget_pwd_done:
			str = "done";
			getBackPassword();
			break;
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			return;
		}
		// Reached only for the code and done buttons, since the back button returns above.
		clickEventStatistical(str);
	}

	/**
	 * 找回密码
	 */
	private void getBackPassword() {
		String inputPhone = String.valueOf(etUser.getText());
		String inputCode = String.valueOf(etCode.getText());
		String inputPwd = String.valueOf(etPwd.getText());
		String inputPwd2 = String.valueOf(etPwd2.getText());
		/* 检查表单输入 */
		if (!MyTextUtils.isPhoneNumber(inputPhone)) {
			showToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(inputCode)) {
			showToast("请输入验证码");
		} else if (inputCode.length() != 6) {
			showToast("验证码错误");
		} else if (TextUtils.isEmpty(inputPwd)) {
			showToast("请输入新密码");
		} else if (inputPwd.length() < 8) {
			showToast("密码长度至少8位");
		} else if (TextUtils.isEmpty(inputPwd2)) {
			showToast("请输入确认密码");
		} else if (!inputPwd2.equals(inputPwd)) {
			showToast("两次输入密码不一致");
		} else {
			RequestParams params = new RequestParams("http://api.service.example:2115/rest/");
			params.addBodyParameter("method", "getBackPassword");
			params.addBodyParameter("phone", inputPhone);
			params.addBodyParameter("code", inputCode);
			// The server receives the DecriptUtil.SHA1 value of the password rather than the typed
			// text.
			params.addBodyParameter("password", DecriptUtil.SHA1(inputPwd));
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("密码重置失败");
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("密码重置失败");
						return;
					}
					// Any letter case of "ok" counts as success. Otherwise the server's message is
					// shown, and String.valueOf turns an absent message into "null".
					if ("ok".equalsIgnoreCase(re.getRs())) {
						// 密码重置成功
						showToast("密码重置成功");
						// 将 获得验证码的时间置0
						SharedPreferencesUtil.setParam(ForgetPwdActivity.this,
								"LAST_GET_VERIFY_CODE_TIME_FORGET", 0L);
						finish();
					} else {
						showToast(String.valueOf(re.getRsMgs()));
					}
				}
			});
		}
	}

	/**
	 * 请求验证码
	 */
	private void getVerifyCode(int type) {
		/* 检查表单输入 */
		String inputPhone = String.valueOf(etUser.getText());
		if (MyTextUtils.isPhoneNumber(inputPhone)) {
			RequestParams params = new RequestParams("http://api.service.example:2115/rest/");
			params.addBodyParameter("method", "getVerifyCode");
			params.addBodyParameter("phone", inputPhone);
			// The caller supplies the type; this screen passes 2.
			params.addBodyParameter("type", String.valueOf(type));
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("获取验证码失败");
				}

				@Override
				public void onFinished() {
				}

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
						// 请求成功
						showToast("验证码已发送");
						// 记录当前时间,更新按钮状态
						SharedPreferencesUtil.setParam(ForgetPwdActivity.this,
								"LAST_GET_VERIFY_CODE_TIME_FORGET", System.currentTimeMillis());
						// Starts the countdown at once. The handler decrements currCountDown,
						// which a finished countdown left at 60, so the button first shows 59s.
						mHandler.sendEmptyMessage(WHAT_START_COUNT_DOWN);
					} else {
						showToast(String.valueOf(re.getRsMgs()));
					}

				}

			});
		} else {
			showToast("请输入正确的手机号");
		}
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown(int time) {
		// While time is positive, the button is disabled and shows the remaining seconds with the
		// number highlighted. The next tick is queued one second ahead.
		if (time > 0) {
			tvGetCode.setTextColor(getResources().getColor(R.color.panda_gray_666));
			tvGetCode.setText(MyTextUtils.highlight(time + "s后重新获取", String.valueOf(time),
					Color.parseColor("#E13434")));
			tvGetCode.setClickable(false);
			mHandler.sendEmptyMessageDelayed(WHAT_START_COUNT_DOWN, 1000L);
		} else {
			// 倒计时结束
			mHandler.removeMessages(WHAT_START_COUNT_DOWN);
			// Resets the counter so the next code request counts down from 60 again.
			currCountDown = MAX_COUNT_DOWN;
			tvGetCode.setTextColor(Color.parseColor("#E13434"));
			tvGetCode.setText("点击获取");
			tvGetCode.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every pending tick, so none runs against this activity's views after it is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);

	}

	@Override
	protected void initComponent() {
		tvGetCode = (TextView) findViewById(R.id.tv_forget_pwd_vcode);
		tvGetCode.setOnClickListener(this);

		findViewById(R.id.forget_pwd_done).setOnClickListener(this);

		etUser = (EditText) findViewById(R.id.et_reg_user);
		etCode = (EditText) findViewById(R.id.et_reg_code);
		etPwd = (EditText) findViewById(R.id.et_reg_pwd);
		etPwd2 = (EditText) findViewById(R.id.et_reg_pwd_2);
	}

}
