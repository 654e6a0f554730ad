/*
 * A block lists posts related to a given post, each shown with a divider and a left-image layout.
 * loadDatas fetches the full news item for the post id and fills the adapter from its
 * related_posts. It hides the view when that list is null or empty. Row taps are not handled here:
 * each one is posted as a MediaItemClickEvent on the default EventBus for any subscriber.
 */
package com.welmenia.goldpanda.view.recommendlsit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.net.APINewsClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity:com.welmenia.goldpanda.view.recommendlsit
 * Details:推荐列表 控件
 * <p>
 */

public class RecommendListView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView recycleView;
    private MediaListAdapter recommendListAdapter;
    private String post_id;

    public RecommendListView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view, so findViewById on this view can reach
        // recommend_list.
        LayoutInflater.from(context).inflate(R.layout.custom_recommend_view, this, true);
        recycleView = (RecyclerView) findViewById(R.id.recommend_list);
        recommendListAdapter = new MediaListAdapter(context, new ArrayList<BaseMediaItem>());
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(recommendListAdapter);

        // Both values go to the divider builder's margin call as its left and right insets in
        // pixels, 5 each.
        int h = 5;
        int w = 5;
        // The divider is 0.5 dp thick, converted to pixels for the current screen density, and
        // uses the shared division-line color.
        recycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.division_line))
                .margin(h,w)
                .size(KScreenUtils.dp2px(getContext(),(float)0.5))
                .build());
        // Nested scrolling is off so the list moves with its scrolling parent instead of scrolling
        // on its own.
        recycleView.setNestedScrollingEnabled(false);

        recommendListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
            @Override
            public void onItemClick(BaseMediaItem item, View view, int position) {
                // The clicked item is wrapped in an event so that whichever screen subscribes can
                // decide how to open it.
                EventBus.getDefault().post( new MediaItemClickEvent(item));
            }
        });
    }

    public void loadDatas(String post_id) {
        this.post_id = post_id;
        // Only the related_posts field of the returned item is used. The item's own content is not
        // shown here.
        APINewsClient.get().getNewsInfo(getContext(), post_id,  new KCallback.KNetCallback<BaseMediaItem>() {
            @Override
            public void onSuccess(BaseMediaItem baseMediaItem) {
                List<BaseMediaItem> related_posts = baseMediaItem.getRelated_posts();
                // A null list hides the view at once. An empty list takes the other branch and is
                // hidden by the item count check below.
                if(related_posts == null){
                    setVisibility(GONE);
                }else{
                    for (BaseMediaItem item : baseMediaItem.getRelated_posts()) {
                        // Every related item is given the "left_img" display type before it
                        // reaches the adapter, so the value from the server is replaced.
                        item.setList_show_type("left_img");
                    }
                    // Clearing first means a repeated call shows only the latest related posts.
                    recommendListAdapter.clearAll();
                    recommendListAdapter.addData(baseMediaItem.getRelated_posts());
                    if (recommendListAdapter.getItemCount() == 0) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }
}
