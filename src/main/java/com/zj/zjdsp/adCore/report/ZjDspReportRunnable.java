/*
 * Uploads one report item. report() copies the item's signed parameter map into POST body
 * parameters for a fixed events endpoint and allows up to two retries. On success it tells the
 * item to delete its stored row. The class is also a Thread: run() calls report() and then spins
 * until a callback sets finished. ZjDspReport calls report() directly and does not start the
 * thread.
 */
package com.zj.zjdsp.adCore.report;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import zj.xuitls.HttpManager;
import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class ZjDspReportRunnable extends Thread {

    /**
     * Passed to setMaxRetryCount for every request this object sends.
     */
    int retryCount = 2;
    ZjDspReportItem reportItem;
    /**
     * Set by the cancel and finish callbacks; read by the loop in run().
     */
    boolean finished;

    ZjDspReportRunnable(ZjDspReportItem reportItem) {
        this.reportItem = reportItem;
    }

    public void report() {
        // A null item sends nothing, and finished stays false.
        if (reportItem == null) {
            return;
        }
        Map<String, String> reportParams = reportItem.getParamMap();
        RequestParams params = new RequestParams("http://dsp-report.example/api/android/v1/events");
        // Every map entry, including sign, becomes a form body parameter.
        Iterator<Map.Entry<String, String>> it = reportParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            params.addBodyParameter(item.getKey(), item.getValue());
        }
        params.setMaxRetryCount(retryCount);
        HttpManager httpManager = x.http();
        httpManager.request(HttpMethod.POST, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        // Deletes the saved row only after the server call succeeds.
                        ZjDspReportRunnable.this.reportItem.reportSucceed();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Marks the request as over so run() can leave its wait loop.
                        finished = true;
                    }

                    @Override
                    public void onFinished() {
                        // Also marks the request as over, ending the wait in run().
                        finished = true;
                    }
                });

    }

    @Override
    public void run() {
        // Tags the log line with the running thread's name.
        Log.i(Thread.currentThread().getName(), "----Start to " + "connect:");
        try {
            report();
            // Busy-waits until the request's callback sets finished, keeping this thread alive
            // until the request ends.
            while (!finished) {

            }
        } catch (Throwable e) {
            // Anything thrown by report(), such as from building the parameter map, is printed and
            // the thread ends.
            e.printStackTrace();
        }
    }
}
