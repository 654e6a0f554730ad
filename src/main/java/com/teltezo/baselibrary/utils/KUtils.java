/*
 * Static helpers for URI strings, the app's package info, a two-press confirmation driven by one
 * shared timestamp, file names read from a Content-Disposition header, and downloads queued with
 * the system DownloadManager. The URL checks count any string with a scheme as a URL, and
 * KPicassoUtils.displayAvatarImage uses that check to tell remote paths from local file paths.
 */
package com.teltezo.baselibrary.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltezo.baselibrary.base.KCallback;

import java.io.File;
import java.net.URI;

import org.apache.commons.io.FilenameUtils;

/**
 * 通用的静态类
 */
public class KUtils {
    private final static String TAG = KUtils.class.getSimpleName();

    public static final String ANDROID_RESOURCE = "android.resource://";

    /**
     * 根据资源id来获取uri
     *
     * @param context 上下文
     * @param id      资源id
     * @return uri {@link #ANDROID_RESOURCE}
     */
    public static String resourceIdToUri(Context context, int id) {
        return ANDROID_RESOURCE + context.getPackageName() + "" + File.separator + id;
    }


    /**
     * 判断字符串是否为有效的 Url
     *
     * @param videoPath
     * @return
     */
    public static boolean isHtmlUrl(String videoPath) {
        return isHtmlUrl(Uri.parse(videoPath));
    }

    /**
     * 判断是否是有效的 Url
     *
     * @param mURI
     * @return
     */
    public static boolean isHtmlUrl(URI mURI) {
        return !TextUtils.isEmpty(mURI.getScheme());
    }

    /**
     * 判断是否是有效的 Url
     *
     * @param uri
     * @return
     */
    public static boolean isHtmlUrl(Uri uri) {
        return !TextUtils.isEmpty(uri.getScheme());
    }

    /**
     * 为Url添加参数
     *
     * @param targetUrl
     * @param key
     * @param value
     * @return
     */
    public static String appendUrlParameter(String targetUrl, String key, String value) {

        if (KUtils.isHtmlUrl(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            boolean booleanQueryParameter = uri.getBooleanQueryParameter(key, false);
            if (!booleanQueryParameter) {
                targetUrl = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .encodedAuthority(uri.getEncodedAuthority())
                        .encodedPath(uri.getEncodedPath())
                        .encodedQuery(uri.getEncodedQuery())
                        .appendQueryParameter(key, value)
                        .encodedFragment(uri.getEncodedFragment())
                        .build()
                        .toString();
            }
        }
        return targetUrl;
    }

    /**
     * 是否为同一样的Authority
     *
     * @param baseAuthority
     * @param curUrl
     * @return
     */
    public static boolean isCurAuthority(String baseAuthority, String curUrl) {

        URI mURI = URI.create(curUrl);
        if (KUtils.isHtmlUrl(mURI)) {
            String curAuthority = mURI.getAuthority();
            if (!TextUtils.isEmpty(curAuthority)) {
                return baseAuthority.contentEquals(curAuthority);
            }
        }
        return false;
    }

    /**
     * Time of the last shown prompt, shared by every doubleOperation call in the process.
     */
    private static long exitTime = 0;

    /**
     * 双击事件操作定义；在Activity中有用
     *
     * @param activity 指定的Activity
     */
    public static void doubleExitActivity(final Activity activity) {
        // A second press within 2000 ms of the prompt finishes the activity.
        doubleOperation(activity, 2000, "再按一次退出程序！", new KCallback.EmptyKCallback<Void>(){

            @Override
            public void onSuccess(Void aVoid) {
                activity.finish();
            }
        });
    }

    /**
     * 定制的双击事件处理；传入时间、提示和回调处理；
     *
     * @param context
     * @param time
     * @param text
     */
    public static void doubleOperation(Context context, int time, String text, KCallback<Void> callback) {

        // The first press, or any press more than time ms after the last prompt, shows the toast
        // and records the time; a press within the window calls onSuccess. With time 2000, presses
        // at 0 ms and 1500 ms trigger the callback. exitTime is not reset on success, so a third
        // press inside the same window triggers it again. A duration of 0 is Toast.LENGTH_SHORT.
        if ((System.currentTimeMillis() - exitTime) > time) {
            exitTime = System.currentTimeMillis();
            Toast.makeText(context, text, 0).show();
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * "Content-Disposition:attachment;filename=FileName.txt" 这样格式的获取filename
     * @param contentDisposition "Content-Disposition:attachment;filename=FileName.txt"
     * @param def  无法获取到Content-Disposition时，使用的备选项
     * @return 文件名，获取失败时返回def
     */
    public static String getContentDispositionFileName(String contentDisposition, String def) {
        // Uses the same parsing as KPicassoUtils.getUrlFileName: for
        // 'attachment;filename="a/FileName.txt"' the part after the first '=' loses its quotes and
        // folders, giving "FileName.txt". An empty header, ".", "..", or no '=' returns def.
        if (!TextUtils.isEmpty(contentDisposition)) {
            String[] f = contentDisposition.split("=");
            if (f.length >= 2) {
                String name = FilenameUtils.getName(f[1].replaceAll("\"", ""));
                if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                    def = name;
                }
            }
        }

        return def;
    }

    /**
     * 获取 当前APP版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {

        // Returns 0 when the package info cannot be read.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 获取APP的名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Returns "" when the package info or label cannot be read.
        String appName = "";
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = packInfo.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 获取服务器的最新版本，进行对比
     *
     * @param context    上下文
     * @param newVersion 新版本号
     * @return 服务器的版本，是否比本地的版本号还大，如果大，说明有新版本。
     */
    public static boolean detectedNewVersion(Context context, int newVersion) {
        // A failed lookup reports 0, so any positive newVersion then counts as newer.
        return KUtils.getAppVersionCode(context) < newVersion;
    }


    /**
     * 系统api：下载软件，并保存
     *
     * @param downUrl
     * @param fileName     上传到服务器上面到时候的名字
     * @param filepathName sd卡文件夹的名字
     * @return
     */
    public static long systemDownloadFileDel(Context mContext, String title, String downUrl, String fileName, String filepathName) {
        // Returns the id DownloadManager assigns to the queued download.
        Uri downloadUrl=Uri.parse(downUrl);
        // Any earlier file of this name in the filepathName public folder on external storage is
        // deleted before the request is queued.
        String  downFilePath=Environment.getExternalStoragePublicDirectory(filepathName).getAbsolutePath();
        Uri downloadFilePath=Uri.fromFile(new File(downFilePath,fileName));
        KFileUtils.delete(new File(downloadFilePath.getPath()));
        DownloadManager downloadManager=(DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request=KUtils.systemDownloadFile(title, downloadUrl, DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).
                setDestinationInExternalPublicDir(filepathName, fileName);
        return downloadManager.enqueue(request);

    }

    /**
     * 使用系统api，下载文件
     *
     * @param title
     * @param downloadUrl
     * @param visibility
     * @return
     */
    public static DownloadManager.Request systemDownloadFile(String title, Uri downloadUrl, int visibility) {
        // The returned request has no destination yet; the caller sets one, as
        // systemDownloadFileDel does.
        DownloadManager.Request request = new DownloadManager.Request(downloadUrl);//下载地址

        // 设置下载网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //设置状态栏中的title
        request.setTitle(title);

        // 设置通知栏可见性
        request.setNotificationVisibility(visibility);
        request.setVisibleInDownloadsUi(true);
        return request;
    }
}
