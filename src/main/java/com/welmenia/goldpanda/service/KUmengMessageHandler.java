/*
 * Handles custom push messages that carry no notification: for each one it reports the message as
 * dismissed to the push tracker, logs the custom payload and shows that payload to the user as a
 * long toast.
 */
package com.welmenia.goldpanda.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 消息处理
 */
public class KUmengMessageHandler extends UmengMessageHandler {
    private final String TAG = KUmengMessageHandler.class.getSimpleName();

    /**
     * 自定义消息的回调方法
     */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        UTrack.getInstance(context).trackMsgDismissed(msg);
        Log.i(TAG, "dealWithCustomMessage    :" + msg.custom);
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
