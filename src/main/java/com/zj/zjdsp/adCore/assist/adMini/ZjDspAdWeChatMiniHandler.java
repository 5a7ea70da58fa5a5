/*
 * Handles ads whose click launches a WeChat mini program. The label is "查看详情". After a 500 ms
 * delay, a click with an Activity creates an IWXAPI for the ad's wechat_appid and sends a
 * WXLaunchMiniProgram request naming wechat_mini_id from the click action. The no-argument click
 * does nothing.
 */
package com.zj.zjdsp.adCore.assist.adMini;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjdsp.adCore.assist.ZjDspAdHandler;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

public class ZjDspAdWeChatMiniHandler extends ZjDspAdHandler {

    public ZjDspAdWeChatMiniHandler(ZjDspAdItemData adData) {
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
        // new Handler() uses the calling thread's Looper, so this must be called on a looper
        // thread.
        Handler handler = new Handler();

        // 延迟拉起微信小程序
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads adItemData.adAction, which is null when the ad JSON had no click_action;
                // that case throws here, inside the delayed task, not at click time.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, adItemData.adAction.wechat_appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = adItemData.adAction.wechat_mini_id; // 填小程序原始id
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);
            }
        }, 500);

    }
}
