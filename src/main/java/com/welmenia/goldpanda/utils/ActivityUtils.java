package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.activities.AudioActivity;
import com.welmenia.goldpanda.activities.LiveActivity;
import com.welmenia.goldpanda.activities.NewsDetailActivity;
import com.welmenia.goldpanda.activities.PicsDetailActivity;
import com.welmenia.goldpanda.activities.SpecialDetailActivity;
import com.welmenia.goldpanda.activities.WebViewActivity;
import com.welmenia.goldpanda.entity.NewsContent;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.http.response.common.PandaNewsDetail;
import com.welmenia.goldpanda.vr.PlayerActivity;
import com.welmenia.goldpanda.vr.bean.PlayOption;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityUtils {

    /**
     * Returns null, after a toast, when the item or its URL is empty. For TYPENEWS 4 this method
     * starts LiveActivity itself and returns null, so callers start nothing more.
     */
    public static Intent getIntent(final Context context, final PandaNews item) {

        // Stays null on the missing-item path, so the caller gets null after the toast.
        Intent intent = null;

        if (null != item && !TextUtils.isEmpty(item.getNewsUrl())) {
            // Default target; TYPENEWS 5 and 3 replace it below, and any other TYPENEWS keeps it.
            intent = new Intent(context, NewsDetailActivity.class);
            // DOCTYPE 30 skips the TYPENEWS checks and is routed by its URL in the else branch.
            if (item.getDOCTYPE() != 30) {

                if (item.getTYPENEWS() == 5) {
                    intent = new Intent(context, PicsDetailActivity.class);
                }
                if (item.getTYPENEWS() == 3) {
                    intent = new Intent(context, SpecialDetailActivity.class);
                }
                if (item.getTYPENEWS() == 4) {
                    // 直播：先取详情，再取内容后启动直播页
                    x.http().get(new RequestParams(item.getNewsUrl()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String o) {
                            // This try covers only the outer response; the inner callback runs
                            // later, outside it.
                            try {
                                final JSONObject customJson = new JSONObject(o);
                                // If "data" is absent or JSON null, nothing happens: no toast and
                                // no screen.
                                if (!customJson.isNull("data")) {
                                    final PandaNewsDetail data = JSON.parseObject(customJson.getString("data"), PandaNewsDetail.class);
                                    // The detail's news content is used as the URL of the second
                                    // request, and that response body becomes the live page
                                    // content.
                                    x.http().get(new RequestParams(data.getNewsContent()), new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String o) {
                                            // The live object takes its fields from the list item
                                            // plus the fetched body, with DocType fixed at 10 and
                                            // tags and author left empty.
                                            PandaLive pandaLive = new PandaLive();
                                            pandaLive.setDocType(10);
                                            pandaLive.setNewsid(item.getNewsid());
                                            pandaLive.setNewsTitle(item.getNewsTitle());
                                            pandaLive.setNewsTopTitle(item.getNewsTopTitle());
                                            pandaLive.setNewsSubTitle(item.getNewsSubTitle());
                                            pandaLive.setTags("");
                                            pandaLive.setNewsUrl(item.getNewsUrl());
                                            pandaLive.setNewsImage(item.getNewsImage());
                                            pandaLive.setNewsImageName(item.getNewsImageName());
                                            pandaLive.setAuthorName("");
                                            pandaLive.setDOCREF(item.getDOCREF());
                                            pandaLive.setPubTime(item.getPubTime());
                                            pandaLive.setNewsContent(o);
                                            NewsContent content = PandaApplication.handleVideo(o);
                                            pandaLive.setContent(content);
                                            Intent intent = new Intent(context, LiveActivity.class);
                                            intent.putExtra("NEWS_OBJECT", pandaLive);
                                            intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
                                            context.startActivity(intent);
                                        }

                                        // Errors and cancellations of either request are dropped
                                        // without a message; only an exception in the outer
                                        // onSuccess shows the toast.
                                        @Override
                                        public void onError(Throwable throwable, boolean b) {

                                        }

                                        @Override
                                        public void onCancelled(CancelledException e) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // LiveActivity is started from the callback above; no intent is returned.
                    return null;
                }

                intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
                // 优先取16-9图片，取不到时用第一张
                String tempImageUrl;
                // NewsImageName and NewsImage are parallel ';'-separated lists, so the position of
                // "16-9.jpg" among the names picks the matching image. Example: names
                // "4-3.jpg;16-9.jpg" and images "a;b" give index 1, so "b". If no name matches,
                // indexOf returns -1, the array access throws, and the catch takes the first
                // image, "a".
                if (!TextUtils.isEmpty(item.getNewsImageName())) {
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(item.getNewsImageName().split(";")));
                    try {
                        tempImageUrl = item.getNewsImage().split(";")[list.indexOf("16-9.jpg")].toString();
                    } catch (Exception e) {
                        tempImageUrl = item.getNewsImage().split(";")[0].toString();
                    }
                } else {
                    // Without image names the whole NewsImage string is passed on unchanged.
                    tempImageUrl = item.getNewsImage();
                }
                intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
                intent.putExtra("IMAGE_URL", tempImageUrl);
            } else {
                if (TextUtils.isEmpty(item.getNewsUrl())) {
                    Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                    return intent;
                } else if (item.getNewsUrl().endsWith(".m3u8")) {
                    intent = new Intent(context, AudioActivity.class);
                    intent.putExtra("IMAGE_URL", item.getNewsImage());
                    intent.putExtra("NAME", item.getNewsTitle());
                    intent.putExtra("AUDIO_URL", item.getNewsUrl());
                } else if (item.getNewsUrl().startsWith("rtmp://")) {
                    // rtmp URLs are wrapped in a PlayOption marked live and passed as one
                    // serialized extra to the VR player.
                    PlayOption option = new PlayOption();
                    option.setIsLive(true);
                    option.setVideoPath(item.getNewsUrl());
                    intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("extra_play_config_bean", option);
                } else {
                    intent = new Intent(context, WebViewActivity.class);
                }
                // Each DOCTYPE 30 target also gets the URL under NEWS_JSON_URL.
                intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
            }

        } else {
            Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
        }

        return intent;
    }

}
