/*
 * Plays an audio stream through an IjkVideoView. The stream URL, cover image and title come from
 * the intent extras "AUDIO_URL", "IMAGE_URL" and "NAME". A loading spinner and overlay are hidden
 * once the player is prepared, shown again when buffering starts mid-play, and hidden when
 * buffering ends. onResume restarts playback if it is not running, and onDestroy stops and
 * releases the player.
 */
package com.welmenia.goldpanda.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;

import detutv.danmaku.ijk.media.player.IMediaPlayer;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class AudioActivity extends BaseSwipeActivity implements IMediaPlayer.OnInfoListener,IMediaPlayer.OnBufferingUpdateListener{

    private IjkVideoView mVideoView;
    private Uri uri;
    private String path="";
    private  ProgressBar pb;//加载进度
    private View pbView;//加载蒙层
    private ImageView pic; //默认图
    private String imageUrl="";//默认图片链接
    private String name="";//活动name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // The extras are read before the base init, and name is used as the title in initTitlebar;
        // pic and mVideoView are used only after super.init.
        path=getIntent().getStringExtra("AUDIO_URL");
        imageUrl=getIntent().getStringExtra("IMAGE_URL");
        name=getIntent().getStringExtra("NAME");
        super.init(false);

        // The cover image is loaded only when a URL was given.
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.getInstance().displayImage(imageUrl, pic,
                    PandaBaseBuilder.displayImageOptions);
        }

        // With no URL only a toast is shown, and the player gets no source or listeners.
        if(TextUtils.isEmpty(path)) {
            Toast.makeText(this,"没有广播信息，请稍后再试！",Toast.LENGTH_LONG).show();
        }else{
            uri= Uri.parse(path);
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();
            mVideoView.setOnInfoListener(this);
            mVideoView.setOutBufferinglisterner(this);
            // Playback starts only once the stream is prepared, and the loading views are hidden
            // at that point.
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                                                 @Override
                                                 public void onPrepared(IMediaPlayer mediaPlayer) {
                                                     mediaPlayer.start();
                                                     pb.setVisibility(View.GONE);
                                                     pbView.setVisibility(View.GONE);
                                                 }
                                             });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, before preparation. The second isPlaying check
        // hides the loading views only if playback actually began.
        if(!mVideoView.isPlaying()){
            mVideoView.start();
            if(mVideoView.isPlaying()){
                pb.setVisibility(View.GONE);
                pbView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Playback is stopped before the player is released.
            mVideoView.stopPlayback();
            mVideoView.release(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_left_act:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView
                .findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(name);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(
                this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        mVideoView = (IjkVideoView)this.findViewById(R.id.buffer);
        mVideoView.setClickable(false);//点击无效
        pb = (ProgressBar) findViewById(R.id.loading_pb);
        pic = (ImageView) findViewById(R.id.iv_news_detail_df);
        pbView = findViewById(R.id.v_pb);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i, int i1) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // logE comes from the base activity.
        logE("AudioActivity", "onInfo  what="+what+"  extra="+extra);
        switch (what) {
            case 701:{ // buffering start
                // Loading views are re-shown only when a stall happens during playback, which
                // undoes the hiding done in onPrepared.
                if(mVideoView.isPlaying()){
                    pb.setVisibility(View.VISIBLE);
                    pbView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 702:{ // buffering end
                pb.setVisibility(View.GONE);
                pbView.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // Every info event is reported as handled, whatever its code.
        return true;
    }
}
