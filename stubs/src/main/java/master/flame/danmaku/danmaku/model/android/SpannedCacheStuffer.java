package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the drawer for
 * styled (Spanned) comment text.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
