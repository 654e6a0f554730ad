/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the overlay's clock,
 * handed to DrawHandler.Callback.updateTimer (which the stand-in never draws frames to call).
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
