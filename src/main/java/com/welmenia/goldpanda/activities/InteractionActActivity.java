/*
 * Shows one sign-up event passed in as JSON through the intent, fetches the event's form fields
 * from the server, builds one input row per field, then checks and posts the user's answers. The
 * event JSON is parsed into mData, which fills the header views and supplies the id for both
 * requests. The getSign response flows through initViewData into setOptionAdapter, which stores
 * the list in optionItems and attaches listeners that write each answer into its item's commit
 * value. On submit, checkData and getCommitJson read those same items, and saveSign posts the
 * result with the token of the account read in onResume.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.OptionItem;
import com.welmenia.goldpanda.framework.tag.Tag;
import com.welmenia.goldpanda.framework.tag.TagListView;
import com.welmenia.goldpanda.framework.tag.TagView;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.SignDetailEntity;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InteractionActActivity extends BaseSwipeActivity {

    private TextView tvTitle ;
    private TextView tvDesc ;
    private TextView tvTime ;
    private TextView tvRule ;
    private ImageView pic ;
    private LinearLayout llOptionContainer ;
    /**
     * Parsed from the "INTERACTION_JSON" intent extra in onCreate; its id is sent as signId by
     * both getSignDetail and saveSign.
     */
    private PandaInteraction mData ;
    private ArrayList<String> cbkList = new ArrayList<String>();
    /**
     * Set only by setOptionAdapter from the server reply; each item's commit value is the single
     * place where the user's current answer for that field is kept.
     */
    private ArrayList<OptionItem> optionItems ;
    /**
     * Refreshed on every onResume, so a login made in another screen is picked up when the user
     * returns here.
     */
    private AccountInfo mAcctount ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_act);
        String dataJson = getIntent().getStringExtra("INTERACTION_JSON");
        // JSON.parseObject gives null for a missing extra, and every later use of mData
        // dereferences it, so the extra has to be present.
        mData = JSON.parseObject(dataJson , PandaInteraction.class) ;
        super.init(false);
        // These views are assigned in initComponent, so these calls rely on it having run by this
        // point.
        tvTitle.setText(String.valueOf(mData.getNewsTitle()));
        tvDesc.setText(String.valueOf(mData.getNewsTitle()));
        tvTime.setText(String.valueOf(mData.getPubTime()));
        // The rule text is treated as HTML, so markup from the server is rendered rather than
        // shown literally.
        tvRule.setText(Html.fromHtml(mData.getRule()));
        x.image().bind(pic , mData.getNewsImage() , PandaBaseBuilder.imageOptions);
        // Android runs onResume after onCreate, so on a first launch mAcctount is still null here
        // and this request is sent without a token.
        getSignDetail();
    }


    /**
     * Asks the server for the form definition of this event; only a reply whose rs is "ok" builds
     * the form, and errors, cancels and parse failures leave the option area empty.
     */
    private void getSignDetail() {
        RequestParams params = new RequestParams("http://api.media.example:2115/rest/");
        params.addBodyParameter("method", "getSign");
        if (mAcctount != null) {
            params.addBodyParameter("token", mAcctount.getToken());
        }
        params.addBodyParameter("signId", String.valueOf(mData.getId()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any exception thrown while parsing or building the rows is caught here and
                // dropped, so a malformed reply shows no form rather than crashing.
                try {
                    SignDetailEntity entity = JSON.parseObject(result , SignDetailEntity.class);
                    if (entity!=null&& "ok".equals(entity.getRs())) {
                        initViewData(entity);
                    }
                } catch (Exception e) {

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


    /**
     * Rebuilds the option area from scratch: a null list leaves the current rows untouched, while
     * a non-null list first clears old rows so a repeated reply does not duplicate them.
     */
    private void setOptionAdapter(ArrayList<OptionItem> option) {
        optionItems = option ;
        if (optionItems!=null) {
            if (llOptionContainer!=null) {
                llOptionContainer.removeAllViews();
            }
            else {
                llOptionContainer = (LinearLayout)findViewById(R.id.ll_option_main);
            }
            View item = null ;
            // One row layout is inflated per option; which of its input widgets stays visible
            // depends on the option type.
            LayoutInflater inflater = LayoutInflater.from(InteractionActActivity.this) ;
            for(final OptionItem item1: optionItems) {
                item = inflater.inflate(R.layout.sign_item_txt , null);
                TextView tvTitle = (TextView)item.findViewById(R.id.tv_option_item_txt);
                TextView tvRequired = (TextView)item.findViewById(R.id.tv_option_item_required);
                final EditText edtContent = (EditText)item.findViewById(R.id.edt_option_item_content) ;
                tvTitle.setText(item1.getOptionTitle());
                // "0" marks a required field, the same rule checkData uses, so the marker and the
                // validation stay in step.
                tvRequired.setVisibility("0".equals(item1.getOptionmust()) ? View.VISIBLE : View.INVISIBLE);
                final RadioGroup radioGroup = (RadioGroup)item.findViewById(R.id.rg_option_item_container) ;
                TagListView fixGridLayout = (TagListView)item.findViewById(R.id.fg_option_item_checkbox_container);
                // Type "1" keeps the text box but limits it to a numeric keyboard; any type not
                // handled below keeps a plain text box.
                if ("1".equals(item1.getOptionType())) {
                    edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else if ("2".equals(item1.getOptionType())){
                    // An empty value list leaves the text box visible and hides the radio group,
                    // so the field falls back to free text.
                    if (!TextUtils.isEmpty(item1.getOptionValue())) {
                        radioGroup.setVisibility(View.VISIBLE);
                        edtContent.setVisibility(View.GONE);
                        String tem = item1.getOptionValue();
                        // Values are comma separated, e.g. "Male,Female" gives two radio buttons
                        // in that order.
                        String[] radioStr = tem.split(",");
                        for(int i=0 ;i<radioStr.length ; i++) {
                            String str = radioStr[i] ;
                            RadioButton button = new RadioButton(this) ;
                            button.setText(str);
                            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // Only the newly checked button writes its text, so the
                                        // commit value always holds the latest single choice.
                                        item1.setCommitValue(buttonView.getText().toString());
                                    }
                                }
                            });
                            radioGroup.addView(button);
                        }
                    }
                    else {
                        radioGroup.setVisibility(View.GONE);
                    }
                }
                else if ("3".equals(item1.getOptionType())) {
                    // Same comma-separated list as the radio case, but each value becomes a
                    // multi-select tag whose id is its position in the list.
                    if (!TextUtils.isEmpty(item1.getOptionValue())) {
                        fixGridLayout.setVisibility(View.VISIBLE);
                        edtContent.setVisibility(View.GONE);
                        String tem = item1.getOptionValue();
                        String[] cbkStr = tem.split(",");
                        for(int i=0 ; i<cbkStr.length ;i++) {
                            String str = cbkStr[i] ;
                            Tag tag = new Tag() ;
                            tag.setTitle(str);
                            tag.setId(i);
                            tag.setBackgroundResId(R.drawable.bg_tag_selector);
                            fixGridLayout.addTag(tag , true);
                        }
                        // Checked tags are kept in the commit value, joined by "@@"
                        fixGridLayout.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
                            @Override
                            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                                String commitValue = item1.getCommitValue() ;
                                String tempStr = tag.getTitle() ;
                                // Checking "A" then "B" gives "A@@B"; a tag whose title already
                                // appears in the value is not added again.
                                if (tag.isChecked()) {
                                    if (!TextUtils.isEmpty(commitValue)) {
                                        if (!commitValue.contains(tempStr)) {
                                            commitValue += ("@@"+tempStr);
                                        }
                                    }
                                    else {
                                        commitValue = tempStr ;
                                    }
                                }
                                else {
                                    // The separator on the removed title's side decides which
                                    // branch runs: unchecking "B" from "A@@B" strips "@@B" and
                                    // leaves "A", unchecking "A" strips "A@@" and leaves "B", and
                                    // a lone "A" becomes the empty string.
                                    if (commitValue.contains("@@" + tempStr)) {
                                        commitValue = commitValue.replace("@@" + tempStr, "");
                                    } else if (commitValue.contains(tempStr + "@@")) {
                                        commitValue = commitValue.replace(tempStr + "@@", "");
                                    } else if (commitValue.equals(tempStr)) {
                                        commitValue = "";
                                    }
                                }
                                item1.setCommitValue(commitValue);
                            }
                        });
                    }
                }
                else if ("4".equals(item1.getOptionType())) {

                }
                // The watcher is attached for every type; for radio and tag fields with values the
                // box is hidden, so their answer comes from the listeners above instead.
                edtContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke replaces the whole commit value, so clearing the box
                        // leaves an empty string that checkData treats as unanswered.
                        String tempStr = s.toString();
                        item1.setCommitValue(tempStr);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                llOptionContainer.addView(item);
            }
        }
    }


    private void initViewData(SignDetailEntity entity) {
        setOptionAdapter(entity.getOption());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAcctount = AccountUtil.getLoginedAccount(this);
    }

    /**
     * The statistic is recorded for the submit button even when validation fails; the back tab
     * returns early and records nothing.
     */
    @Override
    public void onClick(View v) {
        String str = null ;
        switch (v.getId()) {
            case R.id.bt_sign_detail_commit :
                // The request is sent only after every field passes checkData; a failed field has
                // already shown its own toast.
                if (checkData()) {
                    saveSign();
                }
                str = "commit" ;
                break;
            case R.id.bottom_tab_1 :
                super.onBackPressed();
                return;
            case R.id.bottom_tab_2 :
                showToast("分享");
                str = "share" ;
                break;
            case R.id.bottom_tab_3 :
                showToast("评论");
                str = "comment" ;
                break;
            case R.id.bottom_tab_4 :
                showToast("字体");
                str = "font" ;
                break;
        }
        clickEventStatistical(str);
    }

    /**
     * Posts the collected answers for this event; only a reply with rs "ok" shows the success
     * toast, and every other outcome is silent.
     */
    private void saveSign() {
        RequestParams params = new RequestParams("http://api.media.example:2115/rest/");
        params.addBodyParameter("method", "saveSign");
        if (mAcctount != null) {
            params.addBodyParameter("token", mAcctount.getToken());
        }
        params.addBodyParameter("signId", String.valueOf(mData.getId()));
        // The answers travel as one JSON string in the "option" form field, not as separate
        // parameters.
        params.addBodyParameter("option", getCommitJson());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseEntity entity = JSON.parseObject(result , BaseResponseEntity.class) ;
                if(entity!=null && "ok".equals(entity.getRs())) {
                    showToast("报名成功");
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

    // Builds {"option":[{"optionId":"..","optionValue":".."},...]} for the submit request
    private String getCommitJson() {
        StringBuilder builder = new StringBuilder() ;
        builder.append("{") ;
        builder.append("\"option\":[") ;
        // Reads optionItems as filled by setOptionAdapter, in the same order the rows were shown.
        for(int i =0 ; i<optionItems.size() ;i++) {
            OptionItem item = optionItems.get(i) ;
            builder.append("{") ;
            // The id is written inside quotes as is, so it is always sent as a JSON string.
            builder.append("\"optionId\":").append("\"" + item.getOptionId() + "\",") ;
            if ("0".equals(item.getOptionType()) || "1".equals(item.getOptionType()) || "2".equals(item.getOptionType())) {
                // JSON.toJSONString quotes and escapes the answer, and String.valueOf turns a
                // never-set value into the text "null"; for one item with id 5 and answer Tom the
                // result is {"option":[{"optionId":"5","optionValue":"Tom"}]}.
                builder.append("\"optionValue\":").append(JSON.toJSONString(String.valueOf(item.getCommitValue())));
            }
            else if("3".equals(item.getOptionType())) {
                builder.append("\"optionValue\":").append(JSON.toJSONString(String.valueOf(item.getCommitValue())));
            }
            // A comma follows every object except the last, which keeps the array well formed.
            if (i < (optionItems.size() - 1)) {
                builder.append("},");
            }
            else {
                builder.append("}");
            }
        }
        builder.append("]}");
        return builder.toString() ;
    }

    /**
     * Stops at the first failing field and reports it with a toast; a null option list counts as
     * valid.
     */
    private boolean checkData() {
        if(optionItems!=null) {
            for (OptionItem item : optionItems) {
                boolean required = "0".equals(item.getOptionmust());
                if (required && TextUtils.isEmpty(item.getCommitValue())) {
                    showToast(item.getOptionTitle() + "不能为空");
                    return false;
                }
                // Optional fields left empty need no format check
                if (TextUtils.isEmpty(item.getCommitValue())) {
                    continue;
                }
                // Format checks are chosen by the field's visible title text, not by its type.
                if ("电话".equals(item.getOptionTitle())) {
                    // The 11-digit branch has no anchors, so find() accepts any value containing
                    // 11 digits in a row; the other forms must fill the whole value, e.g.
                    // "010-12345678" matches the area code and number branch and "12345678-123"
                    // the number and extension branch.
                    Pattern pattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
                    Matcher matcher = pattern.matcher(item.getCommitValue());
                    if (!matcher.find()) {
                        showToast("电话号码格式错误");
                        return false;
                    }
                }
                else if("身份证".equals(item.getOptionTitle())) {
                    // Accepts 15 digits, 18 digits, or 17 digits ending in X or x, e.g.
                    // "11010519491231002X".
                    Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
                    Matcher matcher = pattern.matcher(item.getCommitValue());
                    if (!matcher.find()) {
                        showToast("身份证格式错误");
                        return false;
                    }
                }
                else if("邮箱".equals(item.getOptionTitle())) {
                    // Only lowercase letters and digits are allowed in the local part and domain,
                    // so an address typed with capitals is rejected.
                    Pattern pattern = Pattern.compile("^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$");
                    Matcher matcher = pattern.matcher(item.getCommitValue());
                    if (!matcher.find()) {
                        showToast("邮箱格式错误");
                        return false;
                    }
                }
            }
        }
        return true ;
    }

    @Override
    protected void initTitlebar() {

    }

    /**
     * Looks up the header views and the option container and routes the four bottom tabs and the
     * submit button to onClick.
     */
    @Override
    protected void initComponent() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvDesc = (TextView)findViewById(R.id.tv_abstract) ;
        tvTime = (TextView)findViewById(R.id.tv_time) ;
        tvRule = (TextView)findViewById(R.id.tv_rule) ;
        pic = (ImageView)findViewById(R.id.img_interaction) ;
        findViewById(R.id.bottom_tab_1).setOnClickListener(this);
        findViewById(R.id.bottom_tab_2).setOnClickListener(this);
        findViewById(R.id.bottom_tab_3).setOnClickListener(this);
        findViewById(R.id.bottom_tab_4).setOnClickListener(this);
        findViewById(R.id.bt_sign_detail_commit).setOnClickListener(this);
        // Assigned here so setOptionAdapter normally only has to clear it; its own lookup covers
        // the case where this is still null.
        llOptionContainer = (LinearLayout)findViewById(R.id.ll_option_main) ;
    }
}
