/*
 * Verifies a phone number by SMS code for three flows chosen by the "action" extra: registration,
 * password reset and phone binding. Sending validates the number, calls getVoCode and, on success,
 * starts a thread that posts the remaining seconds to mHandler, which updates the send button on
 * the UI thread. The next step validates the code and the number, then calls verifyVoCode. That
 * call's check_code either goes to EditPasswordActivity (regist and findpwd) or is used at once
 * for bindPhone (bind). onDestroy stops the countdown thread and drops queued messages so that
 * nothing touches the views afterwards.
 */
package com.welmenia.goldpanda.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.CheckCodeInfo;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码界面(注册、找回密码、绑定手机)
 */
public class UserSMSCodeActivity extends BaseActivity implements
        android.view.View.OnClickListener, TextWatcher {

    private TextView nextStepReg, sendRegCode;
    private EditText reg_edit_phone, vedCode;
    private String phoneNumber, vCode;
    /**
     * Seconds left before a resend is allowed. It is reset to 60 on each successful send and
     * decremented by the countdown thread.
     */
    private int time = 60;
    /**
     * Created on the main thread in initView, so handleMessage runs on the UI thread and may
     * update the button.
     */
    private Handler mHandler;
    /**
     * Kept so that onDestroy can interrupt the sleeping thread.
     */
    private Thread countdownThread;
    /**
     * Compared against the three literal modes in onCreate, onClick and verifyVoCode.
     */
    private String action;//注册、忘记密码还是绑定手机[regist、findpwd、bind]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_use_reg);
        initToolBar();
        action = getIntent().getStringExtra("action");
        // Picks the title from the mode; any other value leaves the title unset.
        if(action.equals("regist")){
            setMTitle(getString(R.string.reg_phone));
        }else if(action.equals("findpwd")){
            setMTitle(getString(R.string.edit_pass));
        }else if(action.equals("bind")){
            setMTitle(getString(R.string.bind_phone));
        }
        initView();

    }

    /**
     * 初始化view界面，按钮，EditText等的监听
     */
    private void initView() {
        nextStepReg = (TextView) findViewById(R.id.nextStepReg);
        sendRegCode = (TextView) findViewById(R.id.sendRegCode);
        reg_edit_phone = (EditText) findViewById(R.id.reg_edit_phone);
        reg_edit_phone.addTextChangedListener(this);
        vedCode = (EditText) findViewById(R.id.vcode);
        vedCode.addTextChangedListener(this);
        nextStepReg.setOnClickListener(this);
        sendRegCode.setOnClickListener(this);
        /*
         * 验证码重发倒计时，倒计时结束后恢复发送按钮
         */
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The text and the branches both use the arg1 snapshot. The button is re-enabled
                // on the last message, whose arg1 is 0.
                if (msg.what == 0) {
                    if (msg.arg1 > 0) {
                        sendRegCode.setText(msg.arg1 + "秒后重新发送");
                        sendRegCode.setTextColor(getResources().getColor(R.color.edit_hint_text_color));
                        sendRegCode.setEnabled(false);
                    } else {
                        sendRegCode.setText(getString(R.string.send_again));
                        sendRegCode.setTextColor(getResources().getColor(R.color.personal_text_title_color));
                        sendRegCode.setEnabled(true);
                    }
                }

                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendRegCode:
                // The number is not trimmed here, so text with a leading space passes the length
                // check but fails isPhoneNum.
                phoneNumber = reg_edit_phone.getText().toString();
                if (phoneNumber.trim().length() > 0) {
                    boolean flag = isPhoneNum(phoneNumber);
                    if (flag) {
                        // 发送期间禁用按钮，由倒计时恢复
                        sendRegCode.setEnabled(false);
                        // The server code type equals the screen mode, so the same string flows
                        // from the intent to the request.
                        if(action.equals("regist")){
                            getVoCode("regist");
                        }else if(action.equals("findpwd")){
                            getVoCode("findpwd");
                        }else if(action.equals("bind")){
                            getVoCode("bind");
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.phone_not_right), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.login_hint_username), Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.nextStepReg:
                // Trimmed here, unlike in the send branch.
                vCode = vedCode.getText().toString().trim();
                phoneNumber = reg_edit_phone.getText().toString().trim();
                // Checks run in order: code present, then number present, then number format; each
                // failure shows its own toast.
                if (vCode.length() > 0) {
                    if (phoneNumber != null && !phoneNumber.equals("")) {
                        boolean flag = isPhoneNum(phoneNumber);
                        if (!flag) {
                            Toast.makeText(this, getString(R.string.phone_not_right), Toast.LENGTH_SHORT).show();
                        } else {
                            if(action.equals("regist")){
                                verifyVoCode(phoneNumber, vCode,"regist");
                            }else if(action.equals("findpwd")){
                                verifyVoCode(phoneNumber, vCode, "findpwd");
                            }else if(action.equals("bind")){
                                verifyVoCode(phoneNumber, vCode, "bind");
                            }
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.login_hint_username), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, getString(R.string.please_insert_code), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取短信验证码
     * @param action 验证码类型(regist、findpwd、bind)
     */
    private void getVoCode(String action) {
        APIUserClient.get().getVoCode(this, phoneNumber, action, new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                // Reset before the thread starts, so every successful send begins a fresh
                // countdown from 60.
                time = 60;
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts 61 messages, one per second, carrying 60 down to 0; the final 0
                        // re-enables the button about 60 seconds after the send.
                        while (time >= 0) {
                            Message m = mHandler.obtainMessage();
                            m.what = 0;
                            m.arg1 = time;
                            mHandler.sendMessage(m);
                            // Decremented after the value is copied into arg1, so the first
                            // message shows 60.
                            time--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                });
                countdownThread.start();
                Toast.makeText(UserSMSCodeActivity.this,
                        getString(R.string.sms_code_send_success),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // No countdown was started, so the button disabled in onClick is re-enabled here,
                // after the inherited error handling.
                sendRegCode.setEnabled(true);
            }
        });
    }



    /**
     * 校验短信验证码
     */
    private void verifyVoCode(final String phoneNumber, String code, String code_type) {
        APIUserClient.get().verifyVoCode(this, phoneNumber, code, code_type, new KCallback.KNetCallback<CheckCodeInfo>() {
            @Override
            public void onSuccess(CheckCodeInfo checkCodeInfo) {
                // The server's check_code stands in for the SMS code in the next step.
                String check_code = checkCodeInfo.getCheck_code();
                if(action.equals("regist")) {
                    // The regist and findpwd branches differ only in the "action" extra forwarded
                    // to EditPasswordActivity.
                    Intent intent = new Intent(UserSMSCodeActivity.this, EditPasswordActivity.class);
                    intent.putExtra("phone", phoneNumber);
                    intent.putExtra("check_code", check_code);
                    intent.putExtra("action", "regist");
                    startActivity(intent);
                    finish();//把该Activity销毁掉
                }else  if(action.equals("findpwd")) {
                    Intent intent = new Intent(UserSMSCodeActivity.this, EditPasswordActivity.class);
                    intent.putExtra("phone", phoneNumber);
                    intent.putExtra("check_code", check_code);
                    intent.putExtra("action", "findpwd");
                    startActivity(intent);
                    finish();//把该Activity销毁掉
                }else  if(action.equals("bind")){
                    //第三方登录之后绑定手机
                    APIUserClient.get().bindPhone(getActivity(), phoneNumber, check_code, new KCallback.KNetCallback<Void>() {
                        @Override
                        public void onSuccess(Void info) {
                            showToast(getString(R.string.bind_success));
                            // Marks the cached user as verified, so the "0" test in the login flow
                            // no longer triggers the bind prompt.
                            APPInit.get().getUser().setIs_verify_phone("1");
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(KBaseException e) {
                // Shows the server's message and leaves the screen open for another try.
                Toast.makeText(UserSMSCodeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the sleeping thread, which then returns. Removing queued messages
        // stops handleMessage from touching views after destroy.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * 当输入内容时判断下一步按钮的显示状态
     * @param editable 用户输入内容
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // One watcher serves both fields, so both are re-read on every change.
        String code = vedCode.getText().toString();
        String reg_phone = reg_edit_phone.getText().toString();
        // 当输入验证码和手机号时,切换按钮背景
        if (!(TextUtils.isEmpty(code)) && !(TextUtils.isEmpty(reg_phone))) {
            // Only the background changes; onClick still checks each value itself.
            nextStepReg.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
        } else nextStepReg.setBackgroundResource(R.drawable.bg_shape_btn_login);

    }

    /**
     * 校验手机号码的方法
     * @param phone 用户输入手机号
     * @return 真或假
     */
    public static boolean isPhoneNum(String phone) {
        // Requires a leading 1 followed by exactly ten digits, 11 characters in all. matches()
        // tests the whole string, so "13812345678" passes while "+8613812345678" and "1381234567"
        // fail.
        String s = "1\\d{10}";
        Pattern p = Pattern.compile(s);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
