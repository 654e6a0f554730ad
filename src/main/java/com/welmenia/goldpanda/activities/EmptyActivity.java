/*
 * Shows a fixed layout under a title bar titled 评论列表, with no content set up in code; the title
 * bar's left button goes back.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;

public class EmptyActivity extends BaseSwipeActivity {
    /*
     * 当前文字标题
     */
    private static final String CURR_TITLE = "评论列表";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        super.init(false);
    }
    @Override
    protected void initComponent() {
        
    }
    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter
                = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the left title button is handled; any other click does nothing.
        switch (v.getId()) {
        case R.id.titlebtn_left_act:
            super.onBackPressed();
            break;
        default:
            break;
        }
    }
}
