/*
 * Lets a logged-in user change one account field chosen by the EDITOR_TYPE intent extra: the name,
 * a bound email or a bound phone. The type picks the title, which input layout is visible and
 * which save routine the done button runs. Each routine checks the input locally, posts it with
 * the account token through xUtils and parses the reply with fastjson. When rs is "ok", it writes
 * the new value into the cached AccountInfo and saves it. The phone path can also request a
 * verification code and runs a 60-second resend countdown driven by Handler messages, with the
 * last request time kept in shared preferences so the countdown survives reopening the screen.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用编辑界面
 */
public class CommonEditorActivity extends BaseSwipeActivity {
    /** 昵称 */
    public static final int TYPE_NICKNAME = 0;
    /** 绑定邮箱 */
    public static final int TYPE_BIND_EMAIL = 1;
    /** 绑定手机 */
    public static final int TYPE_BIND_PHONE = 2;
    
    /** 开始倒计时 */
    private static final int WHAT_START_COUNT_DOWN  = 1;
    /**
     * Countdown length in seconds; startCountdown also resets currCountDown to this value when a
     * countdown ends, so the first tick after a successful code request shows 59.
     */
    private static final int MAX_COUNT_DOWN         = 60; // 一分钟
    
    /** 界面标题 */
    private static final String[] TITLES = {"姓名", "绑定邮箱", "绑定手机"};
    
    /**
     * All inputs are looked up together, but each save routine reads only the fields of the layout
     * made visible for currType.
     */
    private EditText etName, etEmail, etEmailCode, 
                     etPhone, etPhoneCode;
    private Button doneBtn;
    private TextView tvGetCode;
    /**
     * Name as sent in the request, kept so the success callback stores exactly the value the
     * server accepted.
     */
    private String mName;
    
    /** 当前倒计时剩余时间 */
    private int currCountDown = -1;
    
    /**
     * Email and phone as sent; each is copied into mAccount only when its matching request
     * succeeds.
     */
    private String mEmail;
    private String mPhone;
    /**
     * Logged-in account loaded in onCreate; every modify request sends its token, and it is saved
     * back after a successful change.
     */
    private AccountInfo mAccount;

    /** 编辑的类型 */
    private int currType = -1;
    
    /**
     * Created on the activity's thread, so handleMessage can update the countdown label directly;
     * onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_START_COUNT_DOWN:
                // Removes any other queued tick first, so at most one one-second chain keeps
                // running.
                mHandler.removeMessages(WHAT_START_COUNT_DOWN);
                // Each tick lowers the remaining seconds by one and redraws; startCountdown then
                // either schedules the next tick or stops at zero.
                currCountDown--;
                startCountdown(currCountDown);
                break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_editor);
        // Without a logged-in account there is no token to send, so the screen closes before any
        // view setup.
        mAccount = AccountUtil.getLoginedAccount(this);
        if (mAccount == null) {
            showToast("用户信息异常,请重新登录");
            finish();
            return;
        }
        // currType is resolved and checked before super.init(false), because initTitlebar indexes
        // TITLES with it and initComponent switches on it to pick the visible layout.
        currType = getIntent().getIntExtra("EDITOR_TYPE", -1);
        if (currType == -1) {
            showToast("未知类型");
            finish();
            return;
        }
        super.init(false);
        // Resumes a resend countdown from the saved time of the last code request. Example: a
        // request 20 s ago gives gap 20 and currCountDown 40, so the label counts down from 40.
        // The default of -1, or the 0 written after a successful bind, gives a gap far above 60.
        // startCountdown then gets a non-positive value, shows the clickable label and resets the
        // count to 60.
        if (currType == TYPE_BIND_PHONE) {
            try {
                long lastGetTime = (Long) SharedPreferencesUtil.getParam(this, 
                        "LAST_GET_VERIFY_CODE_TIME_FOR_BIND", -1L);
                long currTime = System.currentTimeMillis();
                int gap = (int) ((currTime - lastGetTime) / 1000);
                currCountDown = MAX_COUNT_DOWN - gap;
                startCountdown(currCountDown);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currType == TYPE_NICKNAME) {
            // Pre-fills the current name so modifyName can tell an unchanged value from a new one.
            etName.setText(String.valueOf(mAccount.getUserName()));
        }
        
    }

    @Override
    public void onClick(View v) {
        // eventName stays null for clicks other than the code label and the done button, and that
        // null is still passed to clickEventStatistical at the end; the back button returns before
        // any statistic is recorded.
        String eventName = null;
		switch (v.getId()) {
		case R.id.tv_reg_get_vcode:
			// Requests a code for the number in etPhone, sending 3 as the request's type
			// parameter.
			getVerifyCode(3);
			eventName = "get_vcode";
			break;
		case R.id.modify_done:
			eventName = "save";
			// Each known type records "save" right after starting its routine, whether or not
			// validation passed; an unmatched type breaks out and records "save" below.
			switch (currType) {
			case TYPE_NICKNAME:
				modifyName();
				clickEventStatistical(eventName);
				return;
				
			case TYPE_BIND_EMAIL:
				modifyEmail();
				clickEventStatistical(eventName);
				return;
				
			case TYPE_BIND_PHONE:
				modifyPhone();
				clickEventStatistical(eventName);
				return;
			}
			break;
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			return;
		}
        clickEventStatistical(eventName);
		
    }
    
    /**
     * 修改昵称
     */
    private void modifyName() {
        // Trimmed, so a name of only spaces counts as empty and the field is cleared.
        String inputName = String.valueOf(etName.getText()).trim();
        if(TextUtils.isEmpty(inputName)) {
            showToast("请输入姓名");
            etName.setText("");
        } else if(inputName.equals(mAccount.getUserName())) {
        	onBackPressed();
        } else {
            mName = inputName;
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "modifyName");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("name", inputName);
            // On an "ok" reply the cached account gets mName and is saved before leaving. Any
            // other rs shows the server's message. A body fastjson cannot parse, or a network
            // error, shows the failure toast.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity response;
                    try {
                        response = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("昵称修改失败");
                        return;
                    }
                    // rs is compared ignoring case, so "OK" also counts as success.
                    if ("ok".equalsIgnoreCase(response.getRs())) {
                        showToast("昵称修改成功");
                        mAccount.setUserName(mName);
                        AccountUtil.saveLoginInfo(CommonEditorActivity.this, mAccount);
                        onBackPressed();
                    } else {
                        showToast(String.valueOf(response.getRsMgs()));
                    }
                }
                
                @Override
                public void onFinished() {
                	
                }
                
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("昵称修改失败");
                }
                
                @Override
                public void onCancelled(Callback.CancelledException cex) { }
            });
        }
    }
    
    /**
     * 修改手机号
     */
    private void modifyPhone() {
        // Phone and code are used untrimmed. Checks run in order (phone format, non-empty code,
        // exactly six characters), and only the first rule that fails is reported.
        String inputPhone = String.valueOf(etPhone.getText());
        String inputCode = String.valueOf(etPhoneCode.getText());
        if (!MyTextUtils.isPhoneNumber(inputPhone)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(inputCode)) {
            showToast("请输入验证码");
        } else if (inputCode.length() != 6) {
            showToast("验证码错误");
        } else {
            mPhone = inputPhone;
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "modifyPhone");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("phone", inputPhone);
            params.addBodyParameter("code", inputCode);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity response;
                    try {
                        response = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("手机绑定失败");
                        return;
                    }
                    if ("ok".equalsIgnoreCase(response.getRs())) {
                        showToast("手机绑定成功");
                        // Writing 0 as the last request time makes the next opening of the phone
                        // editor compute a gap far above 60 s, so no countdown resumes after a
                        // completed bind.
                        SharedPreferencesUtil.setParam(CommonEditorActivity.this, 
                                "LAST_GET_VERIFY_CODE_TIME_FOR_BIND", 0L);
                        mAccount.setPhone(mPhone);
                        AccountUtil.saveLoginInfo(CommonEditorActivity.this, mAccount);
                        onBackPressed();
                    } else {
                        showToast(String.valueOf(response.getRsMgs()));
                    }
                }
                
                @Override
                public void onFinished() {
                	
                }
                
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("手机绑定失败");
                }
                
                @Override
                public void onCancelled(Callback.CancelledException cex) { }
            });
        }
    }
    
    /**
     * 修改邮箱地址
     */
    private void modifyEmail() {
        // The email code only has to be non-empty; unlike the phone code, it has no length rule.
        String inputEmail = String.valueOf(etEmail.getText());
        String inputCode = String.valueOf(etEmailCode.getText());
        if (!MyTextUtils.isEmail(inputEmail)) {
            showToast("请输入正确的邮箱地址");
        } else if (TextUtils.isEmpty(inputCode)) {
            showToast("请输入验证码");
        } else {
            mEmail = inputEmail;
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "modifyEmail");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("email", inputEmail);
            params.addBodyParameter("code", inputCode);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity response;
                    try {
                        response = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("邮箱绑定失败");
                        return;
                    }
                    // On success the account is updated and saved, but this screen stays open,
                    // unlike the name and phone routines, which call onBackPressed.
                    if ("ok".equalsIgnoreCase(response.getRs())) {
                        showToast("邮箱绑定成功");
                        mAccount.setEmail(mEmail);
                        AccountUtil.saveLoginInfo(CommonEditorActivity.this, mAccount);
                    } else {
                        showToast(String.valueOf(response.getRsMgs()));
                    }
                }
                
                @Override
                public void onFinished() {
                	
                }
                
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("邮箱绑定失败");
                }
                
                @Override
                public void onCancelled(Callback.CancelledException cex) { }
            });
        }
    }
    
    /**
     * 获取验证码
     */
    private void getVerifyCode(int type) {
        // The request carries only method, phone and type, with no token; an invalid number sends
        // nothing and shows a toast instead.
        String inputPhone = String.valueOf(etPhone.getText());
        if (MyTextUtils.isPhoneNumber(inputPhone)) {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "getVerifyCode");
            params.addBodyParameter("phone", inputPhone);
            params.addBodyParameter("type", String.valueOf(type));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity response;
                    try {
                        response = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("获取验证码失败");
                        return;
                    }
                    if ("ok".equalsIgnoreCase(response.getRs())) {
                        showToast("验证码已发送");
                        // The send time is stored before the countdown starts, so reopening the
                        // screen within 60 s resumes the remaining seconds in onCreate.
                        SharedPreferencesUtil.setParam(CommonEditorActivity.this, 
                                "LAST_GET_VERIFY_CODE_TIME_FOR_BIND", System.currentTimeMillis());
                        // Sent with no delay: the handler decrements currCountDown (60 after a
                        // finished or reset countdown), so the display starts at 59.
                        mHandler.sendEmptyMessage(WHAT_START_COUNT_DOWN);
                    } else {
                        showToast(String.valueOf(response.getRsMgs()));
                    }
                }
                
                @Override
                public void onFinished() {
                	
                }
                
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("获取验证码失败");
                }
                
                @Override
                public void onCancelled(Callback.CancelledException cex) { }
            });
        } else {
            showToast("请输入正确的手机号");
        }
    }
    
    /**
     * 开始倒计时
     */
    @SuppressWarnings("deprecation")
    private void startCountdown(int time) {
        // A positive time shows "Ns后重新获取" with the number highlighted, blocks clicks on the label
        // and schedules the next tick one second later.
        if (time > 0) { // 倒计时进行中
            tvGetCode.setTextColor(getResources().getColor(R.color.panda_gray_666));
            tvGetCode.setText(
                    MyTextUtils.highlight(
                            time + "s后重新获取", 
                            String.valueOf(time),
                            Color.parseColor("#E13434")));
            tvGetCode.setClickable(false);
            mHandler.sendEmptyMessageDelayed(WHAT_START_COUNT_DOWN, 1000);
        } else {
            // Zero or below stops ticking, resets the count to MAX_COUNT_DOWN and makes the label
            // clickable again.
            mHandler.removeMessages(WHAT_START_COUNT_DOWN);
            currCountDown = MAX_COUNT_DOWN;
            tvGetCode.setTextColor(Color.parseColor("#E13434"));
            tvGetCode.setText("点击获取");
            tvGetCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending tick keeps the countdown from touching views after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        // TITLES order must match the TYPE_ constants, since currType is used directly as the
        // index.
        titleTxtCenter.setText(TITLES[currType]);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        // The left title button routes to onClick, which goes back; the right one is hidden.
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        // Every view is looked up regardless of type; the switch then shows only the layout for
        // currType, and the nickname case relabels the done button from 确认 to 保存.
        tvGetCode = (TextView) findViewById(R.id.tv_reg_get_vcode);
        tvGetCode.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_modify_nickname);
        etEmail = (EditText) findViewById(R.id.et_modify_email);
        etEmailCode = (EditText) findViewById(R.id.et_modify_email_code);
        etPhone = (EditText) findViewById(R.id.et_modify_phone);
        etPhoneCode = (EditText) findViewById(R.id.et_modify_phone_code);
        doneBtn = (Button) findViewById(R.id.modify_done);
        doneBtn.setOnClickListener(this);
        doneBtn.setText("确认");
        switch (currType) {
        case TYPE_NICKNAME: // 昵称
            findViewById(R.id.layout_modify_name).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_modify_email).setVisibility(View.GONE);
            findViewById(R.id.layout_modify_phone).setVisibility(View.GONE);
            doneBtn.setText("保存");
            break;
        case TYPE_BIND_EMAIL: // 邮箱
        	findViewById(R.id.layout_modify_name).setVisibility(View.GONE);
            findViewById(R.id.layout_modify_email).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_modify_phone).setVisibility(View.GONE);
            break;
        case TYPE_BIND_PHONE: // 手机号
        	findViewById(R.id.layout_modify_name).setVisibility(View.GONE);
            findViewById(R.id.layout_modify_email).setVisibility(View.GONE);
            findViewById(R.id.layout_modify_phone).setVisibility(View.VISIBLE);
            break;
        }
    }

}
