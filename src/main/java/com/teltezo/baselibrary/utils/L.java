package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;
import com.teltezo.baselibrary.base.KSystemException;

/**
 * Log工具类
 */
public class L {

    /**
     * Gates every L.Log method. The Logger-backed methods are silenced only when init sets the
     * level to NONE. Defaults to true so output appears before init.
     */
    public static boolean DEBUG = true;
    private static final String TAG = L.class.getSimpleName();

    /**
     * 记得在application里面进行初始化设置
     *
     * @param appTag
     */
    public static void init(String appTag, boolean isDebug) {
        // Logger.init must come first; it returns the Settings whose level is changed below.
        Settings init = Logger.init(appTag);
        DEBUG = isDebug;
        if (!isPrint()) {
            init.setLogLevel(LogLevel.NONE);//隐藏写在线上的logger
        }
    }

    /**
     * 记得在application里面进行初始化设置
     *
     * @param appTag
     */
    public static void init(String appTag) {
        // Always debug, so all logs print.
        init(appTag, true);
    }

    /**
     * 记得在application里面进行初始化设置
     *
     * @param context
     */
    public static void init(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The app label must be a string resource, since its resource id is used to read the
            // tag.
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appTag = context.getResources().getString(labelRes);
            init(appTag);
        } catch (PackageManager.NameNotFoundException e) {
            // This is the nested L.Log, not android.util.Log, so it prints only while DEBUG is
            // true.
            Log.e(TAG, e);
        }
    }

    public static boolean isPrint() {
        return DEBUG;
    }

    /**
     * json格式输出至系统控制台，可以显示文本数据；
     *
     * @param json
     */
    public static void json(String TAG, String json) {
        // Pretty-prints json under the given tag through Logger.
        com.orhanobut.logger.Logger.t(TAG).json(json);
    }

    /**
     * 信息输出，只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
     */
    public static void i(String TAG, String message, Object... args) {
        com.orhanobut.logger.Logger.t(TAG).i(message, args);
    }

    /**
     * 信息输出，只限用在代码中夯行。参数格式符参照{@linkplain java.util.Formatter}
     */
    public static void d(String TAG, String message, Object... args) {
        com.orhanobut.logger.Logger.t(TAG).d(message, args);
    }

    /**
     * 代码执行异常，不影响功能，但不应该发生的逻辑输出，针对此类问题改进代码质量。<br/>
     * 只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
     */
    public static void w(String TAG, String message, Object... args) {
        com.orhanobut.logger.Logger.t(TAG).w(message, args);
    }

    /**
     * 程序级故障异常的输出，只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
     */
    public static void e(String TAG, @NonNull Throwable t, String message, Object... args) {
        com.orhanobut.logger.Logger.t(TAG).e(t, message, args);
    }

    /**
     * 代码执行异常，参数格式符参照{@linkplain java.util.Formatter}
     */
    public static void e(String TAG, String message, Object... args) {
        com.orhanobut.logger.Logger.t(TAG).e(message, args);
    }

    /**
     * 对Exception 进行例外捕捉,输出至控制台，不进行用户提示；
     *
     * @param e
     * @param TAG
     */
    public static void e(String TAG, @NonNull Exception e) {
        // e itself is handed to the logger as the throwable, with e's message as the text.
        com.orhanobut.logger.Logger.t(TAG).e(e, e.getMessage());
    }

    /**
     * 对Throwable 进行例外捕捉,输出至控制台，不进行用户提示；
     *
     * @param e
     * @param TAG
     */
    public static void e(String TAG, @NonNull Throwable e) {
        com.orhanobut.logger.Logger.t(TAG).e(e, e.getMessage());
    }

    /**
     * 用户可见的异常处理；对Exception 进行例外捕捉；<br/>
     * <p/>
     * 输出至控制台指定的输出至控制台；用户可见指定用户可见的文字；
     *
     * @param e
     * @param TAG
     * @param context    上下文
     * @param userHint   用户可见的文字，比如"文字索引失败"等等
     * @param sourceHint 输出至控制台指定的输出至控制台；
     */
    public static void e(String TAG, @NonNull Context context,
                         @NonNull Exception e, String userHint, String sourceHint) {
        // sourceHint is used as a format string. The Toast must be shown from a thread with a
        // Looper, usually the main thread.
        e(TAG, e, sourceHint);
        Toast.makeText(context, userHint, Toast.LENGTH_SHORT).show();
    }


    /**
     * 用户可见的异常处理；对KSystemException 进行例外捕捉；<br/>
     * <p/>
     * 输出至控制台指定的输出至控制台；用户可见指定用户可见的文字；
     *
     * @param e
     * @param TAG
     * @param context  上下文
     * @param userHint 用户可见的文字，比如"文字索引失败"等等
     */
    public static void e(String TAG, @NonNull Context context,
                         String userHint, @NonNull KSystemException e) {
        e(TAG, e, e.getMessage());
        Toast.makeText(context, userHint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用户可见的异常处理；对Throwable 进行例外捕捉；<br/>
     * <p/>
     * 输出至控制台指定的输出至控制台；用户可见指定用户可见的文字；
     *
     * @param e
     * @param TAG
     * @param context  上下文
     * @param userHint 用户可见的文字，比如"文字索引失败"等等
     */
    public static void e(String TAG, @NonNull Context context,
                         String userHint, @NonNull Throwable e) {
        e(TAG, e, e.getMessage());
        Toast.makeText(context, userHint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 所有错误都进行提示，用户可见
     */
    public static void e(String TAG, @NonNull Context context, String string) {
        e(TAG, string);
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 所有错误都进行提示，用户可见
     */
    public static void e(String TAG, @NonNull Context context, @StringRes int string) {
        // Resolves the string resource, then logs it and shows it to the user.
        e(TAG, context, context.getResources().getString(string));
    }

    /**
     * 用户可见的异常处理；对KSystemException 进行例外捕捉；<br/>
     * <p/>
     * 输出至控制台，并将异常信息提示给用户；
     *
     * @param e
     * @param TAG
     * @param context 上下文
     */
    public static void e(String TAG, @NonNull Context context, @NonNull KSystemException e) {
        e(TAG, e, e.getMessage());
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 对KSystemException 进行例外捕捉；<br/>
     * <p/>
     * 只输出至控制台，不进行用户提示；
     *
     * @param e
     * @param TAG
     * @param context 上下文
     */
    public static void eu(String TAG, @NonNull Context context, @NonNull KSystemException e) {
        e(TAG, e, e.getMessage());
    }

    /**
     * 对KSystemException 进行例外捕捉；<br/>
     * <p/>
     * 只输出至控制台，不进行用户提示；
     *
     * @param e
     * @param TAG
     * @param context 上下文
     * @param userHint 用户可见的文字，比如"文字索引失败"等等
     */
    public static void eu(String TAG, @NonNull Context context,
                          String userHint, @NonNull KSystemException e) {
        e(TAG, e, e.getMessage());
    }

    /**
     * 直接使用android.util.Log输出，不经过logger；
     */
    public static class Log {


        /**
         * 信息输出，只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
         */
        public static void d(String TAG, String message, Object... args) {
            // message always goes through String.format, even with no args, so a literal % must be
            // written %%.
            if (isPrint()) android.util.Log.d(TAG, String.format(message, args));
        }


        /**
         * 代码执行异常，不影响功能，但不应该发生的逻辑输出，针对此类问题改进代码质量。<br/>
         * 只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
         */
        public static void w(String TAG, String message, Object... args) {
            if (isPrint()) android.util.Log.w(TAG, String.format(message, args));
        }

        /**
         * 对Throwable 进行例外捕捉,输出至控制台，不进行用户提示；
         *
         * @param e
         * @param TAG
         */
        public static void w(String TAG, @NonNull Throwable e) {
            if (isPrint()) android.util.Log.w(TAG, e);
        }

        /**
         * 程序级故障异常的输出，只限用在代码中央行。参数格式符参照{@linkplain java.util.Formatter}
         */
        public static void e(String TAG, @NonNull Throwable t, String message, Object... args) {
            if (isPrint()) android.util.Log.e(TAG, String.format(message, args), t);
        }

        /**
         * 代码执行异常，参数格式符参照{@linkplain java.util.Formatter}
         */
        public static void e(String TAG, String message, Object... args) {
            if (isPrint()) android.util.Log.e(TAG, String.format(message, args));
        }

        /**
         * 对Throwable 进行例外捕捉,输出至控制台，不进行用户提示；
         *
         * @param e
         * @param TAG
         */
        public static void e(String TAG, @NonNull Throwable e) {
            // Android's Log is used directly; output appears only while DEBUG is true.
            if (isPrint()) android.util.Log.e(TAG, e.getMessage(), e);
        }

    }
}
