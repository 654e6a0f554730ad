/*
 * Wraps the account, favourite, message and browsing-record requests of the app's backend as
 * callback-based calls on one shared client. Each public method builds an anonymous
 * HttpDataHandler. Its getParams fills a JSONObject with the mod/ctl/act routing keys plus that
 * method's arguments. Its handleResultDate turns the result string into the type the KNetCallback
 * expects. The handler and listener are then handed to OkHttpUtils.get().addSubscribe. The methods
 * return nothing, so results reach callers only through the listener, and no per-request state is
 * kept on the client.
 */
package com.welmenia.goldpanda.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmenia.goldpanda.bean.CheckCodeInfo;
import com.welmenia.goldpanda.bean.LiveCollectList;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.bean.MessageListBean;
import com.welmenia.goldpanda.bean.Messages;
import com.welmenia.goldpanda.bean.ScanListBean;
import com.welmenia.goldpanda.bean.ScanListDetailBean;
import com.welmenia.goldpanda.bean.ThirdsListBean;
import com.welmenia.goldpanda.bean.UserInfo;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;
import com.teltezo.baselibrary.utils.KUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的网络请求
 */

public class APIUserClient {

    /**
     * Stays null until the first get() call creates the one instance that every later call
     * returns.
     */
    private static APIUserClient INSTANCE;

    private APIUserClient() {
    }

    /**
     * Creates the client lazily on the first call and returns that same object on every later
     * call; with the constructor private, this accessor is the only way to obtain it.
     */
    public static APIUserClient get() {
        if (INSTANCE == null) {
            INSTANCE = new APIUserClient();
        }
        return INSTANCE;
    }

    private static final String TAG = APIUserClient.class.getSimpleName();

    /**
     * 账号登录
     *
     * @param context  请求上下文
     * @param username 账号
     * @param password 密码
     * @param listener 回调接口
     */
    public void login(Object context, final String username, final String password, KCallback.KNetCallback<LoginInfo> listener) {

        // The arguments are final because the anonymous handler captures them; its getParams reads
        // them whenever it is invoked, not at the moment login is called.
        HttpDataHandler<LoginInfo> handler = new HttpDataHandler<LoginInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "login");
                jsonParam.put("username", username);
                // The password is passed through KUtil.md5 before it goes into the parameters, so
                // the value as typed is never put in the JSON; regist and findPwd do the same, so
                // all three must change together if this step changes.
                jsonParam.put("password", KUtil.md5(password));
            }

            @Override
            public LoginInfo handleResultDate(String result) throws Exception {

                Class<LoginInfo> c = LoginInfo.class;
                // The body is first parsed into a JSONObject, so a result that is not a JSON
                // object throws JSONException out of handleResultDate; JsonUtils.getObject then
                // maps it onto LoginInfo.
                JSONObject resultJson = new JSONObject(result);
                LoginInfo resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        // Each method ends by passing its freshly built handler, together with the caller's
        // listener, to addSubscribe; a new handler is created per call, so no handler is shared
        // between requests.
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 第三方登陆
     *
     * @param context  请求上下文
     * @param platform 第三方平台标识
     * @param open_id  第三方平台用户标识
     * @param nickname 第三方平台用户昵称
     * @param headimg  第三方平台用户头像
     * @param sex      第三方平台用户性别
     * @param listener 回调接口
     */
    public void thirdLogin(Object context, final String platform, final String open_id, final String nickname, final String headimg
            , final String sex, KCallback.KNetCallback<LoginInfo> listener) {
        HttpDataHandler<LoginInfo> handler = new HttpDataHandler<LoginInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "login_third");
                // Every third-party field is put without a check; with org.json, putting a null
                // value removes the key, so a null nickname, headimg or sex is simply absent from
                // the request rather than sent as null.
                jsonParam.put("platform", platform);
                jsonParam.put("open_id", open_id);
                jsonParam.put("nickname", nickname);
                jsonParam.put("headimg", headimg);
                jsonParam.put("sex", sex);
            }

            @Override
            public LoginInfo handleResultDate(String result) throws Exception {

                Class<LoginInfo> c = LoginInfo.class;
                JSONObject resultJson = new JSONObject(result);
                LoginInfo resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 登出
     *
     * @param context  请求上下文
     * @param listener 回调接口
     */
    public void logout(Object context, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "logout");
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                // The Void handlers return null without reading the body, so the listener can
                // learn only success or failure, never data from the response.
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取用户信息
     *
     * @param context     请求上下文
     * @param accessToken 用户的token
     * @param listener    回调接口
     */
    public void getUserInfo(Object context, final String accessToken, KCallback.KNetCallback<UserInfo> listener) {
        HttpDataHandler<UserInfo> handler = new HttpDataHandler<UserInfo>(context) {

            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("act", "info");
                jsonParam.put("ctl", "sso");
                // Only a null token is skipped; an empty string is still sent as "token", unlike
                // editUserInfo, which drops empty values via TextUtils.isEmpty. With a null token
                // the request carries just the three routing keys.
                if (accessToken != null) {
                    jsonParam.put("token", accessToken);
                }
            }

            @Override
            public UserInfo handleResultDate(String result) throws Exception {
                // UserInfo is built the same way LoginInfo is in login: parse into a JSONObject,
                // then map it with JsonUtils.getObject.
                Class<UserInfo> c = UserInfo.class;
                JSONObject resultJson = new JSONObject(result);
                UserInfo bean = JsonUtils.getObject(c, resultJson);

                return bean;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 修改个人资料
     *
     * @param context  请求上下文
     * @param nickname 用户昵称
     * @param headimg  用户头像网址
     * @param listener 回调接口
     */
    public void editUserInfo(Object context, final String nickname, final String headimg, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "edit");

                // TextUtils.isEmpty treats both null and "" as empty, so only supplied fields are
                // sent. For example, editUserInfo(ctx, "", "pic.png") puts just headimg, and with
                // both empty only mod, ctl and act are put.
                if (!TextUtils.isEmpty(nickname)) {
                    jsonParam.put("nickname", nickname);
                }
                if (!TextUtils.isEmpty(headimg)) {
                    jsonParam.put("headimg", headimg);
                }
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 注册
     *
     * @param context    请求上下文
     * @param username   账号
     * @param password   密码
     * @param nickName   用户昵称
     * @param sex        性别
     * @param headimg    用户头像网址
     * @param check_code 验证码
     * @param listener   回调接口
     */
    public void regist(Object context, final String username, final String password, final String nickName, final String sex, final String headimg, final String check_code, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "regist");
                // username, the digested password and check_code are put without a check, while
                // nickname, headimg and sex are added only when non-empty. With all three optional
                // fields empty, the request carries six keys: mod, ctl, act, username, password
                // and check_code.
                jsonParam.put("username", username);
                jsonParam.put("password", KUtil.md5(password));
                if (!TextUtils.isEmpty(nickName)) {
                    jsonParam.put("nickname", nickName);
                }
                if (!TextUtils.isEmpty(headimg)) {
                    jsonParam.put("headimg", headimg);
                }
                if (!TextUtils.isEmpty(sex)) {
                    jsonParam.put("sex", sex);
                }
                jsonParam.put("check_code", check_code);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                // Registration yields no data here; the listener receives null on success.
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 找回密码
     *
     * @param context    请求上下文
     * @param new_pwd    新密码
     * @param phone      手机号
     * @param check_code 验证码
     * @param listener   回调接口
     */
    public void findPwd(Object context, final String new_pwd, final String phone, final String check_code, KCallback.KNetCallback<LoginInfo> listener) {
        HttpDataHandler<LoginInfo> handler = new HttpDataHandler<LoginInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                // Routed to the findpwd controller with act password instead of sso. new_pwd is
                // digested as in login, and the reply is parsed as LoginInfo exactly as login's
                // is.
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "findpwd");
                jsonParam.put("act", "password");
                jsonParam.put("phone", phone);
                jsonParam.put("new_pwd", KUtil.md5(new_pwd));
                jsonParam.put("check_code", check_code);
            }

            @Override
            public LoginInfo handleResultDate(String result) throws Exception {
                Class<LoginInfo> c = LoginInfo.class;
                JSONObject resultJson = new JSONObject(result);
                LoginInfo resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取短信验证码
     *
     * @param context  请求上下文
     * @param phone    手机号
     * @param vtype    验证码类型
     * @param listener 回调接口
     */
    public void getVoCode(Object context, final String phone, final String vtype, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "vcode");
                jsonParam.put("act", "send");
                // phone and vtype are passed through unchanged. verifyVoCode uses the same ctl
                // vcode with act check and the same phone and vtype keys, adding only vcode.
                jsonParam.put("phone", phone);
                jsonParam.put("vtype", vtype);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 校验短信验证码
     *
     * @param context  请求上下文
     * @param phone    手机号
     * @param vcode    验证码
     * @param vtype    验证码类型
     * @param listener 回调接口
     */
    public void verifyVoCode(Object context, final String phone, final String vcode, final String vtype, KCallback.KNetCallback<CheckCodeInfo> listener) {
        HttpDataHandler<CheckCodeInfo> handler = new HttpDataHandler<CheckCodeInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "vcode");
                jsonParam.put("act", "check");
                jsonParam.put("phone", phone);
                jsonParam.put("vcode", vcode);
                jsonParam.put("vtype", vtype);
            }

            @Override
            public CheckCodeInfo handleResultDate(String result) throws Exception {
                Class<CheckCodeInfo> c = CheckCodeInfo.class;
                // The check reply is returned as a CheckCodeInfo parsed from a JSON object, unlike
                // getVoCode, whose listener gets null.
                JSONObject resultJson = new JSONObject(result);
                CheckCodeInfo resultData = JsonUtils.getObject(c, resultJson);

                return resultData;

            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 手机号绑定
     *
     * @param context    请求上下文
     * @param phone      手机号
     * @param check_code 验证码
     * @param listener   回调接口
     */
    public void bindPhone(Object context, final String phone, final String check_code, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "bind");
                // is_exists_acct is always sent as the string "1", not a number, and callers have
                // no way to change it.
                jsonParam.put("is_exists_acct", "1");
                jsonParam.put("phone", phone);
                jsonParam.put("check_code", check_code);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 绑定第三方
     *
     * @param context  请求上下文
     * @param platform 第三方平台标识
     * @param open_id  第三方平台用户标识
     * @param headimg  第三方平台用户头像
     * @param sex      第三方平台用户性别
     * @param nickname 第三方平台用户昵称
     * @param listener 回调接口
     */
    public void bindThird(Object context, final String platform, final String open_id, final String headimg, final String sex, final String nickname, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "bind_third");
                // The argument order here is headimg, sex, nickname, whereas thirdLogin takes
                // nickname, headimg, sex. All are Strings, so swapping positions still compiles
                // and puts values under the wrong keys.
                jsonParam.put("platform", platform);
                jsonParam.put("open_id", open_id);
                jsonParam.put("headimg", headimg);
                jsonParam.put("sex", sex);
                jsonParam.put("nickname", nickname);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 解绑第三方
     *
     * @param context  请求上下文
     * @param third_id 第三方绑定标识
     * @param listener 回调接口
     */
    public void removeBindThird(Object context, final String third_id, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "unbind_third");
                // third_id is the only argument; otherwise the request uses the same sso routing
                // as bindThird, with act unbind_third.
                jsonParam.put("third_id", third_id);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取第三方绑定的信息
     *
     * @param context  请求上下文
     * @param listener 回调接口
     */
    public void getThirdBindInfo(Object context, KCallback.KNetCallback<ThirdsListBean> listener) {
        HttpDataHandler<ThirdsListBean> handler = new HttpDataHandler<ThirdsListBean>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "auth");
                jsonParam.put("ctl", "sso");
                jsonParam.put("act", "lists_third");
            }

            @Override
            public ThirdsListBean handleResultDate(String result) throws Exception {
                Class<ThirdsListBean> c = ThirdsListBean.class;
                // The listener gets the whole parsed ThirdsListBean wrapper, not a bare list.
                JSONObject resultJson = new JSONObject(result);
                ThirdsListBean resultData = JsonUtils.getObject(c, resultJson);

                return resultData;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 收藏添加
     *
     * @param context   请求上下文
     * @param busi_type 收藏对象的类型
     * @param busi_id   收藏对象的Id
     * @param listener  回调接口
     */
    public void addFavorite(Object context, final String busi_type, final String busi_id, KCallback.KNetCallback<Void> listener) {

        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                // Favourites use mod useri and ctl favor; add and delete differ only in act and
                // take the same busi_type and busi_id pair.
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "favor");
                jsonParam.put("act", "add");
                jsonParam.put("busi_type", busi_type);
                jsonParam.put("busi_id", busi_id);

            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 取消收藏
     *
     * @param context   请求上下文
     * @param busi_type 收藏对象的类型
     * @param busi_id   收藏对象的Id
     * @param listener  回调接口
     */
    public void deleteFavorite(Object context, final String busi_type, final String busi_id, KCallback.KNetCallback<Void> listener) {

        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("act", "delete");
                jsonParam.put("ctl", "favor");
                // Removes one favourite by object type and id; deleteFavoriteList instead removes
                // records by their comma-joined ids.
                jsonParam.put("busi_type", busi_type);
                jsonParam.put("busi_id", busi_id);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取用收藏的记录列表（个人中心）
     *
     * @param context   请求上下文
     * @param busi_type 收藏对象的类型，为空时不传
     * @param page      页码
     * @param pageSize  每页的条数
     * @param listener  回调接口
     */
    public void getFavoriteList(Object context, final String busi_type, final int page, final int pageSize, KCallback.KNetCallback<List<BaseMediaItem>>
            listener) {

        HttpDataHandler<List<BaseMediaItem>> handler = new HttpDataHandler<List<BaseMediaItem>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("act", "page_me");
                jsonParam.put("ctl", "favor");

                // Example: getFavoriteList(ctx, "", 2, 15) puts mod useri, act page_me, ctl favor,
                // page 2 and page_size 15, with busi_type left out because it is empty. page and
                // pageSize go in as JSON numbers.
                if (!TextUtils.isEmpty(busi_type)) {
                    jsonParam.put("busi_type", busi_type);
                }
                jsonParam.put("page", page);
                jsonParam.put("page_size", pageSize);
            }

            @Override
            public List<BaseMediaItem> handleResultDate(String result) throws Exception {
                // Parsing is delegated to APINewsClient.parseMediaJson with the key "posts", so
                // favourites come back as the BaseMediaItem list that method produces.
                return APINewsClient.parseMediaJson(result, "posts");
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 直播收藏 获取用收藏的记录列表（个人中心）
     *
     * @param context   请求上下文
     * @param busi_type 收藏对象的类型，为空时不传
     * @param page      页码
     * @param pageSize  每页的条数
     * @param listener  回调接口
     */
    public void getFavoriteLiveList(Object context, final String busi_type, final int page, final int pageSize, KCallback.KNetCallback<List<LiveDetailBean>>
            listener) {
        // Sends exactly the same parameters as getFavoriteList and only parses differently, so the
        // caller's busi_type is the one input that can tell the two requests apart.
        HttpDataHandler<List<LiveDetailBean>> handler = new HttpDataHandler<List<LiveDetailBean>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("act", "page_me");
                jsonParam.put("ctl", "favor");

                if (!TextUtils.isEmpty(busi_type)) {
                    jsonParam.put("busi_type", busi_type);
                }
                jsonParam.put("page", page);
                jsonParam.put("page_size", pageSize);
            }

            @Override
            public List<LiveDetailBean> handleResultDate(String result) throws Exception {
                Gson gson = new Gson();
                // Gson maps the raw string straight onto LiveCollectList instead of going through
                // JsonUtils, and only its lives list is handed to the listener.
                LiveCollectList liveCollectList = gson.fromJson(result, LiveCollectList.class);
                return liveCollectList.getLives();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 批量删除用户收藏
     *
     * @param context  请求上下文
     * @param ids      用逗号隔开的收藏记录id集合
     * @param listener 回调接口
     */
    public void deleteFavoriteList(Object context, final String ids, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("act", "lot_delete");
                jsonParam.put("ctl", "favor");
                // ids travels as one string, for example "3,7,12" for three records; nothing here
                // splits or checks it.
                jsonParam.put("ids", ids);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }

        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取消息列表
     *
     * @param context  请求上下文
     * @param page     页码
     * @param listener 回调接口
     */
    public void getMyMsgList(Object context, final int page, KCallback.KNetCallback<List<Messages>> listener) {
        HttpDataHandler<List<Messages>> handler = new HttpDataHandler<List<Messages>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "message");
                jsonParam.put("act", "page_me");

                jsonParam.put("page", page);
                // Page size is fixed at 10, so callers choose only the page number.
                jsonParam.put("page_size", 10);
            }

            @Override
            public List<Messages> handleResultDate(String result) throws Exception {
                // JsonUtils.getObject gets the raw string here rather than a JSONObject, and only
                // the messages list of the MessageListBean reaches the listener.
                MessageListBean messageListBean = JsonUtils.getObject(MessageListBean.class, result);

                return messageListBean.getMessages();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 清空浏览记录
     *
     * @param context  请求上下文
     * @param listener 回调接口
     */
    public void clearMyMsgList(Object context, KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void> handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                // Despite the method name, this targets useri/scan/user_scan_clear, the controller
                // that getMyScanList pages through, not the app/message controller used by
                // getMyMsgList.
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "scan");
                jsonParam.put("act", "user_scan_clear");
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }

    /**
     * 获取我的浏览记录
     *
     * @param context  请求上下文
     * @param page     页码
     * @param listener 回调接口
     */
    public void getMyScanList(Object context, final int page, KCallback.KNetCallback<List<ScanListDetailBean>> listener) {
        HttpDataHandler<List<ScanListDetailBean>> handler = new HttpDataHandler<List<ScanListDetailBean>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "scan");
                jsonParam.put("act", "page_me");
                jsonParam.put("page", page);
                // Page size is fixed and sent as the string "20", unlike the numeric page_size of
                // the other list calls; page stays a number.
                jsonParam.put("page_size", "20");
            }

            @Override
            public List<ScanListDetailBean> handleResultDate(String result) throws Exception {
                // Only the data list of the parsed ScanListBean is passed on to the listener.
                ScanListBean messageListBean = JsonUtils.getObject(ScanListBean.class, result);
                return messageListBean.getData();
            }
        };
        OkHttpUtils.get().addSubscribe(handler, listener);
    }
}
