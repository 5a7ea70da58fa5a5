/*
 * Records ad lifecycle events and sends them out. eventReport first builds a ZjDspReportItem,
 * which saves itself to the local database. It then wraps the item in a ZjDspReportRunnable, and
 * the singleton calls that runnable's report() on the caller's thread to POST it. For show and
 * click events it also fires a plain GET to every impression or click notice URL carried by the ad
 * item. Failures in either stage are caught, so no exception reaches the caller.
 */
package com.zj.zjdsp.adCore.report;

import android.util.Log;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class ZjDspReport {

    /**
     * Thread count for the fixed executor built in the private constructor.
     */
    private final int POOL_SIZE = 3;
    private ThreadPoolExecutor mPoolExecutor;

    /**
     * Event names passed as the event argument; only Event_Show and Event_Click make eventReport
     * hit the ad's notice URLs.
     */
    public final static String Event_Load = "EVENT_LOAD";
    public final static String Event_Show = "EVENT_SHOW";
    public final static String Event_Click = "EVENT_CLICK";
    public final static String Event_Start = "EVENT_START";
    public final static String Event_Error = "EVENT_ERROR";
    public final static String EVENT_Finish = "EVENT_FINISH";
    public final static String Event_Other = "EVENT_OTHER";
    public final static String EVENT_Close = "EVENT_CLOSE";
    public final static String EVENT_PAGE_OPEN = "EVENT_PAGE_OPEN";
    public final static String EVENT_PAGE_OPEN_FAIL = "EVENT_PAGE_OPEN_FAIL";
    public final static String EVENT_PAGE_CLOSE = "EVENT_PAGE_CLOSE";
    public final static String EVENT_DOWNLOAD_START = "EVENT_DOWNLOAD_START";
    public final static String EVENT_DOWNLOAD_SUCCESS = "EVENT_DOWNLOAD_SUCCESS";
    public final static String EVENT_DOWNLOAD_FAIL = "EVENT_DOWNLOAD_FAIL";
    public final static String EVENT_INSTALL_START = "EVENT_INSTALL_START";
    public final static String EVENT_INSTALL_SUCCESS = "EVENT_INSTALL_SUCCESS";
    public final static String EVENT_INSTALL_FAIL = "EVENT_INSTALL_FAIL";
    /**
     * Created on the first getSingleton call and kept for the life of the process.
     */
    private static ZjDspReport instance;

    private ZjDspReport() {
        // Newly created threads are not started until tasks are submitted.
        mPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOL_SIZE);
    }

    /**
     * Forwards unchanged, so msg becomes the report's message field.
     */
    public static void logReport(ZjDspAdItemData adItem, String event, String msg) {
        eventReport(adItem, event, msg);
    }

    /**
     * Uses the event name as the message as well; eventReport(ad, Event_Load) sends message
     * "EVENT_LOAD".
     */
    public static void eventReport(ZjDspAdItemData adItem, String event) {
        eventReport(adItem, event, event);
    }

    public static void eventReport(ZjDspAdItemData adItem, String event, String msg) {
        // A null adItem makes the ZjDspReportItem constructor throw NullPointerException, so
        // nothing is saved or posted; the error is only logged and the notice-URL step below still
        // runs.
        try {
            ZjDspReportItem reportItem = new ZjDspReportItem(adItem, event, msg);
            ZjDspReportRunnable reportRunnable = new ZjDspReportRunnable(reportItem);
            getSingleton().pushReportRunnable(reportRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "ZjDspReport.eventReport.e=" + e.toString());
        }
        // Runs whatever happened above; a null event throws here on equals and is swallowed
        // silently.
        try {
            // Each impression URL gets its own GET; a null adItem or a null or empty URL array
            // sends nothing.
            if (event.equals(Event_Show)) {
                if (adItem != null && adItem.impress_notice_urls != null && adItem.impress_notice_urls.length > 0) {
                    for (String tmpUrl : adItem.impress_notice_urls) {
                        report(tmpUrl);
                    }
                }
            } else if (event.equals(Event_Click)) {
                // Same as the show branch, but with the click notice URLs; any other event sends
                // no notice requests.
                if (adItem != null && adItem.click_notice_urls != null && adItem.click_notice_urls.length > 0) {
                    for (String tmpUrl : adItem.click_notice_urls) {
                        report(tmpUrl);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fire-and-forget GET: success is only logged, errors and cancellation are ignored, and no
     * retry count is set.
     */
    private static void report(String url) {
        Log.d("test", "dspReport.url=" + url);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.d("test", "dspreport.onSuccess=" + result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Checks, locks on the class, then checks again, so concurrent first calls build a single
     * instance.
     */
    private static ZjDspReport getSingleton() {
        if (instance == null) {
            synchronized (ZjDspReport.class) {
                if (instance == null) {
                    instance = new ZjDspReport();
                }
            }
        }
        return instance;
    }

    /**
     * Calls report() directly on the calling thread instead of starting the runnable as a Thread
     * or submitting it to the pool.
     */
    void pushReportRunnable(ZjDspReportRunnable reportRunnable) {
        reportRunnable.report();
    }

}
