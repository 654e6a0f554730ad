/*
 * Wraps a PanoPlayer that is built around an EVVrVideoView and exposes a smaller playback API.
 * startPlay builds a PanoPlayerUrl, either from an XML scene description for live sources or from
 * a direct video URL for on-demand ones, and hands it to the player. Two inner listeners translate
 * the player's scene and video-plugin callbacks into this class's enums and pass them to the
 * optional listeners the caller has set. The current VideoPlugin is taken from the player once it
 * initialises or the scene loads. The position getters return 0, and the transport methods do
 * nothing, until that plugin exists.
 */
package com.brivatix.vrplayer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.util.ViewMode;

public class EVVrPlayer
{
    private static final String TAG = EVVrPlayer.class.getSimpleName();

    private PanoPlayer mPlayer;
    private Context mContext;
    private Handler mHandler;
    private VideoPlugin videoPlugin;

    private IEVVrPlayerListener playerListener;
    private IEVVrPlayerControlListener controlListener;

    private EVVrVideoView vrVideoView;


    /**
     * The player is created around the view, and the view is then given the player as its
     * renderer. The Handler is bound to the context's main looper.
     */
    public EVVrPlayer(EVVrVideoView vrVideoView, Context context) {

        this.mContext = context;
        this.mHandler = new Handler(mContext.getMainLooper());

        mPlayer = new PanoPlayer(vrVideoView, context);
        mPlayer.setListener(panoPlayerListener);
        mPlayer.setVideoPluginListener(videoPluginListener);

        this.vrVideoView = vrVideoView;
        this.vrVideoView.setRenderer(mPlayer);
    }

    /**
     * Scene callbacks that arrive while this is null are dropped, so set it before startPlay to
     * receive the first loading event.
     */
    public void setPlayerListener(IEVVrPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Video-plugin callbacks that arrive while this is null are dropped.
     */
    public void setControlListener(IEVVrPlayerControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setGyroEnable(boolean bEnable) {
        if (mPlayer != null) {
            mPlayer.setGyroEnable(bEnable);
        }
    }

    public void setViewMode(ViewMode viewMode) {
        if (mPlayer != null) {
            mPlayer.setViewMode(viewMode);
        }
    }

    /**
     * The gyro is switched on after every start, overriding any earlier setGyroEnable(false).
     * PanoPlayOnLoaded switches it on again.
     */
    public void startPlay(String sourceUrl, boolean isLive) {
        if (isLive) {
            playLive(sourceUrl);
        } else {
            playVod(sourceUrl);
        }
        mPlayer.setGyroEnable(true);
    }

    /**
     * videoPlugin is still null if neither callback has captured it, so the player's current
     * plugin is checked once more. The plugin is stopped before the player itself is released.
     */
    public void release() {

        if (videoPlugin == null)
        {
            Plugin curPlugin = mPlayer.getCurPlugin();
            if (curPlugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) curPlugin;
            }
        }
        if (videoPlugin != null)
        {
            videoPlugin.stop();
        }

        if (mPlayer != null)
        {
            mPlayer.release();
        }
    }

    /**
     * Maps the player's scene-level events onto IEVVrPlayerListener.
     */
    private IPanoPlayerListener panoPlayerListener = new IPanoPlayerListener() {
        @Override
        public void PanoPlayOnLoading() {
            if (playerListener != null) {
                playerListener.OnLoading();
            }
        }

        @Override
        public void PanoPlayOnLoaded() {
            if (playerListener != null) {
                playerListener.OnLoaded();
            }
            // Once the scene has loaded, the current plugin is kept if it is a VideoPlugin, which
            // lets the getters and transport methods start acting on it.
            mPlayer.setGyroEnable(true);

            Plugin curPlugin = mPlayer.getCurPlugin();
            if (curPlugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) curPlugin;
            }
        }

        @Override
        public void PanoPlayOnEnter(PanoramaData panoramaData) {
            if (playerListener != null) {
                playerListener.OnEnter();
            }
        }

        @Override
        public void PanoPlayOnLeave(PanoramaData panoramaData) {
            if (playerListener != null) {
                playerListener.OnLeave();
            }
        }

        @Override
        public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode panoplayerErrorCode) {
            // Each listed player code maps to the ErrorCode with the same suffix. A code without a
            // case here keeps the initial EVVR_PLAY_SUCCESS value.
            ErrorCode errorCode = ErrorCode.EVVR_PLAY_SUCCESS;
            switch (panoplayerErrorCode) {
                case PANO_PLAY_SUCCESS:
                    errorCode = ErrorCode.EVVR_PLAY_SUCCESS;
                    break;
                case PANO_PLAY_MANAGER_DATA_IS_EMPTY:
                    errorCode = ErrorCode.EVVR_PLAY_MANAGER_DATA_IS_EMPTY;
                    break;
                case PANO_SETTING_DATA_IS_EMPTY:
                    errorCode = ErrorCode.EVVR_SETTING_DATA_IS_EMPTY;
                    break;
                case PANO_PANORAMALIST_IS_EMPTY:
                    errorCode = ErrorCode.EVVR_PANORAMALIST_IS_EMPTY;
                    break;
                case PANO_PLAY_URL_IS_EMPTY:
                    errorCode = ErrorCode.EVVR_PLAY_URL_IS_EMPTY;
                    break;
                default:
                    break;
            }
            if (playerListener != null) {
                playerListener.OnError(errorCode);
            }
        }
    };

    /**
     * Forwards video-plugin events to IEVVrPlayerControlListener after translating the player's
     * status and error enums.
     */
    private IPanoPlayerVideoPluginListener videoPluginListener = new IPanoPlayerVideoPluginListener() {

        @Override
        public void PluginVideoOnInit() {
            // The plugin is captured here as well as in PanoPlayOnLoaded, whichever runs first.
            // Its log level is set to 1 only on this path.
            Plugin curPlugin = mPlayer.getCurPlugin();
            if (curPlugin != null) {
                if (curPlugin instanceof VideoPlugin) {
                    videoPlugin = (VideoPlugin) curPlugin;
                    videoPlugin.setLogLevel(1);
                }
            }

            if (controlListener != null) {
                controlListener.OnInit();
            }
        }

        @Override
        public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus playerStatus) {
            // Each player status maps to the VideoStatus of the same name. Any other value is
            // reported as VIDEO_STATUS_UNPREPARED.
            VideoStatus status = VideoStatus.VIDEO_STATUS_UNPREPARED;
            switch (playerStatus) {
                case VIDEO_STATUS_UNPREPARED:
                    status = VideoStatus.VIDEO_STATUS_UNPREPARED;
                    break;
                case VIDEO_STATUS_BUFFER_EMPTY:
                    status = VideoStatus.VIDEO_STATUS_BUFFER_EMPTY;
                    break;
                case VIDEO_STATUS_PLAYING:
                    status = VideoStatus.VIDEO_STATUS_PLAYING;
                    break;
                case VIDEO_STATUS_PREPARED:
                    status = VideoStatus.VIDEO_STATUS_PREPARED;
                    break;
                case VIDEO_STATUS_PAUSE:
                    status = VideoStatus.VIDEO_STATUS_PAUSE;
                    break;
                case VIDEO_STATUS_STOP:
                    status = VideoStatus.VIDEO_STATUS_STOP;
                    break;
                case VIDEO_STATUS_FINISH:
                    status = VideoStatus.VIDEO_STATUS_FINISH;
                    break;
                default:
                    break;
            }
            if (controlListener != null) {
                controlListener.OnStatusChanged(status);
            }
        }

        @Override
        public void PluginVideoOnProgressChanged(int curPosition, int duration, int percent) {
            // The values are passed through unchanged, so their units are whatever the plugin
            // reports.
            if (controlListener != null) {
                controlListener.OnProgressChanged(curPosition, duration, percent);
            }
        }

        @Override
        public void PluginVideoOnSeekFinished() {
            if (controlListener != null) {
                controlListener.OnSeekFinished();
            }
        }

        @Override
        public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus panoplayerErrorStatus, String errMsg) {
            // Unlisted error statuses are reported as ERRORSTATUS_NERWORK, and errMsg is passed on
            // unchanged.
            ErrorStatus errorStatus = ErrorStatus.ERRORSTATUS_NERWORK;
            switch (panoplayerErrorStatus) {
                case ERRORSTATUS_NERWORK:
                    errorStatus = ErrorStatus.ERRORSTATUS_NERWORK;
                    break;
                case ERRORSTATUS_FORMAT:
                    errorStatus = ErrorStatus.ERRORSTATUS_FORMAT;
                    break;
                default:
                    break;
            }
            if (controlListener != null) {
                controlListener.OnPlayerError(errorStatus, errMsg);
            }
        }
    };

    /**
     * These four getters return 0 before a VideoPlugin has been captured, so a 0 can mean either
     * not ready or a real zero.
     */
    public int getCurPosition() {
        return videoPlugin != null ? videoPlugin.getCurPosition() : 0;
    }

    public int getDuration() {
        return videoPlugin != null ? videoPlugin.getDuration() : 0;
    }

    public int getBufferingTime() {
        return videoPlugin != null ? videoPlugin.getBufferingTime() : 0;
    }

    public int getreadBufferingPercent() {
        return videoPlugin != null ? videoPlugin.getreadBufferingPercent() : 0;
    }

    /**
     * Transport calls are ignored until the plugin is captured by PluginVideoOnInit,
     * PanoPlayOnLoaded or release.
     */
    public void pause() {
        if (videoPlugin != null) {
            videoPlugin.pause();
        }
    }

    public void stop() {
        if (videoPlugin != null) {
            videoPlugin.stop();
        }
    }

    public void start() {
        if (videoPlugin != null) {
            videoPlugin.start();
        }
    }

    public void seekTo(int position) {
        if (videoPlugin != null) {
            videoPlugin.seekTo(position);
        }
    }

    /**
     * A live source is described as a one-scene XML document that opens in flat mode with VR
     * disabled. The format arguments fill the preview url, image type, image url, degree and
     * device, in that order.
     */
    private void playLive(String rtmpSourceUrl) {
        PanoPlayerUrl playerUrl = new PanoPlayerUrl();

        String PanoPlayer_Template =
                "<DetuVr> " +
                        "<settings init=\"pano1\" initmode=\"flat\" enablevr=\"false\"  title=\"\"/>" +
                        "<scenes>" +
                        "<scene name=\"pano1\"  title=\"\"    thumburl=\"\"   >" +
                        "<preview url=\"%s\" type=\"\" />" +
                        "<image type=\"%s\" url=\"%s\"  degree=\"%d\"  device=\"%d\"></image>" +
                        "<view defovmax = \"90\" viewmode=\"default\"> </view>" +
                        "</scene>" +
                        "</scenes>" +
                        "</DetuVr>";

        String type = "video";
        // For example, a source containing a&b is written into the url attribute as a&amp;b.
        String url = TextUtils.htmlEncode(rtmpSourceUrl);
        String previewUrl = "";
        int degree = 0;
        // With these values the image element gets type="video", the escaped url, degree="0" and
        // device="0", and the preview url is empty.
        int device = 0;

        String xmlstring = null;
        // The source URL is escaped before being placed inside a quoted XML attribute, so a quote,
        // < or & in it does not change the document structure.
        xmlstring = String.format(PanoPlayer_Template, previewUrl, type, url, degree, device);

        playerUrl.setXmlContent(xmlstring);
        mPlayer.Play(playerUrl);
    }

    /**
     * On-demand sources skip the XML and pass the URL straight to the player, with an empty string
     * as the second argument.
     */
    private void playVod(String mp4SourceUrl) {

        PanoPlayerUrl playerUrl = new PanoPlayerUrl();
        playerUrl.SetVideoUrlImage(mp4SourceUrl, "");
        mPlayer.Play(playerUrl);
    }
    /**
     * Public counterpart of the player's video-plugin status, filled in by
     * PluginVideoOnStatusChanged.
     */
    public enum VideoStatus {
        VIDEO_STATUS_PLAYING, // 播放中
        VIDEO_STATUS_PAUSE, // 暂停
        VIDEO_STATUS_STOP, // 播放停止
        VIDEO_STATUS_FINISH, // 播放完成
        VIDEO_STATUS_BUFFER_EMPTY, // 缓存不足等待状态
        VIDEO_STATUS_PREPARED, // 视频就绪可以播放
        VIDEO_STATUS_UNPREPARED // 未就绪
    }

    /**
     * Filled in by PluginVideOnPlayerError from the player's error status.
     */
    public enum ErrorStatus {
        ERRORSTATUS_NERWORK,
        ERRORSTATUS_FORMAT,
    }

    /**
     * Filled in by PanoPlayOnError. EVVR_PLAY_SUCCESS also covers any player code that has no
     * mapping.
     */
    public enum ErrorCode {
        EVVR_PLAY_SUCCESS,
        EVVR_PLAY_MANAGER_DATA_IS_EMPTY,
        EVVR_SETTING_DATA_IS_EMPTY,
        EVVR_PANORAMALIST_IS_EMPTY,
        EVVR_PLAY_URL_IS_EMPTY,
    }

}
