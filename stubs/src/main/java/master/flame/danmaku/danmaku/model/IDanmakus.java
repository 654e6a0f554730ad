/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): a set of comments.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    BaseDanmaku get(int index);

    int size();
}
