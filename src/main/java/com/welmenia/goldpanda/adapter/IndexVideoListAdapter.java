/*
 * Binds a list of PandaNews into five row layouts chosen by each item's SHOWTYPE: one large image,
 * two small images side by side (the item and its partner), and three text-only styles. getView
 * inflates a layout and builds a matching holder only when no recycled view is offered, sizing the
 * image containers from the screen width; otherwise it reuses the holder stored in the view's tag.
 * Both paths then hand the holder to a setValue method that fills in text, loads images through
 * ImageLoader, and applies colors and badges. Image heights are cached, the big one per adapter
 * and the small one in a static field shared by all instances. Callers replace the data through
 * notifyDataSetChanged(List), and taps on either half of a small-image row open an activity for
 * that half's item.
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
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页新闻列表的适配器
 */
public class IndexVideoListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read dimensions and drawables, run the picture-display check and
     * launch activities from row clicks.
     */
    private Context context;

    /* 列表数据 */
    private List<PandaNews> mItems;

    /**
     * getItemViewType returns SHOWTYPE minus one, so SHOWTYPE 1 through 5 map onto these five
     * values in order, and both switch statements in getView branch on them.
     */
    private static final int TYPE_PIC_BIG = 0;// 条目类型图片新闻 1张大图
    private static final int TYPE_PIC_SMALL = 1;// 条目类型图片新闻 2张小图
    private static final int TYPE_TXT_1 = 2;// 条目类型纯文新闻 标题
    private static final int TYPE_TXT_2 = 3;// 条目类型纯文新闻
    private static final int TYPE_TXT_3 = 4;// 条目类型纯文新闻
    /**
     * Returned by getViewTypeCount so the list keeps a separate recycle pool per layout; every
     * value getItemViewType yields has to be below it for recycling to work.
     */
    private static final int TYPE_COUNT = 5;
    private static final int icon_question = R.drawable.question;//问卷调查
    private static final int icon_vote = R.drawable.vote;//投票
    private static final int icon_survey = R.drawable.survey;//活动报名
    private static final int icon_s = R.drawable.s;//专题
    private static final int icon_EVENTS = R.drawable.events;//活动
    private static final int icon_v_s = R.drawable.v_s;//视频专题
    private static final int icon_l = R.drawable.l; //直播
    private static final int icon_v = R.drawable.v;
    private static final int icon_theme = R.drawable.theme;//活动专题

    // 大图高度 直播5:2，其他16:9
    private int imgHeight1 = 0;
    // 小图高度4:3
    private static int imgHeight2 = 0;
    // 标识直播条目
    private boolean isLive = false;

    public IndexVideoListAdapter(Context context, List<PandaNews> mItems, boolean isLive) {
        this.context = context;
        this.mItems = mItems;
        // isLive decides both the big-image aspect ratio (5:2 instead of 16:9) and which image
        // name, 5-2.jpg or 16-9.jpg, setValuePicBig looks for.
        this.isLive = isLive;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PandaNews item = mItems.get(position);
        int type = getItemViewType(position);
        // A SHOWTYPE of 0 or below gives a negative type, which is treated as the large-image
        // layout here.
        if (type < 0) {
            type = 0;
        }

        if (convertView == null) {
            switch (type) {
                case TYPE_PIC_BIG:
                    convertView = View.inflate(context, R.layout.item_index_video, null);
                    // Each layout has its own holder class, stored as the view's tag so that
                    // recycled rows skip the findViewById lookups.
                    ViewHolderPicBig holderPicBig = new ViewHolderPicBig();

                    holderPicBig.picLayout1 = (ViewGroup) convertView
                            .findViewById(R.id.index_news_pic_layout_1);
                    holderPicBig.voteLayout = (ViewGroup) convertView
                            .findViewById(R.id.index_news_vote_layout);
                    holderPicBig.channelName = (TextView) convertView
                            .findViewById(R.id.tv_index_news_channel);
                    holderPicBig.bigPic = (ImageView) convertView
                            .findViewById(R.id.index_news_pic_big);
                    holderPicBig.videoIcon = (ImageView) convertView
                            .findViewById(R.id.index_news_video_icon);
                    holderPicBig.moreArrow = (ImageView) convertView
                            .findViewById(R.id.index_news_more_arrow);
                    holderPicBig.newsType = (TextView) convertView
                            .findViewById(R.id.tv_index_news_type);
                    holderPicBig.time = (TextView) convertView
                            .findViewById(R.id.tv_index_news_time);
                    holderPicBig.replyCount = (TextView) convertView
                            .findViewById(R.id.tv_index_news_reply_count);
                    holderPicBig.newsTitle = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_1);

                    /* 根据item type设置高度 */

                    ViewGroup.LayoutParams lp1 = holderPicBig.picLayout1.getLayoutParams();
                    // 已经设置过高度，不再设置
                    if (imgHeight1 == 0) {
                        // Zero means not yet computed. The image spans the screen width minus
                        // gap_normal on each side; for example, a 1080-pixel screen with a
                        // 30-pixel gap gives 1020, so a live adapter uses 1020*2/5 = 408 and any
                        // other uses 1020*9/16 = 573 after integer division.
                        int imgWidth = ScreenUtils.getScreenWidth(context)
                                - context.getResources().getDimensionPixelSize(R.dimen.gap_normal)
                                * 2;
                        if (isLive) {
                            imgHeight1 = (imgWidth * 2 / 5);
                        } else {
                            // 16:9
                            imgHeight1 = (imgWidth * 9 / 16);
                        }
                    }
                    // The height is applied only when a row is inflated; recycled big rows keep
                    // the height they were created with.
                    lp1.height = imgHeight1;

                    // 填充值
                    setValuePicBig(holderPicBig, item);
                /* Holder tag到View */
                    convertView.setTag(holderPicBig);

                    break;
                case TYPE_PIC_SMALL:
                    convertView = View.inflate(context, R.layout.item_index_video_small, null);
                    ViewHolderPicSmall holderPicSmall = new ViewHolderPicSmall();

                    holderPicSmall.picLayout2_1 = (ViewGroup) convertView
                            .findViewById(R.id.index_news_pic_layout_2_1);
                    holderPicSmall.picLayout2_2 = (ViewGroup) convertView
                            .findViewById(R.id.index_news_pic_layout_2_2);
                    //两张小图
                    holderPicSmall.smallPic1 = (ImageView) convertView
                            .findViewById(R.id.index_news_pic_small_1);
                    holderPicSmall.smallPic2 = (ImageView) convertView
                            .findViewById(R.id.index_news_pic_small_2);

                    holderPicSmall.newsTitle = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_2_1);
                    holderPicSmall.newsTitle2 = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_2_2);
                    holderPicSmall.time = (TextView) convertView
                            .findViewById(R.id.tv_index_news_time_2_1);
                    holderPicSmall.time2 = (TextView) convertView
                            .findViewById(R.id.tv_index_news_time_2_2);
                    // item1 and item2 are the two tappable halves of the row; setValuePicSmall
                    // attaches a separate click listener to each.
                    holderPicSmall.item1 = convertView
                            .findViewById(R.id.item_index_news_2_1);
                    holderPicSmall.item2 = convertView
                            .findViewById(R.id.item_index_news_2_2);
                    holderPicSmall.replyCount = (TextView) convertView
                            .findViewById(R.id.tv_index_news_reply_count_2_1);
                    holderPicSmall.replyCount2 = (TextView) convertView
                            .findViewById(R.id.tv_index_news_reply_count_2_2);
                    holderPicSmall.newsType = (TextView) convertView
                            .findViewById(R.id.tv_index_news_type_2_1);
                    holderPicSmall.newsType2 = (TextView) convertView
                            .findViewById(R.id.tv_index_news_type_2_2);
                    holderPicSmall.txtNewsLayout = (ViewGroup) convertView
                            .findViewById(R.id.text_news_layout_2_1);
                    holderPicSmall.txtNewsLayout2 = (ViewGroup) convertView
                            .findViewById(R.id.text_news_layout_2_2);

                    /* 设置两个小图layout的高度 */
                    ViewGroup.LayoutParams lp2_1 = holderPicSmall.picLayout2_1.getLayoutParams();
                    ViewGroup.LayoutParams lp2_2 = holderPicSmall.picLayout2_2.getLayoutParams();

                    // 已经设置过高度，不再设置
                    if (imgHeight2 == 0) {
                        // Two images share one row with three gaps (left, middle, right), so each
                        // gets half of what remains; for example, (1080 - 3*30) / 2 = 495 wide and
                        // 495*3/4 = 371 high. Because imgHeight2 is static, the first adapter to
                        // build a small row fixes this height for every instance.
                        int imgWidth = (ScreenUtils.getScreenWidth(context) - context
                                .getResources().getDimensionPixelSize(R.dimen.gap_normal) * 3) / 2;
                        imgHeight2 = (imgWidth * 3 / 4);
                    }
                    lp2_1.height = imgHeight2;
                    lp2_2.height = imgHeight2;

                    // 填充值
                    setValuePicSmall(holderPicSmall, item);

                /* Holder tag到View */
                    convertView.setTag(holderPicSmall);

                    break;
                case TYPE_TXT_1:
                    convertView = View.inflate(context, R.layout.item_index_news_3, null);
                    ViewHolderTxt1 holderT1 = new ViewHolderTxt1();

                    holderT1.newsTitle = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_3);
                    holderT1.tvTag = (TextView) convertView.findViewById(R.id.tv_news_tags);
                    holderT1.txtNewsLayout = (ViewGroup) convertView.findViewById(R.id.text_news_layout);

                    // 填充值
                    setValueText(holderT1, item);

                /* Holder tag到View */
                    convertView.setTag(holderT1);

                    break;
                case TYPE_TXT_2:
                    // Only newsTitle is looked up for this layout, so tvTag and txtNewsLayout stay
                    // null in this holder, and the same holds for TYPE_TXT_3; setValueText checks
                    // tvTag before setting its text.
                    convertView = View.inflate(context, R.layout.item_index_news_4, null);
                    ViewHolderTxt2 holderT2 = new ViewHolderTxt2();

                    holderT2.newsTitle = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_4);

                    // 填充值
                    setValueText(holderT2, item);

                    convertView.setTag(holderT2);

                    break;
                case TYPE_TXT_3:
                    convertView = View.inflate(context, R.layout.item_index_news_5, null);
                    ViewHolderTxt3 holderT3 = new ViewHolderTxt3();

                    holderT3.newsTitle = (TextView) convertView
                            .findViewById(R.id.tv_index_news_title_5);

                    // 填充值
                    setValueText(holderT3, item);

                    convertView.setTag(holderT3);

                    break;
            }
        } else {
            // The list only hands back a view created for the same view type, so the tag can be
            // cast to that type's holder without inflating again.
            switch (type) {
                case TYPE_PIC_BIG:
                    ViewHolderPicBig holderPicBig = (ViewHolderPicBig) convertView.getTag();
                    setValuePicBig(holderPicBig, item);
                    break;
                case TYPE_PIC_SMALL:
                    ViewHolderPicSmall holderPicSmall = (ViewHolderPicSmall) convertView.getTag();
                    setValuePicSmall(holderPicSmall, item);
                    break;
                case TYPE_TXT_1:
                    ViewHolderTxt1 holderT1 = (ViewHolderTxt1) convertView.getTag();
                    setValueText(holderT1, item);
                    break;
                case TYPE_TXT_2:
                    ViewHolderTxt2 holderT2 = (ViewHolderTxt2) convertView.getTag();
                    setValueText(holderT2, item);
                    break;
                case TYPE_TXT_3:
                    ViewHolderTxt3 holderT3 = (ViewHolderTxt3) convertView.getTag();
                    setValueText(holderT3, item);
                    break;
            }
        }

        return convertView;
    }

    private void setValuePicBig(ViewHolderPicBig holderPicBig, final PandaNews item) {
        /* 填充值 */

        holderPicBig.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        // getNewsImageName and getNewsImage are parallel ';'-separated lists: the position of a
        // size name in the first picks the URL in the second. For example, names
        // "4-3.jpg;16-9.jpg" with images "a;b" give index 1 for a non-live row, so URL b is
        // displayed.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        // Cancelling any pending load and showing the placeholder first keeps a recycled ImageView
        // from showing, or later receiving, the picture of the row it displayed before.
        ImageLoader.getInstance().cancelDisplayTask(holderPicBig.bigPic);
        holderPicBig.bigPic.setImageResource(R.drawable.pic_empty_big);
        // When the wanted size name is absent, indexOf returns -1 and the array access throws, so
        // the catch falls back to the first URL; when NetworkUtil.showPic returns false, nothing
        // is loaded and the placeholder stays.
        try {
            if (NetworkUtil.showPic(context)) {
                // 根据isLive显示不同尺寸的图片
                if (isLive) {
                /* 直播 */
                    ImageLoader.getInstance().displayImage(
                            item.getNewsImage().split(";")[list.indexOf("5-2.jpg")].toString(),
                            holderPicBig.bigPic, PandaBaseBuilder.displayImageOptions);
                } else {
                /* 非直播 */
                    ImageLoader.getInstance().displayImage(
                            item.getNewsImage().split(";")[list.indexOf("16-9.jpg")].toString(),
                            holderPicBig.bigPic, PandaBaseBuilder.displayImageOptions);
                }
            }
        } catch (Exception e) {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicBig.bigPic, PandaBaseBuilder.displayImageOptions);
            }
        }
        // Text fields are rewritten on every bind because the holder may come from a recycled row.
        holderPicBig.time.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicBig.newsType.setText(item.getHomeChannelName());
        holderPicBig.replyCount.setText(String.valueOf(item.getCommontcount()));

        // Both branches set visibility explicitly because a recycled view may carry either state
        // over from its previous row.
        if (item.getTYPENEWS() == 0) {
            holderPicBig.moreArrow.setVisibility(View.GONE);
        } else {

            holderPicBig.moreArrow.setVisibility(View.VISIBLE);
        }

        // TYPENEWS 7 swaps the channel-name label for the vote layout; the else branch sets the
        // label text again so it is filled whenever it is visible.
        if (item.getTYPENEWS() == 7) {
            holderPicBig.voteLayout.setVisibility(View.VISIBLE);
            holderPicBig.newsType.setVisibility(View.GONE);
        } else {
            holderPicBig.voteLayout.setVisibility(View.GONE);
            holderPicBig.newsType.setVisibility(View.VISIBLE);
            holderPicBig.newsType.setText(item.getHomeChannelName());
        }
        // 复用的View可能已隐藏图标
        holderPicBig.videoIcon.setVisibility(View.VISIBLE);
        // Each listed TYPENEWS value picks a badge drawable; any other value, including 0 and 5,
        // hides the badge.
        switch (item.getTYPENEWS()) {
            case 1:
                holderPicBig.videoIcon.setImageResource(R.drawable.v_s);
                break;
            case 2:
                holderPicBig.videoIcon.setImageResource(R.drawable.s);
                break;
            case 3:
                holderPicBig.videoIcon.setImageResource(R.drawable.theme);
                break;
            case 4:
                holderPicBig.videoIcon.setImageResource(R.drawable.l);
                break;
            case 6:
                holderPicBig.videoIcon.setImageResource(R.drawable.question);
                break;
            case 7:
                holderPicBig.videoIcon.setImageResource(R.drawable.vote);
                break;
            case 8:
                holderPicBig.videoIcon.setImageResource(R.drawable.survey);
                break;
            case 9:
                holderPicBig.videoIcon.setImageResource(R.drawable.events);
                break;
            default:
                holderPicBig.videoIcon.setVisibility(View.GONE);
                break;
        }
    }

    private void setValuePicSmall(ViewHolderPicSmall holderPicSmall, final PandaNews item) {
        /* 第一个条目内容 */
        holderPicSmall.time.setText(TimeUtil.time2befor(item.getPubTime()));
        // The unsuffixed views show this item; the views ending in 2 show item.getPartner()
        // further down.
        holderPicSmall.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        holderPicSmall.newsType.setText(item.getHomeChannelName());
        holderPicSmall.replyCount.setText(String.valueOf(item.getCommontcount()));

        // Same name-to-URL lookup as for the big row, but always for the 4-3.jpg entry, falling
        // back to the first URL when that name is missing.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        ImageLoader.getInstance().cancelDisplayTask(holderPicSmall.smallPic1);
        holderPicSmall.smallPic1.setImageResource(R.drawable.pic_empty_small);
        try {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("4-3.jpg")].toString(),
                        holderPicSmall.smallPic1, PandaBaseBuilder.displayImageOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicSmall.smallPic1, PandaBaseBuilder.displayImageOptions);
            }
        }

        // A non-empty BACKCOLOR is parsed with Color.parseColor and switches the block to white
        // text with the clock drawable; a value parseColor rejects throws and is swallowed, so the
        // steps after the failing call are skipped. An empty value restores a white background,
        // black text and clock_black, which a recycled row needs after showing a colored item.
        if (!TextUtils.isEmpty(item.getBACKCOLOR())) {
            try {
                holderPicSmall.txtNewsLayout.setBackgroundColor(Color
                        .parseColor(item.getBACKCOLOR()));
                holderPicSmall.newsTitle.setTextColor(Color.WHITE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.clock);
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // first sized to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
                holderPicSmall.time.setTextColor(Color.WHITE);
            } catch (Exception e) {

            }
        } else {
            holderPicSmall.txtNewsLayout.setBackgroundColor(Color
                    .WHITE);
            holderPicSmall.newsTitle.setTextColor(Color.BLACK);
            Drawable drawable = context.getResources().getDrawable(R.drawable.clock_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
            holderPicSmall.time.setTextColor(Color.BLACK);
        }
        // Each half gets its own listener bound to its own item, so a tap opens the item shown in
        // that half.
        holderPicSmall.item1.setOnClickListener(new MyOnClickListener(item));

        /* 第二个条目内容 */
        PandaNews item2 = item.getPartner();
        // Without a partner the second half becomes INVISIBLE rather than GONE, so the first half
        // keeps its width; the old content and listener stay attached, but the view neither shows
        // nor receives taps.
        if (item2 != null) {
            holderPicSmall.item2.setVisibility(View.VISIBLE);
            holderPicSmall.time2.setText(TimeUtil.time2befor(item2.getPubTime()));
            holderPicSmall.newsTitle2.setText(String.valueOf(item2.getNewsTitle()));
            holderPicSmall.newsType2.setText(item2.getHomeChannelName());
            holderPicSmall.replyCount2.setText(String.valueOf(item2.getCommontcount()));
            // Same parallel name/URL lookup and fallback as for the first item, applied to the
            // partner.
            ArrayList<String> list2 = new ArrayList<String>(Arrays.asList(item2.getNewsImageName().split(";")));
            ImageLoader.getInstance().cancelDisplayTask(holderPicSmall.smallPic2);
            holderPicSmall.smallPic2.setImageResource(R.drawable.pic_empty_small);


            try {
                if (NetworkUtil.showPic(context)) {
                    ImageLoader.getInstance().displayImage(item2.getNewsImage().split(";")[list2.indexOf("4-3.jpg")].toString(),
                            holderPicSmall.smallPic2, PandaBaseBuilder.displayImageOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (NetworkUtil.showPic(context)) {
                    ImageLoader.getInstance().displayImage(item2.getNewsImage().split(";")[0], holderPicSmall.smallPic2, PandaBaseBuilder.displayImageOptions);
                }
            }

            // The partner's colors follow the same BACKCOLOR rule as the first half, applied to
            // the views ending in 2.
            if (!TextUtils.isEmpty(item2.getBACKCOLOR())) {
                try {
                    holderPicSmall.txtNewsLayout2.setBackgroundColor(Color
                            .parseColor(item2.getBACKCOLOR()));
                    holderPicSmall.newsTitle2.setTextColor(Color.WHITE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.clock);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holderPicSmall.time2.setCompoundDrawables(drawable, null, null, null);

                    holderPicSmall.time2.setTextColor(Color.WHITE);

                } catch (Exception e) {
                }

            } else {
                holderPicSmall.txtNewsLayout2.setBackgroundColor(Color
                        .WHITE);
                holderPicSmall.newsTitle2.setTextColor(Color.BLACK);
                Drawable drawable = context.getResources().getDrawable(R.drawable.clock_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holderPicSmall.time2.setCompoundDrawables(drawable, null, null, null);
                holderPicSmall.time2.setTextColor(Color.BLACK);
            }

            holderPicSmall.item2.setOnClickListener(new MyOnClickListener(item2));
        } else {
            holderPicSmall.item2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by all three text layouts through BassViewHolder. The color handling sits inside one
     * try, so an exception at any step, such as an unparsable BACKCOLOR, stops the remaining color
     * changes for this row without failing getView.
     */
    private void setValueText(BassViewHolder holderT1, final PandaNews item) {
        holderT1.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        // 部分纯文布局没有标签
        if (holderT1.tvTag != null) {
            holderT1.tvTag.setText(item.getHomeChannelName());
        }
        try {
            if (!TextUtils.isEmpty(item.getBACKCOLOR())) {
                holderT1.txtNewsLayout.setBackgroundColor(Color
                        .parseColor(item.getBACKCOLOR()));
                holderT1.newsTitle.setTextColor(Color.WHITE);
                holderT1.tvTag.setTextColor(Color.WHITE);
            } else {
                holderT1.txtNewsLayout.setBackgroundColor(Color.WHITE);
                holderT1.newsTitle.setTextColor(Color.BLACK);
                holderT1.tvTag.setTextColor(context.getResources().getColor(R.color.panda_red));
            }

        } catch (Exception e) {

        }

    }

    /** 不同ViewHolder */
    private static class BassViewHolder {
        /* 新闻主题 */
        TextView newsTitle;
        /**
         * Assigned only for the TYPE_TXT_1 layout; the other text holders leave it null.
         */
        TextView tvTag;
        /**
         * The container recolored from BACKCOLOR, assigned only for TYPE_TXT_1; ViewHolderPicSmall
         * declares its own field of the same name, which hides this one.
         */
        ViewGroup txtNewsLayout;
    }

    private static class ViewHolderTxt1 extends BassViewHolder {
    }

    private static class ViewHolderTxt2 extends BassViewHolder {
    }

    private static class ViewHolderTxt3 extends BassViewHolder {
    }

    /**
     * picLayout1 is resized in getView, and setValuePicBig fills the remaining views.
     */
    private static class ViewHolderPicBig extends BassViewHolder {
        /* 频道名 */
        TextView channelName;
        /* 图片 */
        ViewGroup picLayout1;
        ImageView bigPic;
        TextView location;
        ImageView videoIcon;
        ImageView moreArrow;
        /* 新闻分类 */
        TextView newsType;
        /* 时间 */
        TextView time;
        /* 评论量 */
        TextView replyCount;
        /*新闻的问卷调查 投票 活动的布局*/
        ViewGroup voteLayout;

    }

    /**
     * Fields without a suffix belong to the row's first item, and those ending in 2 belong to its
     * partner.
     */
    private static class ViewHolderPicSmall extends BassViewHolder {
        /* 图片 */
        ViewGroup picLayout2_1;
        ViewGroup txtNewsLayout;
        ImageView smallPic1;
        TextView time;
        TextView newsType;
        TextView replyCount;
        /* 图片 */
        ViewGroup picLayout2_2;
        ImageView smallPic2;
        ViewGroup txtNewsLayout2;
        TextView newsTitle2;
        TextView time2;
        TextView newsType2;
        TextView replyCount2;
        View item1;
        View item2;

    }


    /**
     * For SHOWTYPE 1 to 5 this yields 0 to 4, the range getViewTypeCount allows; the list uses
     * this value to pick a recycled view of the matching layout.
     */
    @Override
    public int getItemViewType(int position) {
        final PandaNews item = mItems.get(position);
        // 由SHOWTYPE决定Type
        return item.getSHOWTYPE() - 1;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * 根据传进来的List刷新内容
     */
    public void notifyDataSetChanged(List<PandaNews> newItems) {
        // The list reference is replaced, not copied, so changes the caller later makes to
        // newItems show up on the next redraw.
        this.mItems = newItems;

        super.notifyDataSetChanged();
    }

    /**
     * Opens the screen ActivityUtils builds for the bound item; when it returns null, the tap does
     * nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private PandaNews item;

        public MyOnClickListener(PandaNews item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Intent intent = ActivityUtils.getIntent(context, item);
            if (intent != null) context.startActivity(intent);
        }
    }
}
