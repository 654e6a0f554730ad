/*
 * Binds a list of news items to five row layouts in a list view: two with pictures and three with
 * text only. Each item's SHOWTYPE picks its row type. getView either inflates a new row and stores
 * a view holder in its tag, or takes the holder back from a recycled row. It then calls the
 * matching setValue method, which fills in the title, time, channel, comment count, picture and
 * badge. Picture rows load their images through the shared ImageLoader, choosing the URL by
 * matching a file name. Tapping a small-picture slot opens the screen that ActivityUtils builds
 * for that item.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.framework.CustomFontTextView;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexNewsListAdapterReal extends BaseAdapter {
    /**
     * Row types are numbered from 0 so that getItemViewType can return SHOWTYPE - 1 directly. They
     * must stay below TYPE_COUNT, because a ListView only hands back recycled rows for types in
     * that range.
     */
    private static final int TYPE_PIC_BIG = 0;
    private static final int TYPE_PIC_SMALL = 1;
    private static final int TYPE_TXT_1 = 2;
    private static final int TYPE_TXT_2 = 3;
    private static final int TYPE_TXT_3 = 4;
    private static final int TYPE_COUNT = 5;
    /**
     * Badge drawables shown on big-picture rows; setValuePicBig picks one by the item's TYPENEWS
     * value.
     */
    private static final int icon_s = R.drawable.s;
    private static final int icon_v = R.drawable.v;
    private static final int icon_l = R.drawable.l;
    private static final int icon_theme = R.drawable.theme;
    private static final int icon_question = R.drawable.question;
    private static final int icon_VOTE = R.drawable.vote;
    private static final int icon_survey = R.drawable.survey;
    private static final int icon_EVENTS = R.drawable.events;
    /**
     * Height of the small-picture rows, computed on first use. Because the field is static, every
     * adapter instance in the process shares it.
     */
    private static int imgHeight2 = 0;

    /**
     * Height of the big-picture rows, kept per instance because it depends on isLive. Zero means
     * it has not been computed yet.
     */
    private int imgHeight1 = 0;

    private Context context;
    private List<PandaNews> mItems;
    /**
     * When true, big-picture rows use a wider ratio (2:5 instead of 9:16) and load the image whose
     * name is "5-2.jpg" instead of "16-9.jpg".
     */
    private boolean isLive = false;

    /**
     * The given list is stored as is and read on every getCount, getItem and getView call, so it
     * must not be null.
     */
    public IndexNewsListAdapterReal(Context context, List<PandaNews> mItems, boolean isLive) {
        this.context = context;
        this.mItems = mItems;
        this.isLive = isLive;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PandaNews item = mItems.get(position);
        // The type is needed both to pick the layout to inflate and to know which holder class the
        // tag of a recycled row holds.
        int type = getItemViewType(position);

        // A new row is inflated with no parent. Its holder is filled from findViewById once,
        // bound, and then stored as the tag so later reuse skips the lookups.
        if (convertView == null) {
            ViewHolderPicBig viewHolderPicBig = null;
            ViewHolderPicSmall viewHolderPicSmall = null;
            ViewHolderTxt1 vHolder1 = null;
            ViewHolderTxt2 vHolder2 = null;
            ViewHolderTxt3 vHolder3 = null;

            switch (type) {
                case TYPE_PIC_BIG:
                    convertView = View.inflate(context, R.layout.item_index_news_1, null);

                    viewHolderPicBig = new ViewHolderPicBig();
                    viewHolderPicBig.picLayout1 = (ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_1);
                    viewHolderPicBig.voteLayout = (ViewGroup) convertView.findViewById(R.id.index_news_vote_layout);
                    viewHolderPicBig.channelName = (TextView) convertView.findViewById(R.id.tv_index_news_channel);
                    viewHolderPicBig.bigPic = (ImageView) convertView.findViewById(R.id.index_news_pic_big);
                    viewHolderPicBig.videoIcon = (ImageView) convertView.findViewById(R.id.index_news_video_icon);
                    viewHolderPicBig.moreArrow = (ImageView) convertView.findViewById(R.id.index_news_more_arrow);
                    viewHolderPicBig.newsType = (TextView) convertView.findViewById(R.id.tv_index_news_type);
                    viewHolderPicBig.time = (TextView) convertView.findViewById(R.id.tv_index_news_time);
                    viewHolderPicBig.replyCount = (TextView) convertView.findViewById(R.id.tv_index_news_reply_count);
                    viewHolderPicBig.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_1);

                    // The picture area gets a fixed height derived from the screen width minus two
                    // side gaps. Example: a 1080 px screen with a 30 px gap gives a width of 1020,
                    // so the height is 408 when live (1020*2/5) or 573 otherwise (1020*9/16, with
                    // integer division).
                    ViewGroup.LayoutParams lp1 = viewHolderPicBig.picLayout1.getLayoutParams();
                    if (imgHeight1 == 0) {
                        int imgWidth = ScreenUtils.getScreenWidth(context)
                                - context.getResources().getDimensionPixelSize(R.dimen.gap_normal) * 2;
                        if (isLive) {
                            imgHeight1 = imgWidth * 2 / 5;
                        } else {
                            imgHeight1 = imgWidth * 9 / 16;
                        }
                    }
                    lp1.height = imgHeight1;

                    setValuePicBig(viewHolderPicBig, item);
                    convertView.setTag(viewHolderPicBig);
                    break;
                case TYPE_PIC_SMALL:
                    convertView = View.inflate(context, R.layout.item_index_news_2, null);

                    viewHolderPicSmall = new ViewHolderPicSmall();
                    viewHolderPicSmall.picLayout2_1 = (ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_2_1);
                    viewHolderPicSmall.picLayout2_2 = (ViewGroup) convertView.findViewById(R.id.index_news_pic_layout_2_2);
                    viewHolderPicSmall.smallPic1 = (ImageView) convertView.findViewById(R.id.index_news_pic_small_1);
                    viewHolderPicSmall.smallPic2 = (ImageView) convertView.findViewById(R.id.index_news_pic_small_2);
                    viewHolderPicSmall.newsTitle = (TextView) convertView.findViewById(R.id.tv_index_news_title_2_1);
                    viewHolderPicSmall.newsTitle2 = (TextView) convertView.findViewById(R.id.tv_index_news_title_2_2);
                    viewHolderPicSmall.time = (TextView) convertView.findViewById(R.id.tv_index_news_time_2_1);
                    viewHolderPicSmall.time2 = (TextView) convertView.findViewById(R.id.tv_index_news_time_2_2);
                    viewHolderPicSmall.item1 = convertView.findViewById(R.id.item_index_news_2_1);
                    viewHolderPicSmall.item2 = convertView.findViewById(R.id.item_index_news_2_2);
                    viewHolderPicSmall.replyCount = (TextView) convertView.findViewById(R.id.tv_index_news_reply_count_2_1);
                    viewHolderPicSmall.replyCount2 = (TextView) convertView.findViewById(R.id.tv_index_news_reply_count_2_2);
                    viewHolderPicSmall.newsType = (TextView) convertView.findViewById(R.id.tv_index_news_type_2_1);
                    viewHolderPicSmall.newsType2 = (TextView) convertView.findViewById(R.id.tv_index_news_type_2_2);
                    viewHolderPicSmall.txtNewsLayout = (ViewGroup) convertView.findViewById(R.id.text_news_layout_2_1);
                    viewHolderPicSmall.txtNewsLayout2 = (ViewGroup) convertView.findViewById(R.id.text_news_layout_2_2);
                    // Both picture slots share one height. Example: a 1080 px screen with a 30 px
                    // gap gives (1080 - 90) / 2 = 495 px per image, and 495*3/4 = 371 px of
                    // height.
                    ViewGroup.LayoutParams lp2_1 = viewHolderPicSmall.picLayout2_1.getLayoutParams();
                    ViewGroup.LayoutParams lp2_2 = viewHolderPicSmall.picLayout2_2.getLayoutParams();
                    if (imgHeight2 == 0) {
                        int imgWidth = (ScreenUtils.getScreenWidth(context)
                                - context.getResources().getDimensionPixelSize(R.dimen.gap_normal) * 3)
                                / 2;
                        imgHeight2 = imgWidth * 3 / 4;
                    }
                    lp2_1.height = imgHeight2;
                    lp2_2.height = imgHeight2;

                    setValuePicSmall(viewHolderPicSmall, item);
                    convertView.setTag(viewHolderPicSmall);
                    break;
                case TYPE_TXT_1:
                    convertView = View.inflate(context, R.layout.item_index_news_3, null);
                    vHolder1 = new ViewHolderTxt1();
                    vHolder1.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_3);
                    vHolder1.newsTime = (TextView) convertView.findViewById(R.id.tv_index_news_time);
                    vHolder1.tvTag = (TextView) convertView.findViewById(R.id.tv_news_tags);
                    vHolder1.txtNewsLayout = (ViewGroup) convertView.findViewById(R.id.text_news_layout);
                    setValueText(vHolder1, item);
                    convertView.setTag(vHolder1);
                    break;
                case TYPE_TXT_2:
                    convertView = View.inflate(context, R.layout.item_index_news_4, null);
                    vHolder2 = new ViewHolderTxt2();
                    vHolder2.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_4);
                    setValueText(vHolder2, item);
                    convertView.setTag(vHolder2);
                    break;
                case TYPE_TXT_3:
                    convertView = View.inflate(context, R.layout.item_index_news_5, null);
                    vHolder3 = new ViewHolderTxt3();
                    vHolder3.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_5);
                    setValueText(vHolder3, item);
                    convertView.setTag(vHolder3);
                    break;
            }
        } else {
            // ListView passes back only rows of the same view type, so the tag can be cast to the
            // holder class for this type. The height set at inflation time is kept on the row.
            switch (type) {
                case TYPE_PIC_BIG:
                    ViewHolderPicBig viewHolderPicBig = (ViewHolderPicBig) convertView.getTag();
                    setValuePicBig(viewHolderPicBig, item);
                    break;
                case TYPE_PIC_SMALL:
                    ViewHolderPicSmall viewHolderPicSmall = (ViewHolderPicSmall) convertView.getTag();
                    setValuePicSmall(viewHolderPicSmall, item);
                    break;
                case TYPE_TXT_1:
                    ViewHolderTxt1 vHolder1 = (ViewHolderTxt1) convertView.getTag();
                    setValueText(vHolder1, item);
                    break;
                case TYPE_TXT_2:
                    ViewHolderTxt2 vHolder2 = (ViewHolderTxt2) convertView.getTag();
                    setValueText(vHolder2, item);
                    break;
                case TYPE_TXT_3:
                    ViewHolderTxt3 vHolder3 = (ViewHolderTxt3) convertView.getTag();
                    setValueText(vHolder3, item);
                    break;
            }
        }

        return convertView;
    }

    private void setValuePicBig(ViewHolderPicBig holderPicBig, PandaNews item) {
        holderPicBig.newsTitle.setText(String.valueOf(item.getNewsTitle()));

        // The names and URLs are parallel lists separated by ";", so the position of a wanted name
        // in one list picks the URL in the other.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        // Cancelling any pending load and showing the placeholder first stops a recycled row from
        // showing the previous item's picture.
        ImageLoader.getInstance().cancelDisplayTask(holderPicBig.bigPic);
        holderPicBig.bigPic.setImageResource(R.drawable.pic_empty_big);
        try {
            if (NetworkUtil.showPic(context)) {
                if (isLive) {
                    // Example: names "a.jpg;5-2.jpg" and URLs "u1;u2" give index 1, so u2 is
                    // loaded.
                    ImageLoader.getInstance().displayImage(
                            item.getNewsImage().split(";")[list.indexOf("5-2.jpg")].toString(), holderPicBig.bigPic,
                            PandaBaseBuilder.displayImageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(
                            item.getNewsImage().split(";")[list.indexOf("16-9.jpg")].toString(), holderPicBig.bigPic,
                            PandaBaseBuilder.displayImageOptions);
                }
            }
        } catch (Exception e) {
            // If the wanted name is missing, indexOf returns -1 and the array access throws. In
            // that case the first URL in the list is shown instead.
            if (NetworkUtil.showPic(context))
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicBig.bigPic,
                        PandaBaseBuilder.displayImageOptions);
        }
        // 上传时间
        holderPicBig.time.setText(TimeUtil.time2befor(item.getPubTime()));
        // 栏目
        holderPicBig.newsType.setText(item.getHomeChannelName());
        // 评论数
        holderPicBig.replyCount.setText(String.valueOf(item.getCommontcount()));

        // Plain news (TYPENEWS 0) shows no arrow, while every other type shows it.
        if (item.getTYPENEWS() == 0) {
            holderPicBig.moreArrow.setVisibility(View.GONE);
        } else {
            holderPicBig.moreArrow.setVisibility(View.VISIBLE);
        }

        // Vote items (7) show the vote block in place of the channel label. Every branch sets both
        // visibilities explicitly so that a recycled row never keeps the other state.
        if (item.getTYPENEWS() == 7) {// 投票
            holderPicBig.voteLayout.setVisibility(View.VISIBLE);
            holderPicBig.newsType.setVisibility(View.GONE);

        } else {
            holderPicBig.voteLayout.setVisibility(View.GONE);
            holderPicBig.newsType.setVisibility(View.VISIBLE);
            // 栏目
            holderPicBig.newsType.setText(item.getHomeChannelName());

        }

        // The icon is made visible first and hidden again only in the default case, so TYPENEWS 0
        // and 5 and any unlisted value show no badge.
        holderPicBig.videoIcon.setVisibility(View.VISIBLE);
        switch (item.getTYPENEWS()) {
            case 1:// 视频
                holderPicBig.videoIcon.setImageResource(icon_v);
                break;
            case 2:// 专辑
                holderPicBig.videoIcon.setImageResource(icon_s);
                break;
            case 3:// 专题
                holderPicBig.videoIcon.setImageResource(icon_theme);
                break;
            case 4:// 直播
                holderPicBig.videoIcon.setImageResource(icon_l);
                break;
            case 6:
                holderPicBig.videoIcon.setImageResource(icon_question);
                break;
            case 7:// 投票
                holderPicBig.videoIcon.setImageResource(icon_VOTE);
                break;
            case 8:// 调查
                holderPicBig.videoIcon.setImageResource(icon_survey);
                break;
            case 9:// 活动
                holderPicBig.videoIcon.setImageResource(icon_EVENTS);
                break;
            default:// 新闻
                holderPicBig.videoIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills a row that holds two items side by side: the item itself in the first slot and its
     * partner, if it has one, in the second. The first slot's image and colours follow the same
     * rules as the big-picture row, but use the image named "4-3.jpg".
     */
    private void setValuePicSmall(ViewHolderPicSmall holderPicSmall, PandaNews item) {
        // 上传时间
        holderPicSmall.time.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicSmall.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        // 栏目
        holderPicSmall.newsType.setText(item.getHomeChannelName());
        // 评论数
        holderPicSmall.replyCount.setText(String.valueOf(item.getCommontcount()));

        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        ImageLoader.getInstance().cancelDisplayTask(holderPicSmall.smallPic1);
        holderPicSmall.smallPic1.setImageResource(R.drawable.pic_empty_small);
        try {
            if (NetworkUtil.showPic(context))
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("4-3.jpg")].toString(),
                        holderPicSmall.smallPic1, PandaBaseBuilder.displayImageOptions);
        } catch (Exception e) {
            if (NetworkUtil.showPic(context))
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicSmall.smallPic1,
                        PandaBaseBuilder.displayImageOptions);
        }

        // An empty BACKCOLOR gives a white card with black text and the black clock icon. Any
        // other value is parsed as a colour and gives white text with the light clock icon.
        if (TextUtils.isEmpty(item.getBACKCOLOR())) {
            holderPicSmall.txtNewsLayout.setBackgroundColor(Color.WHITE);
            holderPicSmall.newsTitle.setTextColor(Color.BLACK);
            Drawable drawable = context.getResources().getDrawable(R.drawable.clock_black);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
            holderPicSmall.time.setTextColor(Color.BLACK);

        } else {
            // If parseColor throws, none of the calls that follow it in this block run, and the
            // views keep whatever styling they had before.
            try {
                holderPicSmall.txtNewsLayout.setBackgroundColor(Color.parseColor(item.getBACKCOLOR()));
                holderPicSmall.newsTitle.setTextColor(Color.WHITE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.clock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
                holderPicSmall.time.setTextColor(Color.WHITE);
            } catch (Exception e) {
            }
        }

        // A new listener is attached on every bind so that the click always opens the item
        // currently shown in this slot.
        holderPicSmall.item1.setOnClickListener(new MyOnClickListener(item));

        // The second slot is rebound only when a partner exists, and hidden otherwise.
        PandaNews partner = item.getPartner();
        holderPicSmall.item2.setVisibility(partner != null ? View.VISIBLE : View.INVISIBLE);
        if (partner != null) {
            // 上传时间
            holderPicSmall.time2.setText(TimeUtil.time2befor(partner.getPubTime()));
            holderPicSmall.newsTitle2.setText(String.valueOf(partner.getNewsTitle()));
            // 栏目
            holderPicSmall.newsType2.setText(partner.getHomeChannelName());
            // 评论数
            holderPicSmall.replyCount2.setText(String.valueOf(partner.getCommontcount()));

            // The partner's picture is chosen the same way as the first slot's: its "4-3.jpg"
            // entry, or its first URL if there is none.
            ArrayList<String> list2 = new ArrayList<String>(Arrays.asList(partner.getNewsImageName().split(";")));
            ImageLoader.getInstance().cancelDisplayTask(holderPicSmall.smallPic2);
            holderPicSmall.smallPic2.setImageResource(R.drawable.pic_empty_small);
            try {
                if (NetworkUtil.showPic(context))
                    ImageLoader.getInstance().displayImage(
                            partner.getNewsImage().split(";")[list2.indexOf("4-3.jpg")].toString(),
                            holderPicSmall.smallPic2, PandaBaseBuilder.displayImageOptions);
            } catch (Exception e) {
                if (NetworkUtil.showPic(context))
                    ImageLoader.getInstance().displayImage(partner.getNewsImage().split(";")[0], holderPicSmall.smallPic2,
                            PandaBaseBuilder.displayImageOptions);
            }

            if (TextUtils.isEmpty(partner.getBACKCOLOR())) {
                holderPicSmall.txtNewsLayout2.setBackgroundColor(Color.WHITE);
                holderPicSmall.newsTitle2.setTextColor(Color.BLACK);
                Drawable drawable = context.getResources().getDrawable(R.drawable.clock_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holderPicSmall.time2.setCompoundDrawables(drawable, null, null, null);
                holderPicSmall.time2.setTextColor(Color.BLACK);

            } else {
                try {
                    holderPicSmall.txtNewsLayout2.setBackgroundColor(Color.parseColor(partner.getBACKCOLOR()));
                    holderPicSmall.newsTitle2.setTextColor(Color.WHITE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.clock);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holderPicSmall.time2.setCompoundDrawables(drawable, null, null, null);
                    holderPicSmall.time2.setTextColor(Color.WHITE);
                } catch (Exception e) {
                }
            }

            holderPicSmall.item2.setOnClickListener(new MyOnClickListener(partner));
        }
    }

    /**
     * Shared by the three text-only row types. Only the TXT_1 holder has the tag, time and layout
     * views, so the null checks skip the fields that the other holders leave unset.
     */
    private void setValueText(BassViewHolder holderT1, PandaNews item) {
        holderT1.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        if (holderT1.tvTag != null) {
            if (TextUtils.isEmpty(item.getHomeChannelName())) {// 没有标签显示
                holderT1.tvTag.setVisibility(View.GONE);
            } else {
                holderT1.tvTag.setVisibility(View.VISIBLE);
                holderT1.tvTag.setText(item.getHomeChannelName());

            }
        }
        if (holderT1.newsTime != null) {
            holderT1.newsTime.setText(TimeUtil.time2befor(item.getPubTime()));
        }
        // Turns on the title's automatic line handling for every text row.
        holderT1.newsTitle.setAutoLine(true);

        // For TXT_2 and TXT_3 holders, the first call reaches the null txtNewsLayout, and the
        // NullPointerException is caught here. An unparseable colour is caught the same way.
        try{
            // This follows the same colour rule as the picture rows, and also colours the tag:
            // white on a coloured card, or panda_red on a white one.
            if(!TextUtils.isEmpty(item.getBACKCOLOR())){
                holderT1.txtNewsLayout.setBackgroundColor(Color.parseColor(item.getBACKCOLOR()));
                holderT1.newsTitle.setTextColor(Color.WHITE);
                holderT1.tvTag.setTextColor(Color.WHITE);
            } else {
                holderT1.txtNewsLayout.setBackgroundColor(Color.WHITE);
                holderT1.newsTitle.setTextColor(Color.BLACK);
                holderT1.tvTag.setTextColor(context.getResources().getColor(R.color.panda_red));
            }
        } catch (Exception e){

        }
    }

    @Override
    public int getItemViewType(int position) {
        PandaNews item = mItems.get(position);
        // Example: SHOWTYPE 1 gives TYPE_PIC_BIG, SHOWTYPE 3 gives TYPE_TXT_1, and a SHOWTYPE of 0
        // or below gives 0 as well.
        int type = item.getSHOWTYPE() - 1;
        // 当没有显示类型时才取默认类型
        if (type < 0) {
            type = 0;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // This value must cover every value getItemViewType can return, or view recycling fails.
        return TYPE_COUNT;
    }

    /**
     * Replaces the list itself before notifying, so the adapter reads the new list from then on.
     */
    public void notifyDataSetChanged(List<PandaNews> items) {
        this.mItems = items;
        super.notifyDataSetChanged();
    }

    /**
     * Base class for all holders, which lets setValueText accept any of them. Subclasses that
     * never set the time, tag or layout views leave them null.
     */
    private static class BassViewHolder {
        CustomFontTextView newsTitle;
        TextView newsTime, tvTag;
        ViewGroup txtNewsLayout;
    }

    /**
     * Holds the big-picture row's views. channelName is looked up at inflation time but never
     * written by setValuePicBig.
     */
    private static class ViewHolderPicBig extends BassViewHolder {
        ViewGroup picLayout1;
        ImageView bigPic;
        ImageView videoIcon, moreArrow;
        TextView newsType;
        TextView time;
        TextView replyCount;
        TextView channelName;
        TextView location;
        ViewGroup voteLayout;
    }

    private static class ViewHolderPicSmall extends BassViewHolder {
        ViewGroup picLayout2_1;
        ImageView smallPic1;
        View item1;
        TextView newsTitle2;
        TextView newsType2;
        ViewGroup picLayout2_2;
        TextView newsTitle;
        ImageView smallPic2;
        View item2;
        TextView replyCount2;
        TextView time2;
        TextView newsType;
        TextView time;
        TextView replyCount;
        ViewGroup txtNewsLayout, txtNewsLayout2;
    }

    private static class ViewHolderTxt1 extends BassViewHolder {

    }

    private static class ViewHolderTxt2 extends BassViewHolder {

    }

    private static class ViewHolderTxt3 extends BassViewHolder {

    }

    /**
     * Captures the item at bind time, so each click opens the item that was shown when the
     * listener was set.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private PandaNews item;

        public MyOnClickListener(PandaNews item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // When ActivityUtils returns null for an item, the click does nothing.
            Intent intent = ActivityUtils.getIntent(context, item);
            if (intent != null) context.startActivity(intent);
        }
    }
}
