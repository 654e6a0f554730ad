/*
 * Downloads an update file through the system DownloadManager and opens the package installer when
 * the download finishes. onStartCommand reads the "url" and "filename" extras and passes them to
 * initDownManager. That method enqueues the download into the public Downloads directory and
 * registers a DownloadCompleteReceiver for the completion broadcast. The receiver, an inner class,
 * uses the service's manager field to find the finished file. It starts an install intent built
 * for the running API level and then stops the service, and onDestroy unregisters whichever
 * receiver is current.
 */
package com.welmenia.goldpanda.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 升级文件的下载service
 */
public class UpdataService extends Service {
    private static final String TAG = "UpdataService";

    /**
     * Set on each start command; the receiver uses it to turn a download id back into a URI.
     */
    DownloadManager manager;
    /**
     * Holds at most one completion receiver at a time. It is replaced on each new download and
     * unregistered in onDestroy.
     */
    DownloadCompleteReceiver receiver;

    private void initDownManager(String appUrl,String filename) {
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A repeat start command replaces the receiver, and unregistering the previous one first
        // leaves a single completion listener registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new DownloadCompleteReceiver(filename);

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(appUrl));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 下载时，通知栏显示途中
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 显示下载界面
        down.setVisibleInDownloadsUi(true);
        // sdcard的目录下的download文件夹，必须设置

        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        // Creates the public Downloads directory when it is missing and logs whether mkdirs
        // succeeded, so the destination set below has a folder to write into.
        File file = new File(absolutePath);
        if (!file.exists()){
            boolean mkdirs = file.mkdirs();
            Log.e(TAG,"download不存在，创建"+mkdirs);
        }
        // The file lands at Downloads/filename. installAPK rebuilds this same path from filename
        // on API 23 and above, so both must keep the same layout.
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // 将下载请求加入下载队列
        manager.enqueue(down);

        //注册广播接收者，监听下载状态
        registerReceiver(receiver,
                new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can receive a null intent; in that case nothing is enqueued.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String filename = intent.getStringExtra("filename");
            initDownManager(url,filename);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Keeps the filename of the download it was created for. The API 23+ install branches use it
     * to locate the file on disk.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        private String  filename;
        public DownloadCompleteReceiver(String filename){
            this.filename = filename;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The id falls back to -1 when the extra is missing. getUriForDownloadedFile on
                // that id gives the URI that only the pre-23 install branch uses, and it can be
                // null for a download that did not succeed.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                Log.e(TAG,"id"+downId);

                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                //安装应用
                installAPK(context, manager.getUriForDownloadedFile(downId));
                //停止服务并关闭广播
                UpdataService.this.stopSelf();
            }
        }

        private void installAPK(final Context context, Uri apk){

            if (Build.VERSION.SDK_INT < 23) {    //小于6.0
                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                fileIntent.setDataAndType(apk, "application/vnd.android.package-archive");
                fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(fileIntent);

                } catch (ActivityNotFoundException e) {
                    Log.e(TAG,"SDK23以下，错误"+e.getMessage());
                    Toast.makeText(context,"文件错误无法打开",Toast.LENGTH_SHORT).show();
                }
            }else if (Build.VERSION.SDK_INT >= 24) {
                // 7.0及以上通过FileProvider提供文件
                String downFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS+File.separator+filename;
                File file = new File(downFilePath);
                Intent apkintent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared in the manifest with a path
                // that covers the Downloads directory; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri apkUri = FileProvider.getUriForFile(context, "com.pandalive.teltezo.fileprovider", file);
                // started from the service's receiver, outside any activity, so it needs a task of its own
                apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without this grant the installer could not read the content URI.
                apkintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkintent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                try {
                    context.startActivity(apkintent);
                } catch (Exception e) {
                    Log.e(TAG,"SDK24以上，错误"+e.getMessage());
                    Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();

                }

            }else{

                String downFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS+File.separator+filename;
                File file = new File(downFilePath);

                Intent intent = new Intent();
                //执行动作
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                //执行的数据类型
                String type = getMIMEType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG,"SDK23，错误"+e.getMessage());
                    Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    /**
     * Takes the text after the last dot, lowercased, as the extension and looks it up in
     * MimeTypeMap. For example, "update.APK" gives "apk", which maps to
     * "application/vnd.android.package-archive". A name with no dot makes lastIndexOf return -1,
     * so the whole name is looked up. An unknown extension returns null.
     */
    public String getMIMEType(File file) {
        String type = "";
        String fileName = file.getName();
        String end=fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(end);
        return type;
    }
}
