package com.teltezo.baselibrary.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KErrorCode;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * The app's HTTP client. A request runs on OkHttp's threads; its handler builds the body and reads
 * the reply there, and the callback hears of it on the main thread (onPreExecute at once, then
 * onPostExecute, onSuccess or onError, onFinish). When the handler's context is an Activity or a
 * Fragment, the callback is dropped once that screen is finishing or detached.
 * (These requests use no rx scheduler: rx 1.0's Schedulers look up android.os.Build through the
 * system class loader, which fails on a JVM host.)
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtils INSTANCE;
    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils get() {
        if (INSTANCE == null) {
            INSTANCE = new OkHttpUtils();
        }
        return INSTANCE;
    }

    /**
     * POSTs the handler's JSON (getParams) to its URL and hands the reply's body to handleResult.
     */
    public <T> void addSubscribe(final OkHttpDataHandler<T> handler, KCallback.KNetCallback<T> callback) {
        call(handler, callback, new RequestFactory() {
            @Override
            public Request create() {
                return new Request.Builder().url(handler.getUrl())
                        .post(RequestBody.create(JSON, handler.getParams())).build();
            }
        });
    }

    /**
     * POSTs one file as a multipart form field: the handler's getFile(), else the path getParams()
     * returns; its content type is getType(), else application/octet-stream.
     */
    public <T> void upload(final String fieldName, final OkHttpDataHandler<T> handler, KCallback.KNetCallback<T> callback) {
        call(handler, callback, new RequestFactory() {
            @Override
            public Request create() {
                File file = handler.getFile() != null ? handler.getFile() : new File(handler.getParams());
                String type = handler.getType() != null ? handler.getType() : "application/octet-stream";
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(fieldName, file.getName(), RequestBody.create(MediaType.parse(type), file))
                        .build();
                return new Request.Builder().url(handler.getUrl()).post(body).build();
            }
        });
    }

    /**
     * A HEAD request, run on the calling thread.
     */
    public Response headSync(String url) {
        try {
            return mClient.newCall(new Request.Builder().url(url).head().build()).execute();
        } catch (IOException e) {
            throw toKBaseException(e);
        }
    }

    /**
     * Calls callback.onPreExecute when the observable is subscribed to.
     */
    public <T> Observable<T> addPre(Observable<T> observable, final KCallback<?> callback) {
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.onPreExecute();
            }
        });
    }

    /**
     * Subscribes to the observable and hands its result or error to the callback on the main thread.
     */
    public <T> Subscription addPost(Observable<T> observable, final KCallback<T> callback) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                callback.onPostExecute();
                callback.onSuccess(t);
            }

            @Override
            public void onCompleted() {
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                callback.onPostExecute();
                callback.onError(toKBaseException(e));
                callback.onFinish();
            }
        });
    }

    private interface RequestFactory {
        Request create();
    }

    private <T> void call(final OkHttpDataHandler<T> handler, final KCallback.KNetCallback<T> callback, RequestFactory factory) {
        final Object context = handler.mContext.get();
        callback.onPreExecute();
        Request request;
        try {
            request = factory.create();
        } catch (RuntimeException e) {
            deliver(context, callback, null, e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(context, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(context, callback, handler.handleResult(body(call.request(), response)), null);
                } catch (Throwable e) {
                    deliver(context, callback, null, e);
                }
            }
        });
    }

    private <T> void deliver(final Object context, final KCallback<T> callback, final T result, final Throwable error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()
                        || context instanceof android.app.Fragment && !((android.app.Fragment) context).isAdded()
                        || context instanceof android.support.v4.app.Fragment && !((android.support.v4.app.Fragment) context).isAdded()) {
                    return;
                }
                callback.onPostExecute();
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(toKBaseException(error));
                }
                callback.onFinish();
            }
        });
    }

    private static String body(Request request, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new KBaseException(KErrorCode.TYPE_COMUNICATION, httpErrorCode(response.code()),
                        "HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private static int httpErrorCode(int status) {
        switch (status) {
            case 403:
                return KErrorCode.ERROR_HTTP_FOBIDDEN;
            case 404:
                return KErrorCode.ERROR_HTTP_NOTFOUND;
            case 500:
                return KErrorCode.ERROR_HTTP_INTERNAL_ERROR;
            case 503:
                return KErrorCode.ERROR_HTTP_UNAVAILABLE;
            default:
                return KErrorCode.ERROR_HTTP;
        }
    }

    /**
     * A failure as the KBaseException the callbacks get: network failures keep their kind
     * (timeout, no network, no server, bad URL or protocol), anything else is ERROR_UNKNOWN.
     */
    static KBaseException toKBaseException(Throwable e) {
        if (e instanceof AndroidRuntimeException && e.getCause() != null) {
            e = e.getCause();
        }
        if (e instanceof KBaseException) {
            return (KBaseException) e;
        }
        int code;
        if (e instanceof SocketTimeoutException) {
            code = KErrorCode.ERROR_SOCKET_TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            code = KErrorCode.ERROR_SERVER_NETWORK;
        } else if (e instanceof ConnectException) {
            code = KErrorCode.ERROR_HTTP_SERVICE_NOTFOUND;
        } else if (e instanceof ProtocolException) {
            code = KErrorCode.ERROR_HTTP_PROTCOL;
        } else if (e instanceof IllegalArgumentException) {
            code = KErrorCode.ERROR_HTTP_URL_ERROR;
        } else if (e instanceof IOException) {
            code = KErrorCode.ERROR_HTTP;
        } else {
            return new KBaseException(KErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
        return new KBaseException(KErrorCode.TYPE_COMUNICATION, code, String.valueOf(e.getMessage()));
    }
}
