package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): comment data that
 * can't be read.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}
