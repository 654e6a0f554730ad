/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the data a loader
 * read.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
