/*
 * Splash screen that shows an ad through the ZjSplashAd SDK, then opens a fixed web entrance page.
 * The ad position id comes from the required "juhe_json" extra. The "platform" extra picks the
 * path: 0, the default, builds and shows the ad; 3 calls loadSplash; any other value does nothing.
 * Timeout, countdown end, dismissal and error each call startWebView. That method finishes the
 * activity, and its isFinishing check makes sure only the first of these callbacks starts the web
 * page.
 */
package com.ixlavik.qukuailian.module.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.util.BCUtil;
import com.ixlavik.qukuailian.vo.GetIndexVo;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

import me.winds.widget.usage.TitleView;

/**
 * 程序开屏页
 */
public class SplashActivity extends WrapperMvpActivity<MvpBasePresenter> implements ZjSplashAdListener {
    /**
     * Created only in show(), so the permission callback depends on show() having run first.
     */
    private ZjSplashAd splashAd;
    // 是否只加载广告，不加载后续页面的标志位
    private boolean loadAdOnly = false;
    private ViewGroup container;
    private TextView errorTextView;
    private String zj_adId;
    private boolean isAdClicked = false;
    private int platform;
    private GetIndexVo.JuheJsonDTO juhe_json;

    /**
     * Without a platform extra the value read back is 0, which selects the ad path.
     */
    public static Intent getIntent(Context context, GetIndexVo.JuheJsonDTO juhe_json) {
        return new Intent(context, SplashActivity.class).putExtra("juhe_json", juhe_json);
    }
    public static Intent getIntent(Context context, int platform, GetIndexVo.JuheJsonDTO juhe_json) {
        return new Intent(context, SplashActivity.class).putExtra("platform", platform).putExtra("juhe_json", juhe_json);
    }
    @Override
    protected boolean isUseTitle() {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intents) {
        juhe_json = (GetIndexVo.JuheJsonDTO) getIntent().getSerializableExtra("juhe_json");
        container = this.findViewById(R.id.splash_container);
        errorTextView = this.findViewById(R.id.tv_ww);

        loadAdOnly = false;
        platform = getIntent().getIntExtra("platform", 0);
        // juhe_json must be present in the intent, because it is dereferenced here without a null
        // check.
        zj_adId = juhe_json.android_ad_id;
        switch (platform) {
            case 0:
                show();
                break;
            case 3:

                loadSplash();
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    private void loadSplash() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reached after the SDK's own permission request; if permissions are denied, the app
        // settings page opens and the splash closes without going to the web page.
        if (splashAd.hasAllPermissionsGranted(requestCode, grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            showStatus("没权限");
            finish();
        }
    }

    @Override
    public void onZjAdLoaded() {
        showStatus("onZjAdLoaded:");
    }

    @Override
    public void onZjAdLoadTimeOut() {
        showStatus("onZjAdLoadTimeOut:");
        startWebView();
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
    public void onZjAdTickOver() {
        Log.d("test:", "onZjAdTickOver:");
        showStatus("onZjAdTickOver:");
        startWebView();
    }

    @Override
    public void onZjAdDismissed() {
        showStatus("onZjAdDismissed:");
        Log.d("test:", "onZjAdDismissed:");
        showStatus("onZjAdDismissed:");
        startWebView();
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {
        // The SDK error text is shown on screen, then navigation still continues to the web page.
        errorTextView.setText(zjAdError.getErrorMsg());

        showStatus("onZjAdError1:" + zjAdError.getErrorMsg());
        startWebView();
    }

    private void show() {
        // A null or empty id from the server is swapped for a fixed default id, so the SDK always
        // gets a non-empty position id.
        if(TextUtils.isEmpty(zj_adId)){
            zj_adId = "zjad_YOUR_POS_ID";
        }
        // The last argument is the fetch timeout.
        splashAd = new ZjSplashAd(SplashActivity.this, this, zj_adId, 3);
        // On API 23 and later, the fetch waits whenever checkAndRequestPermission returns false,
        // and it then continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (splashAd.checkAndRequestPermission()) {
                fetchSplashAD();
            }
        } else {
            fetchSplashAD();
        }
    }

    private void fetchSplashAD() {
        if (loadAdOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(container);
        }
    }

    /**
     * 输出状态日志
     */
    private void showStatus(final String msg) {
        Log.i("splash_ad", "msg==" + msg + "当前包名" + getPackageName());
    }

    private void startWebView() {
        //跳转至 你的应用主界面
        if (!isFinishing()) {
            String url = "https://portal.example/web/h5_entrance.php";
            BCUtil.toQuickWebLoader(mActivity,url);
            finish();
        }
    }


}
