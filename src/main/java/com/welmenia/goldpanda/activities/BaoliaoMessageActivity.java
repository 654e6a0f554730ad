/*
 * Shows a chat-style screen where the user posts reports, keeps the whole conversation as one JSON
 * row in the xUtils database, and sends text and location messages through the Easemob chat SDK.
 * onCreate loads the saved list, or a single welcome entry when nothing is stored, into the list
 * adapter. Each send action appends a PandaMessage with its own type code, refreshes and scrolls
 * the list, then rewrites the stored row through saveMsg. The input bar switches between a text
 * row, a speak view and a tool panel, and the back key and downward list drags close the panel.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.BaoliaoMessageListAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.db.PandaDBUtil;
import com.welmenia.goldpanda.db.PandaEntity;
import com.welmenia.goldpanda.framework.PandaInputLayout;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaMessage;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

/**
 * 爆料页面
 */
public class BaoliaoMessageActivity extends BaseActivity {

    /**
     * Default title, used when the starting intent carries no non-empty "TITLE" extra.
     */
    private static final String CURR_TITLE = "我要爆料";
    private String currTitle = "";
    //db
    private DbManager db;

    //用户对象
    private AccountInfo mAccount;

    private ListView mListView;
    private List<PandaMessage> mItems;
    private BaoliaoMessageListAdapter mAdapter;

    //=============================input layout========================
    private PandaInputLayout contentLayout;
    private EditText mEditText;
    private TextView mSendTv;
    private ViewGroup toolLayout;
    private ImageView btnAdd;
    private ImageView btnVoice;
    private View inputLayout;
    private View speakLayout;

    /**
     * Stamps messages with a 24-hour time of day only, so messages sent on different days cannot
     * be told apart by their time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_message);
        currTitle = getIntent().getStringExtra("TITLE");
        // TextUtils.isEmpty is true both for a missing extra (null) and for an empty string.
        if (TextUtils.isEmpty(currTitle)) {
            currTitle = CURR_TITLE;
        }
        // Can be null; every send path that sets a sender falls back to the anonymous name in that
        // case.
        mAccount = AccountUtil.getLoginedAccount(BaoliaoMessageActivity.this);

        db = x.getDb(PandaDBUtil.getDaoConfig());
        // initData and the two setters below use mListView, contentLayout and toolLayout, which
        // are assigned only in initListView and initInput, so they must run after the views exist.
        super.init(false);
        initData();
        contentLayout.setToolLayout(toolLayout);
        contentLayout.setListView(mListView);
    }

    private void initData() {
        mItems = new ArrayList<>();
        // The saved conversation (saveMsg) comes back first; the welcome message opens an empty one.
        try {
            // The whole conversation lives in one row whose jsonStr is a JSON array of
            // PandaMessage; a failed read is only logged, so the screen still opens with the
            // welcome entry.
            PandaEntity saved = db.selector(PandaEntity.class).where("key", "=", "K_BaoliaoMessage").findFirst();
            if (saved != null) {
                mItems.addAll(JSON.parseArray(saved.getJsonStr(), PandaMessage.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The welcome entry is not written to the database here; it is stored only when the first
        // send calls saveMsg with the whole list.
        if (mItems.size() == 0) {
            PandaMessage msg = new PandaMessage();
            msg.setId(0L);
            msg.setUser("熊猫小秘书");
            msg.setTime("12:00:00");
            msg.setContent(getString(R.string.welcom_baoliao_msg));
            // Type 0 is used by no send method; user messages use types 1 to 5.
            msg.setType(0);
            mItems.add(msg);
        }
        mAdapter = new BaoliaoMessageListAdapter(this, mItems);
        mListView.setAdapter(mAdapter);
        // Jumps to the newest item without animation; with only the welcome entry the index is 0.
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        // Each case records an event name for clickEventStatistical; an unmatched view id passes
        // null.
        String eventId = null;
        switch (v.getId()) {
            case R.id.titlebtn_left_act:
                // Calls the superclass directly, skipping this class's override, so the title back
                // button leaves even while the tool panel is open.
                super.onBackPressed();
                return;
            case R.id.iv_common_input_add:
                eventId = "input_add";
                // Toggles the tool panel; closing it from this button also gives focus back to the
                // text box and opens the keyboard.
                if (toolLayout.getVisibility() == View.GONE) {
                    displayToolLayout(true);
                } else {
                    displayToolLayout(false);
                    mEditText.setFocusable(true); //设置输入框可聚集
                    mEditText.setFocusableInTouchMode(true);//设置触摸聚焦
                    mEditText.requestFocus();//请求焦点
                    mEditText.requestFocusFromTouch();//. 边缘发生移动时输入框保持焦点
                    //显示输入法
                    showSoftInputFromWindow(mEditText);
                }
                break;
            case R.id.iv_common_input_voice:
                eventId = "input_voice";
                // Swaps the text input row and the speak view so that only one of them is shown.
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    inputLayout.setVisibility(View.GONE);
                    speakLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_common_input_send:
                eventId = "input_send";
                sendTextMsg();
                break;
            case R.id.common_input_speak://发送语音
                eventId = "input_speak";
                sendAudioMsg();
                break;
            case R.id.common_tool_tp://图片
                eventId = "tool_tp";
                sendImageMsg();
                break;
            case R.id.common_tool_sp://视频
                eventId = "tool_sp";
                sendVideoMsg();
                break;
            case R.id.common_tool_pz://拍照
                eventId = "tool_pz";
                showToast("拍照----建设中...");
                break;
            case R.id.common_tool_wz://位置
                eventId = "tool_wz";
                sendLocation();
                break;
        }
        clickEventStatistical(eventId);
    }

    /**
     * Adds a type-5 entry locally, then also sends a location message to the fixed receiver id,
     * the only tool action that reaches Easemob.
     */
    private void sendLocation() {
        PandaMessage msg = new PandaMessage();
        msg.setType(5);
        mItems.add(msg);
        mAdapter.notifyDataSetChanged(mItems);
        mListView.smoothScrollToPosition(mItems.size() - 1);
        saveMsg();
        EMMessage message = EMMessage.createLocationSendMessage(30.545559, 104.081865, "示例市示例路1号", "chat_receiver");
        emSendMessage(message);
    }

    /**
     * The audio, video and image methods share one pattern: stamp the time, set the sender from
     * the account or the anonymous name, append, refresh, scroll and save. They differ only in the
     * type code (3, 4, 2) and carry no content.
     */
    private void sendAudioMsg() {
        PandaMessage msg = new PandaMessage();
        msg.setType(3);
        msg.setTime(sdf.format(new Date()));
        if (mAccount != null) {
            msg.setUser(mAccount.getUserName());
            msg.setAvatar(mAccount.getAvatar());
        } else {
            msg.setUser("匿名用户");
        }
        mItems.add(msg);
        mAdapter.notifyDataSetChanged(mItems);
        mListView.smoothScrollToPosition(mItems.size() - 1);
        saveMsg();
    }

    private void sendVideoMsg() {
        PandaMessage msg = new PandaMessage();
        msg.setType(4);
        msg.setTime(sdf.format(new Date()));
        if (mAccount != null) {
            msg.setUser(mAccount.getUserName());
            msg.setAvatar(mAccount.getAvatar());
        } else {
            msg.setUser("匿名用户");
        }
        mItems.add(msg);
        mAdapter.notifyDataSetChanged(mItems);
        mListView.smoothScrollToPosition(mItems.size() - 1);
        saveMsg();
    }

    private void sendImageMsg() {
        PandaMessage msg = new PandaMessage();
        msg.setType(2);
        msg.setTime(sdf.format(new Date()));
        if (mAccount != null) {
            msg.setUser(mAccount.getUserName());
            msg.setAvatar(mAccount.getAvatar());
        } else {
            msg.setUser("匿名用户");
        }
        mItems.add(msg);
        mAdapter.notifyDataSetChanged(mItems);
        mListView.smoothScrollToPosition(mItems.size() - 1);
        saveMsg();
    }

    private void sendTextMsg() {
        String inputMsg = String.valueOf(mEditText.getText());
        // Nothing is added, saved or sent when MyTextUtils judges the input empty.
        if (!MyTextUtils.isEmpty(inputMsg)) {
            PandaMessage msg = new PandaMessage();
            msg.setContent(inputMsg);
            msg.setType(1);
            msg.setTime(sdf.format(new Date()));

            if (mAccount != null) {
                msg.setUser(mAccount.getUserName());
                msg.setAvatar(mAccount.getAvatar());
            } else {
                msg.setUser("匿名用户");
            }
            mItems.add(msg);
            mAdapter.notifyDataSetChanged(mItems);
            mListView.smoothScrollToPosition(mItems.size() - 1);
            // Clearing the box fires inputWatcher, which swaps the send button back to the add
            // button.
            mEditText.setText(null);
            // The message is stored locally before the network send, and the send result is only
            // logged, so the local list keeps the message even if Easemob reports an error.
            saveMsg();
            //测试发到环信
            emSendTextMsg(inputMsg);
        }
    }

    /**
     * Replaces rather than appends: deleting by key before saving keeps at most one row for this
     * conversation. The full list is serialized on every call, so each save grows with the
     * conversation. A failure is logged and shown as a toast.
     */
    private void saveMsg(){
        PandaEntity entity = new PandaEntity();
        entity.setKey("K_BaoliaoMessage");
        entity.setJsonStr(JSON.toJSONString(mItems));
        try {
            db.delete(PandaEntity.class, WhereBuilder.b("key", "=", "K_BaoliaoMessage"));
            db.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据保存失败");
        }
    }

    /**
     * Opening the panel hides the keyboard through both helpers; closing it does not bring the
     * keyboard back, which only the add-button branch in onClick does.
     */
    private void displayToolLayout(boolean isDisplay) {
        if (isDisplay) {
            toolLayout.setVisibility(View.VISIBLE);
            hideSoftInputFromWindow(mEditText);
            hideInputManager(this);
        } else {
            toolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open tool panel; a second one leaves the screen.
        if (toolLayout.getVisibility() == View.VISIBLE) {
            displayToolLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initTitlebar() {
        // titlebarView and titleTxtCenter come from the base class; currTitle is already set in
        // onCreate before super.init runs.
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(currTitle);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));

        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);

        // This screen has no right-hand title action.
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        initListView();
        initInput();
    }

    private void initInput() {
        //form
        mEditText = (EditText) findViewById(R.id.common_input_et);
        mSendTv = (TextView) findViewById(R.id.tv_common_input_send);
        mSendTv.setOnClickListener(this);
        contentLayout = (PandaInputLayout) findViewById(R.id.baoliao_content_layout);
        toolLayout = (ViewGroup) findViewById(R.id.msg_input_tool);
        // The panel starts hidden, so the first tap on the add button opens it.
        toolLayout.setVisibility(View.GONE);
        btnAdd = (ImageView) findViewById(R.id.iv_common_input_add);
        btnAdd.setOnClickListener(this);
        btnVoice = (ImageView) findViewById(R.id.iv_common_input_voice);
        btnVoice.setOnClickListener(this);

        findViewById(R.id.common_tool_tp).setOnClickListener(this);
        findViewById(R.id.common_tool_wz).setOnClickListener(this);
        findViewById(R.id.common_tool_pz).setOnClickListener(this);
        findViewById(R.id.common_tool_sp).setOnClickListener(this);

        // Keeps the send button and the add button in step with whether the box holds text.
        mEditText.addTextChangedListener(inputWatcher);
        //语音输入
        inputLayout = findViewById(R.id.common_input_edit);
        speakLayout = findViewById(R.id.common_input_speak);
        speakLayout.setOnClickListener(this);
    }

    /**
     * The send and add buttons take turns in one slot; INVISIBLE keeps the hidden one's space, so
     * the bar does not shift when they swap.
     */
    private void displaySendBtn(boolean isDisplay) {
        if (isDisplay) {
            mSendTv.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.INVISIBLE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            mSendTv.setVisibility(View.INVISIBLE);
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including the programmatic clear in sendTextMsg.
            String inputText = String.valueOf(s);
            displaySendBtn(!MyTextUtils.isEmpty(inputText));
        }
    };

    private void initListView() {
        mListView = (ListView) findViewById(R.id.lv_baoliao_msg);
        //android 分割线线宽 类似 ListView 分割线
        mListView.setDividerHeight(0);
        /* divider 及 dividerHeight要同时设置 */
        mListView.setDivider(null);
        // A transparent cache color hint stops the list from painting a solid background while it
        // scrolls.
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking the action keeps pointer-index bits from hiding ACTION_DOWN and
                // ACTION_MOVE in multi-touch events.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY(); // 按下时的Y坐标
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // Fires when the finger moves down more than 10 px between two move
                        // events: with mLastY 200, y 215 gives 205 > 200 and closes the panel and
                        // keyboard, while y 208 gives 198 and does nothing.
                        if (y - 10 > mLastY) { //上滚动
                            displayToolLayout(false);
                            hideSoftInputFromWindow(mEditText);
                            hideInputManager(BaoliaoMessageActivity.this);
                        }
                        // Updated on every move, so slow drags of 10 px or less per event never
                        // add up to a trigger.
                        mLastY = y;//赋值最新的坐标
                        break;
                    default:
                        break;

                }
                // Returning false leaves the event to the ListView, so scrolling still works.
                return false;
            }
        });
    }

    /**
     * Last touch Y seen by the list's touch listener, reset on each ACTION_DOWN.
     */
    private float mLastY = 0;

    /**
     * 环信 消息发送状态回调
     */
    private void emSendMessage(EMMessage message) {
        // Errors and progress are only logged; a toast appears on success alone.
        EMCallBack callback = new EMCallBack() {
            @Override
            public void onError(int code, String error) {
                Log.d("main", "消息发送失败," + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("main", "消息发送中..." + progress);
                Log.d("main", "消息发送中..." + status);
            }

            @Override
            public void onSuccess() {
                Log.d("main", "消息发送成功");
                showToast("已发送");
            }
        };
        // The same callback object is registered as the status callback and passed to sendMessage.
        message.setMessageStatusCallback(callback);
        EMChatManager.getInstance().sendMessage(message, callback);
    }

    /**
     * 环信 聊天文字消息
     */
    private void emSendTextMsg(String msg){
        // Every text message goes to the fixed receiver id "chat_receiver".
        EMMessage message = EMMessage.createTxtSendMessage(msg, "chat_receiver");
        emSendMessage(message);
    }

    /**
     * 环信 显示更新昵称提示
     */
    private void emUpdateNickname(String nickname){
        // Only shows a toast; no field or database row changes.
        showToast("更新昵称:" + "示例昵称");
    }

}
