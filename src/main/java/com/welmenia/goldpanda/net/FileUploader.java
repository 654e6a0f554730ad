/*
 * Uploads one local file to a caller-given URL through OkHttpUtils.upload, under the given form
 * field name, and parses the reply with Gson into FileUploadRes. The handler overrides the
 * no-argument getParams to return the file path itself, so HttpDataHandler's JSON body with
 * app_key, format and token is never built for uploads. Its handleResult still runs, so a response
 * whose BaseResponse reports an error is rejected before FileUploadRes is parsed.
 */
package com.welmenia.goldpanda.net;

import android.app.Activity;
import android.app.Fragment;

import com.google.gson.Gson;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.net.OkHttpUtils;

import rx.Observable;
import rx.android.app.AppObservable;

public class FileUploader {
    private static FileUploader INSTANCE;
    private static final String TAG = FileUploader.class.getSimpleName();

    private FileUploader() {
    }

    public static FileUploader get() {
        if (INSTANCE == null) {
            INSTANCE = new FileUploader();
        }
        return INSTANCE;
    }

    /**
     * Returns null when context is neither an Activity nor a Fragment.
     */
    private <T> Observable<T> bindObservable(Object context, T param) {
        Observable<T> observable = null;
        if (context instanceof Activity) {
            observable = AppObservable.bindActivity((Activity) context, Observable.just(param));
        }
        if (context instanceof Fragment) {
            observable = AppObservable.bindFragment((Fragment) context, Observable.just(param));
        }
        return observable;
    }

    public void upload(Object context,
                             String url,
                             String filePath,
                             String field_name,
                             KCallback.KNetCallback<FileUploadRes> listener) {
        HttpDataHandler<FileUploadRes> handler = new HttpDataHandler<FileUploadRes>(context) {

            @Override
            public String getParams() {
                return filePath;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public FileUploadRes handleResultDate(String result) {
                Gson gson = new Gson();
                return gson.fromJson(result, FileUploadRes.class);
            }
        };
        OkHttpUtils.get().upload(field_name, handler, listener);
    }
}
