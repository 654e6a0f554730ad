/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): makes a comment of a
 * given type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
