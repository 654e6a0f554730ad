/*
 * Shows a message list filled with ten empty PandaMessage items and hides the soft keyboard when
 * the list is dragged downward. onCreate sets the layout and calls the base init, then initData,
 * which builds the items and sets the adapter on mListView. That list view is bound in
 * initComponent, so it must already be set when initData runs.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.SpecialMessageListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.common.PandaMessage;

import java.util.ArrayList;
import java.util.List;

public class SpecialMessageActivity extends BaseSwipeActivity {

    private static final String CURR_TITLE = "专栏消息";
    private EditText mEditText;
    private ListView mListView;
    private List<PandaMessage> mItems;
    private SpecialMessageListAdapter mAdapter;
    /**
     * Y position of the last touch event on the list, used to detect a downward drag between move
     * events.
     */
    private float mLastY = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_message);
        super.init(false);
        initData();
    }

    /**
     * Fills the list with ten blank PandaMessage objects; no messages are loaded from anywhere.
     */
    private void initData() {
        mItems = new ArrayList<PandaMessage>();
        for (int i = 0; i < 10; i++) {
            PandaMessage msg = new PandaMessage();
            mItems.add(msg);
        }

        // The adapter is created once; on later calls the new items are handed to its
        // notifyDataSetChanged overload.
        if (mAdapter == null) {
            mAdapter = new SpecialMessageListAdapter(SpecialMessageActivity.this, mItems);
        } else {
            mAdapter.notifyDataSetChanged(mItems);
        }

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_left_act: {
                super.onBackPressed();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = (View) findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        mEditText = (EditText) findViewById(R.id.common_input_et);
        initListView();
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.lv_special_msg);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        // The touch listener only watches movement: it records Y on down and compares on each
        // move.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking drops the pointer index bits so multi-touch actions reduce to their base
                // action.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currY = event.getY();
                        // Hides the keyboard when the finger moved down more than 10 px since the
                        // last event, e.g. 100 to 112; mLastY is updated on every move, so the 10
                        // px applies per event.
                        if (currY - 10 > mLastY) {
                            hideSoftInputFromWindow(mEditText);
                            hideInputManager(SpecialMessageActivity.this);
                        }
                        mLastY = currY;
                        break;
                }
                // Returning false leaves the event to the list, so scrolling works as usual.
                return false;
            }
        });
    }
}
