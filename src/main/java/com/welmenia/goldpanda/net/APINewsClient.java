/*
 * Wraps the content server's news and column endpoints behind one shared client object and turns
 * each JSON response into app beans. Each public request method builds an anonymous
 * HttpDataHandler and passes it, together with the caller's listener, to OkHttpUtils.addSubscribe.
 * Its getParams fills a JSON object with mod, ctl and act values that name the server action, plus
 * that request's own fields. Its handleResultDate turns the response text into the typed result.
 * Post lists and single posts go through the static parse helpers at the end, which pick a media
 * item subclass for each post from its post_type field.
 */
package com.welmenia.goldpanda.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmenia.goldpanda.bean.AlbumMediaItem;
import com.welmenia.goldpanda.bean.ArticleMediaItem;
import com.welmenia.goldpanda.bean.Column;
import com.welmenia.goldpanda.bean.ColumnsList;
import com.welmenia.goldpanda.bean.HotWordBean;
import com.welmenia.goldpanda.bean.LiveMediaItem;
import com.welmenia.goldpanda.bean.ModulesListBean;
import com.welmenia.goldpanda.bean.OlinkMediaItem;
import com.welmenia.goldpanda.bean.SpecialCustomMediaItem;
import com.welmenia.goldpanda.bean.SpecialImagesMediaItem;
import com.welmenia.goldpanda.bean.SpecialMediaItem;
import com.welmenia.goldpanda.bean.SpecialVideoMediaItem;
import com.welmenia.goldpanda.bean.VideoMediaItem;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own, so the single instance can serve any number of concurrent
 * calls; each call's parameters live only in its own handler.
 */
public class APINewsClient {

    private static APINewsClient INSTANCE;

    private APINewsClient() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static APINewsClient get() {
        if (INSTANCE == null) {
            INSTANCE = new APINewsClient();
        }
        return INSTANCE;
    }

    /**
     * 频道列表
     */
    public void getModuleLists(Object context, KCallback.KNetCallback<ModulesListBean> listener) {
        // Sends only the cms/module/lists action with no extra fields, and Gson maps the whole
        // response body onto ModulesListBean.
        HttpDataHandler<ModulesListBean> dataHandler = new HttpDataHandler<ModulesListBean>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "module");
                jsonParam.put("act", "lists");
            }

            @Override
            public ModulesListBean handleResultDate(String result) throws Exception {
                return new Gson().fromJson(result, ModulesListBean.class);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 栏目列表
     */
    public void getColumnLists(Object context, final String parent_id, KCallback.KNetCallback<List<Column>> listener) {
        HttpDataHandler<List<Column>> dataHandler = new HttpDataHandler<List<Column>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "column");
                jsonParam.put("act", "lists");
                jsonParam.put("parent_id", parent_id);
            }

            @Override
            public List<Column> handleResultDate(String result) throws Exception {
                // The response is read as a ColumnsList wrapper, but only its data list reaches
                // the listener; any other fields of the wrapper are dropped.
                ColumnsList columnsList = new Gson().fromJson(result, ColumnsList.class);
                return columnsList.getData();
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 栏目详情
     */
    public void getColumnDetails(Object context, final String id, final String code, KCallback.KNetCallback<Column> listener) {
        HttpDataHandler<Column> dataHandler = new HttpDataHandler<Column>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "column");
                jsonParam.put("act", "info");
                // Both identifiers are optional and each is sent only when non-empty, so a column
                // can be looked up by id, by code or by both; with both empty the request carries
                // just mod, ctl and act.
                if (!TextUtils.isEmpty(id)) {
                    jsonParam.put("id", id);
                }
                if (!TextUtils.isEmpty(code)) {
                    jsonParam.put("code", code);
                }

            }

            @Override
            public Column handleResultDate(String result) throws Exception {
                return new Gson().fromJson(result, Column.class);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 列表接口
     *
     * @param context
     * @param column_id
     * @param listener
     */
    public void getNewList(Object context, String column_id, String kw, int pageIndex, int pageSize, final String showType, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        HttpDataHandler<List<BaseMediaItem>> dataHandler = new HttpDataHandler<List<BaseMediaItem>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "page");

                // Empty filters are left out rather than sent blank: getNewListByKeyword passes ""
                // as column_id, so TextUtils.isEmpty skips it and only kw, page and page_size
                // follow the action fields.
                if (!TextUtils.isEmpty(column_id)) {
                    jsonParam.put("column_id", column_id);
                }
                if (!TextUtils.isEmpty(kw)) {
                    jsonParam.put("kw", kw);
                }
                // Paging values are sent as JSON numbers here, unlike the banner and sticky
                // requests, which send page_size as a string.
                jsonParam.put("page", pageIndex);
                jsonParam.put("page_size", pageSize);

            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                List<BaseMediaItem> baseMediaItems = parseMediaJson(result);
                // A non-empty showType overwrites the list show type on every parsed item, so the
                // caller's display style replaces whatever the server sent; with null or "" the
                // items keep the values parsed from the response.
                if (!TextUtils.isEmpty(showType)) {
                    for (BaseMediaItem item : baseMediaItems) {
                        item.setList_show_type(showType);
                    }
                }
                return baseMediaItems;
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 专题列表接口
     *
     * @param context
     * @param column_id
     * @param listener
     */
    public void getSpecialList(Object context, String column_id, int pageIndex, int pageSize, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        HttpDataHandler<List<BaseMediaItem>> dataHandler = new HttpDataHandler<List<BaseMediaItem>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "page");

                if (!TextUtils.isEmpty(column_id)) {
                    jsonParam.put("column_id", column_id);
                }

                // Differs from getNewList only by asking for ordering by ptime; there is no
                // keyword and no show type override, and results go straight through
                // parseMediaJson.
                jsonParam.put("order_by", "ptime");
                jsonParam.put("page", pageIndex);
                jsonParam.put("page_size", pageSize);
            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                return parseMediaJson(result);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 列表接口
     *
     * @param context
     * @param column_id
     * @param listener
     */
    public void getNewList(Object context, String column_id, int pageIndex, int pageSize, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        // Passes "" for kw so no keyword is sent, and null for showType so the items keep their
        // parsed show type.
        getNewList(context, column_id, "", pageIndex, pageSize, null, listener);
    }

    /**
     * 列表接口
     *
     * @param context
     * @param kw
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getNewListByKeyword(Object context, String kw, int pageIndex, int pageSize, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        // Passes "" for column_id, so the request carries no column filter, only the keyword and
        // paging.
        getNewList(context, "", kw, pageIndex, pageSize, null, listener);
    }

    /**
     * 幻灯列表接口
     *
     * @param context
     * @param column_id
     * @param listener
     */
    public void getBannerList(Object context, final String column_id, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        HttpDataHandler<List<BaseMediaItem>> dataHandler = new HttpDataHandler<List<BaseMediaItem>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "page");

                // Unlike the list requests, column_id is put without an empty check, and there is
                // no page field, so only the first page of at most five flag h posts is asked for.
                jsonParam.put("column_id", column_id);
                jsonParam.put("flag", "h");
                jsonParam.put("page_size", "5");

            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                return parseMediaJson(result);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 按置顶读取一条数据
     *
     * @param context
     * @param column_id
     * @param listener
     */
    public void getStickMediaItem(Object context, final String column_id, KCallback.KNetCallback<List<BaseMediaItem>> listener) {
        HttpDataHandler<List<BaseMediaItem>> dataHandler = new HttpDataHandler<List<BaseMediaItem>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "page");

                jsonParam.put("column_id", column_id);
                // Asks for at most one post with flag z, then marks each returned item locally
                // with flag t; with an empty posts array the listener gets an empty list.
                jsonParam.put("flag", "z");
                jsonParam.put("page_size", "1");

            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                List<BaseMediaItem> baseMediaItems = parseMediaJson(result);
                for (BaseMediaItem item : baseMediaItems) {
                    item.setFlag("t");
                }
                return baseMediaItems;
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 详情接口
     *
     * @param context
     * @param post_id
     * @param listener
     */
    public void getNewsInfo(Object context, final String post_id, KCallback.KNetCallback<BaseMediaItem> listener) {
        HttpDataHandler<BaseMediaItem> dataHandler = new HttpDataHandler<BaseMediaItem>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "info");

                // Same request shape as getSpecialInfo; only the parsing differs.
                jsonParam.put("post_id", post_id);

            }

            @Override
            public BaseMediaItem handleResultDate(String result) throws Exception {
                // Unlike the list parsers, this also fills the item's related posts, and it needs
                // a related_posts array in the response.
                return parseMediaItemJson(result);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 详情接口（专题）
     *
     * @param context
     * @param post_id
     * @param tpl_key
     * @param listener
     */
    public void getSpecialInfo(Object context, final String post_id, final String tpl_key, KCallback.KNetCallback<SpecialMediaItem> listener) {
        HttpDataHandler<SpecialMediaItem> dataHandler = new HttpDataHandler<SpecialMediaItem>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "post");
                jsonParam.put("act", "info");

                // tpl_key is not sent to the server; it is used only to choose the class the
                // response is parsed into.
                jsonParam.put("post_id", post_id);

            }

            @Override
            public SpecialMediaItem handleResultDate(String result) throws Exception {
                SpecialMediaItem baseMediaItem;

                // Each template key pair maps to one subclass: for example,
                // "tpl_special_video_slide_timeline" makes Gson build a SpecialVideoMediaItem,
                // while a null or unknown key matches no branch.
                if (TextUtils.equals(tpl_key, "tpl_special_images_slide_content")
                        | TextUtils.equals(tpl_key, "tpl_special_images_slide_timeline")) {
                    baseMediaItem = new Gson().fromJson(result, SpecialImagesMediaItem.class);
                } else if (TextUtils.equals(tpl_key, "tpl_special_custom_slide_content")
                        | TextUtils.equals(tpl_key, "tpl_special_custom_slide_timeline")) {
                    baseMediaItem = new Gson().fromJson(result, SpecialCustomMediaItem.class);
                } else if (TextUtils.equals(tpl_key, "tpl_special_video_slide_content")
                        | TextUtils.equals(tpl_key, "tpl_special_video_slide_timeline")) {
                    baseMediaItem = new Gson().fromJson(result, SpecialVideoMediaItem.class);
                } else {
                    // For an unmatched tpl_key the response is not parsed at all, and the listener
                    // gets an empty SpecialImagesMediaItem.
                    baseMediaItem = new SpecialImagesMediaItem();
                }

                return baseMediaItem;
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 获取热词
     *
     * @param context
     * @param listener
     */
    public void getHotWord(Object context, KCallback.KNetCallback<List<HotWordBean>> listener) {
        HttpDataHandler<List<HotWordBean>> dataHandler = new HttpDataHandler<List<HotWordBean>>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "cms");
                jsonParam.put("ctl", "hotword");
                jsonParam.put("act", "lists");

            }

            @Override
            public List<HotWordBean> handleResultDate(String result) throws Exception {
                // Reads the HotWordBean list held under the "words" key of the response.
                return JsonUtils.getObjectList(HotWordBean.class, "words", result);
            }

        };
        OkHttpUtils.get().addSubscribe(dataHandler, listener);

    }

    /**
     * 解析news
     *
     * @param result
     * @return
     * @throws JSONException
     */
    public static List<BaseMediaItem> parseMediaJson(String result) throws JSONException {
        // List responses keep their posts under "posts"; the two-argument overload is for
        // responses that use another key.
        return parseMediaJson(result, "posts");
    }

    /**
     * 按key解析news列表
     *
     * @param result
     * @return
     * @throws JSONException
     */
    public static List<BaseMediaItem> parseMediaJson(String result, String key) throws JSONException {
        // For example, {"posts":[{"post_type":...},{"post_type":...}]} yields a two-item list in
        // array order, and a response without the key yields an empty list instead of an error.
        List<BaseMediaItem> mediaItemArrayList = new ArrayList<>();
        JSONObject object = new JSONObject(result);
        if (object.has(key)) {
            // If the key exists but is not an array, getJSONArray throws JSONException, which ends
            // the whole parse.
            JSONArray posts = object.getJSONArray(key);
            for (int i = 0; i < posts.length(); i++) {
                // Each element is turned back into JSON text because parseBaseMediaJson reads its
                // input as a string; one element without post_type makes the whole list fail.
                mediaItemArrayList.add(parseBaseMediaJson(posts.get(i).toString()));
            }
        }
        return mediaItemArrayList;
    }

    /**
     * 单个news解析
     *
     * @param result
     * @return
     * @throws JSONException
     */
    public static BaseMediaItem parseMediaItemJson(String result) throws JSONException {
        // The same text is parsed twice, once into the typed item and once as a JSONObject to
        // reach related_posts; if that key is missing, getJSONArray throws JSONException even
        // though the main item parsed.
        BaseMediaItem mediaItemArrayList = parseBaseMediaJson(result);
        JSONArray related_posts = new JSONObject(result).getJSONArray("related_posts");
        for (int i = 0; i < related_posts.length(); i++) {
            String obj = related_posts.get(i).toString();
            BaseMediaItem baseMediaItem = parseBaseMediaJson(obj);
            // Each related post is typed by its own post_type and appended, in array order, to the
            // list returned by getRelated_posts of the main item.
            mediaItemArrayList.getRelated_posts().add(baseMediaItem);
        }
        return mediaItemArrayList;
    }

    /**
     * 根据post_type解析{@link BaseMediaItem}及子类实例
     *
     * @param result
     * @return
     * @throws JSONException
     */
    private static BaseMediaItem parseBaseMediaJson(String result) throws JSONException {
        // A new Gson is built for each post parsed.
        Gson gson = new Gson();
        BaseMediaItem mediaItem;
        // post_type is required: getString throws JSONException when it is missing, so no item is
        // built for that post.
        String post_type = new JSONObject(result).getString("post_type");
        // Compares post_type with each MediaItemType value in turn; for example, a post whose type
        // equals MediaItemType.LIVE.getType() becomes a LiveMediaItem, and a type that matches
        // none falls back to a plain BaseMediaItem.
        if (TextUtils.equals(post_type, MediaItemType.ARTICLE.getType())) {
            ArticleMediaItem articleMediaItem = gson.fromJson(result, ArticleMediaItem.class);
            mediaItem = articleMediaItem;
        } else if (TextUtils.equals(post_type, MediaItemType.LIVE.getType())) {
            LiveMediaItem liveMediaItem = gson.fromJson(result, LiveMediaItem.class);
            mediaItem = liveMediaItem;
        } else if (TextUtils.equals(post_type, MediaItemType.VIDEO.getType())) {
            VideoMediaItem videoMediaItem = gson.fromJson(result, VideoMediaItem.class);
            mediaItem = videoMediaItem;
        } else if (TextUtils.equals(post_type, MediaItemType.SPECIAL.getType())) {
            SpecialMediaItem specialMediaItem = gson.fromJson(result, SpecialMediaItem.class);
            mediaItem = specialMediaItem;
        } else if (TextUtils.equals(post_type, MediaItemType.ALBUM.getType())) {
            AlbumMediaItem albumMediaItem = gson.fromJson(result, AlbumMediaItem.class);
            mediaItem = albumMediaItem;
        } else if (TextUtils.equals(post_type, MediaItemType.OLINK.getType())) {
            OlinkMediaItem albumMediaItem = gson.fromJson(result, OlinkMediaItem.class);
            mediaItem = albumMediaItem;
        } else {
            BaseMediaItem baseMediaItem = gson.fromJson(result, BaseMediaItem.class);
            mediaItem = baseMediaItem;
        }
        return mediaItem;
    }


}
