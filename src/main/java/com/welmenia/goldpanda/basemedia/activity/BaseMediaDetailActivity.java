/*
 * Builds the shared detail screen for a media item passed in the intent under MEDIA_ITEM: toolbar,
 * swipe-to-go-back, comment input, share dialog, ad, comment and recommendation views, after which
 * a subclass fills the title and content stubs through initView. When initView returns false this
 * class loads the ad, comments and recommendations itself; a subclass returning true must call
 * loadAdditionInfo later. A read is reported with reportIn on creation, and the scan id it returns
 * is sent by reportOut when the activity is destroyed.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.util.Log;
import android.view.View;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.view.ObservableScrollView;
import com.welmenia.goldpanda.view.SlideFinishLayout;
import com.welmenia.goldpanda.view.ad.AdView;
import com.welmenia.goldpanda.view.commentinput.CommentInputView;
import com.welmenia.goldpanda.view.commentlist.CommentListView;
import com.welmenia.goldpanda.view.recommendlsit.RecommendListView;
import com.welmenia.goldpanda.view.sharedialog.ShareDialog;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KScreenUtils;

/**
 * 媒体详情页
 * 完成功能：
 * 1.广告加载
 * 2.评论加载
 * 3.相关推荐加载
 * 4.初始化评论输入框评论数，收藏状态等
 * 5.分享
 * 6.返回（上报阅读量）
 * 不同的媒体类型需要设置不同的标题和详情内容，需要通过setDetailContentView和setTitleContentView方法加载详情
 */
public class BaseMediaDetailActivity extends BaseActivity {
    /**
     * Intent extra key; its value must be a serializable BaseMediaItem.
     */
    public static String MEDIA_ITEM = "base_media_item";

    protected AdView mAdView;
    protected CommentListView mCommentListView;
    protected ObservableScrollView mCommentScrollView;
    protected CommentInputView mInputView;
    protected RecommendListView mRecommendListView;
    protected ShareDialog mShareDialog;
    //上报阅读量使用
    private String mScanId;

    protected BaseMediaItem mBaseMediaItem;

    private ViewStubCompat mVsTitle;
    private ViewStubCompat mVsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detail);

        initToolBar();

        // The item must be present: the lines below call its getters with no null check.
        mBaseMediaItem = (BaseMediaItem) getIntent().getSerializableExtra(MEDIA_ITEM);

        SlideFinishLayout slideFinishLayout = (SlideFinishLayout) findViewById(R.id.media_detail_root);
        slideFinishLayout.setOnSildingFinishListener(new SlideFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish(int slidingDirection) {
                // Only a finish reported with direction 2 goes back; any other direction is
                // ignored.
                if (slidingDirection == 2)
                    BaseMediaDetailActivity.this.onBackPressed();
            }
        });
        slideFinishLayout.setSlidingDirection(1);

        mVsTitle = (ViewStubCompat) findViewById(R.id.media_detail_vs_title);
        mVsContent = (ViewStubCompat) findViewById(R.id.media_detail_vs_content);

        mCommentScrollView = (ObservableScrollView) findViewById(R.id.media_detail_sv_content);
        mCommentListView = (CommentListView) findViewById(R.id.media_detail_cv_comment);
        mRecommendListView = (RecommendListView) findViewById(R.id.media_detail_rlv_recommend);
        mAdView = (AdView) findViewById(R.id.media_detail_cv_ad);
        mAdView.setHW(KScreenUtils.getScreenWidth(getApplicationContext()));


        mInputView = (CommentInputView) findViewById(R.id.media_detail_ci_comment);
        mInputView.setShareListener(new CommentInputView.ShareListener() {
            @Override
            public void OnShareClick() {
                // mShareDialog is read when the button is clicked, so assigning it further down in
                // onCreate is enough.
                mShareDialog.showShare();
            }
        });
        mInputView.setComment_count(mBaseMediaItem.getComment_count());
        mInputView.setPost_id(mBaseMediaItem.getPost_id(), "post");
        mInputView.setFavored(mBaseMediaItem.getFavored());


        mShareDialog = new ShareDialog(this, R.style.Custom_share_Dialog);
        setToolbarMoreClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.showShare();
            }
        });
        mShareDialog.setPost_id(mBaseMediaItem.getPost_id(), "post");


        // initView runs after all shared views are found, so subclasses can use them and inflate
        // the stubs.
        if (!initView(mBaseMediaItem)) {
            loadAdditionInfo();
        }

        reportIn();
    }


    @Override
    protected void onDestroy() {
        reportOut();
        super.onDestroy();
        if (null != mShareDialog) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }

    }

    /**
     * 初始化不同媒体的展示
     * 返回false时由本类直接加载广告、评论、推荐
     * @param baseMediaItem
     */
    public boolean initView(BaseMediaItem baseMediaItem) {
        return false;
    }

    /**
     * 设置标题布局
     *
     * @param layoutId
     */
    public void setTitleContentView(int layoutId) {
        mVsTitle.setLayoutResource(layoutId);
        // A view stub can be inflated only once, so each of these setters may be called at most
        // once per activity.
        mVsTitle.inflate();
    }

    /**
     * 设置内容布局
     *
     * @param layoutId
     */
    public void setDetailContentView(int layoutId) {
        mVsContent.setLayoutResource(layoutId);
        mVsContent.inflate();
    }

    /**
     * 计入阅读量
     */
    public void reportIn() {
        // The scan id is kept on success; an error is ignored and leaves mScanId as it was.
        APIClient.get().reportIn(this, "post", mBaseMediaItem.getPost_id(), new KCallback.KNetCallback<String>() {
            @Override
            public void onSuccess(String scan_id) {
                mScanId = scan_id;
            }


            @Override
            public void onError(KBaseException e) {

            }
        });
    }

    public void reportOn() {
        // Sends whatever mScanId holds, which is null until reportIn has succeeded.
        APIClient.get().reportOn(this, mScanId, new KCallback.KNetCallback<Void>() {
            @Override
            public void onError(KBaseException e) {
            }
        });
    }

    /**
     * 上传阅读量
     */
    private void reportOut() {
        // Uses the application context because the request can complete after this activity is
        // destroyed; mScanId may still be null if reportIn had not returned.
        APIClient.get().reportOut(getApplicationContext(), mScanId, new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("main","上传reportOutSuccess");
            }

            @Override
            public void onError(KBaseException e) {
            }
        });
    }

    /**
     * 加载广告、评论、推荐
     */
    protected void loadAdditionInfo() {
        // The ad is chosen by column and post id, the two lists by post id only.
        mAdView.loadDatas(mBaseMediaItem.getColumn_id(), mBaseMediaItem.getPost_id());

        mCommentListView.loadDatas(mBaseMediaItem.getPost_id());
        mRecommendListView.loadDatas(mBaseMediaItem.getPost_id());
    }
}
