/*
 * Holds one attached activity, builds an OkHttp form POST from a params map, and delivers the
 * parsed result or an error to that activity on the main thread. The loading dialog and the
 * answers reach only a non-null view, so attachView should come first. detachView drops the view,
 * cancels the call and closes the dialog, so late answers are discarded.
 */
package com.valrabex.wrapper.base.presenter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.valrabex.wrapper.ManagerConfig;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form requests to the API host and hands the parsed answer to its view on the main thread.
 */
public class MvpBasePresenter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WrapperMvpActivity<?> view;
    private boolean needDialog = true;
    private ProgressDialog loadingDialog;
    /**
     * Only the most recent call is kept, so detachView cancels just that one.
     */
    private Call call;

    public void attachView(WrapperMvpActivity<?> view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (call != null) {
            call.cancel();
        }
        hideLoading();
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    /**
     * Posts params as a form to the base host + url, with the given headers (may be null), and
     * parses the body into clazz. The view gets showContentView(url, vo) or showErrorView(url, msg).
     */
    public void postData(final String url, Map<String, String> headers, Map<String, String> params, final Class<? extends BaseVo> clazz) {
        ManagerConfig config = ManagerConfig.getInstance();
        FormBody.Builder body = new FormBody.Builder();
        // Entries are added in the map's own order; a LinkedHashMap keeps the order they were put.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // Plain concatenation, so the base host and url must join into a valid address, e.g. a
        // host ending in "/" with a url that has no leading one.
        Request.Builder request = new Request.Builder().url(config.getBaseHost() + url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
        if (needDialog && view != null) {
            // An indeterminate dialog shown on the calling thread, which must therefore be the
            // main thread.
            loadingDialog = ProgressDialog.show(view, null, null, true);
        }
        if (config.isLogEnable()) {
            Log.d("MvpBasePresenter", "post " + url + " " + params);
        }
        call = config.getHttpClient().newCall(request.build());
        // Callbacks run on an OkHttp worker thread, which is why every result is posted through
        // mainHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(url, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full before the status is checked; the finally block
                    // closes the response on every path.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(url, "HTTP " + response.code());
                        return;
                    }
                    // Gson returns null for an empty body, which is reported as "empty response";
                    // malformed JSON throws a RuntimeException caught below.
                    final BaseVo vo = new Gson().fromJson(text, clazz);
                    if (vo == null) {
                        fail(url, "empty response");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // The view is read on the main thread, so a detach that ran before
                            // this runnable stops delivery.
                            if (view != null) {
                                view.showContentView(url, vo);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(url, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final String url, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (view != null) {
                    view.showErrorView(url, message);
                }
            }
        });
    }

    /**
     * Works with no dialog or an already closed one, and clears the field either way.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
