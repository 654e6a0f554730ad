/*
 * Lets a logged-in user submit a question, either tied to the topic id passed in the "ID" extra or
 * as a free question when that extra is empty. The account is re-read in every onResume, so a user
 * sent to LoginActivity by addTopicQuestion is recognised on return. The submit button rejects
 * empty text, a live counter shows the typed length, and an "ok" reply closes the screen.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TopicAddActivity extends BaseSwipeActivity {

	private EditText content;
	private TextView tvTxtSize;

	private AccountInfo account = null;
	private String topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_add);
		topicId = this.getIntent().getStringExtra("ID");
		super.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read here rather than in onCreate so that logging in from LoginActivity takes effect
		// when this screen resumes.
		account = AccountUtil.getLoginedAccount(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		case R.id.feedback_done:
			clickEventStatistical("feedBack");
			// TextUtils.isEmpty only rejects zero-length text, so a question made only of spaces
			// is still sent.
			if (TextUtils.isEmpty(content.getText().toString())) {
				showToast("提问内容不能为空");
			} else
				addTopicQuestion();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView
				.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText("提问");
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act)
				.setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(
				View.GONE);

	}

	@Override
	protected void initComponent() {
		content = (EditText) findViewById(R.id.edt_topic_add_content);
		tvTxtSize = (TextView) findViewById(R.id.tv_txt_size);
		findViewById(R.id.feedback_done).setOnClickListener(this);
		tvTxtSize.setText("0");
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the chars of the whole text after each edit, e.g. typing "abc" shows 3.
				tvTxtSize.setText(String.valueOf(s.toString().length()));
			}
		});

	}

	private void addTopicQuestion() {
		// Without an account nothing is sent; the login screen opens with IS_JUST_LOGIN true and
		// the user must tap submit again after returning.
		if (account == null) {
			showToast("请先登录!");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			// The method parameter picks the server action: addtopicquestion with the topicid, or
			// addnotopicquestion when no topic id was supplied.
			if(!TextUtils.isEmpty(topicId)){
				params.addBodyParameter("method", "addtopicquestion");
				params.addBodyParameter("topicid", topicId);
			} else {
				params.addBodyParameter("method", "addnotopicquestion");
			}
			params.addBodyParameter("token", account.getToken());
			params.addBodyParameter("content", content.getText().toString());

			x.http().post(params,
					new org.xutils.common.Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							try {
								BaseResponseEntity entity = JSONObject
										.parseObject(result,
												BaseResponseEntity.class);
								// This status check is case-sensitive; any other status shows the
								// server's getRsMgs text, and a parse failure is caught and shown
								// as a generic failure toast.
								if ("ok".equals(entity.getRs())) {
									showToast("提交成功，请等待审核!");
									finish();
								} else {
									showToast(entity.getRsMgs());
								}
							} catch (Exception e) {
								showToast("提交失败，请稍后重试");
								
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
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
	

}
