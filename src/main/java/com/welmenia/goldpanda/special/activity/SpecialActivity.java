/*
 * Shows a special-topic page whose column template key picks one of three header styles: an image
 * banner, a web header view, or a fixed video region above the list. onCreate reads the
 * SpecialMediaItem from the intent, builds the views in initView and reports the visit. The list
 * pages through getSpecialList ten items at a time, driven by pull-to-refresh callbacks that share
 * mPageIndex. loadDetail fetches the header content on each onResume and on refresh, while onPause
 * and onResume tear down and rebuild the player, carrying its position across. Both the
 * orientation listener and the player's full-screen callbacks switch the video region between
 * portrait and landscape, coordinated through mIsLandscape and mAutoRotate.
 */
package com.welmenia.goldpanda.special.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.Column;
import com.welmenia.goldpanda.bean.PageContentImageBean;
import com.welmenia.goldpanda.bean.PageContentVideoBean;
import com.welmenia.goldpanda.bean.SpecialImagesMediaItem;
import com.welmenia.goldpanda.bean.SpecialMediaItem;
import com.welmenia.goldpanda.bean.SpecialVideoMediaItem;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.special.timeadapter.TimeMediaListAdapter;
import com.welmenia.goldpanda.special.view.CustomSpecialOhterHeadView;
import com.welmenia.goldpanda.view.sharedialog.ShareDialog;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.teltezo.baselibrary.view.BannerView.BannerInfo;
import com.teltezo.baselibrary.view.BannerView.BannerView;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.baselibrary.view.VVideoPlayer;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

// 专题页：按栏目模板以图片、网页、视频三种样式展示，支持刷新分页和视频播放

public class SpecialActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener, VVideoPlayer.OnFullScreenListener, View.OnClickListener {

    /**
     * A 1-based page number: refresh resets it to 1, load-more increments it, and a failed
     * load-more rolls it back.
     */
    private int mPageIndex = 1;


    public static final String SPECIAL_KEY = "special_key";
    private PullRecycleView mRvList;
    private View custom_video;
    private VVideoPlayer video_player;

    private View toolbar;
    private BannerView bannerView;
    private CustomSpecialOhterHeadView specialOhterHeadView;
    /**
     * The portrait height of the video region, 9/16 of the screen width. exitFullScreen restores
     * it.
     */
    private int mVideoRegionHeight;
    private SpecialMediaItem specialMediaItem;
    private String post_id;
    private String tpl_key;
    private ShareDialog dialog;
    private String mScanId;
    /**
     * The last non-zero playback position, saved in onPause and reapplied when loadDetail reloads
     * the video after onResume.
     */
    private long position;
    private String special_column_id;//当前栏目的ID
    /**
     * Appended unchanged to the detail URL before it is given to the web header.
     */
    private String urlEnd = "&show_type=app";

    private TimeMediaListAdapter timeMediaListAdapter;
    private ImageView videoBtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initToolBar();

        // The intent must carry this extra with a non-null special column, because both are
        // dereferenced immediately.
        specialMediaItem = (SpecialMediaItem) getIntent().getSerializableExtra(SPECIAL_KEY);
        Column special_column = specialMediaItem.getSpecial_column();
        post_id = specialMediaItem.getPost_id();
        tpl_key = special_column.getTpl_key();
        special_column_id = special_column.getId();
        setMTitle(specialMediaItem.getTitle());
        initView();
        reportIn();
        // Created here but enabled only in loadDetail for video templates, and disabled in
        // onDestroy.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 设置竖屏
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // mAutoRotate re-arms the sensor after a manual switch. Example: the user taps
                    // full screen, so mIsLandscape is true and mAutoRotate is false. Holding the
                    // device upright at 10° then does nothing. Turning it to 270° hits the
                    // landscape branch while already landscape, which sets mAutoRotate to true.
                    // Returning to 10° now exits full screen.
                    if (mIsLandscape) {
                        if (mAutoRotate) {
                            exitFullScreen(true);
                            mIsLandscape = false;
                        }
                    } else {
                        mAutoRotate = true;
                    }
                }
                // 设置横屏
                else if (((rotation >= 230) && (rotation <= 310))) {
                    if (!mIsLandscape) {
                        if (mAutoRotate) {
                            enterFullScreen(true);    //设置横屏
                            mIsLandscape = true;
                        }
                    } else {
                        mAutoRotate = true;
                    }
                }
            }
        };
    }

    private void initView() {
        dialog = new ShareDialog(this, R.style.Custom_share_Dialog);
        dialog.setPost_id(post_id, "post");
        setToolbarMoreClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showShare();
            }
        });

        toolbar = findViewById(R.id.toolbar);
        mRvList = (PullRecycleView) findViewById(R.id.special_list_rv_view);
        mRvList.setPullLoadMoreListener(this);

        //头部广告图
        custom_video = findViewById(R.id.custom_video);
        float screenWidth = KScreenUtils.getScreenWidth(getActivity());
        bannerView = new BannerView(getActivity());
        // The banner height is 16:9 of the screen width. For example, a width of 1080 gives 607.5,
        // which the int cast truncates to 607.
        bannerView.setWH((int) screenWidth, (int) (screenWidth * 9 / 16));

        int h = (int) (screenWidth * 9 / 16);
        bannerView.setHeight(h);
        bannerView.getProgressHelper().GONE();
        //网页头部
        specialOhterHeadView = new CustomSpecialOhterHeadView(getActivity());

        mVideoRegionHeight = (int) (screenWidth * 9 / 16);
        ViewGroup.LayoutParams layoutParams = custom_video.getLayoutParams();
        layoutParams.width = (int) screenWidth;
        layoutParams.height = mVideoRegionHeight;
        custom_video.setLayoutParams(layoutParams);
        videoBtn_back = (ImageView) findViewById(R.id.custom_video_detail_btn_back);
        videoBtn_back.setOnClickListener(this);
        // The template decides the header. Image templates add the banner as a list header, custom
        // templates add the web view, and video templates reveal the fixed player region instead.
        if (isImages(tpl_key)) {
            mRvList.addHeaderView(bannerView);
        } else if (isCustom(tpl_key)) {
            mRvList.addHeaderView(specialOhterHeadView);
        } else if (isVideo(tpl_key)) {
            custom_video.setVisibility(View.VISIBLE);
        }


        // The adapter starts with no data and lays out as a timeline when the template key ends in
        // timeline.
        timeMediaListAdapter = new TimeMediaListAdapter(getActivity(), null, isTimeLine(tpl_key));
        timeMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
            @Override
            public void onItemClick(BaseMediaItem baseMediaItem, View view, int position) {
                EventBus.getDefault().post(new MediaItemClickEvent(baseMediaItem));
            }
        });
        mRvList.setAdapter(timeMediaListAdapter);
        // Custom templates wait for the web header. Its load-finish listener, set below, loads
        // page 1 once the page has loaded.
        if (!isCustom(tpl_key)){
            load(true);
        }

        RecyclerView.ItemDecoration adecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getActivity().getResources().getColor(R.color.division_line))
                .margin(KScreenUtils.dp2px(getActivity(), 76), 0)
                .size(KScreenUtils.dp2px(getActivity(), 1))
                .build();
        // Only timeline templates get the 1dp divider, inset 76dp on the left.
        if (isTimeLine(tpl_key)) {
            mRvList.addItemDecoration(adecoration);
        }

        specialOhterHeadView.setOnLoadFinishListener(new CustomSpecialOhterHeadView.OnLoadFinishListener() {
            @Override
            public void OnLoadFinish() {
                mPageIndex = 1;
                load(true);
            }
        });

    }

    /**
     * Called from every onResume, because onPause stops the player and clears this field.
     */
    public void initVideoPlayer() {
        video_player = (VVideoPlayer) findViewById(R.id.custom_video_detail_player);
        video_player.setVideoLayout(4, 0);
        video_player.setKeepScreenOn(true);
        video_player.setOnFullScreenListener(this);
    }

    @Override
    public void onLoadMore() {
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        load(true);
        loadDetail(true);
    }

    public void load(final boolean isRefresh) {
        // Requests pages of 10. A page with fewer than 10 items marks the list complete. For
        // example, 7 items on page 3 ends paging, while a full page of 10 keeps load-more on until
        // a later page comes back short or empty.
        APINewsClient.get().getSpecialList(getActivity(), special_column_id, mPageIndex, 10, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onPreExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(false);
                } else {
                    mRvList.finishLoadingMore();
                }
            }


            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                // A refresh clears old items first, so page 1 replaces the list instead of being
                // appended.
                if (isRefresh) {
                    timeMediaListAdapter.clearAll();
                }
                timeMediaListAdapter.addData(baseMediaItems);
                // The empty view follows the adapter's total count. The end-of-list flag is
                // updated only when there is at least one item.
                mRvList.setEmpty(timeMediaListAdapter.getItemCount() == 0);
                if (timeMediaListAdapter.getItemCount() != 0) {
                    mRvList.hasLoadedAllItems(baseMediaItems.size() < 10 ? true : false);
                }
                timeMediaListAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(KBaseException e) {
                // Rolling back makes a retry request the same page. For example, on page 2
                // load-more moves to 3, fails, and returns to 2.
                if (!isRefresh) {
                    mPageIndex--;
                }
                super.onError(e);
            }
        });
    }

    public void loadDetail(final boolean isRefresh) {
        // Branches on the same exact keys that isImages, isCustom and isVideo test. The cast in
        // each branch relies on the server returning the matching item subclass for that key.
        APINewsClient.get().getSpecialInfo(getActivity(), post_id, tpl_key, new KCallback.KNetCallback<SpecialMediaItem>() {
            @Override
            public void onSuccess(SpecialMediaItem baseMediaItem) {


                if (TextUtils.equals(tpl_key, "tpl_special_images_slide_content") | TextUtils.equals(tpl_key, "tpl_special_images_slide_timeline")) {
                    BannerInfo banner = new BannerInfo();
                    List<PageContentImageBean> page_content = ((SpecialImagesMediaItem) baseMediaItem).getPage_content();


                    // With no slides the banner header is removed. Otherwise each image becomes
                    // one slide and auto play starts.
                    if (page_content == null || page_content.size() == 0) {
                        mRvList.removeHeaderView(bannerView);
                    } else {
                        mRvList.addHeaderView(bannerView);
                        for (PageContentImageBean pa : page_content) {
                            banner.setLanternSlides(pa.getImage(), pa.getTitle(), pa);
                        }
                        bannerView.startAutoPlay();
                        bannerView.setAdapter(getActivity(), getSupportFragmentManager(), banner.getLanternSlides());
                    }
                } else if (TextUtils.equals(tpl_key, "tpl_special_custom_slide_content") | TextUtils.equals(tpl_key, "tpl_special_custom_slide_timeline")) {
                    // Setting the URL loads the web header, and its load-finish listener then
                    // reloads list page 1.
                    specialOhterHeadView.setUrl(baseMediaItem.getUrl() + urlEnd);


                } else if (TextUtils.equals(tpl_key, "tpl_special_video_slide_content") | TextUtils.equals(tpl_key, "tpl_special_video_slide_timeline")) {
                    // Runs on every successful detail load for video templates, so rotation
                    // handling is active only on those pages.
                    mOrientationEventListener.enable();
                    // Only the onResume path (isRefresh false) reloads the player, so
                    // pull-to-refresh leaves current playback alone.
                    if (!isRefresh) {
                        SpecialVideoMediaItem item = (SpecialVideoMediaItem) baseMediaItem;
                        PageContentVideoBean page_content = item.getPage_content();
                        if (video_player != null) {
                            video_player.stopPlayback();
                            video_player.setVideoURI(page_content.getFile());
                            String video_type = page_content.getVideo_type();
                            // A video_type of "live" marks a live stream. A saved position of 0
                            // means there is nothing to seek to.
                            video_player.setIsLive(TextUtils.equals(video_type, "live"));
                            if (position != 0) {
                                video_player.setPosition(position);
                            }
                        }
                    }

                }


            }
        });
    }


    @Override
    public void onBackPressed() {
        // Finishes only when there is no player or the player did not consume the back press.
        if (video_player == null || !video_player.onBack()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops rotation callbacks before the views they resize are torn down.
        mOrientationEventListener.disable();
        reportOut();
        super.onDestroy();
    }

    private void reportOut() {
        // Sends the scan id that reportIn stored. If reportIn has not yet answered, mScanId is
        // still null. Errors are ignored.
        APIClient.get().reportOut(getApplicationContext(), mScanId, new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("main", "上传reportOutSuccess");
            }

            @Override
            public void onError(KBaseException e) {

            }
        });
    }

    public void reportIn() {

        APIClient.get().reportIn(this, "post", specialMediaItem.getPost_id(), new KCallback.KNetCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Kept for reportOut when the activity is destroyed.
                mScanId = s;
            }

            @Override
            public void onError(KBaseException e) {
            }
        });
    }

    /**
     * mIsLandscape tracks whether the video is in full screen. mAutoRotate says whether the
     * orientation sensor may switch it.
     */
    private boolean mIsLandscape = false, mAutoRotate = true;
    private OrientationEventListener mOrientationEventListener;

    @Override
    public void onEnter() {
        enterFullScreen(false);
    }

    @Override
    public void onExit() {
        exitFullScreen(false);
    }

    /**
     * Swaps the dimensions so that the current screen height becomes the region's width, hides the
     * toolbar and list, and forces landscape. A manual switch (auto false) disarms the sensor. A
     * sensor switch only tells the player its zoom state and leaves the caller to set
     * mIsLandscape.
     */
    private void enterFullScreen(boolean auto) {
        ViewGroup.LayoutParams layoutParams = custom_video.getLayoutParams();
        int screenWidth = KScreenUtils.getScreenWidth(this);
        int screenHeight = KScreenUtils.getScreenHeight(this);
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        custom_video.setLayoutParams(layoutParams);
        toolbar.setVisibility(View.GONE);
        mRvList.setVisibility(View.GONE);
        videoBtn_back.setVisibility(View.VISIBLE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (!auto) {
            mIsLandscape = true;
            mAutoRotate = false;
        } else if (video_player != null) {
            video_player.updateZoomStatus(true);
        }
    }

    /**
     * The inverse of enterFullScreen. It restores full width and the saved 16:9 height, shows the
     * toolbar and list again and forces portrait, with the same manual-versus-sensor handling of
     * the flags.
     */
    private void exitFullScreen(boolean auto) {
        ViewGroup.LayoutParams layoutParams = custom_video.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = mVideoRegionHeight;
        custom_video.setLayoutParams(layoutParams);
        toolbar.setVisibility(View.VISIBLE);

        mRvList.setVisibility(View.VISIBLE);
        videoBtn_back.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!auto) {
            mIsLandscape = false;
            mAutoRotate = false;
        } else if (video_player != null) {
            video_player.updateZoomStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_video_detail_btn_back: {
                if (video_player == null || !video_player.onBack())
                    finish();
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Keeps the previously saved position when the player reports 0. This relies on onResume
        // having created video_player.
        if (video_player.getPosition() != 0) {
            position = video_player.getPosition();
        }
        video_player.stopPlayback();
        video_player = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The player is rebuilt before loadDetail(false) so that the detail callback finds it and
        // can set the URI and position.
        initVideoPlayer();
        loadDetail(false);
        super.onResume();
    }

    /**
     * Exact, case-sensitive matches. A null key matches none of the three timeline keys, and
     * isImages, isCustom and isVideo work the same way.
     */
    public boolean isTimeLine(String tpl_keys) {
        return TextUtils.equals(tpl_keys, "tpl_special_images_slide_timeline") | TextUtils.equals(tpl_keys, "tpl_special_video_slide_timeline") | TextUtils.equals(tpl_keys, "tpl_special_custom_slide_timeline");
    }

    public boolean isImages(String tpl_keys) {
        return TextUtils.equals(tpl_keys, "tpl_special_images_slide_content") | TextUtils.equals(tpl_keys, "tpl_special_images_slide_timeline");
    }

    public boolean isCustom(String tpl_keys) {
        return TextUtils.equals(tpl_keys, "tpl_special_custom_slide_content") | TextUtils.equals(tpl_keys, "tpl_special_custom_slide_timeline");
    }

    public boolean isVideo(String tpl_keys) {
        return TextUtils.equals(tpl_keys, "tpl_special_video_slide_content") | TextUtils.equals(tpl_keys, "tpl_special_video_slide_timeline");
    }

}
