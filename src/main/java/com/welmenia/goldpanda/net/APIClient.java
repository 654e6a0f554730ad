/*
 * Wraps the app's server calls behind one lazily created instance: ads, scan check-in and
 * check-out, version checks, feedback threads, device reporting, sharing and the about page. Each
 * public method builds an anonymous HttpDataHandler bound to the caller's context. Its getParams
 * fills a JSON object whose mod, ctl and act keys pick the server action, plus that call's own
 * fields. Its handleResultDate turns the result string into the type the listener expects. Handler
 * and listener then go together to OkHttpUtils.get().addSubscribe. Scan and share calls come in
 * pairs, where an id returned by the first call is sent by the later ones.
 */
package com.welmenia.goldpanda.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmenia.goldpanda.bean.AboutInfo;
import com.welmenia.goldpanda.bean.AdvertisingInfo;
import com.welmenia.goldpanda.bean.FeedbackDetail;
import com.welmenia.goldpanda.bean.FeedbackDetailList;
import com.welmenia.goldpanda.bean.Feedbacks;
import com.welmenia.goldpanda.bean.FeedbacksListBean;
import com.welmenia.goldpanda.bean.MediasBean;
import com.welmenia.goldpanda.bean.ShareRequestBean;
import com.welmenia.goldpanda.bean.VersionInfo;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.net.OkHttpUtils;
import com.teltezo.baselibrary.utils.JsonUtils;
import com.teltezo.baselibrary.utils.KDeviveUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 系统API，包括版本检测、反馈、分享等
 *
 */
public class APIClient {
    /** 全局单例 */
    private static APIClient INSTANCE = null;
    /**
     * 获取单例
     * @return 单例
     */
    public static APIClient get() {
        // The first call creates the instance and every later call returns that same object, so
        // all requests go through one client that holds no other state.
        if (INSTANCE == null)
            INSTANCE = new APIClient();
        return INSTANCE;
    }
    /**
     * Private, so that get() is the only way to obtain an instance.
     */
    private  APIClient() {
    }

    /**
     *检测广告，自定义标签
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param label   标签名称
     * @param limit   为0时不传
     * @param column_id   栏目ID，为空时不传
     * @param listener    返回广告列表
     */
    public void getAdvList(final Object context, final String label, final int limit, final String column_id,
                           final KCallback.KNetCallback<List<AdvertisingInfo>> listener) {
        HttpDataHandler<List<AdvertisingInfo>>handler = new HttpDataHandler<List<AdvertisingInfo>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                // mod, ctl and act together select the server action, here ad/ad/lists; every
                // method in this class sets these three keys first.
                jsonParam.put("mod", "ad");
                jsonParam.put("ctl", "ad");
                jsonParam.put("act", "lists");
                // label is always sent; if it is null, org.json's put removes the key instead of
                // storing a null value.
                jsonParam.put("label", label);
                // A limit of 0 leaves the key out, so limit 0 and no limit give the same request;
                // limit 5 sends "limit":5.
                if (limit!=0) {
                    jsonParam.put("limit", limit);
                }
                // TextUtils.isEmpty is true for both null and "", so either one leaves column_id
                // out of the request.
                if (!TextUtils.isEmpty(column_id)) {
                    jsonParam.put("column_id", column_id);
                }
            }

            @Override
            public List<AdvertisingInfo> handleResultDate(String result) throws Exception {
                // The ad list is read from the result together with the key "ads" and mapped to
                // AdvertisingInfo objects.
                return JsonUtils.getObjectList(AdvertisingInfo.class,"ads",result);
            }
        };
        // Handler and listener are passed together, so the value returned by handleResultDate is
        // what this listener is typed to receive.
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 进场扫描上报
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param busi_type   业务类型
     * @param busi_id   业务ID
     * @param listener    返回上报记录的ID
     */
    public void reportIn(final Object context, final String busi_type, final String busi_id,
                         final KCallback.KNetCallback<String> listener) {
        HttpDataHandler<String>handler = new HttpDataHandler<String>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "scan");
                jsonParam.put("act", "report_in");
                // busi_type and busi_id are sent as given; a null for either removes its key.
                jsonParam.put("busi_type", busi_type);
                jsonParam.put("busi_id", busi_id);
            }

            @Override
            public String handleResultDate(String result) throws Exception {
                // The result must be a JSON object with an id; getString also turns a numeric id
                // into text, and a missing id throws JSONException out of handleResultDate. This
                // id is the scan_id that reportOn and reportOut later send under the key id, so
                // reportIn has to succeed first.
                return new JSONObject(result).getString("id");
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 入场后扫描上报
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param scan_id   scan_id
     * @param listener    无返回
     */
    public void reportOn(final Object context, final String scan_id,
                         final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "scan");
                jsonParam.put("act", "report_on");
                // The scan record is named by the id returned from reportIn, sent here under the
                // key id rather than scan_id.
                jsonParam.put("id", scan_id);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                // The response body is ignored; the listener's value is always null.
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }
    /**
     * 出场上报
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param scan_id   scan_id
     * @param listener    无返回
     */
    public void reportOut(final Object context, final String scan_id,
                         final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "scan");
                // Same request as reportOn except for act report_out; the same scan_id from
                // reportIn is sent under id.
                jsonParam.put("act", "report_out");
                jsonParam.put("id", scan_id);
            }

            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }


    /**
     * 版本检测
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param listener    返回检测的版本信息
     */
    public void checkVersion(final Object context,
                                     final KCallback.KNetCallback<VersionInfo> listener) {
        HttpDataHandler<VersionInfo>handler = new HttpDataHandler<VersionInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "version");
                jsonParam.put("act", "check");
                // Only the platform is sent, fixed to "android"; no current version number goes
                // with this request.
                jsonParam.put("client_os", "android");
            }
            @Override
            public VersionInfo handleResultDate(String result) throws Exception {
                // Gson maps the whole result onto VersionInfo; fields missing from the result keep
                // their Java defaults.
                return new Gson().fromJson(result, VersionInfo.class);
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 获取我的反馈列表
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param page   页码
     * @param page_size 每页条数
     * @param listener    返回反馈列表
     */
    public void getMyFeedbackList(final Object context,
                                  final int page,
                                  final int page_size, final KCallback.KNetCallback<List<Feedbacks>> listener) {
        HttpDataHandler<List<Feedbacks>>handler = new HttpDataHandler<List<Feedbacks>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "feedback");
                jsonParam.put("act", "page_me");
                // page and page_size are sent as numbers without checks, so a page_size of 0 or a
                // negative page reaches the server unchanged.
                jsonParam.put("page",page);
                jsonParam.put("page_size",page_size);
            }
            @Override
            public List<Feedbacks> handleResultDate(String result) throws Exception {
                // Only the feedbacks list from the parsed bean reaches the listener; anything else
                // in the result is discarded.
                FeedbacksListBean feedbacksListBean = new Gson().fromJson(result, FeedbacksListBean.class);
                return feedbacksListBean.getFeedbacks();
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }
    /**
     * 添加反馈接口
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param content   反馈内容
     * @param medias 图片url列表
     * @param listener    无返回
     */
    public void addFeedback(final Context context,
                                String content, List<String> medias,
                                final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "feedback");
                jsonParam.put("act", "add");
                // content is sent as given, with a null removing the key.
                jsonParam.put("content",content);
                // Each image URL becomes one MediasBean with media_type "image"; for medias
                // ["a.jpg", "b.jpg"] the list holds two beans in that order. A null medias throws
                // NullPointerException in the loop, while an empty list is sent as an empty JSON
                // array.
                ArrayList<MediasBean> mediasBeanArrayList = new ArrayList<>();
                for (String mediaUrl : medias) {
                    MediasBean m = new MediasBean();
                    m.setMedia_url(mediaUrl);
                    m.setMedia_type("image");
                    mediasBeanArrayList.add(m);
                }
                String mediasJson = new Gson().toJson(mediasBeanArrayList);
                // medias is stored as a JSON string, not a nested array, so the server receives
                // the Gson text of the list as one string value.
                jsonParam.put("medias",mediasJson);
                jsonParam.put("client_os","android");
                // Here the OS version is the numeric SDK level, unlike reportDeviceDetail, which
                // sends the release string from KDeviveUtil.getRELEASE.
                jsonParam.put("client_os_version",Build.VERSION.SDK_INT);
                try {
                    // The app's version name is looked up through PackageManager; if the package
                    // cannot be found, the exception is printed and the request still goes out
                    // without app_version.
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    String versionName = pi.versionName;
                    int versionCode = pi.versionCode;
                    jsonParam.put("app_version",versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 取反馈内容
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param feedback_id   feedbackId
     * @param listener    返回反馈消息列表
     */
    public void getMyFeedbackDetail(final Object context,
                                    String feedback_id,
                                final KCallback.KNetCallback<List<FeedbackDetail>> listener) {
        HttpDataHandler<List<FeedbackDetail>>handler = new HttpDataHandler<List<FeedbackDetail>>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "feedback");
                jsonParam.put("act", "message_list");
                // feedback_id picks which feedback thread's messages are returned.
                jsonParam.put("feedback_id",feedback_id);
            }
            @Override
            public List<FeedbackDetail> handleResultDate(String result) throws Exception {
                // Gson maps the result onto FeedbackDetailList and only its data list is passed on
                // to the listener.
                FeedbackDetailList feedbackDetailList = new Gson().fromJson(result, FeedbackDetailList.class);
                return feedbackDetailList.getData();
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 发送反馈信息
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param feedback_id   反馈ID
     * @param content      反馈内容
     * @param listener    无返回
     */
    public void reportFeedbackDetail(final Object context,
                                     final String feedback_id,
                                     final String content,
                                     final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "feedback");
                // Sends content with an existing feedback_id under act report, as opposed to
                // addFeedback's act add, which takes no feedback_id.
                jsonParam.put("act", "report");
                jsonParam.put("feedback_id",feedback_id);
                jsonParam.put("content",content);
            }
            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 手机信息上报
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param msg_token 消息推送token
     * @param listener    无返回
     */
    public void reportDeviceDetail(final Context context,
                                   final String msg_token,
                                final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "device");
                jsonParam.put("act", "report");
                // device_num, the OS release and the app version all come from KDeviveUtil using
                // the caller's context; msg_token is sent as given.
                jsonParam.put("device_num", KDeviveUtil.getDeviceId(context));
                jsonParam.put("client_os", "android");
                jsonParam.put("client_os_version",KDeviveUtil.getRELEASE());
                jsonParam.put("msg_token",msg_token);
                jsonParam.put("app_version",KDeviveUtil.getVersionName(context));
            }
            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }

    /**
     * 分享参数请求
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param busi_type 业务类型
     * @param busi_id  业务id
     * @param listener    返回分享参数
     */
    public void shareRequest(final Context context,
                                   final String busi_type,
                                   final String busi_id,
                                   final KCallback.KNetCallback<ShareRequestBean> listener) {
        HttpDataHandler<ShareRequestBean>handler = new HttpDataHandler<ShareRequestBean>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "share");
                jsonParam.put("act", "request");
                jsonParam.put("busi_type",busi_type);
                jsonParam.put("busi_id",busi_id);
                // Here the platform goes under the key client, not client_os as in the other
                // calls.
                jsonParam.put("client","android");
            }
            @Override
            public ShareRequestBean handleResultDate(String result) throws Exception {

                // The whole result is converted into one ShareRequestBean, whose share_id is what
                // shareReport later sends.
                return JsonUtils.getObject(ShareRequestBean.class, result);
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }
    /**
     * 分享结果上报
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param share_result 分享结果
     * @param share_id  分享请求返回的share_id
     * @param share_platform 分享平台
     * @param listener    无返回
     */
    public void shareReport(final Context context,
                             final String share_result,
                             final String share_id,
                            final String share_platform,
                             final KCallback.KNetCallback<Void> listener) {
        HttpDataHandler<Void>handler = new HttpDataHandler<Void>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "useri");
                jsonParam.put("ctl", "share");
                jsonParam.put("act", "report");
                // share_id links this report to the earlier shareRequest; share_result and
                // share_platform are sent as plain strings.
                jsonParam.put("share_result",share_result);
                jsonParam.put("share_id",share_id);
                jsonParam.put("share_platform",share_platform);
            }
            @Override
            public Void handleResultDate(String result) throws Exception {
                return null;
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }
    /**
     * 获取关于信息
     * @param context 请求上下文，可以是对话框，窗体activity
     * @param listener    返回关于信息
     */
    public void getAboutUrl(final Context context,
                                final KCallback.KNetCallback<AboutInfo> listener) {
        HttpDataHandler<AboutInfo>handler = new HttpDataHandler<AboutInfo>(context) {
            @Override
            public void getParams(JSONObject jsonParam) throws JSONException {
                jsonParam.put("mod", "app");
                jsonParam.put("ctl", "about");
                // Only the three routing keys are sent; the about request takes no further fields.
                jsonParam.put("act", "info");
            }
            @Override
            public AboutInfo handleResultDate(String result) throws Exception {
                // The whole result is converted into one AboutInfo by JsonUtils.
                return JsonUtils.getObject(AboutInfo.class, result);
            }
        };
        OkHttpUtils.get()
                .addSubscribe(handler, listener);
    }


}
