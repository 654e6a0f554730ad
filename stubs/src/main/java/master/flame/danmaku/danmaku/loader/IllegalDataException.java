/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): comment data that
 * can't be read.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}
