// Stand-in for Alibaba Baichuan's AlibcTradeSDK (not served here): initialisation keeps the
// application and reports success on the main thread, as the SDK's asynchronous init does.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    static Application application;

    public static void asyncInit(Application context, final AlibcTradeInitCallback callback) {
        application = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
