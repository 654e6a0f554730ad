/*
 * Turns a list of PandaNews items into the rows of a scrolling home feed, choosing one of eight
 * row layouts from each item's SHOWTYPE. When no recycled view is given, getView inflates the
 * layout for that type, looks up its views into a matching holder and stores the holder as the
 * view's tag; on reuse it reads the tag back. In both cases a setValue method for that type copies
 * the item's title, channel name, time, comment count and pictures into the holder's views.
 * Picture rows load images through the shared ImageLoader only when NetworkUtil.showPic allows it,
 * and banner and cover-flow rows page through the item's banner list. The click handlers set here
 * all go through doClick, which asks ActivityUtils for an Intent and starts it.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.TitlePagerChangeListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.framework.CustomFontTextView;
import com.welmenia.goldpanda.framework.Xcircleindicator;
import com.welmenia.goldpanda.holder.BannerHolder;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.DensityUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.TimeUtil;

import imagecoverflow.CoverFlowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the context used for inflating, reading resources, showing toasts and starting activities,
 * and the item list; a few further fields cache a computed image height and hold the state that
 * setGallery builds.
 */
public class IndexHomeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and never copied. It must be non-null because getCount calls size on it,
     * and each entry must be non-null because getView and getItemViewType read fields from it.
     */
    private List<PandaNews> mItems;

    /**
     * Row types are SHOWTYPE minus one, so these values are also what getItemViewType returns.
     * They must stay distinct and inside 0..TYPE_COUNT-1, or the list would hand back a recycled
     * view whose tag holds another holder class and the cast in getView would fail.
     */
    private static final int TYPE_PIC_BIG = 0;
    private static final int TYPE_PIC_SMALL = 1;
    private static final int TYPE_TXT_1 = 2;
    private static final int TYPE_TXT_2 = 3;
    private static final int TYPE_TXT_3 = 4;
    /**
     * Focus, topic and gallery rows each show a banner list carried by the item rather than a
     * single story.
     */
    public static final int TYPE_FOCUS = 5;
    public static final int TYPE_TOPIC = 6;
    public static final int TYPE_GALLERY = 7;
    /**
     * Reported by getViewTypeCount and used as the upper bound in getItemViewType; adding a row
     * type means raising this as well.
     */
    private static final int TYPE_COUNT = 8;

    /**
     * Badge icons that setValuePicBig picks according to the item's TYPENEWS value.
     */
    private static final int icon_v = R.drawable.v;
    private static final int icon_s = R.drawable.s;
    private static final int icon_theme = R.drawable.theme;
    private static final int icon_question = R.drawable.question;
    private static final int icon_l = R.drawable.l;
    private static final int icon_survey = R.drawable.survey;
    private static final int icon_EVENTS = R.drawable.events;
    private static final int icon_VOTE = R.drawable.vote;
    private static int imgHeight2 = 0;
    /**
     * Pixel height of the big picture row's image, computed when the first big row is inflated and
     * reused for every later one in this adapter; it is not recomputed if the screen width changes
     * while the adapter lives.
     */
    private int imgHeight1 = 0;
    private int[] page_indicatorId;

    /**
     * Stores both arguments as given; nothing is inflated until getView is called.
     */
    public IndexHomeAdapter(Context context, List<PandaNews> mItems) {
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        // One row per item: focus, topic and gallery items take a single row even though they hold
        // several banners.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced
        // through notifyDataSetChanged(List).
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PandaNews item = mItems.get(position);
        // The type is taken from the same position as the item, so the inflate branch and the
        // recycle branch agree on which holder class sits in the tag.
        int type = getItemViewType(position);
        // Cover-flow size is the screen width less 24dp of side space, at 16:9. Example: a 1080 px
        // wide screen at density 3 gives 1080 − 72 = 1008 px wide and 1008 × 9 / 16 = 567 px high.
        // Only the topic and gallery branches use it, and only when they inflate.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth()-DensityUtil.dip2px(context,24);
        int height = width*9/16;
        // A null convertView means no recycled row of this type is on hand, so a layout is
        // inflated and its holder set as the tag; otherwise the tag left by an earlier call for
        // the same type is cast back and only rebound.
        if (convertView == null) {
            switch (type) {
                case TYPE_PIC_BIG:
                    convertView = View.inflate(context, R.layout.item_home_pic_big, null);
                    ViewHolderPicBigNew holderPicBig = new ViewHolderPicBigNew();
                    holderPicBig.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holderPicBig.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
                    holderPicBig.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holderPicBig.tvName = (TextView) convertView.findViewById(R.id.tv_actor);
                    holderPicBig.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holderPicBig.tvTitle = (TextView) convertView.findViewById(R.id.tv_home_title);

                    // Only the image height is changed; its width comes from the layout. Example:
                    // on a 1080 px screen, a gap_normal of 36 px would give (1080 − 72) × 9 / 16 =
                    // 567 px.
                    ViewGroup.LayoutParams lp = holderPicBig.ivPic.getLayoutParams();
                    if (imgHeight1 == 0) {
                        int imgWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.gap_normal) * 2;
                        imgHeight1 = imgWidth * 9 / 16;
                    }

                    lp.height = imgHeight1;
                    setValuePicBigNew(holderPicBig, item);
                    convertView.setTag(holderPicBig);
                    break;
                case TYPE_PIC_SMALL:
                    convertView = View.inflate(context, R.layout.item_home_pic_small, null);
                    ViewHolderPicSmallNew holderPicSmall = new ViewHolderPicSmallNew();
                    holderPicSmall.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holderPicSmall.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
                    holderPicSmall.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holderPicSmall.tvName = (TextView) convertView.findViewById(R.id.tv_actor);
                    holderPicSmall.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holderPicSmall.tvTitle = (TextView) convertView.findViewById(R.id.tv_home_title);
                    setValuePicSmallNew(holderPicSmall, item);
                    convertView.setTag(holderPicSmall);
                    break;
                case TYPE_TXT_1:
                    // TXT_1 is the only text layout that fills every BassViewHolder field, so
                    // setValueText can colour its background and tag.
                    convertView = View.inflate(context, R.layout.item_index_news_3, null);
                    ViewHolderTxt1 holderT1 = new ViewHolderTxt1();

                    holderT1.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_3);
                    holderT1.newsTime = (TextView) convertView.findViewById(R.id.tv_index_news_time);
                    holderT1.tvTag = (TextView) convertView.findViewById(R.id.tv_news_tags);
                    holderT1.txtNewsLayout = (ViewGroup) convertView.findViewById(R.id.text_news_layout);
                    setValueText(holderT1, item);
                    convertView.setTag(holderT1);
                    break;
                case TYPE_TXT_2:
                    convertView = View.inflate(context, R.layout.item_index_news_4, null);
                    ViewHolderTxt2 holderT2 = new ViewHolderTxt2();
                    holderT2.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_4);
                    setValueText(holderT2, item);
                    convertView.setTag(holderT2);
                    break;
                case TYPE_TXT_3:
                    convertView = View.inflate(context, R.layout.item_index_news_5, null);
                    ViewHolderTxt3 holderT3 = new ViewHolderTxt3();
                    holderT3.newsTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_index_news_title_5);
                    setValueText(holderT3, item);
                    convertView.setTag(holderT3);
                    break;
                case TYPE_FOCUS:
                    // The banner's pages come from the item's banner list, not from the item's own
                    // title or picture.
                    convertView = View.inflate(context, R.layout.item_main_news_banner, null);
                    ViewHolderBanner holderBanner = new ViewHolderBanner();
                    holderBanner.convenientBanner = (ConvenientBanner) convertView.findViewById(R.id.news_convenientBanner);
                    setValueBanner(holderBanner, item);
                    convertView.setTag(holderBanner);
                    break;
                case TYPE_TOPIC:
                    // The cover flow is resized to the width and height computed above. Its params
                    // are cast to RelativeLayout.LayoutParams, so the coverflow view must sit
                    // directly inside a RelativeLayout in this layout.
                    convertView = View.inflate(context, R.layout.item_home_viewpage_view, null);
                    ViewHolderTopic holderTopic = new ViewHolderTopic();
                    holderTopic.coverFlowView = (CoverFlowView) convertView.findViewById(R.id.coverflow);
                    RelativeLayout.LayoutParams topicParams = (RelativeLayout.LayoutParams)holderTopic.coverFlowView.getLayoutParams();
                    topicParams.width = width;
                    topicParams.height = height;
                    holderTopic.coverFlowView.setLayoutParams(topicParams);

                    holderTopic.xcircleindicator = (Xcircleindicator) convertView.findViewById(R.id.xl_index);
                    holderTopic.tvTagName = (TextView) convertView.findViewById(R.id.tv_home_gallery_tag);
                    holderTopic.ivTag = (ImageView) convertView.findViewById(R.id.iv_home_tag);
                    // The flow adapter is created once per inflated row with this item's banners;
                    // later binds pass new data through setData, so a recycled topic row keeps the
                    // same adapter object.
                    holderTopic.flowAdapter = new MyCoverFlowAdapter(context, item.getBannerList());
                    holderTopic.coverFlowView.setAdapter(holderTopic.flowAdapter);
                    setValueTopic(holderTopic, item);
                    convertView.setTag(holderTopic);
                    break;
                case TYPE_GALLERY:
                    // Gallery rows use the same layout and sizing as topic rows but bind through
                    // setCoverFlow and do not look up the tag image.
                    convertView = View.inflate(context, R.layout.item_home_viewpage_view, null);
                    ViewHolderGallery holderGallery = new ViewHolderGallery();
                    holderGallery.coverFlowView = (CoverFlowView) convertView.findViewById(R.id.coverflow);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holderGallery.coverFlowView.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    holderGallery.coverFlowView.setLayoutParams(params);

                    holderGallery.xcircleindicator = (Xcircleindicator) convertView.findViewById(R.id.xl_index);
                    holderGallery.tvTagName = (TextView) convertView.findViewById(R.id.tv_home_gallery_tag);
                    holderGallery.flowAdapter = new MyCoverFlowAdapter(context, item.getBannerList());
                    holderGallery.coverFlowView.setAdapter(holderGallery.flowAdapter);
                    setCoverFlow(holderGallery, item);
                    convertView.setTag(holderGallery);
                    break;
            }
        } else {
            switch (type) {
                // Nothing is resized here: the sizes set at inflation stay with the recycled view.
                case TYPE_PIC_BIG:
                    ViewHolderPicBigNew holderPicBig = (ViewHolderPicBigNew) convertView.getTag();
                    setValuePicBigNew(holderPicBig, item);

                    break;
                case TYPE_PIC_SMALL:
                    ViewHolderPicSmallNew holderPicSmall = (ViewHolderPicSmallNew) convertView.getTag();
                    setValuePicSmallNew(holderPicSmall, item);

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
                case TYPE_FOCUS:
                    ViewHolderBanner holderBanner = (ViewHolderBanner) convertView.getTag();
                    setValueBanner(holderBanner, item);

                    break;
                case TYPE_TOPIC:
                    ViewHolderTopic holderTopic = (ViewHolderTopic) convertView.getTag();
                    setValueTopic(holderTopic, item);

                    break;
                case TYPE_GALLERY:
                    ViewHolderGallery holderGallery = (ViewHolderGallery) convertView.getTag();
                    setCoverFlow(holderGallery, item);

                    break;
            }
        }

        return convertView;
    }

    /**
     * Rebinds a gallery row: the channel name or empty text, the banner list into the existing
     * flow adapter, the indicator sized to the banner count, and a fresh listener. The listener is
     * replaced on every bind so a tap on a recycled row opens a banner of the item now shown, not
     * of the item bound before. A null banner list would throw at size().
     */
    private void setCoverFlow(final ViewHolderGallery holderGallery, final PandaNews item) {
        holderGallery.tvTagName.setText(TextUtils.isEmpty(item.getHomeChannelName()) ? "" : item.getHomeChannelName());
        holderGallery.flowAdapter.setData(item.getBannerList());
        // The indicator is given the banner count and put on page 1; imageOnTop then moves it to
        // whichever image reaches the top.
        holderGallery.xcircleindicator.initData(item.getBannerList().size(), 0);
        holderGallery.xcircleindicator.setCurrentPage(1);

        holderGallery.coverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener() {

            @Override
            public void topImageClicked(CoverFlowView coverFlowView, int imageIndex) {
                // imageIndex indexes the same banner list that was handed to the flow adapter, so
                // the tapped cover maps to the PandaNews it displays.
                doClick(item.getBannerList().get(imageIndex));
            }

            @Override
            public void invalidationCompleted() {

            }

            @Override
            public void imageOnTop(CoverFlowView view, int imageIndex, float left, float top, float right, float bottom) {

                holderGallery.xcircleindicator.setCurrentPage(imageIndex);

            }
        });
    }

    /**
     * Captures one PandaNews when it is created; setValuePicSmall installs a new instance on every
     * bind, so the captured item matches the story shown in that slot.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private PandaNews item;

        public MyOnClickListener(PandaNews item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            doClick(item);
        }
    }

    /**
     * Binds a small-picture row. Image names and image URLs are parallel ';'-separated lists, and
     * the position of '4-3.jpg' among the names picks the URL. Example: names '16-9.jpg;4-3.jpg'
     * with URLs 'a;b' give index 1 and load 'b'. If that name is absent, indexOf returns −1, the
     * array access throws, and the catch loads the first URL, 'a'.
     */
    private void setValuePicSmallNew(ViewHolderPicSmallNew holderPicSmall, final PandaNews item) {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        // Cancelling any pending load and showing the placeholder first keeps a recycled ImageView
        // from showing, or later receiving, the previous item's picture; when showPic is false the
        // placeholder stays.
        ImageLoader.getInstance().cancelDisplayTask(holderPicSmall.ivPic);
        holderPicSmall.ivPic.setImageResource(R.drawable.pic_empty_small);
        try {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("4-3.jpg")].toString(), holderPicSmall.ivPic, PandaBaseBuilder.roundOptions);
            }
        } catch (Exception e) {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicSmall.ivPic, PandaBaseBuilder.roundOptions);
            }
        }
        // The play badge shows only for TYPENEWS 1 or 4; both branches set visibility because the
        // view may have been bound to another item before.
        if (item.getTYPENEWS() == 1 || item.getTYPENEWS() == 4) {
            holderPicSmall.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holderPicSmall.ivPlay.setVisibility(View.GONE);
        }

        // The comment count is followed by the suffix 评论, and the publish time is shown through
        // TimeUtil.time2befor.
        holderPicSmall.tvComment.setText(item.getCommontcount() + "评论");
        holderPicSmall.tvName.setText(item.getHomeChannelName());
        holderPicSmall.tvTime.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicSmall.tvTitle.setText(item.getNewsTitle());

    }

    /**
     * Same binding as setValuePicSmallNew but with the big placeholder; the picture is still the
     * '4-3.jpg' entry with the first URL as fallback, shown at the height getView set when the row
     * was inflated.
     */
    private void setValuePicBigNew(ViewHolderPicBigNew holderPicBig, PandaNews item) {

        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        ImageLoader.getInstance().cancelDisplayTask(holderPicBig.ivPic);
        holderPicBig.ivPic.setImageResource(R.drawable.pic_empty_big);
        try {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("4-3.jpg")].toString(), holderPicBig.ivPic, PandaBaseBuilder.roundOptions);
            }
        } catch (Exception e) {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicBig.ivPic, PandaBaseBuilder.roundOptions);
            }
        }
        if (item.getTYPENEWS() == 1 || item.getTYPENEWS() == 4) {
            holderPicBig.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holderPicBig.ivPlay.setVisibility(View.GONE);
        }

        holderPicBig.tvComment.setText(item.getCommontcount() + "评论");
        holderPicBig.tvName.setText(item.getHomeChannelName());
        holderPicBig.tvTime.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicBig.tvTitle.setText(item.getNewsTitle());

    }

    /**
     * Binds the ViewHolderPicBig layout. Here the '16-9.jpg' entry is chosen, again falling back
     * to the first URL, with displayImageOptions rather than roundOptions. TYPENEWS then decides
     * three things: the arrow, the vote marker in place of the channel label, and the badge icon.
     */
    private void setValuePicBig(ViewHolderPicBig holderPicBig, PandaNews item) {


        holderPicBig.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        try {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("16-9.jpg")].toString(), holderPicBig.bigPic, PandaBaseBuilder.displayImageOptions);
            }
        } catch (Exception e) {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicBig.bigPic, PandaBaseBuilder.displayImageOptions);
            }
        }
        holderPicBig.time.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicBig.newsType.setText(item.getHomeChannelName());
        holderPicBig.replyCount.setText(String.valueOf(item.getCommontcount()));

        //是否显示'详'按钮
        if (item.getTYPENEWS() == 0) {
            holderPicBig.moreArrow.setVisibility(View.GONE);
        } else {
            holderPicBig.moreArrow.setVisibility(View.VISIBLE);
        }
        //如果是投票则不显示内容类型而显示投票标记
        if (item.getTYPENEWS() == 7) {
            holderPicBig.voteLayout.setVisibility(View.VISIBLE);
            holderPicBig.newsType.setVisibility(View.GONE);
        } else {
            holderPicBig.voteLayout.setVisibility(View.GONE);
            holderPicBig.newsType.setVisibility(View.VISIBLE);
            holderPicBig.newsType.setText(item.getHomeChannelName());
        }

        // TYPENEWS values 1 to 4 and 6 to 9 each map to one badge; 0, 5 and any other value hide
        // it.
        switch (item.getTYPENEWS()) {
            case 1:
                holderPicBig.videoIcon.setImageResource(icon_v);
                break;
            case 2:
                holderPicBig.videoIcon.setImageResource(icon_s);
                break;
            case 3:
                holderPicBig.videoIcon.setImageResource(icon_theme);
                break;
            case 4:
                holderPicBig.videoIcon.setImageResource(icon_l);
                break;
            case 6:
                holderPicBig.videoIcon.setImageResource(icon_question);
                break;
            case 7:
                holderPicBig.videoIcon.setImageResource(icon_VOTE);
                break;
            case 8:
                holderPicBig.videoIcon.setImageResource(icon_survey);
                break;
            case 9:			//活动
                holderPicBig.videoIcon.setImageResource(icon_EVENTS);
                break;
            default:
                holderPicBig.videoIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills a row that holds two stories: the item in the first slot and item.getPartner() in the
     * second. Each slot loads its '4-3.jpg' picture with the first URL as fallback, colours itself
     * from its own BACKCOLOR and gets its own click listener.
     */
    private void setValuePicSmall(ViewHolderPicSmall holderPicSmall, PandaNews item) {

        holderPicSmall.time.setText(TimeUtil.time2befor(item.getPubTime()));
        holderPicSmall.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        holderPicSmall.newsType.setText(item.getHomeChannelName());
        holderPicSmall.replyCount.setText(String.valueOf(item.getCommontcount()));

        ArrayList<String> list = new ArrayList<String>(Arrays.asList(item.getNewsImageName().split(";")));
        try {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[list.indexOf("4-3.jpg")].toString(), holderPicSmall.smallPic1, PandaBaseBuilder.displayImageOptions);
            }
        } catch (Exception e) {
            if (NetworkUtil.showPic(context)) {
                ImageLoader.getInstance().displayImage(item.getNewsImage().split(";")[0], holderPicSmall.smallPic1, PandaBaseBuilder.displayImageOptions);
            }
        }

        // An empty BACKCOLOR gives black text and a black clock on white; otherwise the parsed
        // colour with white text and clock. Color.parseColor throws on a string it cannot parse,
        // and the empty catch then keeps whatever colours this slot had before the call. setBounds
        // is needed because setCompoundDrawables draws a drawable at its current bounds rather
        // than its intrinsic size.
        if (TextUtils.isEmpty(item.getBACKCOLOR())) {
            holderPicSmall.txtNewsLayout.setBackgroundColor(Color.WHITE);
            holderPicSmall.newsTitle.setTextColor(Color.BLACK);
            Drawable drawable = context.getResources().getDrawable(R.drawable.clock_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
            holderPicSmall.time.setTextColor(Color.BLACK);
        } else {
            try {
                holderPicSmall.txtNewsLayout.setBackgroundColor(Color.parseColor(item.getBACKCOLOR()));
                holderPicSmall.newsTitle.setTextColor(Color.WHITE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.clock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holderPicSmall.time.setCompoundDrawables(drawable, null, null, null);
                holderPicSmall.time.setTextColor(Color.WHITE);
            } catch (Exception exception) {

            }

        }

        // Set on every bind so the first slot opens the item currently shown.
        holderPicSmall.item1.setOnClickListener(new MyOnClickListener(item));


        // When the item has no partner, none of the second slot's views or its listener are
        // written.
        PandaNews partner = item.getPartner();
        if (partner != null) {
            holderPicSmall.time2.setText(TimeUtil.time2befor(partner.getPubTime()));
            holderPicSmall.newsTitle2.setText(String.valueOf(partner.getNewsTitle()));
            holderPicSmall.newsType2.setText(partner.getHomeChannelName());
            holderPicSmall.replyCount2.setText(String.valueOf(partner.getCommontcount()));

            ArrayList<String> list2 = new ArrayList<String>(Arrays.asList(partner.getNewsImageName().split(";")));
            try {
                if (NetworkUtil.showPic(context)) {
                    ImageLoader.getInstance().displayImage(partner.getNewsImage().split(";")[list2.indexOf("4-3.jpg")].toString(), holderPicSmall.smallPic2, PandaBaseBuilder.displayImageOptions);
                }
            } catch (Exception e) {
                if (NetworkUtil.showPic(context)) {
                    ImageLoader.getInstance().displayImage(partner.getNewsImage().split(";")[0], holderPicSmall.smallPic2, PandaBaseBuilder.displayImageOptions);
                }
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
                } catch (Exception exception) {

                }
            }
            holderPicSmall.item2.setOnClickListener(new MyOnClickListener(partner));
        }


    }

    /**
     * ActivityUtils.getIntent maps a news item to an Intent; a null result means the tap does
     * nothing.
     */
    private void doClick(PandaNews item) {
        Intent intent = ActivityUtils.getIntent(context, item);
        if (intent != null) context.startActivity(intent);
    }

    /**
     * Mirrors setCoverFlow for topic rows, with a fresh listener per bind for the same reason; the
     * tag image looked up in getView is not written here.
     */
    private void setValueTopic(final ViewHolderTopic holderTopic, final PandaNews item) {
        holderTopic.tvTagName.setText(TextUtils.isEmpty(item.getHomeChannelName()) ? "" : item.getHomeChannelName());
        holderTopic.flowAdapter.setData(item.getBannerList());
        holderTopic.xcircleindicator.initData(item.getBannerList().size(), 0);
        holderTopic.xcircleindicator.setCurrentPage(1);

        holderTopic.coverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener() {

            @Override
            public void topImageClicked(CoverFlowView coverFlowView, int imageIndex) {
                doClick(item.getBannerList().get(imageIndex));
            }

            @Override
            public void invalidationCompleted() {

            }

            @Override
            public void imageOnTop(CoverFlowView view, int imageIndex, float left, float top, float right, float bottom) {
                holderTopic.xcircleindicator.setCurrentPage(imageIndex);
            }
        });
    }

    /**
     * State for setGallery, shared by every row of this adapter. The page adapter and its page
     * views are built from the banner list of the first item passed in; later calls only notify
     * the adapter, so the page count stays that of the first item.
     */
    IndexMenuPageAdapter adapter = null;
    List<View> views = null;
    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    /**
     * Sets up a ViewPager carousel on a gallery holder: one item_home_gallery_video page per
     * banner, a negative margin so neighbouring pages overlap the current one, three pages kept
     * off screen on each side, and a transformer that enlarges the centred page. Each call adds
     * one more page change listener beside any added before.
     */
    private void setGallery(final ViewHolderGallery galleryHolder, PandaNews item) {
        if (adapter == null) {
            views = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (PandaNews pandaNews:item.getBannerList()){
                View v = inflater.inflate(R.layout.item_home_gallery_video, null);
                views.add(v);
            }

            adapter = new IndexMenuPageAdapter(context, views);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example: on a 1080 px wide screen the margin is −540 px, so each neighbour slides half a
        // screen in over the current page.
        galleryHolder.viewPager.setPageMargin(-context.getResources().getDisplayMetrics().widthPixels / 2);
        galleryHolder.viewPager.setOffscreenPageLimit(3);
        galleryHolder.viewPager.setAdapter(adapter);

        galleryHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the selected page index as a short toast.
                Toast.makeText(context,""+position,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        galleryHolder.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            // position is the page's offset from the centre in page widths. Inside [−1, 1] it is
            // clamped to [−0.4, 0.4] and the scale is 1.4 minus its absolute value: the centred
            // page draws at 1.4, a page at 0.25 at 1.15, and any page 0.4 or more away at 1.0.
            // Pages beyond ±1 are not touched and keep their last scale.
            public void transformPage(View view, float position) {
                if (position < -1) {    //[-Infinity,-1)
                    //此页面已离开屏幕，不可见
                } else if (position <= 1) { // [-1,1]
                    if (position < 0) {
                        if (position < -.4f)
                            position = -.4f;

                        view.setScaleY(1.4f + position);
                        view.setScaleX(1.4f + position);
                    } else {
                        if (position > .4)
                            position = .4f;
                        view.setScaleY(1.4f - position);
                        view.setScaleX(1.4f - position);
                    }
                } else { // (1,+Infinity]
                    //此页面已离开屏幕，不可见
                }
            }
        });
    }

    /**
     * Rebinds a focus row's ConvenientBanner on every getView: its pages are reset to this item's
     * banner list, each built by a new BannerHolder, with two indicator drawables aligned to the
     * right, and the title callback shows each page's own title.
     */
    private void setValueBanner(ViewHolderBanner bannerHolder, final PandaNews item) {
        bannerHolder.convenientBanner.setTitlePagerChangeListener(new TitlePagerChangeListener<PandaNews>() {
            @Override
            public void onTitlePagetChange(TextView tvTitle, int position,PandaNews pandaNews) {
                tvTitle.setText(pandaNews.getNewsTitle());

            }
        });
        bannerHolder.convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, item.getBannerList())
                .setPageIndicator(new int[]{R.drawable.banner_icon_normal, R.drawable.banner_icon_down})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // The click listener is replaced per bind so its index refers to this item's list; an
        // index outside that list, or a null list, is caught and reported with a long 数据异常 toast
        // instead of opening anything.
        bannerHolder.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                try {
                    PandaNews item1 = item.getBannerList().get(i);
                    doClick(item1);
                } catch (Exception e) {
                    Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Auto-turning is started only when it is not already running, so rebinding a recycled
        // banner row does not restart it; 3000 is the turning interval passed to ConvenientBanner.
        if (!bannerHolder.convenientBanner.isTurning()) {
            bannerHolder.convenientBanner.startTurning(3000);
        }
    }

    /**
     * Binds any of the three text holders through their common base class. The title is always
     * written through String.valueOf, so a null title shows as the text null.
     */
    private void setValueText(BassViewHolder holderT1, PandaNews item) {
        holderT1.newsTitle.setText(String.valueOf(item.getNewsTitle()));
        // only TXT_1 rows have the tag and the time (SHOWTYPE 4 and 5 rows have the title alone)
        if (holderT1.tvTag != null) holderT1.tvTag.setText(item.getHomeChannelName());
        if (holderT1.newsTime != null) holderT1.newsTime.setText(TimeUtil.time2befor(item.getPubTime()));

        holderT1.newsTitle.setAutoLine(true);

        // The catch also absorbs a BACKCOLOR that Color.parseColor cannot parse; any colour
        // already set before the failure stays.
        try {
            // A BACKCOLOR that is set and parses gives white text on that colour. An empty
            // BACKCOLOR gives the layout's dark title and red tag on white.
            if (!TextUtils.isEmpty(item.getBACKCOLOR())) {
                holderT1.txtNewsLayout.setBackgroundColor(Color.parseColor(item.getBACKCOLOR()));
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

    @Override
    public int getItemViewType(int position) {
        // SHOWTYPE is 1-based; values outside the known types fall back to the first type
        PandaNews news = mItems.get(position);
        // Example: SHOWTYPE 1 gives TYPE_PIC_BIG, 6 gives TYPE_FOCUS and 8 gives TYPE_GALLERY,
        // while 0 and 9 give −1 and 8 and both become 0.
        int index = news.getSHOWTYPE() - 1;
        if (index < 0 || index >= TYPE_COUNT) {
            index = 0;
        }
        return index;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycle pool for each type, so this must exceed every value
        // getItemViewType can return.
        return TYPE_COUNT;
    }

    /**
     * Stores the given list itself, not a copy, then lets the list redraw; later changes made to
     * that list through other references show up in getCount and getView.
     */
    public void notifyDataSetChanged(List<PandaNews> pandaNews) {
        this.mItems = pandaNews;

        super.notifyDataSetChanged();
    }

    /**
     * Holder for two-story rows written by setValuePicSmall; fields ending in 2 belong to the
     * partner slot, and item1 and item2 receive the click listeners.
     */
    private static class ViewHolderPicSmall extends BassViewHolder {
        TextView newsTitle;
        TextView newsType;
        ImageView smallPic1;
        TextView replyCount;
        TextView time;
        TextView newsTitle2;
        ViewGroup txtNewsLayout;
        ViewGroup txtNewsLayout2;
        TextView newsType2;
        ImageView smallPic2;
        TextView replyCount2;
        TextView time2;
        ViewGroup picLayout2_1, picLayout2_2;


        View item1, item2;
    }

    /**
     * Holder for TYPE_PIC_SMALL rows, filled in getView and written by setValuePicSmallNew.
     */
    private static class ViewHolderPicSmallNew extends BassViewHolder {
        ImageView ivPic;
        ImageView ivPlay;
        TextView tvTime, tvComment, tvName, tvTitle;
    }

    /**
     * Holder for TYPE_PIC_BIG rows, filled in getView and written by setValuePicBigNew; its image
     * height is fixed at inflation.
     */
    private static class ViewHolderPicBigNew extends BassViewHolder {
        ImageView ivPic;
        ImageView ivPlay;
        TextView tvTime, tvComment, tvName, tvTitle;
    }

    /**
     * Holder that setValuePicBig writes; its title is the inherited newsTitle field.
     */
    private static class ViewHolderPicBig extends BassViewHolder {
        ViewGroup picLayout1;
        TextView location;
        TextView newsType;
        ImageView videoIcon;
        TextView replyCount;
        TextView time;
        TextView channelName;
        ImageView bigPic;
        ImageView moreArrow;
        ViewGroup voteLayout;
    }

    /**
     * TXT_1 holder: every field comes from BassViewHolder, and getView fills all four.
     */
    private static class ViewHolderTxt1 extends BassViewHolder {

    }

    /**
     * TXT_2 and TXT_3 holders: getView fills only newsTitle, leaving the inherited tag, time and
     * layout fields null.
     */
    private static class ViewHolderTxt2 extends BassViewHolder {

    }

    private static class ViewHolderTxt3 extends BassViewHolder {

    }

    /**
     * Holder for TYPE_FOCUS rows; the banner is looked up once and rebound by setValueBanner.
     */
    private static class ViewHolderBanner extends BassViewHolder {
        ConvenientBanner convenientBanner;
    }

    /**
     * Holder for TYPE_TOPIC rows; getView fills the cover flow, indicator, tag name, tag image and
     * flow adapter.
     */
    private static class ViewHolderTopic extends BassViewHolder {
        CoverFlowView coverFlowView;
        Xcircleindicator xcircleindicator;
        ImageView ivTag;
        TextView tvTagName;
        MyCoverFlowAdapter flowAdapter;
        LinearLayout llIndex;

    }
    /**
     * Holder for TYPE_GALLERY rows; getView fills the same fields as the topic holder except the
     * tag image, and viewPager is the pager setGallery works on.
     */
    private static class ViewHolderGallery extends BassViewHolder {
        CoverFlowView coverFlowView;
        Xcircleindicator xcircleindicator;
        ImageView ivTag;
        TextView tvTagName;
        MyCoverFlowAdapter flowAdapter;
        LinearLayout llIndex;
        ViewPager viewPager;

    }

    /**
     * Common base so setValueText can take any text holder; the picture and banner holders inherit
     * these fields as well.
     */
    private static class BassViewHolder {

        TextView newsTime,tvTag;
        CustomFontTextView newsTitle;
        ViewGroup txtNewsLayout;

    }

}
