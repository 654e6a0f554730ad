/*
 * Answers binding questions about a server response that lists third-party accounts as platform/id
 * pairs. Each query walks the whole thirds list and matches the platform tag "qq", "weixin" or
 * "weibo" against entries whose id is non-empty, so an entry with a blank id counts as not bound.
 * The id getters return the id of the last matching entry, or an empty string when none matches.
 * The isBind methods recompute their result from the list on every call.
 */
package com.welmenia.goldpanda.bean;

import android.text.TextUtils;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ThirdsListBean extends BaseResponse implements Serializable {

    /**
     * Entries are kept as delivered; order matters only for the id getters, where a later match
     * for the same platform overrides an earlier one.
     */
    private List<ThirdsBean> thirds;

    /**
     * These three flags are rewritten by their isBind methods on every call, so a stored value is
     * just the result of the latest call, not an input.
     */
    private boolean isBindQQ = false;
    private boolean isBindWeChat = false;
    private boolean isBindSinaWeibo = false;

    /**
     * Example: entries (qq, "") then (qq, "a1") give "a1"; with only (qq, "") the result stays "".
     */
    public String getQQId() {
        String qq = "";
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "qq") && !TextUtils.isEmpty(id)) {
                qq = id;
            }
        }
        return qq;
    }

    public String getSinaWeiboId() {
        String weibo = "";
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "weibo") && !TextUtils.isEmpty(id)) {
                weibo = id;
            }
        }
        return weibo;
    }

    public String getWeiChatId() {
        String weixin = "";
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "weixin") && !TextUtils.isEmpty(id)) {
                weixin = id;
            }
        }
        return weixin;
    }

    /**
     * Clears the field, then sets it when a "qq" entry has a non-empty id, so the result follows
     * the current list.
     */
    public boolean isBindQQ() {
        isBindQQ = false;
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "qq") && !TextUtils.isEmpty(id)) {
                isBindQQ = true;
            }
        }
        return isBindQQ;
    }

    /**
     * Same scan as isBindQQ, matching the "weixin" tag that getWeiChatId also uses.
     */
    public boolean isBindWeChat() {
        isBindWeChat = false;
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "weixin") && !TextUtils.isEmpty(id)) {
                isBindWeChat = true;
            }
        }
        return isBindWeChat;
    }

    /**
     * Matches the "weibo" tag; the flag is cleared first, so a platform no longer in the list
     * reads as unbound.
     */
    public boolean isBindSinaWeibo() {
        isBindSinaWeibo = false;
        List<ThirdsBean> thirdsList = getThirds();
        for (ThirdsBean thirdsBean : thirdsList) {
            String platform = thirdsBean.getPlatform();
            String id = thirdsBean.getId();
            if (TextUtils.equals(platform, "weibo") && !TextUtils.isEmpty(id)) {
                isBindSinaWeibo = true;
            }
        }
        return isBindSinaWeibo;
    }


    public List<ThirdsBean> getThirds() {
        return thirds;
    }

    public void setThirds(List<ThirdsBean> thirds) {
        this.thirds = thirds;
    }

    /**
     * One linked account: platform is compared case-sensitively against the fixed tags, and id is
     * what the getters above return.
     */
    public static class ThirdsBean implements Serializable {

        private String id;
        private String platform;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
