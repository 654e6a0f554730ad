/*
 * Reacts to a tap on a push notification that carries a custom action. It logs the payload, drops
 * an empty one quietly, and otherwise parses it as JSON and reads its "msg_type" field.
 */
package com.welmenia.goldpanda.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.teltezo.baselibrary.base.KBaseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知点击处理
 */
public class KUmengNotificationClickHandler extends UmengNotificationClickHandler {

    private final String TAG = KUmengNotificationClickHandler.class.getSimpleName();

    /**
     * 推送任务的处理
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.d(TAG, "pull msg: " + msg.custom);
        try {
            if (TextUtils.isEmpty(msg.custom)) {
                // An empty or null payload is thrown here only so that the matching catch below
                // can skip it without logging.
                throw new KBaseException(500000, "推送数据格式错误");
            }

            JSONObject jsonObject = new JSONObject(msg.custom);
            // getString throws JSONException when the key is absent, so a payload without
            // "msg_type" is logged just like malformed JSON.
            jsonObject.getString("msg_type");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (KBaseException exception) {
            // 推送内容为空，忽略
        }
    }
}
