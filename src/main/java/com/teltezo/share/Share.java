/*
 * Shares a piece of text, a link and an image through a one-key share dialog held in a single enum
 * instance. initialize starts the SDK and builds one dialog with a result callback and a content
 * customizer, so it must run before doShare. doShare stores the content in shared state and
 * downloads the image to the pictures directory. When the download ends, whether it succeeds or
 * fails, it opens the dialog for the given platform. ShareContentCreator later reads that stored
 * state to fill each platform's parameters, and ShareCallBack passes the outcome to the registered
 * listener.
 */
package com.teltezo.share;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.teltezo.share.pojo.ShareContent;
import com.teltezo.share.utils.DownloadUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public enum Share {

    Instance;

    private OnekeyShare oks;

    private WeakReference<Context> context;

    private ShareContent shareContent;

    private boolean isInit = false;

    private ShareListener listener;

    /**
     * The SDK is initialized before init() builds the dialog, and every later call builds a new
     * dialog in place of the old one.
     */
    public static void initialize(Context context) {
        MobSDK.init(context);
        Share.Instance.init();
    }

    protected void init() {
        isInit = true;
        oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        /**
         * 设置分享的回调
         */
        oks.setCallback(new ShareCallBack());
        /**
         * 注入分享的内容
         */
        oks.setShareContentCustomizeCallback(new ShareContentCreator());
    }

    public boolean isInit() {
        return isInit;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the stored content and context, so the customizer fills parameters from
     * whichever call ran last.
     */
    public void doShare(Context context, final String platform, String share_image_url, String share_url, String share_text) {
        this.context = new WeakReference<>(context);
        // The callback captures this local copy, so setting the field to null in onError or
        // onCancel does not affect a download that is still running.
        final WeakReference<Context> contextRef = this.context;
        Log.d("Share", "开始下载" + share_image_url);

        shareContent = new ShareContent();

        shareContent.setShare_image_url(share_image_url);
        shareContent.setShare_text(share_text);
        shareContent.setShare_url(share_url);

        DownloadUtil util = DownloadUtil.get();
        util.download(share_image_url, Environment.DIRECTORY_PICTURES, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                Log.d("Share", "onDownloadSuccess:" + filePath);
                shareContent.setShare_image_local_path(filePath);
                // The dialog opens only while the context has not been collected; otherwise
                // nothing is shown and no listener method is called.
                if (contextRef.get() != null) {
                    oks.setPlatform(platform);
                    oks.show(contextRef.get());
                }
            }

            @Override
            public void onDownloading(int progress) {
                Log.d("Share", "onDownloading:" + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e("Share", "onDownloadFailed" + e.getMessage());
                // On failure the local path is set to empty and the dialog opens anyway, so a
                // Weibo share without the client gets an empty image path.
                shareContent.setShare_image_local_path("");
                if (contextRef.get() != null) {
                    oks.setPlatform(platform);
                    oks.show(contextRef.get());
                }
            }
        });
    }

    class ShareContentCreator implements ShareContentCustomizeCallback {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            Log.e("Share", "分享平台:" + platform.getName());
            // If the Weibo client is installed, the link is added to the text after five spaces
            // and the remote image URL is used. Without the client, the text and link are set
            // separately and the downloaded local file is used.
            if (platform.getName().equals(SinaWeibo.NAME)) {
                if (platform.isClientValid()) {//平台的客户端是否有效
                    paramsToShare.setText(shareContent.getShare_text() + "     " + shareContent.getShare_url());
                    paramsToShare.setImageUrl("" + shareContent.getShare_image_url());
                } else {
                    paramsToShare.setText("" + shareContent.getShare_text());
                    paramsToShare.setUrl("" + shareContent.getShare_url());
                    paramsToShare.setImagePath("" + shareContent.getShare_image_local_path());
                }
            } else {
                // The WeChat platforms also get share type 4. Every non-Weibo platform uses the
                // text as both title and body, and the share URL as the title link, site link and
                // link.
                if (platform.getName().equals(Wechat.NAME)
                        || platform.getName().equals(WechatMoments.NAME)) {
                    paramsToShare.setShareType(4);
                }
                paramsToShare.setTitle(shareContent.getShare_text());
                paramsToShare.setText(shareContent.getShare_text());
                paramsToShare.setImageUrl(shareContent.getShare_image_url());
                paramsToShare.setTitleUrl(shareContent.getShare_url());
                paramsToShare.setSite("");
                paramsToShare.setSiteUrl(shareContent.getShare_url());
                paramsToShare.setUrl(shareContent.getShare_url());
            }
        }
    }

    /**
     * Forwards the dialog's result to the listener, which may be null; only onError and onCancel
     * clear the stored context.
     */
    class ShareCallBack implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (listener != null) {
                listener.OnSuccess();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.i("Share", "分享失败" + "msg=" + throwable.getMessage() + ",i=" + i + ",platform=" + platform.getName());
            if (listener != null) {
                listener.OnFailure();
            }

            context = null;
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("Share", "分享取消" + ",i=" + i + ",platform=" + platform.getName());
            if (listener != null) {
                listener.OnCancel();
            }

            context = null;
        }


    }
}
