/*
 * Wraps static entry points of the Alibc trade SDK. init starts the SDK asynchronously, and
 * taoBaoLogin and taobaoOut check, create or end a session. The jump and open methods show goods
 * or cart pages, either through the SDK or through an explicit Intent into the installed client.
 * The only state shared between methods is the SDK's AlibcLogin singleton, which each method
 * queries again on every call. An install check decides whether to show pages natively or fall
 * back. Results reach callers through TaoBaoLogIninterface callbacks, toasts, or logs only.
 */
package com.welvilia.hybrid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.HashMap;

public class TaoBaoManager {
    private static final String TAG = "TaoBaoManager";

    /**
     * Returns at once, while initialization runs asynchronously. Success and failure are only
     * logged, so callers get no signal, and later SDK calls can run before init completes.
     */
    public static void init(Application context) {
        //初始化阿里AlibcTradeSDK
        AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "AlibcTradeSDK 初始化成功!");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "AlibcTradeSDK 初始化失败 !  code " + code + "  msg:" + msg);
                Log.i("zhb", "code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * Queries the AlibcLogin singleton on each call; nothing is cached in this class.
     */
    public static boolean isLoginTaoBao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        return alibcLogin.isLogin();
    }

    /**
     * Calls the listener's onSuccess when a session already exists or the login succeeds, and
     * onFailure when the login fails or is cancelled.
     */
    public static void taoBaoLogin(final Activity context, final TaoBaoLogIninterface listener) {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        boolean isLogin = alibcLogin.isLogin();
        // Without a session, the SDK login UI is shown and the outcome arrives later in the
        // callback, so this method returns before the listener fires.
        if (!isLogin) {
            Log.e(TAG, "淘宝 不是登录状态 唤起登录");
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    Toast.makeText(context, "淘宝授权登录成功 ", Toast.LENGTH_LONG).show();
                    // Nick and avatar are read back from the singleton's session rather than from
                    // the callback arguments, and are only logged.
                    String nick = AlibcLogin.getInstance().getSession().nick;
                    String avatarUrl = AlibcLogin.getInstance().getSession().avatarUrl;
                    Log.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                    Log.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession().toString());
                    Log.i(TAG, "nick: " + nick);
                    Log.i(TAG, "avatarUrl: " + avatarUrl);
                    if (listener != null) {
                        // The listener gets the AlibcLogin singleton, not a session object. A null
                        // listener is allowed, and then only the toast and logs happen.
                        listener.onSuccess(AlibcLogin.getInstance());
                    }
                }

                // A failed or cancelled login reports onFailure, so the caller does not go on.
                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(context, "请您进行淘宝授权后再进行操作", Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                    Log.i(TAG, "淘宝授权登录失败信息=" + msg);
                }
            });
        } else {
            // With an existing session, the listener is called synchronously before taoBaoLogin
            // returns, and no toast is shown.
            Log.i(TAG, "淘宝已经授权");
            String nick = AlibcLogin.getInstance().getSession().nick;
            String avatarUrl = AlibcLogin.getInstance().getSession().avatarUrl;
            Log.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession().toString());
            Log.i(TAG, "nick: " + nick);
            Log.i(TAG, "avatarUrl: " + avatarUrl);
            if (listener != null) {
                listener.onSuccess(AlibcLogin.getInstance());
            }
        }
    }

    //退出淘宝
    public void taobaoOut(final Activity context, final TaoBaoLogIninterface listener) {
        // Unlike the other helpers this is an instance method, so a caller needs a TaoBaoManager
        // object.
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        boolean isLogin = alibcLogin.isLogin();
        // With no session there is nothing to log out of, so success is reported at once without
        // calling the SDK. With a null listener nothing happens, not even a toast.
        if (!isLogin) {
            if (listener != null) {
                listener.onSuccess(alibcLogin);
            }
            return;
        }
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                // A toast appears only when no listener was given; with a listener, the caller
                // handles the feedback.
                if (listener != null) {
                    listener.onSuccess(AlibcLogin.getInstance());
                } else {
                    Toast.makeText(context, "退出成功!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code,msg);
                } else {
                    Toast.makeText(context, "退出失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, leaving installed
     * false. The stack trace is printed on every check where the client is not installed.
     */
    private static boolean isAppInstalledTB(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo("com.taobao.taobao", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    //淘宝SDK的代码
    public static void jumpTaoBaoGoodsDetail(Activity context, String goodsUrl) {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        boolean isLogin = alibcLogin.isLogin();
        if (isLogin) {
            taoBaoLogin(context, null);
        }
        // Without the client installed, the user is asked to install it and nothing opens; unlike
        // openByUrl, there is no web fallback.
        if (!isAppInstalledTB(context)) {
            Toast.makeText(context, "请先安装淘宝客户端!", Toast.LENGTH_SHORT).show();
            return;
        }
        // An explicit Intent names the client's BrowserActivity and passes goodsUrl as its data.
        // FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
        Uri uri = Uri.parse(goodsUrl);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpGoodsCard(final Activity activity) {
        //构造购物车页面
        AlibcBasePage myCartsPage = new AlibcMyCartsPage();

        //展示参数设置
        AlibcShowParams alibcShowParams;
        // Native is used when the client is installed, otherwise Auto, which leaves it to the SDK
        // to pick how the cart is shown.
        if (isAppInstalledTB(activity)) {
            alibcShowParams = new AlibcShowParams(OpenType.Native);
        } else {
            alibcShowParams = new AlibcShowParams(OpenType.Auto);
        }

        //淘客参数设置
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("x", "x", "x");

        //打开购物车
        AlibcTrade.openByBizCode(activity, myCartsPage, null, null, null, null, alibcShowParams, taokeParams, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public static void openByUrl(final Activity activity, String goodsUrl) {
        // Delegates to the three-argument form with a null WebView.
        openByUrl(activity, goodsUrl, null);
    }

    /**
     * 使用百川Url方式打开
     */
    public static void openByUrl(final Activity activity, String goodsUrl, WebView webView) {
        // The show parameters request the native client, and the fail mode tells the SDK to jump
        // to an H5 page when the native open fails.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");
        HashMap<String, String> trackParams = new HashMap<>();
        // Track parameters are an empty map, and a successful open is only logged.
        AlibcTrade.openByUrl(activity, "", goodsUrl, webView, null, null, alibcShowParams, taokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                AlibcLogger.i("WebViewActivity", "request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e("WebViewActivity", "code=" + code + ", msg=" + msg);
                // Only code -1 shows its message to the user; every other failure code is just
                // logged.
                if (code == -1) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Login and logout results.
     */
    public interface TaoBaoLogIninterface {
        /**
         * Login and logout both pass the shared AlibcLogin singleton, from which the caller can
         * read the current session.
         */
        void onSuccess(AlibcLogin login);

        /**
         * code and msg come straight from the SDK's failure callback.
         */
        void onFailure(int code, String msg);
    }

}
