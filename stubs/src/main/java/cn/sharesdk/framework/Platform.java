/*
 * Stand-in for ShareSDK's Platform (plain stand-in, no network, no client app). share() reports
 * success to the platform's listener; showUser() authorizes with a local identity derived from the
 * platform name (user id, name and icon) and reports it to the listener, so sign-in flows run.
 * Listener calls come on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** No platform client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.clear();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        String key = name.toLowerCase();
        db.set(key + "_local_user", name + " user", "http://" + key + ".example/avatar.png", "m");
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * What is shared; the platform reads the fields it supports.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
