/*
 * The caller builds a request with a listener, may set a retry count, and then calls get.
 * Parameters become query-string entries on a GET sent through the xUtils http client. The reply
 * is parsed as JSON and its envelope fields are read with opt defaults, and the url comes back as
 * the identifier. Parse errors and transport errors both end in onFailure.
 */
package com.zj.zjdsp.net.task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import zj.xuitls.common.Callback;
import zj.xuitls.ex.HttpException;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

/**
 * Asynchronous request to the ad server. The reply envelope {"code", "msg", "data"} is handed to the
 * listener on the main thread.
 */
public class NetRequest {

    private final NetRequestListener listener;
    /**
     * Defaults to 0 and is passed unchanged to setMaxRetryCount.
     */
    private int retryCount;

    public NetRequest(NetRequestListener listener) {
        this.listener = listener;
    }

    public NetRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * The map is raw: keys go through String.valueOf, values through toString, and null values are
     * passed on as null.
     */
    public void get(final String url, HashMap params) {
        RequestParams requestParams = new RequestParams(url);
        for (Object entry : params.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            requestParams.addQueryStringParameter(String.valueOf(param.getKey()),
                    param.getValue() == null ? null : param.getValue().toString());
        }
        requestParams.setMaxRetryCount(retryCount);
        x.http().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    // A reply that is not a JSON object is reported as a failure with no
                    // HttpException.
                    listener.onFailure(null, e.getMessage());
                    return;
                }
                // Missing fields give code 0 and msg "". data is null when absent or when it is
                // not an object, for example "data":[], so listeners must handle null data.
                listener.onSuccess(json.optInt("code"), json.optString("msg"), json.optJSONObject("data"), url);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException is passed on; any other throwable leaves just its message.
                listener.onFailure(ex instanceof HttpException ? (HttpException) ex : null, ex.getMessage());
            }

            // A cancelled request reaches neither listener method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface NetRequestListener {
        void onSuccess(int code, String msg, JSONObject data, String identifier);

        void onFailure(HttpException error, String msg);
    }
}
