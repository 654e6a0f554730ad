/*
 * Shows a notice ticker. loadData fetches the notice list through ApiLiveClient, and fillView
 * packs the notices two per page into a ViewFlipper, animating only when there is more than one
 * page. The view is shown on a successful fetch and hidden on an error or an empty list. Each page
 * is an inflated custom_layout_vp with two text lines, and the second line is hidden on a page
 * that carries a single notice. initView stores the context that every later inflation uses, so it
 * runs (from each constructor) before any loadData.
 */
package com.welmenia.goldpanda.live.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.NoticeBean;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;

import java.util.List;

public class LivePrevueView extends RelativeLayout {

    /**
     * Milliseconds each page stays on screen before the flipper moves to the next one.
     */
    private static final int FlippingTime = 4000;


    private Context context;
    private ViewFlipper vp;

    public LivePrevueView(Context context) {
        super(context);
        initView(context);
    }

    public LivePrevueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public LivePrevueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater
                .from(context)
                .inflate(R.layout.custom_live_prevue_view, this, true);
        vp = (ViewFlipper) findViewById(R.id.vp);
        // Auto start is off so a one-page list is never animated; fillView alone decides when
        // flipping starts or stops.
        vp.setAutoStart(false);
        vp.setFlipInterval(FlippingTime);
        // The old page leaves with push_up_out while the new one enters with push_down_in, so
        // pages appear to scroll upward.
        vp.setOutAnimation(context, R.anim.push_up_out);
        vp.setInAnimation(context, R.anim.push_down_in);

    }

    public void loadData(){
        // The request is asynchronous and its callbacks change content and visibility later; since
        // fillView clears the flipper first, whichever response arrives last decides what is
        // shown.
        ApiLiveClient.get().getNoticeList(context, new KCallback.KNetCallback<List<NoticeBean>>() {
            @Override
            public void onSuccess(List<NoticeBean> noticeBeen) {
                // Made visible before filling, but fillView hides the view again when the list
                // turns out to be empty.
                setVisibility(VISIBLE);
                fillView(noticeBeen);
            }

            @Override
            public void onError(KBaseException e) {
                setVisibility(GONE);
            }
        });

    }

    private void fillView(List<NoticeBean> noticeBeen) {
        // Clearing first makes a repeated load replace the pages instead of appending to them.
        vp.removeAllViews();
        if (noticeBeen.size() == 0){
            //没有公告，隐藏
            setVisibility(GONE);
        }else if(noticeBeen.size() == 1){
            //只有一个，展示上方，不做位移动画
            NoticeBean noticeBean = noticeBeen.get(0);
            View inflate = LayoutInflater.from(context).inflate(R.layout.custom_layout_vp, null);
            TextView live_prevue_1 = (TextView) inflate.findViewById(R.id.live_prevue_1);
            TextView live_prevue_2 = (TextView) inflate.findViewById(R.id.live_prevue_2);
            live_prevue_1.setText(noticeBean.getContent());
            live_prevue_2.setVisibility(GONE);
            vp.addView(inflate);

            vp.stopFlipping();
        }else  if(noticeBeen.size() == 2){
            //两个，展示上下，不做位移动画
            NoticeBean noticeBean = noticeBeen.get(0);
            NoticeBean noticeBean1 = noticeBeen.get(1);

            View inflate = LayoutInflater.from(context).inflate(R.layout.custom_layout_vp, null);
            TextView live_prevue_1 = (TextView) inflate.findViewById(R.id.live_prevue_1);
            TextView live_prevue_2 = (TextView) inflate.findViewById(R.id.live_prevue_2);
            live_prevue_1.setText(noticeBean.getContent());
            live_prevue_2.setText(noticeBean1.getContent());
            vp.addView(inflate);

            vp.stopFlipping();
        }else if(noticeBeen.size() % 2 == 0){
            //偶数个，直接播放
            int clount = noticeBeen.size()/2;
            for (int i = 0; i < clount; i++) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.custom_layout_vp, null);
                TextView live_prevue_1 = (TextView) inflate.findViewById(R.id.live_prevue_1);
                TextView live_prevue_2 = (TextView) inflate.findViewById(R.id.live_prevue_2);
                NoticeBean noticeBean1 = noticeBeen.get(i * 2);
                NoticeBean noticeBean2 = noticeBeen.get(i*2 + 1);

                live_prevue_1.setText(noticeBean1.getContent());
                live_prevue_2.setText(noticeBean2.getContent());
                vp.addView(inflate);

                vp.startFlipping();
            }
        }else {
            //奇数个，补一个播放
            int clount = noticeBeen.size()/2;
            for (int i = 0; i < clount; i++) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.custom_layout_vp, null);
                TextView live_prevue_1 = (TextView) inflate.findViewById(R.id.live_prevue_1);
                TextView live_prevue_2 = (TextView) inflate.findViewById(R.id.live_prevue_2);
                NoticeBean noticeBean1 = noticeBeen.get(i * 2);
                NoticeBean noticeBean2 = noticeBeen.get(i*2 + 1);

                live_prevue_1.setText(noticeBean1.getContent());
                live_prevue_2.setText(noticeBean2.getContent());
                vp.addView(inflate);

            }
            // The leftover notice is always the last in the list; it goes on the final page with
            // the second line hidden.
            NoticeBean last = noticeBeen.get(noticeBeen.size() - 1);
            View inflate = LayoutInflater.from(context).inflate(R.layout.custom_layout_vp, null);
            TextView live_prevue_1 = (TextView) inflate.findViewById(R.id.live_prevue_1);
            TextView live_prevue_2 = (TextView) inflate.findViewById(R.id.live_prevue_2);
            live_prevue_1.setText(last.getContent());
            live_prevue_2.setVisibility(GONE);

            vp.addView(inflate);

            vp.startFlipping();

        }

    }
}
