/*
 * Base handler for the app's JSON API that builds request bodies and checks and converts responses
 * for OkHttpDataHandler. getParams starts a JSONObject with app_key, format and, when logged in,
 * the access token, then lets a subclass add its keys through the getParams(JSONObject) hook; that
 * hook runs last and can therefore overwrite the common keys. handleResult first checks
 * BaseResponse's error flag and only then calls the subclass's handleResultDate for the typed
 * result.
 */
package com.welmenia.goldpanda.net;

import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.ExConstant;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KErrorCode;
import com.teltezo.baselibrary.bean.BaseResponse;
import com.teltezo.baselibrary.net.OkHttpDataHandler;
import com.teltezo.baselibrary.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataHandler<T> extends OkHttpDataHandler {
    public HttpDataHandler(Object context) {
        super(context);
    }

    @Override
    public String getParams() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("app_key", "live");
            jsonParam.put("format", "json");
            if (APPInit.get().isLogin())
                jsonParam.put("token", APPInit.get().getAccessToken());
            getParams(jsonParam);
            return jsonParam.toString();
        } catch (JSONException e) {
            // Any JSONException from the base keys or the subclass hook surfaces as an unchecked
            // KBaseException with ERROR_JSON.
            throw new KBaseException(KErrorCode.ERROR_JSON, e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return ExConstant.URL;
    }

    public void getParams(JSONObject jsonParam) throws JSONException{
    }

    public T handleResultDate(String result) throws Exception {
        // Default for subclasses that don't override: calls OkHttpDataHandler's handleResult, not
        // this class's, so it does not loop back into the method below.
        return (T) super.handleResult(result);
    }

    @Override
    public T handleResult(String result) throws KBaseException {
        try {
            BaseResponse baseResponse = JsonUtils.getObject(BaseResponse.class, result);
            if (baseResponse.isError())
                throw new KBaseException(KErrorCode.TYPE_REMOTE, baseResponse.getErr_code(), baseResponse.getErr_msg());
            try {
                return handleResultDate(result);
            } catch (Exception e) {
                // Any failure in handleResultDate, even a KBaseException, becomes code 3000000
                // (ERROR_JSON) with the original message.
                throw new KBaseException(KErrorCode.ERROR_JSON, e.getMessage());
            }
        } catch (KBaseException e) {
            // Remote errors and wrapped conversion failures pass through unchanged; any other
            // failure, such as the response not parsing as BaseResponse, gets the generic message
            // below.
            throw e;
        } catch (Exception e) {
            throw new KBaseException(KErrorCode.ERROR_JSON, "数据解析错误");
        }
    }
}
