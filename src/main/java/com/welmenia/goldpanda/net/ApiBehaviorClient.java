/*
 * Sends comment and like requests to the app's backend through one shared client, in the same
 * pattern as APIUserClient. Each method builds an anonymous HttpDataHandler that puts the
 * mod/ctl/act routing keys and its arguments into a JSONObject and converts the result string in
 * handleResultDate. The handler is then passed with the listener to
 * OkHttpUtils.get().addSubscribe. The comment calls always use busi_type "post", while likes take
 * their type from the caller.
 */
package com.welmenia.goldpanda.net;

import com.welmenia.goldpanda.bean.Comment;
import com.welmenia.goldpanda.bean.CommentListBean;
import com.welmenia.goldpanda.bean.LikeBean;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论与点赞相关的网络请求
 */

public class ApiBehaviorClient {

    /**
     * Stays null until the first get() call creates the shared instance.
     */
    private static ApiBehaviorClient INSTANCE;

    private ApiBehaviorClient() {
    }

    /**
     * Creates the client on first use and returns the same object afterwards; the private
     * constructor leaves this as the only way in.
     */
    public static ApiBehaviorClient get() {
        if (INSTANCE == null) {
            INSTANCE = new ApiBehaviorClient();
        }
        return INSTANCE;
    }

    /**
     * 获取评论列表，按点赞排序
     *
     * @param context   请求上下文
     * @param busi_id   业务Id
     * @param pageIndex 页码
     * @param page_size 每页的评论数量
     * @param listener  回调接口
     */
    public void getCommentList(Object context, String busi_id, int pageIndex, int page_size, KCallback.KNetCallback<CommentListBean> listener) {

        // Sends the caller's page_size and order_by "like"; the shorter overload omits order_by
        // and fixes page_size at 10, so only this overload requests like ordering.
        HttpDataHandler<CommentListBean> handler = new HttpDataHandler<CommentListBean>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "comment");
                jsonParam.put("act", "page");
                jsonParam.put("busi_type", "post");
                jsonParam.put("busi_id", busi_id);
                jsonParam.put("page", pageIndex);
                jsonParam.put("page_size", page_size);
                jsonParam.put("order_by", "like");

            }

            @Override
            public CommentListBean handleResultDate(String result) throws Exception {
                Class<CommentListBean> c = CommentListBean.class;
                JSONObject resultJson = new JSONObject(result);
                CommentListBean resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取评论列表，每页10条
     *
     * @param context   请求上下文
     * @param busi_id   业务Id
     * @param pageIndex 页码
     * @param listener  回调接口
     */
    public void getCommentList(Object context, String busi_id, int pageIndex, KCallback.KNetCallback<CommentListBean> listener) {

        HttpDataHandler<CommentListBean> handler = new HttpDataHandler<CommentListBean>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "comment");
                jsonParam.put("act", "page");
                jsonParam.put("busi_type", "post");
                jsonParam.put("busi_id", busi_id);
                jsonParam.put("page", pageIndex);
                // Page size is fixed at 10 and no order_by key is put, so any ordering is left to
                // the server's default.
                jsonParam.put("page_size", 10);

            }

            @Override
            public CommentListBean handleResultDate(String result) throws Exception {
                Class<CommentListBean> c = CommentListBean.class;
                JSONObject resultJson = new JSONObject(result);
                CommentListBean resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 提交评论
     *
     * @param context  请求上下文
     * @param busi_id  业务Id
     * @param comment  评论的内容
     * @param listener 回调接口
     */

    public void sendComment(Object context, String busi_id, String comment, KCallback.KNetCallback<List<Comment>> listener) {

        HttpDataHandler<List<Comment>> handler = new HttpDataHandler<List<Comment>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "comment");
                jsonParam.put("act", "add");
                jsonParam.put("busi_type", "post");
                jsonParam.put("busi_id", busi_id);
                jsonParam.put("comment", comment);

            }

            @Override
            public List<Comment> handleResultDate(String result) throws Exception {
                Class<CommentListBean> c = CommentListBean.class;
                JSONObject resultJson = new JSONObject(result);
                CommentListBean resultData = JsonUtils.getObject(c, resultJson);

                // The add reply is parsed as a CommentListBean just like the list calls, but only
                // its comments list is passed on, so the listener receives List<Comment>.
                return resultData.getComments();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 点赞
     *
     * @param context   请求上下文
     * @param busi_id   业务对象的id
     * @param busi_type 点赞对象的类型
     * @param listener  回调接口
     */

    public void sendLike(Object context, String busi_id, String busi_type, KCallback.KNetCallback<LikeBean> listener) {

        HttpDataHandler<LikeBean> handler = new HttpDataHandler<LikeBean>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "like");
                jsonParam.put("act", "add");
                // Unlike the comment calls, busi_type comes from the caller here, so likes can
                // target types other than "post". The parameters run busi_id then busi_type, the
                // reverse of APIUserClient.addFavorite, and both are Strings, so a swap still
                // compiles.
                jsonParam.put("busi_type", busi_type);
                jsonParam.put("busi_id", busi_id);
            }

            @Override
            public LikeBean handleResultDate(String result) throws Exception {
                Class<LikeBean> c = LikeBean.class;
                JSONObject resultJson = new JSONObject(result);
                LikeBean resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }
}
