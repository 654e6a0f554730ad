/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): draws a comment into
 * the overlay's cache. The stand-in draws nothing, so it never calls its proxy.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
