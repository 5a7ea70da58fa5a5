/*
 * Hosts a hybrid web page: the page description (QuickBean) comes from saved state or the launch
 * intent and is handed to a QuickFragment, which owns the web view and its WebloaderControl. Pages
 * reach native features through public methods. share() parses share JSON and opens a share sheet;
 * its result returns in onActivityResult, which either acts on the URL or page or fills ShareSDK
 * parameters from the stored JSON. ShareSDK outcomes are posted through a Handler to show toasts.
 * ShowInterstitialAdOrRewardVideo stores a bridge callback, loads an interstitial or
 * rewarded-video ad, shows it once loaded, and reports 1 on close or 0 on error through
 * callback(int).
 */
package com.welvilia.hybrid.jsbridge.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvilia.hybrid.R;
import com.welvilia.hybrid.base.FrmBaseActivity;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.control.WebloaderControl;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 网页浏览器
 *
 */
public class QuickWebLoaderActivity extends FrmBaseActivity implements ZjInterstitialAdListener
{
    /**
     * Set by initQuickBean or onRestoreInstanceState and saved in onSaveInstanceState; getUrl
     * reads its pageUrl, so it must be non-null whenever the share URL falls back to the page URL.
     */
    public QuickBean bean;
    /**
     * Created in addFragment during onCreate; onResume, onActivityResult, onBackPressed and
     * deleteUserAgent all reach the web view through it.
     */
    public QuickFragment fragment;
    private TextView tv_123;
    private ZjInterstitialAd interstitialAd;
    private ZjRewardVideoAd rewardVideoAD;
    /**
     * Bridge callback from the most recent ad request; a new request replaces it, so only the
     * latest caller hears about close or error.
     */
    private com.welvilia.hybrid.jsbridge.bridge.Callback callback;
    /**
     * Ad type of the latest request; callback(int) appends it to the message it sends.
     */
    private int type;
    private long[] times=new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initQuickBean must run before addFragment because the fragment is built from bean, and
        // setLayout must come before addFragment so the container view exists.
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().hide();
        initQuickBean(savedInstanceState);
        setLayout(R.layout.quick_activity);
        addFragment(R.id.frgContent);
        tv_123=(TextView) findViewById(R.id.tv_123);
        // Finishes this activity and then opens the launcher home screen with a MAIN/HOME intent,
        // so the user lands on the home screen rather than the previous activity.
        tv_123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("zhb","123");
                finish();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                QuickWebLoaderActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume reapplies web view settings and then pushes a "toBuyDetail" bridge message
        // with empty data into the page. The script looks like
        // javascript:JSBridge._handleMessageFromNative({"handlerName":"toBuyDetail","data":""});
        // although key order may vary.
        fragment.getQuickWebView().settingWebView();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("handlerName", "toBuyDetail");
            jsonObject.put("data", "");
            fragment.getQuickWebView().loadUrl(String.format("javascript:JSBridge._handleMessageFromNative(%s);", String.valueOf(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The share sheet's pick (request 421): a share target goes to shareThirdparty; browser, copy
     * link and refresh act on the share URL or the page here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled sheet or a missing result Intent leave the page
        // untouched.
        if (requestCode != 421 || resultCode != RESULT_OK || data == null) return;
        // A missing "selected" extra reads as 0 and is matched against the branches like any other
        // value.
        int selected = data.getIntExtra("selected", 0);
        if (selected == ActionSheetShareActivity.BROWSER)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getShareUrl())));
        }
        else if (selected == ActionSheetShareActivity.COPYLINK)
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", getShareUrl()));
        }
        else if (selected == ActionSheetShareActivity.REFRESH)
        {
            fragment.getQuickWebView().reload();
        }
        else
        {
            // Every value other than the three local actions goes to shareThirdparty; a value that
            // matches none of its platform cases shares nothing.
            shareThirdparty(selected);
        }
    }

    /** share_info's share_url, else the page's URL. */
    private String getShareUrl()
    {
        try {
            return ((JSONObject) jsShareContentObj.get("share_info")).get("share_url").toString();
        } catch (Exception e) {
            return getUrl();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Only a non-null bean is saved, under the same "bean" key that initQuickBean and
        // onRestoreInstanceState read back.
        if (bean != null) outState.putSerializable("bean", bean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // initQuickBean has already read this key in onCreate, so this assigns the same saved bean
        // again after the fragment exists.
        if (savedInstanceState.containsKey("bean"))
        {
            bean = (QuickBean) savedInstanceState.getSerializable("bean");
        }
    }

    @Override
    public void onBackPressed()
    {
        // Without a control, back falls through to onNbBack. With one, a page that registered
        // "OnClickBack" handles back itself; otherwise the control goes to the previous page.
        WebloaderControl control = fragment.getWebloaderControl();
        if (control != null)
        {
            // 是否注册了返回事件
            if (control.autoCallbackEvent.isRegist("OnClickBack"))
            {
                control.autoCallbackEvent.onClickBack();
            }
            else
            {
                control.loadLastPage(false);
            }
        }
        else
            super.onNbBack();
    }

    @Override
    public void onZjAdLoaded() {
        showStatus("onZjAdLoaded:");
        // The interstitial is shown as soon as it loads; the field is only set by a type 1
        // request, hence the null check.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onZjAdShow() {
        showStatus("onZjAdShow:");
    }

    @Override
    public void onZjAdClicked() {
        showStatus("onZjAdClicked:");
    }

    @Override
    public void onZjAdClosed() {
        showStatus("onZjAdClosed:");

        // Both the interstitial close here and the rewarded close in rewardVideoListener report
        // completion with 1; their error paths report 0.
        callback(1);
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        showStatus("onZjAdError:" + error.getErrorCode() + "-" + error.getErrorMsg());
        callback(0);
    }


// --------------------------------------------------------------------------------
    public void initQuickBean(Bundle savedInstanceState)
    {
        // Saved state wins over the launch extra, so a recreated activity keeps the saved bean.
        // With neither source, the user gets a data-error toast and the activity finishes.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean"))
        {
            bean = (QuickBean) savedInstanceState.getSerializable("bean");
        }
        else if (getIntent().hasExtra("bean"))
        {// 数据传递
            bean = (QuickBean) getIntent().getSerializableExtra("bean");
        }
        if (bean == null)
        {
            toast(getString(R.string.status_data_error));
            finish();
            return;
        }
    }

    public void addFragment(int containerViewId)
    {
        // The fragment receives the bean at creation, so bean must already be resolved here.
        fragment = QuickFragment.newInstance(bean);
        getFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }

    private void showStatus(String s) {
        // Logs each ad event together with the package name.
        Log.i("zhb",s+"当前包名"+getPackageName());
    }
// --------------------------------------------------------------------------------

    public static void go(Context context, QuickBean bean)
    {
        // Stores the bean under "bean", the key initQuickBean reads from the intent.
        Intent intent = new Intent(context, QuickWebLoaderActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public static void go(Context context, String weburl)
    {
        // Wraps a bare URL in a QuickBean so both entry points share one path.
        go(context, new QuickBean(weburl));
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. ShareSDK outcomes are routed here before being shown as toasts,
     * and only type 200 messages produce one, using their "str" text.
     */
    private Handler fxhandler = new Handler() {
        public void handleMessage(Message msg) {
            int type=msg.getData().getInt("type");
            msg.getData().getString("content");
            if (type == 200) {
                String str=msg.getData().getString("str");
                QuickWebLoaderActivity.this.displayToastShort(str);
            }
        }
    };
    /**
     * Parsed by share() and kept until the next share() call; setShareParams and getShareUrl read
     * it when the sheet returns.
     */
    private JSONObject jsShareContentObj;
    private AlertDialog updateAlertDialog;
    public void share(String param) {
        try
        {
            // A parse result that is not a JSON object fails the cast, the exception is printed,
            // and the sheet is not opened.
            jsShareContentObj =((JSONObject)  (JSONValue.parse(param)));
            Intent it = new Intent(this, ActionSheetShareActivity.class);
            // 421 is the request code onActivityResult checks before acting on the sheet's pick.
            startActivityForResult(it,421);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Each ShareSDK outcome is mapped to a localized string (cancelled, success, error) and sent
     * through showShareMessage rather than toasted directly.
     */
    private PlatformActionListener listiner = new PlatformActionListener() {
        @Override
        public void onCancel(Platform arg0, int arg1) {
            QuickWebLoaderActivity.this.showShareMessage(getString(R.string.lbl_share_cancle));
        }

        @Override
        public void onComplete(Platform plat, int arg1,
                               HashMap<String, Object> res) {
            QuickWebLoaderActivity.this.showShareMessage(getString(R.string.lbl_share_success));
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable t) {
            QuickWebLoaderActivity.this.showShareMessage(getString(R.string.lbl_share_error));
        }
    };
    private void showShareMessage(String str) {
        try {
            // Packs the text as a type 200 message for fxhandler; any failure while posting is
            // swallowed, so a lost message only means no toast.
            Message msg = fxhandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("type", 200);
            b.putString("content", "ok");
            b.putString("str", str);
            msg.setData(b);
            fxhandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * Maps the sheet's pick to a ShareSDK platform. The mini-program option uses the WeChat
     * friends platform too, but with the mini-program parameters.
     */
    private void shareThirdparty(int sharetype){
        Platform plat = null;
        Platform.ShareParams sp = new Platform.ShareParams();
        boolean result = false;
        switch(sharetype){
            case ActionSheetShareActivity.WECHAT://分享到微信好友
                plat = ShareSDK.getPlatform(Wechat.NAME);
                result=setShareParams(sp,false);
                break;
            case ActionSheetShareActivity.WECHAT_MOMENT://分享到微信朋友圈
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                result=setShareParams(sp,false);
                break;
            case ActionSheetShareActivity.SINA://分享到新浪微博
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                result=setShareParams(sp,false);
                break;
            case ActionSheetShareActivity.QQ://分享到QQ
                plat = ShareSDK.getPlatform(QQ.NAME);
                result=setShareParams(sp,false);
                break;
            case ActionSheetShareActivity.QZONE://分享到QQ空间
                plat = ShareSDK.getPlatform(QZone.NAME);
                result=setShareParams(sp,false);
                break;
            case ActionSheetShareActivity.MINI_PROGRAM://分享微信小程序
                plat = ShareSDK.getPlatform(Wechat.NAME);
                result=setShareParams(sp,true);
                break;
        }
        // result stays false when the pick matched no case, which leaves plat null, or when
        // setShareParams failed; returning here means plat is never used while null.
        if(!result){
            return;
        }
        try {
            // Errors thrown while starting the share are swallowed; outcomes that do start are
            // reported through the listener.
            plat.setPlatformActionListener(listiner);
            plat.share(sp);
        } catch (Exception e) {
        }
    }
    /**
     * Returns true only when every key read below is present. A missing key or wrong type throws,
     * and is caught with a share-info error toast and false. For example, share_info
     * {"title":"A","desc":"B","share_url":"u","imgUrl":"i"} gives title A, text B, title URL and
     * URL u, image i, and share type 4. Mini-program sharing reuses its title as the text, its
     * h5_url as both URLs, and sets type 11. It also passes origin_id and path as WeChat platform
     * dev info.
     */
    private boolean setShareParams(Platform.ShareParams sp,boolean shareMiniProgram){
        try {
            if (jsShareContentObj == null) {
                displayToastShort(getString(R.string.lbl_not_support_share_operate));
                return false;
            }
            if (shareMiniProgram) {//分享小程序
                JSONObject miniProgramInfoObj = (JSONObject)jsShareContentObj.get("mini_program");
                sp.setTitle(miniProgramInfoObj.get("title").toString());  //标题
                sp.setText(miniProgramInfoObj.get("title").toString());
                sp.setTitleUrl(miniProgramInfoObj.get("h5_url").toString());
                sp.setImageUrl(miniProgramInfoObj.get("img_url").toString());
                sp.setUrl(miniProgramInfoObj.get("h5_url").toString());
                sp.setShareType(11);
                HashMap<String, Object> hash = new HashMap<>();
                hash.put("userName",miniProgramInfoObj.get("origin_id").toString());
                hash.put("path",miniProgramInfoObj.get("path").toString());
                ShareSDK.setPlatformDevInfo(Wechat.NAME, hash);
            } else {
                JSONObject shareInfoObj  = (JSONObject)jsShareContentObj.get("share_info");
                sp.setTitle( shareInfoObj.get("title").toString());  //标题
                sp.setText( shareInfoObj.get("desc").toString());
                sp.setTitleUrl( shareInfoObj.get("share_url").toString());
                sp.setImageUrl( shareInfoObj.get("imgUrl").toString());
                sp.setUrl( shareInfoObj.get("share_url").toString());
                sp.setShareType(4);
            }
        }catch (Exception e){
            displayToastShort(getString(R.string.lbl_share_info_error));
            return false;
        }
        return true;
    }

    public void deleteUserAgent()
    {
        // Logs the user agent before and after replacing it with the empty string.
        Log.i("zhb",   "agent1=" +fragment.getQuickWebView().getSettings().getUserAgentString());
        fragment.getQuickWebView().getSettings().setUserAgentString("");
        Log.i("zhb",   "agent2=" +fragment.getQuickWebView().getSettings().getUserAgentString());

        // Opens a new instance of this activity on a fixed entry page with pageStyle -1, then
        // finishes the current one.
        Intent mintent = new Intent(getContext(), QuickWebLoaderActivity.class);
        QuickBean bean = new QuickBean("https://release.portal.example/blockchain/web/h5_entrance.php");
        bean.pageStyle=-1;
        mintent.putExtra("bean", bean);
        getActivity().startActivity(mintent);
        finish();
    }


    /**
     * Walks up the getParent chain so the dialog is built on the top-level activity. Null
     * listeners become no-ops, so either button just closes the dialog. The dialog cannot be
     * cancelled by back or an outside touch. It is returned unshown, so the caller must call
     * show().
     */
    private AlertDialog showQuestionView(
            String title,
            String content,
            String okString,
            String cancelString,
            DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener
    )
    {
        Activity mActivity = this;
        while (mActivity.getParent() != null)
        {
            mActivity = mActivity.getParent();
        }

        if (okListener == null)
        {
            okListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            };
        }

        if (cancelListener == null)
        {
            cancelListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            };
        }
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(content).setCancelable(false).setNegativeButton(cancelString, cancelListener).
                setPositiveButton(okString, okListener).create();
    }

    public String getUrl()
    {
        // Reads bean directly, so it depends on initQuickBean having found a bean.
        return bean.pageUrl;
    }

    /**
     * Mirrors the interstitial flow: a loaded video is shown at once, closing reports 1, and load
     * or show errors report 0. All other events are only logged.
     */
    public ZjRewardVideoAdListener rewardVideoListener = new ZjRewardVideoAdListener() {
        @Override
        public void onZjAdTradeId(String tradeId, String uid, boolean isAwardValid) {
            showStatus("onZjAdTradeId:s="+tradeId+"s1="+ uid +"b="+ isAwardValid);
        }

        @Override
        public void onZjAdLoaded(String userId) {
            showStatus("onZjAdLoad:广告加载成功，可在此回调后进行广告展示");
            // rewardVideoAD is assigned before loadAd, so it is set by the time this load callback
            // runs.
            rewardVideoAD.showAD();
        }

        @Override
        public void onZjAdVideoCached() {
            showStatus("onZjAdVideoCached:");
        }

        @Override
        public void onZjAdShow() {
            showStatus("onZjAdShow:");
        }

        @Override
        public void onZjAdShowError(ZjAdError error) {
            showStatus("onZjAdShowError:" + error.getErrorCode() + "-" + error.getErrorMsg());
            callback(0);
        }

        @Override
        public void onZjAdClick() {
            showStatus("onZjAdClick:激励视频广告被点击）");
        }

        @Override
        public void onZjAdVideoComplete() {
            showStatus("onZjAdVideoComplete:激励视频播放完毕）");
        }

        @Override
        public void onZjAdClose() {
            showStatus("onZjAdClose:激励视频广告被关闭");
            callback(1);
        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {
            showStatus("onZjAdError:" + zjAdError.getErrorCode() + "-" + zjAdError.getErrorMsg());
            callback(0);
        }

        @Override
        public void onZjAdExpose() {
            showStatus("onZjAdExpose:激励视频广告页面展示");
        }

        @Override
        public void onZjAdReward(String uid) {
            showStatus("onZjAdReward" + uid);
        }
    };


    /**
     * Only paternType 1 loads anything. Type 1 loads an interstitial with this activity as
     * listener, and type 2 loads a rewarded video with rewardVideoListener. For any other input,
     * the callback and type are still stored, but no ad loads and the callback is never invoked.
     */
    public void ShowInterstitialAdOrRewardVideo(String postId, int type, String useId, int paternType,com.welvilia.hybrid.jsbridge.bridge.Callback callback) {
        this.callback = callback;
        this.type = type;
        if (paternType == 1) {
            switch (type) {
                case 1:
                    interstitialAd = new ZjInterstitialAd(this, postId, this);
                    interstitialAd.loadAd();
                    break;
                case 2:
                    rewardVideoAD = new ZjRewardVideoAd(this, postId, rewardVideoListener);
                    if (TextUtils.isEmpty(useId)) {
                        // An empty user id is replaced with the current time in milliseconds as a
                        // decimal string, so the rewarded ad always gets a user id.
                        useId = String.valueOf(System.currentTimeMillis());
                    }
                    Log.i("zhb", "uid="+useId);
                    rewardVideoAD.setUserId(useId);
                    rewardVideoAD.loadAd();
                    break;
            }
        }
    }

    /**
     * Applies the stored callback with 1, a fixed message prefix followed by the stored type, and
     * a map holding isComplete. For example, closing a rewarded video (type 2) sends isComplete=1
     * with a message ending in "2".
     */
    public void callback(int isComplete) {
        Map<String,Object> map=new HashMap<>();
        map.put("isComplete",isComplete);
        callback.apply(1,"最帅123"+type,map);
    }

}
