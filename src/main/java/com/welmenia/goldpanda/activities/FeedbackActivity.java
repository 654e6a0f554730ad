/*
 * Collects feedback text and posts it to the server with method addopinion. The done button checks
 * that the text is non-empty and at most 400 characters, then sends it through xUtils. The reply
 * is parsed with org.json: an rs containing "ok" opens a confirm dialog asking whether to leave,
 * and an rs containing "error" shows the server's msg. A flag set in onSuccess makes onFinished
 * add a thank-you toast. The dialog field is dismissed when it is replaced or when the activity is
 * destroyed.
 */
package com.welmenia.goldpanda.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.framework.CustomFontEditText;
import com.welmenia.goldpanda.utils.dialog.DialogParam;
import com.welmenia.goldpanda.utils.dialog.DialogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseSwipeActivity {
    /*
     * 当前文字标题
     */

    private static final String CURR_TITLE = "反馈意见";
    /**
     * Holds the current confirm dialog so its button listeners, onSuccess and onDestroy can
     * dismiss it.
     */
    private Dialog dialog;
    private CustomFontEditText txtfeedbakc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        super.init(false);
    }

    @Override
    protected void initComponent() {
        findViewById(R.id.feedback_done).setOnClickListener(this);
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
        // The feedback field is found here in initTitlebar rather than initComponent; onClick
        // reads it, so it must be set before any click.
        txtfeedbakc=(CustomFontEditText)findViewById(R.id.txtfeedbakc);
    }

    @Override
    public void onClick(View v) {
    	 String eventName = null;
        switch (v.getId()) {
        case R.id.titlebtn_left_act:
            super.onBackPressed();
            break;
        case R.id.feedback_done:
            // Empty text and text over 400 characters each show a toast and record
            // "feedback_failed" without a request; for example, 401 characters fails and 400 is
            // sent.
            if(TextUtils.isEmpty(txtfeedbakc.getText().toString())) {
                showToast("反馈意见内容不能为空");
                clickEventStatistical("feedback_failed");
            }else if(txtfeedbakc.getText().length()>400) {
                showToast("反馈意见内容长度不能超过400个字");
                clickEventStatistical("feedback_failed");
            }else {
            	// The success event is recorded as soon as the request is sent, not when the
            	// server accepts it.
            	eventName = "feedback_suc";
                RequestParams params = new RequestParams("http://api.example:2115/rest/");
                params.addBodyParameter("method", "addopinion");
                params.addBodyParameter("content", txtfeedbakc.getText().toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    // Set only when rs contains "ok"; onFinished, which xUtils calls after the
                    // other callbacks, reads it to add the thank-you toast.
                    private boolean succeeded;

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("提交失败");
                    }

                    @Override
                    public void onFinished() {
                        if (succeeded) {
                            showToast("感谢您的反馈！");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A reply that is not valid JSON is ignored without a toast; errors after
                        // parsing, such as a missing msg field, show 提交失败.
                        JSONObject customJson = null;
                        try {
                            customJson = new JSONObject(result);
                            try {
                                if (!customJson.isNull("rs")) {
                                    String myvalue = customJson.getString("rs");
                                    // contains is a substring test, so any rs value containing
                                    // "ok" counts as success; an rs that matches neither branch
                                    // shows nothing.
                                    if (myvalue.contains("ok")) {
                                        succeeded = true;
                                        DialogParam param = new DialogParam(FeedbackActivity.this,
                                                "提交成功是否返回?" ,false);
                                        param.setOkBtnClickListener(new View.OnClickListener() {
                                            
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                finish();
                                                clickEventStatistical("dialogOk");
                                            }
                                        });
                                        param.setCancelBtnClickListener(new View.OnClickListener() {
                                            
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                clickEventStatistical("dialogCancle");
                                            }
                                        });
                                        // A dialog still showing from an earlier reply is
                                        // dismissed before the field is replaced, so it is not
                                        // left on screen without a reference.
                                        if(dialog!=null&&dialog.isShowing()){
                                            dialog.dismiss();
                                        }
                                        dialog = DialogUtil.createConfirmDialog(param);
                                        dialog.show();
                                    } else if (myvalue.contains("error")) {
                                        showToast(customJson.getString("msg"));
                                    }
                                }
                            } catch (Exception e) {
                                showToast("提交失败");
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }

                });
                clickEventStatistical(eventName);
            }
            break;
        default:
            // Other clicks record a null event name.
            clickEventStatistical(eventName);
            break;
        }
       
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Dismissing a dialog that is still showing keeps it from outliving its activity.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
    }

}
