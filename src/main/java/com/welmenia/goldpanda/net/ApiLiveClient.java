/*
 * Wraps the live-streaming endpoints of the app's JSON API as callback methods on one shared
 * instance. Each method builds an anonymous HttpDataHandler whose getParams adds the mod/ctl/act
 * routing keys and the call's own arguments to the common body, and whose handleResultDate turns
 * the response string into the type its callback expects. Handler and listener are then handed
 * together to OkHttpUtils.addSubscribe. The error check, token and base keys come from
 * HttpDataHandler, so the handlers here only deal with payloads that passed that check. Several
 * getLiveList overloads fill in fixed arguments and delegate to the string version.
 */
package com.welmenia.goldpanda.net;

import android.text.TextUtils;

import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LiveCategorys;
import com.welmenia.goldpanda.bean.LiveCategorysListBean;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.welmenia.goldpanda.bean.LiveTabVideoBean;
import com.welmenia.goldpanda.bean.LivesListBean;
import com.welmenia.goldpanda.bean.NoticeBean;
import com.welmenia.goldpanda.bean.NoticesListBean;
import com.welmenia.goldpanda.bean.TodayLiveListBean;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiLiveClient {
    /**
     * Created lazily by get(); stays null until the first call.
     */
    private static ApiLiveClient INSTANCE;

    private ApiLiveClient() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiLiveClient get() {
        if (INSTANCE == null) {
            INSTANCE = new ApiLiveClient();
        }
        return INSTANCE;
    }

    /**
     * 直播分类列表
     */
    public void getLiveCategoryList(Object context, KCallback.KNetCallback<List<LiveCategorys>> listener) {
        HttpDataHandler<List<LiveCategorys>> handler = new HttpDataHandler<List<LiveCategorys>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "category");
                jsonParam.put("act", "lists");
            }

            @Override
            public List<LiveCategorys> handleResultDate(String result) throws Exception {
                LiveCategorysListBean bean = JsonUtils.getObject(LiveCategorysListBean.class, result);
                // The list comes from the categorys field of the parsed bean; if parsing yields
                // null, the resulting exception is reported by HttpDataHandler as a parse error.
                return bean.getCategorys();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 直播列表
     * category_id、status、flag 为空时不发送
     */
    public void getLiveList(Object context, String category_id, String status, String flag, String page, String page_size, KCallback.KNetCallback<List<LiveBean>> listener) {
        HttpDataHandler<List<LiveBean>> handler = new HttpDataHandler<List<LiveBean>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "live");
                jsonParam.put("act", "page");
                jsonParam.put("page", page);
                jsonParam.put("page_size", page_size);
                if (!TextUtils.isEmpty(category_id)) jsonParam.put("category_id", category_id);
                if (!TextUtils.isEmpty(status)) jsonParam.put("status", status);
                if (!TextUtils.isEmpty(flag)) jsonParam.put("flag", flag);
            }

            @Override
            public List<LiveBean> handleResultDate(String result) throws Exception {
                LivesListBean bean = JsonUtils.getObject(LivesListBean.class, result);
                return bean.getLives();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    public void getLiveListH(Object context, KCallback.KNetCallback<List<LiveBean>> listener) {
        // Fixed query with no category or status filter: the two "" arguments are dropped, so the
        // body carries flag "h", page "1" and page_size "5", the first page of five.
        getLiveList(context, "", "", "h", "1", "5", listener);
    }

    public void getLiveList(Object context, int page, int page_size, KCallback.KNetCallback<List<LiveBean>> listener) {
        // Numbers become strings by concatenation, so page 3 and page_size 20 send "3" and "20",
        // with no filters at all.
        getLiveList(context, "", "", "", page+"", page_size+"", listener);
    }

    public void getCategoryLiveList(Object context, String category_id, int page, int page_size, KCallback.KNetCallback<List<LiveBean>> listener) {
        // Same as the paged overload plus a category filter; an empty category_id makes it
        // identical to an unfiltered page.
        getLiveList(context, category_id, "", "", page+"", page_size+"", listener);
    }

    /**
     * 公告列表
     */
    public void getNoticeList(Object context, KCallback.KNetCallback<List<NoticeBean>> listener) {
        HttpDataHandler<List<NoticeBean>> handler = new HttpDataHandler<List<NoticeBean>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "notice");
                jsonParam.put("act", "lists");
            }

            @Override
            public List<NoticeBean> handleResultDate(String result) throws Exception {
                NoticesListBean bean = JsonUtils.getObject(NoticesListBean.class, result);
                // Only the notices field of the parsed bean reaches the listener.
                return bean.getNotices();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 某天直播列表
     */
    public void getTodayLiveList(Object context, final String date, KCallback.KNetCallback<TodayLiveListBean> listener) {
        HttpDataHandler<TodayLiveListBean> handler = new HttpDataHandler<TodayLiveListBean>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "live");
                jsonParam.put("act", "day");
                // date is sent as given; with org.json a null value removes the key instead of
                // sending null.
                jsonParam.put("date", date);
            }

            @Override
            public TodayLiveListBean handleResultDate(String result) throws Exception {
                // Returns the whole parsed bean rather than one field of it, unlike the list
                // calls.
                return JsonUtils.getObject(TodayLiveListBean.class, result);
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 直播详情入口
     */
    public void getLiveInfo(Object context, final String live_id, KCallback.KNetCallback<LiveDetailBean> listener) {
        HttpDataHandler<LiveDetailBean> handler = new HttpDataHandler<LiveDetailBean>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "live");
                jsonParam.put("act", "info");
                jsonParam.put("live_id", live_id);
            }

            @Override
            public LiveDetailBean handleResultDate(String result) throws Exception {
                return JsonUtils.getObject(LiveDetailBean.class, result);
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 直播图文直播链接
     */
    public void getLiveAerticleTab(Object context, String tab_id, KCallback.KNetCallback<String> listener) {
        HttpDataHandler<String> handler = new HttpDataHandler<String>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "tab_content");
                jsonParam.put("act", "article_info");
                jsonParam.put("tab_id", tab_id);
            }

            @Override
            public String handleResultDate(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // getString throws JSONException when url is missing or null, which
                // HttpDataHandler turns into an ERROR_JSON failure.
                return object.getString("url");
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 直播视频直播链接
     */
    public void getLiveVideoTab(Object context, String tab_id, KCallback.KNetCallback<List<LiveTabVideoBean>> listener) {
        HttpDataHandler<List<LiveTabVideoBean>> handler = new HttpDataHandler<List<LiveTabVideoBean>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "tab_content");
                jsonParam.put("act", "video_info");
                jsonParam.put("tab_id", tab_id);
            }

            @Override
            public List<LiveTabVideoBean> handleResultDate(String result) throws Exception {
                // The field name "videos" tells JsonUtils.getObjectList which array in the
                // response to map to LiveTabVideoBean items.
                return JsonUtils.getObjectList(LiveTabVideoBean.class, "videos", result);
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }


    /**
     * 评论列表
     */
    public void getLiveComment(Object context, final String live_id, final int flag, final String last_order_id, final String compare_method, final int limit, KCallback.KNetCallback<List<LiveChatMsgBean>> listener) {
        HttpDataHandler<List<LiveChatMsgBean>> handler = new HttpDataHandler<List<LiveChatMsgBean>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "livebn");
                jsonParam.put("act", "lists");
                jsonParam.put("live_id", live_id);
                // flag and limit go in as JSON numbers and the rest as strings; a null
                // last_order_id or compare_method is dropped from the body rather than sent.
                jsonParam.put("flag", flag);
                jsonParam.put("last_order_id", last_order_id);
                jsonParam.put("compare_method", compare_method);
                jsonParam.put("limit", limit);
            }

            @Override
            public List<LiveChatMsgBean> handleResultDate(String result) throws Exception {
                return JsonUtils.getObjectList(LiveChatMsgBean.class, "livebns", result);
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 发表评论
     */
    public void postLiveComment(Object context, final String live_id, final int flag, final String content, final List<String> medias, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "live");
                jsonParam.put("ctl", "livebn");
                jsonParam.put("act", "commit");
                jsonParam.put("live_id", live_id);
                jsonParam.put("flag", flag);
                jsonParam.put("content", content);
                jsonParam.put("source", "app");
                // The list is sent as a JSON array encoded into a string, so [a.jpg, b.jpg]
                // becomes the string ["a.jpg","b.jpg"]; a null list puts null, which removes the
                // key.
                jsonParam.put("medias", medias == null ? null : new JSONArray(medias).toString());
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                // A successful commit carries nothing to read, so the listener gets null; failure
                // shows up only through HttpDataHandler's error-flag check.
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }
}
