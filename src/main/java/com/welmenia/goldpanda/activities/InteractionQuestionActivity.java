/*
 * Shows one survey-style interaction, parsed from the "INTERACTION_JSON" intent extra, then posts
 * a getQuestion request and builds one answer block per returned option. Type "1" options become
 * radio buttons and type "2" options become checkboxes. Every selection is written straight into
 * its SurveyOption's commit value, so the option list itself holds the answers. On the commit
 * button, checkData checks that required options have a value, then commitData posts saveQuestion
 * with the answers as JSON. When the survey is member-only and nobody is logged in, commitData
 * opens the login screen instead; onResume re-reads the logged-in account so a login done there is
 * picked up.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.SurevyDetailResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.http.response.common.SurveyOption;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InteractionQuestionActivity extends BaseSwipeActivity {
	private static final String[] ABC = new String[] { "A.", "B.", "C.", "D.", "E.", "F.", "G.", "H." };
	private TextView tvTitle, tvDesc, tvTime, tvRule;
	private ImageView pic;
	/**
	 * Parsed in onCreate from the intent extra; its id is sent as questionId by both the fetch and
	 * the save request.
	 */
	private PandaInteraction mData;
	private LinearLayout llContanier;
	private AccountInfo info;
	/**
	 * Last getQuestion response; commitData reads its member-only flag.
	 */
	private SurevyDetailResponseEntity entity;
	/**
	 * Options from the response, in server order; each one carries the user's current answer in
	 * its commit value.
	 */
	private ArrayList<SurveyOption> options;
	
	/**
	 * Re-read on every onResume, so returning from the login screen started by commitData makes
	 * the new token available to the next submit.
	 */
	private AccountInfo mAcctount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_ques);
		String dataJson = getIntent().getStringExtra("INTERACTION_JSON");
		mData = JSON.parseObject(dataJson, PandaInteraction.class);
		super.init(false);

		// These views are the fields assigned in initComponent, so they must already be set by the
		// time these lines run.
		tvTitle.setText(String.valueOf(mData.getNewsTitle()));
		tvDesc.setText(String.valueOf(mData.getNewsTitle()));
		tvTime.setText(String.valueOf(mData.getPubTime()));
		tvRule.setText(Html.fromHtml(mData.getRule()));
		x.image().bind(pic, mData.getNewsImage(), PandaBaseBuilder.imageOptions);
		
		getQuestionDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAcctount = AccountUtil.getLoginedAccount(this);
	}

	/**
	 * Posts getQuestion for mData's id and, on an "ok" reply, hands the options to initViewData. A
	 * parse exception is printed and leaves the list empty; errors and cancellations are ignored.
	 */
	private void getQuestionDetail() {
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "getQuestion");
		if (info != null) {
			params.addBodyParameter("token", info.getToken());
		}
		params.addBodyParameter("questionId", String.valueOf(mData.getId()));

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					entity = JSON.parseObject(result, SurevyDetailResponseEntity.class);
					if (entity != null && "ok".equals(entity.getRs())) {
						initViewData(entity.getOption());
					}
				} catch (Exception e) {
					e.printStackTrace();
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

	private ArrayList<String> ckbList=new ArrayList<>();
	/**
	 * Inflates one item view per option and skips options whose id is null. Each item gets a
	 * title, a required marker, a notice and either a radio group or a column of checkboxes bound
	 * to that option's commit value.
	 */
	private void initViewData(ArrayList<SurveyOption> surevyOptions) {
		this.options = surevyOptions;
		if (options != null&& options.size() != 0) {
			for (final SurveyOption option : options) {
				if (option.getOptionId() != null) {
					View itemView = LayoutInflater.from(this).inflate(R.layout.layout_question_item, null);
					LinearLayout group = (LinearLayout) itemView.findViewById(R.id.ll_survey_container);
					TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_survey_title);
					TextView tvMark = (TextView) itemView.findViewById(R.id.tv_require_sign);
					TextView tvNotice = (TextView) itemView.findViewById(R.id.tv_require_notie);
					tvTitle.setText(option.getOptionTitle());
					SurveyOption.OptionValue value = option.getOptionValue();
					final ArrayList<String> optionStr = value.getOptions();
					// A must_yn of "0" marks the option as required and shows the marker. For a
					// required single-choice option the notice keeps its layout text.
					if ("0".equals(value.getMust_yn())) {
						tvMark.setVisibility(View.VISIBLE);
						tvNotice.setVisibility(View.VISIBLE);
						if ("2".equals(value.getType())) {
							tvNotice.setText("(必填,多选)");
						}
					} else {
						tvMark.setVisibility(View.INVISIBLE);
						tvNotice.setVisibility(View.VISIBLE);
						if ("1".equals(value.getType())) {
							tvNotice.setText("(非必填,单选)");
						} else if ("2".equals(value.getType())) {
							tvNotice.setText("(非必填,多选)");
						}
					}

					// Putting the buttons in one RadioGroup makes checking one uncheck the others.
					// The listener therefore only reacts to isChecked and replaces the whole
					// answer with that button's text.
					if ("1".equals(value.getType())) {
						RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.item_survey_single, null);
						for (int i = 0; i < optionStr.size(); i++) {
							String strTemp = optionStr.get(i);
							RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.rb_survey_item, null);
							RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
									RadioGroup.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, 1, 0, 1);
							radioButton.setLayoutParams(params);
							radioButton.setText(strTemp);
							radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if (isChecked) {
										option.setCommitValue(buttonView.getText().toString());
									}
								}
							});
							radioGroup.addView(radioButton);
						}
						group.addView(radioGroup);
					} else if ("2".equals(value.getType())) {
						for (int i = 0; i < optionStr.size(); i++) {
							String strTemp = optionStr.get(i);
							View mulitView = LayoutInflater.from(this).inflate(R.layout.item_survey_multi, null);
							CheckBox cbk = (CheckBox) mulitView.findViewById(R.id.ckb_question_item);
							cbk.setText(strTemp);
							cbk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								// Selected answers are joined with "@@"
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// Worked trace: checking A then B gives "A@@B". Unchecking B
									// removes "@@B" to leave "A". Unchecking A in "A@@B" finds no
									// "@@A" and no exact match, so "A@@" is removed to leave "B".
									String commitValue = option.getCommitValue();
									String tempStr = buttonView.getText().toString();
									if (isChecked) {
										if (TextUtils.isEmpty(commitValue)) {
											commitValue = tempStr;
										} else {
											if (!commitValue.contains(tempStr)) {
												commitValue = commitValue + "@@" + tempStr;
											}
										}
									} else {
										// Removing with the leading separator covers any answer
										// after the first; the branches below handle a sole answer
										// and a first answer followed by a separator.
										if (commitValue.contains("@@" + tempStr)) {
											commitValue = commitValue.replace("@@" + tempStr, "");
										} else {
											if (commitValue.equals(tempStr)) {
												commitValue = "";
											} else if (commitValue.contains(tempStr)) {
												commitValue = commitValue.replace(tempStr+ "@@", "");
											}
										}
									}
									option.setCommitValue(commitValue);
								}
							});
							group.addView(mulitView);
						}
					}
					// Items are appended to the list container in the order the server sent the
					// options.
					llContanier.addView(itemView);
				}

			}
		}
	}

	@Override
	protected void initTitlebar() {

	}

	/**
	 * Binds the header views and routes the bottom tabs and the commit button to onClick.
	 */
	@Override
	protected void initComponent() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDesc = (TextView) findViewById(R.id.tv_abstract);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		pic = (ImageView) findViewById(R.id.img_interaction);
		findViewById(R.id.bottom_tab_1).setOnClickListener(this);
		findViewById(R.id.bottom_tab_2).setOnClickListener(this);
		findViewById(R.id.bottom_tab_3).setOnClickListener(this);
		findViewById(R.id.bottom_tab_4).setOnClickListener(this);
		findViewById(R.id.bt_survey_commit).setOnClickListener(this);

		llContanier = (LinearLayout) findViewById(R.id.ll_surevy_list);

	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		// The back tab returns early, so it is the only click not passed to clickEventStatistical.
		case R.id.bottom_tab_1:
			super.onBackPressed();
			return;
		case R.id.bottom_tab_2:
			showToast("分享");
			str = "share";
			break;
		case R.id.bottom_tab_3:
			showToast("评论");
			str = "comment";
			break;
		case R.id.bottom_tab_4:
			showToast("字体");
			str = "font";
			break;
		case R.id.bt_survey_commit:
			if (checkData()) {
				commitData();
			}
			// The commit click is recorded whether or not validation passed.
			str = "commit";
			break;
		default:
			break;
		}
		clickEventStatistical(str);
	}

	/**
	 * When the survey's member-only flag is "0" and no account is logged in, opens LoginActivity
	 * with IS_JUST_LOGIN and returns without sending. Answers stay in options, so the user can
	 * submit again after coming back. Otherwise posts saveQuestion with the token (when logged
	 * in), the question id and getCommitJson's output. Only an "ok" reply shows a message.
	 */
	private void commitData() {
		if ("0".equals(entity.getMemberOnly()) && mAcctount == null) {
			showToast("请先登录!");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			startActivity(intent);
			return;
		} 
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "saveQuestion");
		if (mAcctount != null) {
			params.addBodyParameter("token", mAcctount.getToken());
		}
		params.addBodyParameter("questionId", String.valueOf(mData.getId()));
		params.addBodyParameter("option", getCommitJson());
		x.http().post(params,new CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				BaseResponseEntity entity = JSON.parseObject(result,BaseResponseEntity.class);
				if(entity != null && "ok".equals(entity.getRs())){
					 showToast("提交问卷成功");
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

	private String getCommitJson() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < options.size(); i++) {
			SurveyOption item = options.get(i);
			JSONObject obj = new JSONObject(true);
			obj.put("optionId", String.valueOf(item.getOptionId()));
			if ("0".equals(item.getOptionType()) || "1".equals(item.getOptionType())
					|| "2".equals(item.getOptionType())) {
				obj.put("optionValue", String.valueOf(item.getCommitValue()));
			} else if ("3".equals(item.getOptionType())) {
				obj.put("optionValue", String.valueOf(item.getCommitValue()));
			}
			array.add(obj);
		}
		JSONObject root = new JSONObject(true);
		root.put("option", array);
		return root.toJSONString();
	}

	/**
	 * Returns false when options have not loaded yet. Otherwise stops at the first required option
	 * whose answer is empty, shows its title in a toast and returns false.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (options == null) {
			return false;
		}
		for (final SurveyOption option : options) {
			if ("0".equals(option.getOptionValue().getMust_yn())) {
				if (TextUtils.isEmpty(option.getCommitValue())) {
					flag = false;
					showToast("未选择'" + option.getOptionTitle() + "'问卷信息！");
					break;
				}
			}
		}
		return flag;
	}

}
