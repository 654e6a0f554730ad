package com.teltezo.share;

import android.app.Activity;

import com.teltezo.share.pojo.UserInfo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK: authorizes a platform and hands the user's identity on that
 * platform to the listener. Single shared instance, like Share.
 */
public enum Authorize {

    Instance;

    /**
     * @param removeAccount forget an earlier authorization first, so the user signs in again
     */
    public void authorize(Activity activity, String platformName, boolean removeAccount, final OnUserInfoCheckedListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (removeAccount) {
            platform.removeAccount();
        }
        listener.onAuthPre(platformName, !platform.isAuthValid());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                PlatformDb db = platform.getDb();
                listener.onUserInfoChecked(platform.getName(),
                        new UserInfo(db.getUserId(), db.getUserName(), db.getUserIcon(), db.getUserGender()));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                listener.onError(platform.getName(), throwable);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                listener.onCancel(platform.getName());
            }
        });
        platform.showUser(null);
    }

    public interface OnUserInfoCheckedListener {
        /**
         * @param isAuthPage whether the platform asks the user to authorize (no valid earlier authorization)
         */
        void onAuthPre(String platName, boolean isAuthPage);

        void onUserInfoChecked(String platName, UserInfo userInfo);

        void onError(String platName, Throwable throwable);

        void onCancel(String platName);
    }
}
