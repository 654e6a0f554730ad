/*
 * Asks the server for upload credentials through the media/upload/identify action and parses the
 * reply into an Uploadidentify bean. The single client object builds an anonymous HttpDataHandler
 * for each call and hands it, with the caller's listener, to OkHttpUtils.addSubscribe, just like
 * the news client.
 */
package com.welmenia.goldpanda.net;

import com.welmenia.goldpanda.bean.Uploadidentify;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传相关API客户端
 */

public class APIUploadClient {

    private static APIUploadClient INSTANCE;

    private APIUploadClient() {
    }

    /**
     * Creates the client on the first call and returns that same object on every later call.
     */
    public static APIUploadClient get() {
        if (INSTANCE == null) {
            INSTANCE = new APIUploadClient();
        }
        return INSTANCE;
    }

    /**
     * 获取上传凭证
     *
     * @param context     上下文
     * @param media_type  媒体类型
     * @param size_limit  大小限制
     * @param listener    回调
     */
    public void getUploadidentifyCode(Object context, final String media_type, final String size_limit, final KCallback.KNetCallback<Uploadidentify> listener) {
        HttpDataHandler<Uploadidentify> dataHandler = new HttpDataHandler<Uploadidentify>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "media");
                jsonParam.put("ctl", "upload");
                jsonParam.put("act", "identify");
                // media_type and size_limit are put as strings, as given, with no empty check, so
                // whatever the caller passes goes into the request.
                jsonParam.put("media_type", media_type);
                jsonParam.put("size_limit", size_limit);
            }

            @Override
            public Uploadidentify handleResultDate(String result) throws Exception {
                // The whole response body is mapped onto Uploadidentify by JsonUtils.getObject.
                return JsonUtils.getObject(Uploadidentify.class, result);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

}
