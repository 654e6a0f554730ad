/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): turns a data source
 * into comments; subclasses give parse().
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public IDanmakus getDanmakus() {
        return parse();
    }

    protected abstract IDanmakus parse();
}
