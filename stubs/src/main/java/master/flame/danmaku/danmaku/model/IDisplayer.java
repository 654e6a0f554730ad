/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the comment text
 * styles.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
