/*
 * Exercises QuickWebLoaderActivity, whose fragment holds a QuickWebView, on Robolectric. A page
 * reaches native code through the JSBridge interface's callNative(module, method, params,
 * callbackId), and native answers by loading a javascript: URL into the web view, which lastUrl
 * and answer read back after idling the main looper. The tests cover loading and the user agent,
 * the nav bar, back handling, the share sheet, ads from the local AdServer, user agent deletion,
 * bridge errors, face check, WeChat login and the dsbridge interface. setUp and tearDown reset
 * static state: the user agent suffix and the WeChat platform's user info.
 */
package com.welvilia.hybrid.jsbridge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixlavik.qukuailian.util.BCUtil;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.R;
import com.welvilia.hybrid.activity.FaceActivity;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.bridge.JSBridge;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;
import com.welvilia.hybrid.util.HBConfig;
import com.zj.zjdsp.ZjDspRewardVideoActivity;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjsdk.ZjSdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.zj.zjdsp.server.AdServer;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class QuickWebLoaderActivityTest {
    /**
     * Suffix that HBConfig.USER_AGENT is set to before each test and that the web view's user
     * agent must end with exactly once.
     */
    private static final String UA = ";blockchain_app;wsycloud_header_android";
    /**
     * share_info feeds ordinary shares and the copy, browser and refresh actions; mini_program
     * feeds the mini program share.
     */
    private static final String SHARE = "{\"share_info\":{\"title\":\"T\",\"desc\":\"D\",\"share_url\":\"https://h5.example/s\",\"imgUrl\":\"https://h5.example/i.png\"},"
            + "\"mini_program\":{\"title\":\"M\",\"h5_url\":\"https://h5.example/m\",\"img_url\":\"https://h5.example/m.png\",\"origin_id\":\"gh_1\",\"path\":\"pages/a\"}}";

    private QuickWebLoaderActivity activity;
    private QuickWebView webView;
    /**
     * The ad server's recorded load requests, each a map of parameters, copied while the server is
     * still up.
     */
    private List<Map<String, String>> adLoads;

    @Before
    public void setUp() {
        HBConfig.USER_AGENT = UA;
    }

    @After
    public void tearDown() {
        // User info is put on the shared WeChat platform object in faceCheckAndWeChatLogin and
        // would otherwise carry into other tests.
        ShareSDK.getPlatform(Wechat.NAME).setUserInfo(null);
    }

    private ActivityController<QuickWebLoaderActivity> build(QuickBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickWebLoaderActivity.class);
        // With a null bean the intent has no "bean" extra, which the data error test relies on.
        if (bean != null) intent.putExtra("bean", bean);
        return Robolectric.buildActivity(QuickWebLoaderActivity.class, intent);
    }

    /** Opens the container the way the app does, from another screen through BCUtil. */
    private void open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BCUtil.toQuickWebLoader(launcher, "https://h5.example/index");
        // The intent BCUtil started from the launcher is the one the container is built from, and
        // setup runs it to resumed.
        activity = Robolectric.buildActivity(QuickWebLoaderActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        webView = activity.fragment.getQuickWebView();
    }

    /** What a page calls: QuickBridge.callNative(module, method, params, callbackId). */
    private void callNative(String module, String method, String params, String callbackId) {
        ((JSBridge) shadowOf(webView).getJavascriptInterface(JSBridge.NAME)).callNative(module, method, params, callbackId);
        // Bridge work posted to the main thread runs here before the caller reads the answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The {code, msg, data} that the page's handler got last. */
    private JSONObject answer() throws JSONException {
        String url = lastUrl();
        // Same layout as the loaded message: the JSON between the first '(' and the last ')',
        // whose "data" object holds code, msg and data.
        return new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))).getJSONObject("data");
    }

    private String lastUrl() {
        // Idles first so loadUrl calls still queued on the main looper have happened.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String toast(int id) {
        return activity.getString(id);
    }

    @Test
    public void loadsPageWithUserAgentAndSendsToBuyDetailOnEveryResume() {
        // Only created and started, so the bean's URL is loaded before any resume-driven message.
        ActivityController<QuickWebLoaderActivity> controller = build(new QuickBean("https://h5.example/index")).create().start();
        webView = controller.get().fragment.getQuickWebView();
        assertEquals("https://h5.example/index", shadowOf(webView).getLastLoadedUrl());
        String toBuyDetail = "javascript:JSBridge._handleMessageFromNative({\"handlerName\":\"toBuyDetail\",\"data\":\"\"});";
        controller.resume();
        // The first resume sends the page a toBuyDetail message with empty data.
        assertEquals(toBuyDetail, lastUrl());
        webView.loadUrl("https://h5.example/other");
        // After another page was loaded, a pause and resume send the same message again.
        controller.pause().resume();
        assertEquals(toBuyDetail, lastUrl());
        String userAgent = webView.getSettings().getUserAgentString();
        assertTrue(userAgent.endsWith(UA));
        // Equal first and last positions mean the suffix occurs once, so it was not appended twice
        // across the lifecycle.
        assertEquals(userAgent.indexOf(UA), userAgent.lastIndexOf(UA));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutBeanToastsDataErrorAndCloses() {
        activity = build(null).create().get();
        assertEquals(toast(R.string.status_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navBarFollowsTheBeanAndThePage() {
        QuickBean bean = new QuickBean("https://h5.example/index");
        bean.pageStyle = -1;
        activity = build(bean).setup().get();
        assertEquals(View.GONE, activity.fragment.getView().findViewById(R.id.nb_bar).getVisibility());
        assertNull(activity.getActionBar());
        // The bean is changed after the first build and a second container is built from it: with
        // pageStyle 1 and isShowClose 0 the bar shows but the close button does not.
        bean.pageStyle = 1;
        bean.isShowClose = 0;
        activity = build(bean).setup().get();
        View page = activity.fragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nb_bar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.nb_close).getVisibility());
        webView = activity.fragment.getQuickWebView();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The nav bar title follows the chrome client's onReceivedTitle.
        chrome.onReceivedTitle(webView, "Page title");
        assertEquals("Page title", ((TextView) page.findViewById(R.id.nb_title)).getText().toString());
        chrome.onProgressChanged(webView, 40);
        // The progress bar shows at 40 and hides once progress reaches 100.
        assertEquals(View.VISIBLE, activity.fragment.getProgressBar().getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.fragment.getProgressBar().getVisibility());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        open();
        ShadowWebView shadowWebView = shadowOf(webView);
        shadowWebView.pushEntryToHistory("https://h5.example/index");
        shadowWebView.pushEntryToHistory("https://h5.example/detail");
        // With two history entries the web view can go back, so back calls goBack once and the
        // screen stays open.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After that step back, the nav bar's back button closes the screen.
        activity.fragment.getView().findViewById(R.id.nb_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterThePageRegisteredOnClickBackGoesToThePage() {
        open();
        shadowOf(webView).pushEntryToHistory("https://h5.example/index");
        shadowOf(webView).pushEntryToHistory("https://h5.example/detail");
        // Once the page registers cb_back, back presses go to that handler with msg OnClickBack
        // instead of the web history, even though history exists.
        callNative("various", "registOnClickBack", "{}", "cb_back");
        activity.onBackPressed();
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:JSBridge._handleMessageFromNative({\"handlerName\":\"cb_back\""));
        assertTrue(url, url.contains("\"msg\":\"OnClickBack\""));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    private void pick(int selected) {
        ShadowActivity shadow = shadowOf(activity);
        // A share must have started ActionSheetShareActivity for result with request code 421; the
        // answer mimics the user choosing selected with RESULT_OK.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ActionSheetShareActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(421, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("selected", selected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShareOpensTheSheetAndWechatSharesShareInfo() {
        open();
        callNative("other", "share", SHARE, "cb_share");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sheet is built from the very intent the container started, so its own click handling
        // produces the result fed back below.
        ActionSheetShareActivity sheet = Robolectric.buildActivity(ActionSheetShareActivity.class, started.intent).setup().get();
        sheet.findViewById(R.id.llWechat).performClick();
        // One second of idling lets delayed work on the sheet run; by then it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Platform.ShareParams params = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals("T", params.getTitle());
        assertEquals("D", params.getText());
        assertEquals("https://h5.example/s", params.getUrl());
        // Title from title, text from desc, URL from share_url; the share type is compared as the
        // number the code sets.
        assertEquals(4, params.getShareType());
        assertEquals(toast(R.string.lbl_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMiniProgramUsesMiniProgramParams() {
        open();
        activity.share(SHARE);
        pick(ActionSheetShareActivity.MINI_PROGRAM);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        assertEquals("M", wechat.getLastShareParams().getTitle());
        assertEquals("https://h5.example/m", wechat.getLastShareParams().getUrl());
        assertEquals(11, wechat.getLastShareParams().getShareType());
        // The mini program's origin_id and path go into the platform's dev info as userName and
        // path.
        assertEquals("gh_1", wechat.getDevinfo("userName"));
        assertEquals("pages/a", wechat.getDevinfo("path"));
    }

    @Test
    public void shareWithBadOrNoJsonToastsWhy() {
        open();
        // share_info without desc or share_url gives the info error toast; text that is not JSON
        // gives the not-supported toast instead.
        activity.share("{\"share_info\":{\"title\":\"T\"}}");
        pick(ActionSheetShareActivity.QQ);
        assertEquals(toast(R.string.lbl_share_info_error), ShadowToast.getTextOfLatestToast());
        activity.share("not json");
        pick(ActionSheetShareActivity.QQ);
        assertEquals(toast(R.string.lbl_not_support_share_operate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetBrowserCopyLinkAndRefreshActOnTheShareUrl() {
        open();
        activity.share(SHARE);
        // COPYLINK puts share_url on the clipboard, BROWSER opens it with ACTION_VIEW and REFRESH
        // reloads the web view once; each action needs its own share and pick.
        pick(ActionSheetShareActivity.COPYLINK);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.share(SHARE);
        pick(ActionSheetShareActivity.BROWSER);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://h5.example/s", browser.getDataString());
        activity.share(SHARE);
        pick(ActionSheetShareActivity.REFRESH);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all, for
        // ad work done on other threads to land; the final assert fails if it never does.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Shows the ad the page asks for (from the ad-server stand-in), then does what the user or player does, returns what the page got. */
    private String showAdThen(String params, BooleanSupplier shown, Runnable then) throws Exception {
        AdServer.start();
        try {
            // SDK init and opening the page come after the server is up and inside the try, so the
            // server stops even when they fail.
            ZjSdk.init(RuntimeEnvironment.getApplication(), "test-app");
            open();
            callNative("other", "ShowInterstitialAdOrRewardVideo", params, "cb_ad");
            await(shown);
            // Read before finally stops the server.
            adLoads = AdServer.loads();
            then.run();
            return lastUrl();
        } finally {
            AdServer.stop();
            // These proxy properties are JVM-wide, so clearing them here keeps them from reaching
            // later tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void interstitialAdClosedAnswersIsComplete() throws Exception {
        // An interstitial (type 1) shows as a dialog; closing it with its close button makes the
        // page's cb_ad get isComplete 1.
        String url = showAdThen("{\"postId\":\"zj_interstitial_place\",\"type\":1,\"paternType\":1}",
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                () -> ShadowDialog.getLatestDialog().findViewById(com.zj.zjdsp.R.id.zj_button_close).performClick());
        assertTrue(url, url.contains("\"handlerName\":\"cb_ad\"") && url.contains("\"isComplete\":1"));
    }

    @Test
    public void rewardVideoForThePageUserClosedAnswersIsComplete() throws Exception {
        // A reward video (type 2) is shown by starting an activity; closing that screen answers
        // isComplete 1, and the ad request carries useId as user_id.
        String url = showAdThen("{\"postId\":\"zj_reward_place\",\"type\":2,\"useId\":\"user-7\",\"paternType\":1}",
                () -> shadowOf(activity).peekNextStartedActivity() != null,
                () -> rewardScreen().findViewById(com.zj.zjdsp.R.id.zj_button_close).performClick());
        assertTrue(url, url.contains("\"handlerName\":\"cb_ad\"") && url.contains("\"isComplete\":1"));
        assertEquals("user-7", adLoads.get(0).get("user_id"));
    }

    private ZjDspRewardVideoActivity rewardScreen() {
        // Builds the reward screen from the intent the container started and runs it to resumed.
        return Robolectric.buildActivity(ZjDspRewardVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void adWithNoFillOrAVideoThatFailsAnswersNotComplete() throws Exception {
        // For both ad types a place with no fill shows nothing, so the wait is on the cb_ad answer
        // itself.
        for (int type = 1; type <= 2; type++) {
            String url = showAdThen("{\"postId\":\"no_fill_place\",\"type\":" + type + ",\"paternType\":1}",
                    () -> lastUrl().contains("\"handlerName\":\"cb_ad\""), () -> { });
            assertTrue(url, url.contains("\"isComplete\":0"));
        }
        // A reward screen that reports a video error answers isComplete 0.
        String url = showAdThen("{\"postId\":\"zj_reward_place\",\"type\":2,\"paternType\":1}",
                () -> shadowOf(activity).peekNextStartedActivity() != null,
                () -> rewardScreen().onAdError(ZjDspAdErrorTypes.Error_SDK_VIDEO));
        assertTrue(url, url.contains("\"handlerName\":\"cb_ad\"") && url.contains("\"isComplete\":0"));
    }

    @Test
    public void deleteUserAgentEmptiesItAndReopensTheEntryPage() {
        open();
        // deleteUserAgent strips the suffix, opens a new container on the entry page with
        // pageStyle -1 and closes this one.
        callNative("other", "deleteUserAgent", "{}", "cb_ua");
        assertFalse(webView.getSettings().getUserAgentString().contains(UA));
        Intent next = shadowOf(activity).getNextStartedActivity();
        QuickBean bean = (QuickBean) next.getSerializableExtra("bean");
        assertEquals("https://release.portal.example/blockchain/web/h5_entrance.php", bean.pageUrl);
        assertEquals(-1, bean.pageStyle);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeAnswersFailureForMissingParamUnknownMethodOrModule() {
        open();
        // A missing postId fails with code 0 and the JSON library's "No value for postId" message;
        // unknown methods and modules get their own messages.
        callNative("other", "ShowInterstitialAdOrRewardVideo", "{\"type\":1,\"paternType\":1}", "cb_1");
        String url = lastUrl();
        assertTrue(url, url.contains("\"handlerName\":\"cb_1\"") && url.contains("\"code\":0"));
        assertTrue(url, url.contains("No value for postId"));
        callNative("other", "noSuchMethod", "{}", "cb_2");
        assertTrue(lastUrl().contains("method not found: other.noSuchMethod"));
        callNative("nobody", "x", "{}", "cb_3");
        assertTrue(lastUrl().contains("module not found: nobody"));
    }

    @Test
    public void faceCheckAndWeChatLoginAnswerThePage() throws Exception {
        open();
        // various.show starts FaceActivity; the liveness screen built here has no livenessResult
        // set, so the page gets code 0 and the failure message.
        callNative("various", "show", "{}", "cb_face");
        ActivityController<FaceActivity> face = Robolectric.buildActivity(FaceActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult liveness = shadowOf(face.get()).getNextStartedActivityForResult();
        MotionLivenessActivity unset = Robolectric.buildActivity(MotionLivenessActivity.class, liveness.intent).create().get();
        shadowOf(face.get()).receiveResult(liveness.intent, shadowOf(unset).getResultCode(), shadowOf(unset).getResultIntent());
        JSONObject faceAnswer = answer();
        assertEquals(0, faceAnswer.getInt("code"));
        assertEquals("识别失败", faceAnswer.getString("msg"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with WeChat's package name in the shadow package manager, setting
        // the WX API and giving the WeChat platform user info lets togoWexin answer success with
        // that user info.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        AppApplication.setWxApi(WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false));
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", "微信用户");
        ShareSDK.getPlatform(Wechat.NAME).setUserInfo(user);
        callNative("various", "togoWexin", "{}", "cb_wx");
        JSONObject wxAnswer = answer();
        assertEquals(1, wxAnswer.getInt("code"));
        assertFalse(wxAnswer.getJSONObject("data").getString("userInfo").isEmpty());
    }

    @Test
    public void dsBridgeOpensJdCouponOrToastsParseError() {
        open();
        // The dsbridge interface takes a method name and JSON arguments; a coupon_click_url inside
        // data.obj opens with ACTION_VIEW, and data that is not an object gives a parse error
        // toast.
        DWebView.InnerJavascriptInterface dsBridge = (DWebView.InnerJavascriptInterface) shadowOf(webView).getJavascriptInterface("_dsbridge");
        dsBridge.call("MHOpenJDPageWithData", "{\"data\":{\"obj\":{\"coupon_click_url\":\"https://u.jd.example/c\"}}}");
        Intent jd = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals("https://u.jd.example/c", jd.getDataString());
        dsBridge.call("MHOpenJDPageWithData", "{\"data\":\"not json\"}");
        assertEquals("解析报错", ShadowToast.getTextOfLatestToast());
    }
}
