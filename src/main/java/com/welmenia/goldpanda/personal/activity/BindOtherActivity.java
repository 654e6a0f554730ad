/*
 * Lets the signed-in user link or unlink QQ, WeChat and Sina Weibo accounts. Each time the screen
 * resumes, getThirdBindInfo fetches the current bindings and stores a flag and an id per platform.
 * These values drive each row's label, colour and click behaviour. A click on a bound row asks for
 * confirmation and sends the stored id to removeBindThird. A click on an unbound row starts
 * authorization through Authorize, whose onUserInfoChecked callback sends the platform's user
 * profile to bindThird. Both paths end by fetching the bindings again, so the rows follow the
 * server's state.
 */
package com.welmenia.goldpanda.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.ThirdsListBean;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.CustomeDialog;
import com.teltezo.share.Authorize;
import com.teltezo.share.pojo.UserInfo;

public class BindOtherActivity extends BaseActivity implements View.OnClickListener, Authorize.OnUserInfoCheckedListener {

    private LinearLayout linear_bind_qq;
    private LinearLayout linear_bind_weichat;
    private LinearLayout linear_bind_weibo;
    private TextView user_bind_qq;
    private TextView user_bind_weibo;
    private TextView user_bind_weichat;

    /**
     * Bind state per platform as last reported by the server; all false until the first successful
     * fetch, which is why the rows start unclickable.
     */
    private boolean bindQQ;
    private boolean bindSinaWeibo;
    private boolean bindWeChat;
    /**
     * Server-side binding ids per platform, overwritten on each successful fetch and read by
     * removeThirdBind when unbinding.
     */
    private String sinaWeiboId;
    private String qqId;
    private String weiChatId;

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than only in onCreate refreshes the rows every time the activity
        // returns to the foreground.
        getThirdBindInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_bind_other);
        initToolBar();
        setMTitle(getString(R.string.bind_other_platform));
        initView();
    }

    private void initView() {
        linear_bind_qq = (LinearLayout) findViewById(R.id.linear_bind_qq);
        linear_bind_weichat = (LinearLayout) findViewById(R.id.linear_bind_weichat);
        linear_bind_weibo = (LinearLayout) findViewById(R.id.linear_bind_weibo);
        linear_bind_qq.setOnClickListener(this);
        linear_bind_weichat.setOnClickListener(this);
        linear_bind_weibo.setOnClickListener(this);
        // Rows stay disabled until getThirdBindInfo succeeds, so a click cannot act on the default
        // false flags and start a bind for a platform that is already bound.
        linear_bind_qq.setClickable(false);
        linear_bind_weichat.setClickable(false);
        linear_bind_weibo.setClickable(false);
        user_bind_qq = (TextView) findViewById(R.id.user_bind_qq);
        user_bind_weibo = (TextView) findViewById(R.id.user_bind_weibo);
        user_bind_weichat = (TextView) findViewById(R.id.user_bind_weichat);
    }

    private void getThirdBindInfo() {
        // Only success is handled here; if the request fails, the flags, ids and labels keep their
        // previous values, and on first load the rows stay unclickable.
        APIUserClient.get().getThirdBindInfo(this, new KCallback.KNetCallback<ThirdsListBean>() {
            @Override
            public void onSuccess(ThirdsListBean thirdsListBean) {
                bindQQ = thirdsListBean.isBindQQ();
                bindSinaWeibo = thirdsListBean.isBindSinaWeibo();
                bindWeChat = thirdsListBean.isBindWeChat();
                // A bound platform gets the content colour and the removeBind label, an unbound
                // one the title colour and the goBind label; the same pattern repeats for each
                // platform.
                user_bind_qq.setTextColor(getResources().getColor(bindQQ ? R.color.personal_text_content_color : R.color.person_msg_title_txt_color));
                user_bind_qq.setText(bindQQ ? R.string.removeBind : R.string.goBind);
                user_bind_weibo.setTextColor(getResources().getColor(bindSinaWeibo ? R.color.personal_text_content_color : R.color.person_msg_title_txt_color));
                user_bind_weibo.setText(bindSinaWeibo ? R.string.removeBind : R.string.goBind);
                user_bind_weichat.setTextColor(getResources().getColor(bindWeChat ? R.color.personal_text_content_color : R.color.person_msg_title_txt_color));
                user_bind_weichat.setText(bindWeChat ? R.string.removeBind : R.string.goBind);
                weiChatId = thirdsListBean.getWeiChatId();
                qqId = thirdsListBean.getQQId();
                sinaWeiboId = thirdsListBean.getSinaWeiboId();
                linear_bind_qq.setClickable(true);
                linear_bind_weibo.setClickable(true);
                linear_bind_weichat.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row toggles: the flag from the last fetch decides whether the click unbinds or
        // starts a bind.
        switch (v.getId()) {
            case R.id.linear_bind_qq:
                if (bindQQ)
                    removeThirdBind(QQ.NAME);
                else bindThirdLogin(QQ.NAME);
                break;
            case R.id.linear_bind_weichat:
                if (bindWeChat)
                    removeThirdBind(Wechat.NAME);
                else bindThirdLogin(Wechat.NAME);
                break;
            case R.id.linear_bind_weibo:
                if (bindSinaWeibo)
                    removeThirdBind(SinaWeibo.NAME);
                else bindThirdLogin(SinaWeibo.NAME);
                break;
            default:
                break;
        }
    }
    private void bindThirdLogin(String platformName){
        // Starts authorization only; the server bind request is sent later from onUserInfoChecked
        // once the library reports the user's info.
        Authorize.Instance.authorize(this, platformName, true, this);
    }
    private void removeThirdBind(String platformName){
       // Picks the stored id for the given platform; a name matching none of the three leaves it
       // as an empty string.
       String third_id = "";
        if(TextUtils.equals(QQ.NAME, platformName)){
            third_id = qqId;
        }else if(TextUtils.equals(SinaWeibo.NAME, platformName)){
            third_id = sinaWeiboId;
        }else if(TextUtils.equals(Wechat.NAME, platformName)){
            third_id = weiChatId;
        }
        // Copied into a final local so the anonymous dialog callback can capture it.
        final String finalThird_id = third_id;
        CustomeDialog.createDialogByType(this, CustomeDialog.TYPE_CONFIRM, null, getString(R.string.removeBindtips), new CustomeDialog.DialogCallBack() {
            @Override
            public void dialogToDo(int whichButton) {
                // Only button value -1 triggers the unbind request; any other button does nothing.
                if (whichButton == -1) {
                    APIUserClient.get().removeBindThird(BindOtherActivity.this, finalThird_id, new KCallback.KNetCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            showToast("解绑成功");
                            // Refetch so the row's flag and label switch to the unbound state.
                            getThirdBindInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAuthPre(String platName, boolean isAuthPage) {

    }

    @Override
    public void onUserInfoChecked(String platName, final UserInfo userInfo) {
        Log.e(TAG,"onUserInfoChecked" + platName);
        // Maps the share library's platform names to the strings the bind API takes: QQ to "qq",
        // SinaWeibo to "weibo", Wechat to "weixin"; any other name is sent as an empty platform.
        String platform = "";
        if(TextUtils.equals(platName,QQ.NAME)){
            platform = "qq";
        }else if(TextUtils.equals(platName,SinaWeibo.NAME)){
            platform = "weibo";
        }else if(TextUtils.equals(platName,Wechat.NAME)){
            platform = "weixin";
        }
        final String finalPlatform = platform;
        // Posts the bind request to the UI thread, so the request and its success toast start
        // there whatever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APIUserClient.get().bindThird(BindOtherActivity.this, finalPlatform, userInfo.getUid(), userInfo.getHeadimg(), userInfo.getSex(), userInfo.getNickName(), new KCallback.KNetCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast("绑定成功");
                        getThirdBindInfo();
                    }
                });
            }
        });
    }

    /**
     * Authorization errors and cancellation are ignored: the rows keep their current state and no
     * message is shown.
     */
    @Override
    public void onError(String platName, Throwable throwable) {

    }

    @Override
    public void onCancel(String platName) {

    }
}
