/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): one comment, its
 * text and style. Its type and time are accepted; nothing is drawn.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;

    public BaseDanmaku(int type) {
    }

    public void setTime(long time) {
    }
}
