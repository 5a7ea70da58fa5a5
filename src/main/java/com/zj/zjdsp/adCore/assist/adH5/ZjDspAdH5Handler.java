/*
 * Handles ads whose click opens a landing page. The button label is "查看详情"; a click with an
 * Activity opens ZjDspPageActivity after 500 ms, passing the whole ad item as the "adData" extra
 * under a custom category. The no-argument click does nothing.
 */
package com.zj.zjdsp.adCore.assist.adH5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zj.zjdsp.ZjDspPageActivity;
import com.zj.zjdsp.adCore.assist.ZjDspAdHandler;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

public class ZjDspAdH5Handler extends ZjDspAdHandler {

    public ZjDspAdH5Handler(ZjDspAdItemData adData) {
        super(adData);
    }

    @Override
    public String getState() {
        return "查看详情";
    }

    @Override
    public void clickAction() {
    }

    @Override
    public void clickAction(final Activity activity) {
        // new Handler() binds to the calling thread's Looper, so clickAction must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();

        // 延迟打开落地页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ZjDspPageActivity.class);
                intent.addCategory("zjDsp__PageCategory");
                // The ad item and its nested objects are Serializable, so the full ad, click
                // action included, travels in the intent.
                intent.putExtra("adData", adItemData);
                activity.startActivity(intent);
            }
        }, 500);

    }

}
