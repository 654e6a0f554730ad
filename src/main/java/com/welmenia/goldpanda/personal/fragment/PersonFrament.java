/*
 * Builds the personal-center page: a header with avatar, nickname and subtitle, plus entries for
 * messages, favorites, history, settings, feedback and an about page. initView binds every entry
 * to the one onClick handler. Each lazy resume rewrites the header from APPInit's login state and
 * user record. Clicks are routed by view id: most entries open their screen when logged in and the
 * login screen otherwise, while settings and about-us have no login check, and about-us fetches a
 * URL before opening a web view.
 */
package com.welmenia.goldpanda.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.bean.AboutInfo;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.personal.activity.EditUserInfoActivity;
import com.welmenia.goldpanda.personal.activity.MyCollectActivity;
import com.welmenia.goldpanda.personal.activity.MyHistoryActivity;
import com.welmenia.goldpanda.personal.activity.MyMsgActivity;
import com.welmenia.goldpanda.personal.activity.MySettingActivity;
import com.welmenia.goldpanda.personal.activity.MySuggestActivity;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.personal.activity.UserSMSCodeActivity;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.utils.KPicassoUtils;

public class PersonFrament extends KLazyFragment implements View.OnClickListener{

    private ViewGroup person_my_msg , person_my_collect , person_my_history , person_my_setting , person_my_suggest , person_about_us;
    private TextView person_my_nike,person_my_notice;
    private ImageView  person_my_headimg;
    /**
     * Puts true under "intent_boolean_lazyLoad" in the arguments; what that flag does is up to
     * KLazyFragment.
     */
    public static PersonFrament newInstance(){
        PersonFrament newsFragment = new PersonFrament();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad" , true);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_person);
        initView();
    }

    private void initView() {
        person_my_msg = (ViewGroup)findViewById(R.id.person_my_msg);
        person_my_collect = (ViewGroup)findViewById(R.id.person_my_collect);
        person_my_history = (ViewGroup)findViewById(R.id.person_my_history);
        person_my_setting = (ViewGroup)findViewById(R.id.person_my_setting);
        person_my_suggest = (ViewGroup)findViewById(R.id.person_my_suggest);
        person_my_nike = (TextView)findViewById(R.id.person_my_nike);
        person_my_notice = (TextView)findViewById(R.id.person_my_notice);
        person_my_headimg = (ImageView)findViewById(R.id.person_my_headimg);
        person_about_us = (ViewGroup)findViewById(R.id.person_about_us);

        person_my_msg.setOnClickListener(this);
        person_my_collect.setOnClickListener(this);
        person_my_history.setOnClickListener(this);
        person_my_setting.setOnClickListener(this);
        person_my_suggest.setOnClickListener(this);
        person_my_nike.setOnClickListener(this);
        person_my_notice.setOnClickListener(this);
        person_my_headimg.setOnClickListener(this);
        person_about_us.setOnClickListener(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // This runs on every lazy resume, so coming back from login or profile editing shows the
        // current user data without rebuilding the view.
        if (APPInit.get().isLogin()){//判断是否登录
            // TextUtils.isEmpty treats both null and "" as empty, so a missing nickname shows a
            // prompt to set one instead of blank text.
            if (TextUtils.isEmpty(APPInit.get().getUser().getNickname())){//昵称为空
                person_my_nike.setText("您还未设置昵称");
            }else
                person_my_nike.setText(""+APPInit.get().getUser().getNickname());
            person_my_notice.setText("个人信息设置");
            String headimg = APPInit.get().getUser().getHeadimg();
            // A non-empty avatar URL is loaded through Picasso, resized to 180 by 180 and
            // center-cropped; otherwise the default avatar resource is shown.
            if (!TextUtils.isEmpty(headimg))
                KPicassoUtils.get().placeImage(headimg).resize(180, 180).centerCrop().into(person_my_headimg);
            else
                person_my_headimg.setImageResource(R.mipmap.icon_avator);
        }else {
            // When logged out, the header invites login. The default avatar is set explicitly so
            // that an image left from an earlier logged-in resume is replaced.
            person_my_nike.setText("点击登录");
            person_my_notice.setText("手机号快速注册");
            person_my_headimg.setImageResource(R.mipmap.icon_avator);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The avatar and the nickname lead to the same places: profile editing when logged in,
            // the login screen otherwise.
            case R.id.person_my_headimg:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),EditUserInfoActivity.class);
                    startActivity(intent);
                }else {//未登录
                    Intent intent  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.person_my_nike:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),EditUserInfoActivity.class);
                    startActivity(intent);
                }else {//未登录
                    Intent intent  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // For a logged-out user the subtitle opens the SMS-code screen with action "regist"
            // rather than the login screen. This matches the quick-signup text set on resume.
            case R.id.person_my_notice:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),EditUserInfoActivity.class);
                    startActivity(intent);
                }else {//未登录   注册登录
                    Intent intent = new Intent(getContext() ,UserSMSCodeActivity.class);
                    intent.putExtra("action","regist");
                    startActivity(intent);
                }
                break;
            // Messages, favorites, history and feedback each require login, and fall back to the
            // login screen when the user is not logged in.
            case R.id.person_my_msg:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),MyMsgActivity.class);
                    startActivity(intent);
                }else {//未登录
                    Intent intent  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.person_my_collect:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),MyCollectActivity.class);
                    startActivity(intent);
                }else {//未登录
                    Intent intent  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.person_my_history:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent  = new Intent(getContext(),MyHistoryActivity.class);
                    startActivity(intent);
                }else {//未登录
                    Intent intent  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Settings opens without any login check.
            case R.id.person_my_setting:
                Intent intent  = new Intent(getActivity(),MySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.person_my_suggest:
                if (APPInit.get().isLogin()){//判断是否登录
                    Intent intent1  = new Intent(getContext(),MySuggestActivity.class);
                    startActivity(intent1);
                }else {//未登录
                    Intent intent1  = new Intent(getContext(),UserLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.person_about_us:
                // Asks the server for the about page URL, and opens the web view titled with the
                // about_us string only if that request succeeds. There is no login check.
                APIClient.get().getAboutUrl(getContext(), new KCallback.KNetCallback<AboutInfo>() {
                    @Override
                    public void onSuccess(AboutInfo aboutInfo) {
                        String url = aboutInfo.getUrl();
                        // The URL comes straight from the response; the last argument is an empty
                        // string.
                        WebViewActivity.show (getContext(), getString(R.string.about_us),url, "");
                    }
                });
                break;
        }
    }
}
