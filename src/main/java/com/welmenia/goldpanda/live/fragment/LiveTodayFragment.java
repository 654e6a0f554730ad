/*
 * Shows one day's live broadcasts split into live now, replays and upcoming sections, with a
 * slide-out calendar for choosing the day. The chosen day is kept as a yyyy-MM-dd string in data,
 * which both the calendar click handler and loadDatas use. Tapping the date header toggles the
 * calendar with a slide animation, and picking a date reloads all three lists and rewrites the
 * header. Each server reply is checked against the current date string, so only the reply for the
 * latest chosen day fills the sections and the empty-state view.
 */
package com.welmenia.goldpanda.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.TodayLiveListBean;
import com.welmenia.goldpanda.live.View.LiveTodayView;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.welmenia.goldpanda.util.AnimationUtil;
import com.welmenia.goldpanda.view.calendarview.CalendarView;
import com.teltezo.baselibrary.base.KCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveTodayFragment extends Fragment implements View.OnClickListener{

    private LiveTodayView inLive;
    private LiveTodayView overLive;
    private LiveTodayView willLive;

    private CalendarView calendar;
    private View calendar_layout;
    private TextView time;
    private TextView mouth;
    private TextView empty;

    private Drawable down;
    private Drawable up;
    /**
     * Request format for the day sent to the server, built with the device's default locale.
     */
    protected SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Currently chosen day in request format; it starts as today and is replaced on each calendar
     * tap before a load is sent.
     */
    private String data = mFormat.format(new Date(System.currentTimeMillis()));

    public static LiveTodayFragment newInstance() {
        LiveTodayFragment newsFragment = new LiveTodayFragment();
        Bundle bundle = new Bundle();
        //是否需要延时加载
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_today, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up the views, wires the calendar and header clicks, names the three sections, then
     * loads today's lists.
     */
    private void initView(View view) {

        calendar = (CalendarView) view.findViewById(R.id.live_today_mouth_calendar_view);
        //监听所有点击事件
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date date) {
                // The field must be updated before loadDatas runs, because the reply handler
                // compares its own request against this field to decide whether it is still
                // current.
                data = mFormat.format(date);
                loadDatas(data);
                setTimeYearMouthDay(date);
            }
        });


        time = (TextView) view.findViewById(R.id.live_today_time);
        // This raw yyyy-MM-dd text is replaced at the end of initView by the localized
        // year/month/day form.
        time.setText(data);
        time.setOnClickListener(this);
        calendar_layout = view.findViewById(R.id.live_today_calendar_layout);
        mouth = (TextView) view.findViewById(R.id.live_today_mouth);

        empty = (TextView) view.findViewById(R.id.live_today_view_empty);

        down = getResources().getDrawable(R.mipmap.live_icon_arrow_down);
        up = getResources().getDrawable(R.mipmap.live_icon_arrow_up);
        //正在直播
        inLive = (LiveTodayView) view.findViewById(R.id.live_today_view_inlive);
        //精彩回顾
        overLive = (LiveTodayView) view.findViewById(R.id.live_today_view_overlive);
        //即将开始
        willLive = (LiveTodayView) view.findViewById(R.id.live_today_view_willlive);
        // Removes the item divider from the upcoming list only; the other two sections keep
        // theirs.
        willLive.removeItemDecoration();
        inLive.setTodayTitle("正在直播");
        overLive.setTodayTitle("精彩回顾");
        willLive.setTodayTitle("即将开始");
        loadDatas(data);
        setTimeYearMouthDay(new Date(System.currentTimeMillis()));
    }

    /**
     * Rewrites the header as year/month/day and the calendar label as the month alone.
     */
    private void setTimeYearMouthDay(Date date) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        int day = cld.get(Calendar.DAY_OF_MONTH);
        int year = cld.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March reads 2 and is shown as 3.
        int month = cld.get(Calendar.MONTH) + 1;
        time.setText(year + "年" + month + "月" + day + "日");
        mouth.setText(month+"月");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.live_today_time:
                // The arrow icon is picked from the visibility before the toggle: a hidden
                // calendar gets the down icon and a shown one gets the up icon.
                time.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,calendar_layout.getVisibility() == View.GONE?down:up,null);

                // Visible means this tap closes the calendar; otherwise it opens it.
                if ( calendar_layout.getVisibility() == View.VISIBLE ){
                    TranslateAnimation animation = AnimationUtil.moveToViewBottom();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hiding waits for the slide-out to finish, so the calendar stays
                            // visible while it moves away.
                            calendar_layout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    calendar_layout.setAnimation(animation);
                }else {
                    // The calendar is made visible before its slide-in starts, so the movement can
                    // be seen.
                    calendar_layout.setVisibility(View.VISIBLE);
                    TranslateAnimation animation = AnimationUtil.moveToViewLocation();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    calendar_layout.setAnimation(animation);
                }
                break;
        }
    }

    /**
     * Asks the server for one day's three lists; the parameter shadows the field holding the
     * chosen day.
     */
    public void loadDatas(String data){
        // Keeps the day this request was made for, so the reply can be compared with the day
        // chosen by the time it arrives.
        final String requested = data;
        ApiLiveClient.get().getTodayLiveList(this,data, new KCallback.KNetCallback<TodayLiveListBean>() {

            @Override
            public void onSuccess(TodayLiveListBean listItems) {
                // Drops stale replies. If 2024-03-03 is tapped and then 2024-03-05, a late reply
                // for the 3rd no longer matches data and leaves the screen unchanged.
                if (!requested.equals(LiveTodayFragment.this.data)) {
                    return;
                }
                List<LiveBean> inlaves = listItems.getIn_lives();
                List<LiveBean> overlaves = listItems.getOver_lives();
                List<LiveBean> willlaves = listItems.getWill_lives();
                inLive.loadDatas(inlaves);
                willLive.loadDatas(willlaves);
                overLive.loadDatas(overlaves);
                // A section with no items is hidden entirely instead of showing an empty title.
                inLive.setVisibility(inlaves.size() == 0?View.GONE:View.VISIBLE);
                willLive.setVisibility(willlaves.size() == 0?View.GONE:View.VISIBLE);
                overLive.setVisibility(overlaves.size() == 0?View.GONE:View.VISIBLE);
                // The empty view appears only when all three lists are empty, for example sizes 0,
                // 0 and 0; any single item hides it.
                if ( (inlaves.size() + willlaves.size() + overlaves.size()) == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
            }
        });
    }
}
