/*
 * Provides fishing content lists, served by the server as CMS posts, through one lazily created
 * instance. getFishingList passes all its arguments straight to APINewsClient's news list call.
 * getRecommendList builds its own request handler with fixed album filters and reuses
 * APINewsClient's static parseMediaJson to turn the result into BaseMediaItem objects.
 */
package com.welmenia.goldpanda.net;

import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.net.OkHttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 捕鱼相关
 *
 */
public class APIFishingClient {
    /** 全局单例 */
    private static APIFishingClient INSTANCE = null;
    /**
     * 获取单例
     * @return 单例
     */
    public static APIFishingClient get() {
        // Created on first call and reused after; the client keeps no other state.
        if (INSTANCE == null)
            INSTANCE = new APIFishingClient();
        return INSTANCE;
    }
    private APIFishingClient() {
    }

    /**
     * 获取捕鱼列表 即新闻列表
     * @param context 对话框或窗体活动
     * @param column_id 栏目id
     * @param pageIndex 页码
     * @param pageSize 每页条数
     * @param listener kcallback回调 返回列表
     */
    public void  getFishingList(final Object context,final String column_id,final int pageIndex,final int pageSize,final KCallback.KNetCallback<List<BaseMediaItem>> listener){
        // No request is built here; column_id, paging values and the listener go unchanged to
        // APINewsClient.
        APINewsClient.get().getNewList(context, column_id, pageIndex, pageSize, listener);
    }

    /**
     * 捕捞推荐
     * @param context 对话框或窗体活动
     * @param column_id 栏目id
     * @param listener kcallback回调 返回列表
     */
    public void  getRecommendList(final Object context,final String column_id,final KCallback.KNetCallback<List<BaseMediaItem>> listener){

        HttpDataHandler<List<BaseMediaItem>> handler=new HttpDataHandler<List<BaseMediaItem>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "page");
                jsonParam.put("column_id", column_id);
                // Recommendations are album posts with flag z from one column; page_size is sent
                // as the string "100" and no page key is sent.
                jsonParam.put("flag","z");
                jsonParam.put("page_size","100");
                jsonParam.put("post_type","album");
            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                // Parsing is shared with the news client through its static parseMediaJson.
                List<BaseMediaItem> baseMediaItems=APINewsClient.parseMediaJson(result);

                return baseMediaItems;
            }
        };
        OkHttpUtils.get().addSubscribe(handler,listener);
    }






}
