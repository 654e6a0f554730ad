/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): makes the loader for
 * a data format. Its loader keeps the stream it is given as the data source; it parses nothing.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private InputStream mStream;

            @Override
            public void load(InputStream in) throws IllegalDataException {
                if (in == null) {
                    throw new IllegalDataException("no stream");
                }
                mStream = in;
            }

            @Override
            public IDataSource<?> getDataSource() {
                return new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return mStream;
                    }
                };
            }
        };
    }
}
