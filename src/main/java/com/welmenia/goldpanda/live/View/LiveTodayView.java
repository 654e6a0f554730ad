/*
 * Shows a titled list of live items in a RecyclerView backed by TodayItemAdapter, with a divider
 * between rows and a bottom line that appears only when the list has items. Callers set the title
 * with setTodayTitle and replace the rows with loadDatas. A tap on a row is not handled here but
 * posted as a MediaItemClickEvent on the default EventBus. The divider is kept in a field so
 * removeItemDecoration can take it off later.
 */
package com.welmenia.goldpanda.live.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日直播、更多直播视图
 */

public class LiveTodayView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView recycleView;
    private TextView todayTitle;
    private HorizontalDividerItemDecoration itemDecoration;

    private TodayItemAdapter recommendListAdapter;
    private Context context;
    private View todayBottomLine;

    public LiveTodayView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LiveTodayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveTodayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.custom_live_today_view, this, true);
        recycleView = (RecyclerView) findViewById(R.id.live_today_list);
        todayTitle = (TextView) findViewById(R.id.live_today_title);
        todayBottomLine = findViewById(R.id.live_today_bottom_line);
        // The adapter starts with an empty list; rows arrive only through loadDatas.
        recommendListAdapter = new TodayItemAdapter(context, R.layout.item_live_today, new ArrayList<LiveBean>());
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(recommendListAdapter);
        // Divider 0.5 dp thick, converted to pixels, in the division_line colour, with a margin of
        // 5 at each end.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.division_line))
                .margin(5, 5)
                .size(KScreenUtils.dp2px(getContext(), 0.5f))
                .build();
        recycleView.addItemDecoration(itemDecoration);
        // Nested scrolling is turned off so the list does not take part in the nested scroll of an
        // enclosing scrolling parent.
        recycleView.setNestedScrollingEnabled(false);

        recommendListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<LiveBean>() {
            @Override
            public void onItemClick(LiveBean item, View view, int position) {
                EventBus.getDefault().post(new MediaItemClickEvent(item));
            }
        });

    }


    /**
     * 设置标题
     *
     * @param s
     */
    public void setTodayTitle(String s) {
        // The empty-string concatenation turns a null title into the text "null" instead of
        // throwing.
        todayTitle.setText("" + s);
    }

    /**
     * 加载数据
     *
     * @param datas
     */
    public void loadDatas(List<LiveBean> datas) {
        // Clearing before adding makes each call a full replacement, not an append.
        recommendListAdapter.clearAll();
        recommendListAdapter.addData(datas);
        // An empty list hides the bottom line; one or more items show it.
        todayBottomLine.setVisibility(datas.size() > 0 ? VISIBLE : GONE);


    }

    public void removeItemDecoration() {
        // Removes the divider that initView added, using the instance kept in the field.
        recycleView.removeItemDecoration(itemDecoration);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


}
