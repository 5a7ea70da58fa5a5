/*
 * Runs one file download through the xUtils HTTP manager and relays its start, progress, success
 * and failure events to a DownloadListener. The file is saved to savePath with auto-rename
 * enabled, and the cancellation, waiting and completion callbacks are ignored.
 */
package com.zj.zjdsp.net.download;

import java.io.File;

import zj.xuitls.HttpManager;
import zj.xuitls.common.Callback;
import zj.xuitls.ex.HttpException;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class DownloadHttpItem {
    protected String url;
    protected String savePath;
    protected DownloadListener listener;
    /**
     * A null listener is allowed; each relay below checks for it.
     */
    public DownloadHttpItem(String url, String savePath, DownloadListener listener) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }
    /**
     * Each call starts a new asynchronous GET request; results arrive only through the callback
     * passed here.
     */
    public void run() {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(savePath);
        requestParams.setAutoRename(true);

        HttpManager httpManager = x.http();
        httpManager.get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener == null) return;
                // isNetworkConnections always returns true, so the branch depends only on the
                // exception type: a timeout exception gives onFailure(null, "其他请求错误"), while an
                // HttpException such as a 404 is passed through with "网络错误".
                if (isNetworkConnections() && !(ex instanceof HttpException)) {
                    listener.onFailure(null, "其他请求错误");
                } else {
                    listener.onFailure((HttpException)ex, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}

            @Override
            public void onWaiting() {}

            @Override
            public void onStarted() {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (listener != null)listener.onLoading(total, current, isDownloading);
            }
        });
    }

    private boolean isNetworkConnections() {
        return true;
    }

    public interface DownloadListener {
        void onStart();
        void onSuccess(File file);
        void onFailure(HttpException httpException, String errorInfo);
        void onLoading(long total, long current, boolean isDownloading);
    }
}
