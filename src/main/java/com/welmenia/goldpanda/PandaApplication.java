/*
 * Application subclass that starts the third-party SDKs once per process and holds process-wide
 * static state. onCreate stores the static instance and context first, then initializes the X5 web
 * SDK, crash reporting, fonts, xUtils, the Volley request manager, the cache database, the image
 * loader, the chat SDK and analytics settings. Chat setup runs only in the main process, found by
 * matching the current pid's process name to the package name. Static fields such as account data,
 * the wifi flag and unread messages are shared between screens through plain getters and setters.
 * handleVideo parses a "<br/>"-separated live-stream description into a NewsContent.
 */
package com.welmenia.goldpanda;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.db.PandaDBUtil;
import com.welmenia.goldpanda.entity.MyData;
import com.welmenia.goldpanda.entity.NewsContent;
import com.welmenia.goldpanda.framework.dragview.db.SQLHelper;
import com.welmenia.goldpanda.framework.easeui.IMHelper;
import com.welmenia.goldpanda.http.response.UnReadMsResponseEntity;
import com.welmenia.goldpanda.utils.FontProvider;
import com.welmenia.goldpanda.utils.HelpDeskPreferenceUtils;
import com.welmenia.goldpanda.volley.RequestManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.x;

public class PandaApplication extends MultiDexApplication {

    /**
     * 数据库版本
     **/
    private static final int DB_VERSION = 2;
    /**
     * Created on demand by getSQLHelper and closed in onTerminate if it was ever created.
     */
    private SQLHelper sqlHelper;//数据库帮助类

    /**
     * 单例
     */
    private static PandaApplication instance;

    private static Context appContext;
    public final String PREF_USERNAME = "username";


    /**
     * 是否wifi环境
     */
    private static boolean wifiState = false;

    private static String channelId;

    private static MyData myData;//账户数据

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //初始化Multidex支持
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static PandaApplication getApp() {
        return instance;
    }

    public SQLHelper getSQLHelper() {
        // Built from the static instance, so it needs onCreate to have run; later calls reuse the
        // same helper.
        if (sqlHelper == null) sqlHelper = new SQLHelper(instance);
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        if (sqlHelper != null) sqlHelper.close();
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK init so that code reached from those calls can use getApp.
        appContext = this;
        instance = this;
        //初始化腾讯X5
        QbSdk.initX5Environment(getApplicationContext(), null);

        initBugly();

        initFonts();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        RequestManager.init(this);
        //数据库缓存目录及版本
        PandaDBUtil.init(getCacheDir(), DB_VERSION);
        initImageLoader(getApplicationContext());
        //环信初始化
        initEMChat();
        // Turns off the analytics SDK's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    private void initEMChat() {
        appContext = this;
        // The name of the current process is looked up by pid and compared with the package name
        // below to tell the main process from service processes.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);

        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
            Log.e("EMChat", "enter the service process!");
            return;
        }

        // 设置appkey
        String appkey = HelpDeskPreferenceUtils.getInstance(this).getSettingCustomerAppkey();
        EMChat.getInstance().setAppkey(appkey);

        // 初始化
        IMHelper.getInstance().init(appContext);

        // debugmode设为true后，就能看到sdk打印的log了
        EMChat.getInstance().setDebugMode(false);
    }

    /**
     * Scans running processes for the given pid; returns null when no entry matches, which
     * initEMChat treats as a non-main process.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid != pID) continue;
                processName = info.processName;
                return processName;
            } catch (Exception e) {
            }
        }
        return processName;
    }

    private void initFonts() {
        try {
            FontProvider.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 腾讯bugly异常上报
     */
    private void initBugly() {
        String appId = "YOUR_BUGLY_APP_ID";
        boolean isDebug = true;
        CrashReport.initCrashReport(getApplicationContext(), appId, isDebug);
    }

    public static void initImageLoader(Context context) {
        // LIFO runs the most recently queued image tasks first.
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per image in the memory
        // cache, and disk cache file names are MD5 hashes of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)//3
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())//MD5算法
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

    }

    /**
     * Static account data shared across the app; null until some caller sets it.
     */
    public static MyData getMyData() {
        return myData;
    }

    public static void setMyData(MyData myData) {
        PandaApplication.myData = myData;
    }

    public static boolean isWifiState() {
        return wifiState;
    }

    public static void setWifiState(boolean wifiState) {
        PandaApplication.wifiState = wifiState;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
    }

    public void clearAppCache() {
    }

    /**
     * 未读的消息
     */
    private static ArrayList<UnReadMsResponseEntity.UnreadEntity> unreadEntities;

    public static ArrayList<UnReadMsResponseEntity.UnreadEntity> getUnreadEntities() {
        return unreadEntities;
    }

    public static void setUnreadEntities(ArrayList<UnReadMsResponseEntity.UnreadEntity> unreadEntities) {
        PandaApplication.unreadEntities = unreadEntities;
    }



    @SuppressLint("ResourceAsColor")
    public static NewsContent handleVideo(String content) {
        NewsContent serviceContent = null;
        if (TextUtils.isEmpty(content)) {
            return serviceContent;
        }else {
            serviceContent = new NewsContent();
            String[] videos=content.split("<br/>");
            if(videos.length>=6){
                String title=videos[0];
                String vedioUrl=videos[1];
                String StartTime=videos[2];
                String EndTime=videos[3];
                String Status=videos[4];
                String Member=videos[5];

                // Each value is cut after a fixed prefix length. The prefix text itself is not
                // checked, and a part shorter than its prefix makes substring throw.
                serviceContent.setEndTime(EndTime.substring("EndTime=".length(), EndTime.length()) );
                serviceContent.setStartTime(StartTime.substring("StartTime=".length(), StartTime.length()));
                serviceContent.setVideoUrl(vedioUrl.substring("VedioUrl=".length(), vedioUrl.length()) );

                String stat=Status.substring("Status=".length(), Status.length());
                // Empty or unknown status gives "ended" in black, "0" gives "live preview" in
                // yellow, and "1" gives "in progress" in red.
                if(TextUtils.isEmpty(stat)){
                    serviceContent.setStatus("已结束");
                    serviceContent.setColor(R.color.panda_zhibo_black);
                    serviceContent.setColor2(R.color.panda_zhibo_black1);
                }else if("0".equals(stat)){
                    serviceContent.setStatus("直播预告");
                    serviceContent.setColor(R.color.panda_zhibo_yellow);
                    serviceContent.setColor2(R.color.panda_zhibo_yellow1);
                }else if("1".equals(stat)){
                    serviceContent.setStatus("进行中");
                    serviceContent.setColor(R.color.panda_zhibo_red);
                    serviceContent.setColor2(R.color.panda_zhibo_red1);
                }else{
                    serviceContent.setStatus("已结束");
                    serviceContent.setColor(R.color.panda_zhibo_black);
                    serviceContent.setColor2(R.color.panda_zhibo_black1);
                }
                // The first 7 characters ("Status=".length()) are dropped and the rest is split on
                // "-". Example: "Member=100-200" gives "100-200", then bounds 100 and 200, then a
                // random count in [100, 200). Non-numeric bounds throw NumberFormatException, and
                // a part without "-" falls back to "500".
                if(!TextUtils.isEmpty(Member) && Member.contains("-")){
                    Member=Member.substring("Status=".length(), Member.length());
                    String[] m = Member.split("-");
                    String start=m[0];
                    String second=m[1];
                    long num=getRandom(Long.parseLong(start),Long.parseLong(second));
                    serviceContent.setMember(String.valueOf(num));
                }else{
                    serviceContent.setMember("500");
                }
            }
        }

        return serviceContent;
    }
    private static long getRandom(long m, long n)
    {
        // Math.random() is in [0, 1) and the cast truncates, so m < n gives a value in [m, n).
        // Example: m=100, n=200, random 0.537 gives 153.7, then 153. When m == n the result is m.
        return (long)(m + (Math.random() * (n - m)) );
    }
}
