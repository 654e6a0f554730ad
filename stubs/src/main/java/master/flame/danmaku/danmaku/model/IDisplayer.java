package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the comment text
 * styles.
 */
public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
