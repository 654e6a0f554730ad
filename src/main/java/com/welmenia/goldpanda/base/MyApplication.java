/*
 * Application entry point that starts services in a fixed order: it stores itself in a static
 * field, loads constants, initializes the shared app library with the app key, registers for push
 * messages and sets up sharing. The push registration sends the returned device token to the
 * server.
 */
package com.welmenia.goldpanda.base;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.service.KUmengMessageHandler;
import com.welmenia.goldpanda.service.KUmengNotificationClickHandler;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.share.Share;

import io.vov.vitamio.Vitamio;

public class MyApplication extends PandaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Must be set before ExConstant.init, which reaches the files directory through
        // getApplication().
        mApp = this;
        ExConstant.init();
        APPInit.get().init(this, ExConstant.APP_KEY, false);
        initPushAgent();
        //第三方分享的
        Share.initialize(this);
        if (!Vitamio.isInitialized(this)) {
        }


    }

    /**
     * Null until onCreate runs; Android creates one Application instance per process.
     */
    private static MyApplication mApp;


    public static MyApplication getApplication(){
        return mApp;
    }


    private String TAG = "MyApplication";


    private void initPushAgent(){
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                final String token = deviceToken;
                Log.d(TAG, "initUmeng，onSuccess" + deviceToken);
                // Sends the device token to the server; only success is logged.
                APIClient.get().reportDeviceDetail(MyApplication.this.getApplicationContext(), deviceToken, new KCallback.KNetCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.e(TAG, "上传成功" + token);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "initUmeng，onFailure" + s + s1);
            }
        });
        // The handlers for incoming messages and for notification taps are set on the same agent
        // after register is called.
        mPushAgent.setMessageHandler(new KUmengMessageHandler());
        mPushAgent.setNotificationClickHandler(new KUmengNotificationClickHandler());
    }



}
