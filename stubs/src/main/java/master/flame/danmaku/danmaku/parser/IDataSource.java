package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the data a loader
 * read.
 */
public interface IDataSource<T> {
    T data();
}
