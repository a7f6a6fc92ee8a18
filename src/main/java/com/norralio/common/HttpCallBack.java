/*
 * Sends POST requests through HttpUtil and parses each response body with Gson into the given
 * Type. The result goes to the registered CallBack along with the request's code. onCallBack must
 * be called before httpBack or httpBackWithoutParams, because each request captures the CallBack
 * that is current when it is sent.
 */
package com.norralio.common;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 网络请求回调：经 HttpUtil 发出请求，用 Gson 按 Type 解析返回内容后交给 CallBack
 */
public class HttpCallBack {
    private CallBack callBack;
    private Gson gson = new Gson();

    public void onCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void httpBack(String url, RequestParams params, int code, Type type) {
        HttpUtil.post(url, params, handler(code, type));
    }

    public void httpBackWithoutParams(String url, int code, Type type) {
        HttpUtil.post(url, handler(code, type));
    }

    private AsyncHttpResponseHandler handler(final int code, final Type type) {
        // Captured now, so a later onCallBack does not redirect requests already sent.
        final CallBack back = callBack;
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Object data;
                try {
                    // The body is decoded as UTF-8. Any exception here, including one from a null
                    // body or malformed JSON, goes to callbackFailure and callback is not called.
                    data = gson.fromJson(new String(responseBody, "UTF-8"), type);
                } catch (Exception e) {
                    back.callbackFailure(e.toString(), code);
                    return;
                }
                // code comes back unchanged so one CallBack can tell several requests apart.
                back.callback(data, code);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // String.valueOf turns a null error into the text "null" instead of throwing.
                back.callbackFailure(String.valueOf(error), code);
            }
        };
    }

    public interface CallBack {
        void callback(Object data, int code);

        void callbackFailure(String msg, int code);
    }
}
