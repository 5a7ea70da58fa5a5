/*
 * Robolectric tests that drive TaoBaoManager's login, goods-detail and web-page bridge paths
 * against a real activity. Login callbacks are turned into strings in a shared list, and the tests
 * read that list by position. The login outcome is steered through the static
 * AlibcLogin.loginAnswer: while it is null the login fails, and once it holds a Session the login
 * succeeds. tearDown clears that answer and logs out, so no test starts with a session left over
 * from another test.
 */
package com.welvilia.hybrid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoManagerTest {
    private Activity activity;
    /**
     * Filled in callback order, one entry per callback, so results.get(1) is the second outcome of
     * a test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Turns each outcome into a comparable string, e.g. a Session with nick "buyer" becomes
     * "success buyer" and code 10003 becomes "failure 10003".
     */
    private final TaoBaoManager.TaoBaoLogIninterface listener = new TaoBaoManager.TaoBaoLogIninterface() {
        @Override
        public void onSuccess(AlibcLogin login) {
            results.add("success " + login.getSession().nick);
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add("failure " + code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The answer is static and outlives the test, so it is reset here together with the
        // logout.
        AlibcLogin.loginAnswer = null;
        new TaoBaoManager().taobaoOut(activity, null);
    }

    @Test
    public void failedLoginReachesOnFailureAndSuccessfulLoginOnSuccess() {
        // loginAnswer is still null at this point, so this first call takes the failure path and
        // also shows the authorisation toast.
        TaoBaoManager.taoBaoLogin(activity, listener);
        assertEquals("failure 10003", results.get(0));
        assertEquals("请您进行淘宝授权后再进行操作", ShadowToast.getTextOfLatestToast());

        // The nick given here is what the listener records, which ties the success entry to this
        // session.
        AlibcLogin.loginAnswer = new Session("buyer", "https://img.example/a.png", "open-1");
        TaoBaoManager.taoBaoLogin(activity, listener);
        assertEquals("success buyer", results.get(1));
        assertTrue(TaoBaoManager.isLoginTaoBao());
    }

    @Test
    public void goodsDetailOpensTheTaobaoBrowserWithActionView() {
        // The Taobao client is not installed yet, so this call only toasts and starts no activity.
        TaoBaoManager.jumpTaoBaoGoodsDetail(activity, "https://item.example/3");
        assertEquals("请先安装淘宝客户端!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering this package name with the shadow package manager makes the client count as
        // installed for the second call.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        TaoBaoManager.jumpTaoBaoGoodsDetail(activity, "https://item.example/3");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.taobao.browser.BrowserActivity", opened.getComponent().getClassName());
        assertEquals("https://item.example/3", opened.getDataString());
    }

    @Test
    public void pageCallsOpenTheCartAndTaobaoPages() {
        QuickWebView webView = new QuickWebView(activity);
        // A page call is simulated through the DWebView's "_dsbridge" interface, using a method
        // name and a JSON argument string.
        DWebView.InnerJavascriptInterface bridge =
                (DWebView.InnerJavascriptInterface) shadowOf(webView).getJavascriptInterface("_dsbridge");

        // The empty data is ignored, and the fixed cart URL is opened as intent data.
        bridge.call("MHGoTBShopCart", "{\"data\":\"\"}");
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // With a session present, code "1" loads obj into the web view through the main looper, so
        // the looper is idled before the check.
        AlibcLogin.loginAnswer = new Session("buyer", "", "open-1");
        bridge.call("MHOpenTBPageWithData",
                "{\"data\":{\"code\":\"1\",\"obj\":\"https://s.example/q\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://s.example/q", shadowOf(webView).getLastLoadedUrl());

        // With code "2", obj is an object, and its coupon_click_url is opened as an activity
        // rather than loaded in the web view.
        bridge.call("MHOpenTBPageWithData",
                "{\"data\":{\"code\":\"2\",\"obj\":{\"coupon_click_url\":\"https://c.example/1\"}}}");
        assertEquals("https://c.example/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
