/*
 * Stand-in for the forked ijkplayer's IMediaPlayer (a native video decoder, not rebuilt here): the
 * player handle and listener types that IjkVideoView hands to its callers. This fork's buffering
 * listener takes a third argument.
 */
package detutv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void start();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent, int extra);
    }
}
