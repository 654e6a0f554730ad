/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the drawer for
 * styled (Spanned) comment text.
 */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
