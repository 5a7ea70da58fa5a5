/*
 * Runs the launch screen. It draws the window behind transparent system bars and, 1.5 s later,
 * reads the cached advert settings from preferences. It then either shows a consent dialog, until
 * acceptance is saved under "agreement", or posts the launch-ad request. The response comes back
 * through showContentView to setData, which initialises the SDKs and routes by the server's
 * platform value to the web entry page, AdvActivity or SplashActivity. The old* fields hold values
 * cached by an earlier launch, and the new* fields hold values from the server and the storage
 * check. saveAdvInfo writes the new* fields under the same keys that init reads as old*.
 */
package com.ixlavik.qukuailian.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.ixlavik.qukuailian.Configure;
import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.WrapperApplication;
import com.ixlavik.qukuailian.module.ui.SplashActivity;
import com.ixlavik.qukuailian.module.ui.WebViewActivity;
import com.ixlavik.qukuailian.net.CallUtils;
import com.ixlavik.qukuailian.net.RetrofitUtils;
import com.ixlavik.qukuailian.util.BCUtil;
import com.ixlavik.qukuailian.util.Helper;
import com.ixlavik.qukuailian.util.RequestParams;
import com.ixlavik.qukuailian.vo.GetIndexVo;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.result.TimeUtil;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.util.HBConfig;
import com.welvilia.hybrid.util.MySysSharedpreferences;
import com.welvilia.hybrid.util.permission.PermissionUtil;
import com.yanzhenjie.permission.Action;
import com.zj.zjsdk.ZjSdk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.TitleView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base activity supplies the presenter, mActivity and the lifecycle hooks initView, loadData
 * and the show*View callbacks that this class fills in.
 */
public class LunchActivity extends WrapperMvpActivity<MvpBasePresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_lunch;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置navigationBar的颜色
            getWindow().setNavigationBarColor(Color.BLACK);
            //获得当前窗体对象
            Window window = getWindow();
            //设置当前窗体为全屏显示
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both flag changes come before the colour.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets the content extend under the now transparent status bar, and
            // LAYOUT_STABLE keeps the insets fixed while the bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        // The HBConfig values are set before init is scheduled, so they are already in place when
        // the request goes out.
        initConfig();
        onPermissionGain();
        // The image view is looked up here, before the delayed init can run, so it is set by the
        // time anything shown later uses it.
        lunchImageView = findViewById(R.id.iv_lunchpicture_lunch_activity);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Every presenter result arrives here, but only the launch-ad endpoint is handled, and other
     * methods are ignored. The cast relies on getData asking for GetIndexVo as the result type.
     */
    @Override
    public void showContentView(String method, BaseVo data) {
        if (method.contains("wsy_blockchain/web/index.php")) {
            Log.i("dev", "234");
            setData((GetIndexVo) data);
        }
    }

    /**
     * Any request error leaves the launch flow for the error screen, and this activity is closed
     * so back does not return to it.
     */
    @Override
    public void showErrorView(String method, String message) {
        startActivity(new Intent(this, LunchErrorActivity.class));
        finish();
    }

    /**
     * grantResults is not inspected. The storage state is worked out again by
     * checkSDCardPermission, and init is scheduled once more whatever the user chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkSDCardPermission();
        onPermissionGain();
    }

    /**
     * Stores the user agent, the main-page string and the server URL into static HBConfig fields.
     */
    private void initConfig() {
        HBConfig.USER_AGENT = Configure.USER_AGENT;
        HBConfig.OPEN_MAIN = this.getString(R.string.open_main);
        HBConfig.SERVER_URL = Configure.getServerUrl();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so init runs on the UI thread.
     */
    private Handler firstHandler = new Handler();

    private void requestPermission() {
        String[] Permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
        };
        // Request code 100 comes back through onRequestPermissionsResult.
        PermissionChecker.requestPermissions(mActivity, Permissions, 100);
    }

    /**
     * init() runs 1.5 s after the call on firstHandler. Both onCreate and every permission
     * result schedule it, so each call adds another run; onDestroy drops the runs still pending.
     */
    private void onPermissionGain() {
        //此处延时1.5s
        firstHandler.postDelayed(new Runnable() {
            public void run() {
                init();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so init cannot run on a
        // destroyed activity.
        firstHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void init() {
        // The cached advert values from the previous launch are loaded first, so they are
        // available whichever branch follows.
        oldType = MySysSharedpreferences.getIntPreferences(this, "Adv_Type");
        oldId = MySysSharedpreferences.getStringPreferences(this, "Adv_Id");
        oldResourceUrl = MySysSharedpreferences.getStringPreferences(this, "Adv_Resource_Url");
        oldJumpUrl = MySysSharedpreferences.getStringPreferences(this, "Adv_Jump_Url");
        oldTime = MySysSharedpreferences.getIntPreferences(this, "Adv_Time");
        oldIfSDCardPermission = MySysSharedpreferences.getBooleanPreferences(this, "Adv_Sdp");
        oldAdTime= MySysSharedpreferences.getStringPreferences(this, "Adv_Date");
        // Defaults to false, so the consent dialog shows on every launch until the user has
        // accepted once.
        boolean agreement = (Boolean) Helper.getPreference("agreement", false);
        if (!agreement) {
            // With no consent yet, the request is put off until the dialog's agree button calls
            // getData.
            showAgreement();
        } else {
            getData();
        }

    }


    private void showAgreement() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_agreement;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                // The dialog cannot be dismissed by touch or back, so the user can only agree or
                // exit.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The width comes from AutoUtils' percent-width scaling of 680 design units, and
                // the height wraps the content.
                setDialogParams(dialog,
                        AutoUtils.getPercentWidthSize(680), LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                String info = "我们将通过<a href=\"http://www.baidu.com.2\">《用户协议》</a>" +
                        "和<a href=\"http://www.baidu.com.1\">《隐私政策》</a>" +
                        "帮助你了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的对应关系。" +
                        "此外，你还能了解到你所享有的权利及实现途径，以及我们为保护你的个人信息所采用的安全技术。你需充分阅读并理解本政策的内容，若你同意，请点击下方按钮开始接受我们的服务。";
                TextView ivAgreement = (TextView) helper.getView(R.id.iv_agreement);
                // The links in the text are rewritten by getClickableHtml, and LinkMovementMethod
                // is needed for taps on those spans to reach their onClick.
                ivAgreement.setText(getClickableHtml(info));
                ivAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                ImageView iv_t_agreements = (ImageView) helper.getView(R.id.iv_t_agreements);
                // A single listener serves the five view ids listed after it, and the switch tells
                // them apart by id.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_agreements:
                                // Tapping the row toggles the selected state of the check image,
                                // and that state is the consent checkbox.
                                iv_t_agreements.setSelected(!iv_t_agreements.isSelected());
                                break;
                            case R.id.tv_privacy_policys:
                                startWebView(getString(R.string.s_user_agreement_), "wsy_blockchain/web/view/agreement.html?agree_type=2");
                                break;
                            case R.id.tv_user_agreemens:
                                startWebView(getString(R.string.s_user_agreement_), "wsy_blockchain/web/view/agreement.html?agree_type=1");
                                break;
                            case R.id.iv_disagree_exit:
                                finish();
                                break;
                            case R.id.tv_agree:
                                // Agreeing only counts when the check image is selected, otherwise
                                // a reminder toast is shown and the dialog stays.
                                if (!iv_t_agreements.isSelected()) {
                                    showToast(getString(R.string.s_please_agreement));
                                } else {
                                    // The flag is saved before the request, so a later launch
                                    // skips the dialog even if this request fails.
                                    Helper.savePreference("agreement", true);
                                    getData();
                                    dismiss();
                                }
                                break;
                        }
                    }
                }, R.id.ll_agreements, R.id.iv_disagree_exit, R.id.tv_agree, R.id.tv_privacy_policys, R.id.tv_user_agreemens);
            }
        }.show();
    }

    private void registerToWX() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The key is read from the manifest meta-data entry WXAppKey_VALUE, and the same key
            // is used to create the client and register it.
            String wxKey = (String) applicationInfo.metaData.get("WXAppKey_VALUE");
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, wxKey, false);
            mWxApi.registerApp(wxKey);
            // The registered client is stored on AppApplication.
            AppApplication.setWxApi(mWxApi);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Html link's URLSpan is replaced by a ClickableSpan over the same range, so that taps
     * open the in-app WebView.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        // The start, end and flags of the original link are reused, so the clickable region and
        // its span behaviour match the link text exactly.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // A URL containing the character "1" opens the agree_type=2 page with the
                // privacy-policy title, and any other URL opens agree_type=1 with the
                // user-agreement title.
                if (urlSpan.getURL().contains("1")) {
                    startWebView(getString(R.string.s_privacy_policy), "wsy_blockchain/web/view/agreement.html?agree_type=2");
                } else {
                    startWebView(getString(R.string.s_user_agreement), "wsy_blockchain/web/view/agreement.html?agree_type=1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in a fixed colour with no underline, replacing the default link
                // style.
                ds.setColor(Color.parseColor("#576196"));
                ds.setUnderlineText(false);
            }

        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // The URLSpan is removed so a tap runs only the ClickableSpan and does not also open the
        // raw href.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    private void startWebView(String title, String url) {
        // The relative path is appended to the base address. For example,
        // "wsy_blockchain/web/view/agreement.html?agree_type=1" becomes the base followed by that
        // path.
        String urls = String.format("%1$s%2$s", "https://server.example/", url);
        startActivity(WebViewActivity.getIntent(mActivity, title, urls));
    }


    private ImageView lunchImageView;

    private void showLunchImage() {
        String lunchImageUrl = MySysSharedpreferences.getStringPreferences(this, "Lunch_Image_Url");
        // The cached URL is used only when the ready flag is true, otherwise the bundled
        // start_figure drawable is shown.
        boolean ifReady = MySysSharedpreferences.getBooleanPreferences(this, "Lunch_Image_Ready");
        if (ifReady) {
            // Glide is given the application context, so the load is tied to the application
            // lifecycle rather than this activity.
            Glide.with(getApplicationContext()).load(lunchImageUrl).into(lunchImageView);
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.start_figure).into(lunchImageView);
        }
    }

    private void getData() {
        // With no presenter, nothing is requested and the screen stays as it is.
        if (presenter != null) {
            presenter.setNeedDialog(false);
            RequestParams requestParams = new RequestParams();
            requestParams.put("m", "advert");
            requestParams.put("a", "launchAd");
            // The parameters m=advert and a=launchAd are posted to the same path that
            // showContentView matches, and the reply is parsed as GetIndexVo.
            presenter.postData("wsy_blockchain/web/index.php", null, requestParams.get(), GetIndexVo.class);

        }
    }

    private String webVersion;
    /**
     * A type of 3 is the default before any cached value is read, and toQuickWebLoader treats it
     * as "no advert" because only types 1 and 2 show AdvActivity.
     */
    private int oldType = 3;
    private String oldId;
    private String oldResourceUrl;
    private String oldJumpUrl;
    private int oldTime;
    /**
     * Read from "Adv_Sdp" in init and passed to AdvActivity as the storage-permission flag.
     */
    private boolean oldIfSDCardPermission = false;
    private String oldAdTime;

    /**
     * The new* fields are filled from the server's internal_json and from the storage callbacks,
     * and saveAdvInfo persists them.
     */
    private int newType = 3;
    private String newId;
    private String newResourceUrl;
    private String newJumpUrl;
    private int newTime;
    private boolean newIfSDCardPermission = false;
    private String newAdTime;

    private void setData(GetIndexVo indexVo) {


        // The SDKs are initialised only here, after consent and a successful response, and before
        // any routing.
        MMKV.initialize(WrapperApplication.getInstance());
        MultiDex.install(WrapperApplication.getInstance());
        ZjSdk.init(WrapperApplication.getInstance(), "YOUR_ZJSDK_APP_ID");
        registerToWX();
        // A platform value of 0 or 3 goes straight to the web entry page.
        if (indexVo.platform == 0 || indexVo.platform == 3) {
            BCUtil.toQuickWebLoader(mActivity, "https://server.example/wsy_blockchain/web/h5_entrance.php");
            finish();
        } else if (indexVo.platform == 1) {
            // Platform 1 copies the server's advert into the new* fields and hands it to
            // AdvActivity, but the storage flag sent is still the cached oldIfSDCardPermission.
            GetIndexVo.InternalJsonDTO internalJsonDTO = indexVo.internal_json;
            newType = internalJsonDTO.types;
            newId = internalJsonDTO.id;
            newResourceUrl = internalJsonDTO.resource_url;
            newJumpUrl = internalJsonDTO.jump_url;
            newTime = internalJsonDTO.time;
            newAdTime = internalJsonDTO.ad_time;
            Intent intent = new Intent(this, AdvActivity.class);
            intent.putExtra("sdCardPermission", oldIfSDCardPermission);
            intent.putExtra("webUrl", "https://server.example/wsy_blockchain/web/h5_entrance.php");
            intent.putExtra("advType", newType);
            intent.putExtra("advId", newId);
            intent.putExtra("advResourceUrl", newResourceUrl);
            intent.putExtra("advJumpUrl", newJumpUrl);
            intent.putExtra("advTime", newTime);
            this.startActivity(intent);
            finish();
        } else if (indexVo.platform == 2) {
            // 按天统计开屏次数，超过每日上限则直接进入网页
            MMKV mmkv = WrapperApplication.getMmkv();
            // Daily cap: splash_time is the start of the current counting day and splash_number
            // counts launches on that day.
            long splash_time = mmkv.decodeLong("splash_time", 0L);
            int splash_number = mmkv.decodeInt("splash_number", 0);
            // With no stored time, this is the first launch ever, so the day starts now with a
            // count of 1.
            if (splash_time == 0L) {
                mmkv.encode("splash_time", System.currentTimeMillis());
                splash_number = 1;
            } else {
                // When the stored time is on another day, the count restarts at 1 and the day
                // start moves to now. On the same day the count goes up by one.
                if (!TimeUtil.isSameDay(splash_time)) {
                    splash_number = 1;
                    mmkv.encode("splash_time", System.currentTimeMillis());
                    mmkv.encode("splash_number", 0L);
                } else splash_number = splash_number + 1;
            }
            mmkv.encode("splash_number", splash_number);
            // Worked example with day_limit 3 and a stored count of 2 from today: the count
            // becomes 3, 3 <= 3 shows SplashActivity, and the next launch reaches 4 and goes to
            // the web page instead.
            if (splash_number <= indexVo.juhe_json.day_limit) {
                this.startActivity(SplashActivity.getIntent(mActivity, indexVo.juhe_json));
            } else {
                BCUtil.toQuickWebLoader(mActivity, "https://server.example/wsy_blockchain/web/h5_entrance.php");
            }
            Log.i("devtime", "time=" + splash_time + " // " + TimeUtil.getDateToString(splash_time, "yyyy-MM-dd HH:mm:ss") + " splash_number=" + splash_number + "");

            // The activity is finished in both cases, so back never returns to the launch screen.
            finish();
        } else if (indexVo.platform == 3) {
            MMKV mmkv = WrapperApplication.getMmkv();
            long splash_time = mmkv.decodeLong("splash_time", 0L);
            int splash_number = mmkv.decodeInt("splash_number", 0);
            if (splash_time == 0L) {
                mmkv.encode("splash_time", System.currentTimeMillis());
                splash_number = 1;
            } else {
                if (!TimeUtil.isSameDay(splash_time)) {
                    splash_number = 1;
                    mmkv.encode("splash_time", System.currentTimeMillis());
                    mmkv.encode("splash_number", 0L);
                } else splash_number = splash_number + 1;
            }
            // Same daily counting as the platform-2 branch, except that the platform value is also
            // passed to SplashActivity.
            mmkv.encode("splash_number", splash_number);
            if (splash_number <= indexVo.juhe_json.day_limit) {
                this.startActivity(SplashActivity.getIntent(mActivity, indexVo.platform, indexVo.juhe_json));
            } else {
                BCUtil.toQuickWebLoader(mActivity, "https://server.example/wsy_blockchain/web/h5_entrance.php");
            }
            Log.i("devtime", "time=" + splash_time + " // " + TimeUtil.getDateToString(splash_time, "yyyy-MM-dd HH:mm:ss") + " splash_number=" + splash_number + "");

            finish();
        }


        Log.i("dev", "platform==" + indexVo.platform);


    }

    /**
     * Routes using only the cached old* values. Types 1 and 2 show AdvActivity with the cached
     * advert, and any other type, including the default 3, goes to the web entry page.
     */
    private void toQuickWebLoader() {
        if (oldType == 1 || oldType == 2) {
            Intent intent = new Intent(LunchActivity.this, AdvActivity.class);
            intent.putExtra("sdCardPermission", oldIfSDCardPermission);
            intent.putExtra("webUrl", "https://server.example/wsy_blockchain/web/h5_entrance.php");
            intent.putExtra("advType", oldType);
            intent.putExtra("advId", oldId);
            intent.putExtra("advResourceUrl", oldResourceUrl);
            intent.putExtra("advJumpUrl", oldJumpUrl);
            intent.putExtra("advTime", oldTime);
            LunchActivity.this.startActivity(intent);
            finish();
        } else {
            BCUtil.toQuickWebLoader(LunchActivity.this, "https://server.example/wsy_blockchain/web/h5_entrance.php");
            finish();
        }
    }

    private void checkSDCardPermission() {
        // Only the two storage permissions are checked here, not CALL_PHONE.
        String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // The result comes back asynchronously: the first Action runs on grant and sets the flag
        // true, and the second runs on denial and sets it false.
        PermissionUtil.getPermission(this, new Action() {
            @Override
            public void onAction(List<String> permissions) {
                newIfSDCardPermission = true;
            }
        }, new Action() {
            @Override
            public void onAction(List<String> permissions) {
                newIfSDCardPermission = false;
            }
        }, PERMISSIONS_STORAGE);

    }

    private void downVideoFile() {
        // The download runs only when the storage callbacks have set the flag. Otherwise the
        // advert info is saved straight away with no local file.
        if (newIfSDCardPermission) {
            CallUtils.DownloadApiService downloadService = RetrofitUtils.createApi(CallUtils.DownloadApiService.class);
            Call<ResponseBody> call = downloadService.downloadFile(newResourceUrl);
            // enqueue runs the call off the calling thread and delivers onResponse or onFailure
            // later.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        InputStream is = response.body().byteStream();
                        // Files go into a folder named after the package at the root of external
                        // storage, and the folder is created on first use.
                        File dirFile = new File(Environment.getExternalStorageDirectory(), LunchActivity.this.getPackageName());
                        if (!dirFile.exists()) {
                            dirFile.mkdir();
                        }
                        String[] newResourceUrlArray = newResourceUrl.split("\\.");
                        // The file extension is the text after the URL's last dot. For example, a
                        // resource ending in ".mp4" splits so that the last part is "mp4", giving
                        // advResource.mp4, and each download overwrites the same name.
                        File file = new File(dirFile, "advResource." + newResourceUrlArray[newResourceUrlArray.length - 1]);
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        // The body is copied in 1024-byte chunks until read returns -1 at the end
                        // of the stream.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        fos.close();
                        bis.close();
                        is.close();
                        // The advert info is saved only after the file is fully written. On an
                        // IOException or a network failure nothing is saved, so the cached values
                        // stay in place.
                        saveAdvInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } else {
            saveAdvInfo();
        }
    }

    private void saveAdvInfo() {
        // Each new* value is written under the key init reads into the matching old* field, so the
        // next launch starts from these values.
        MySysSharedpreferences.putIntPreferences(this, "Adv_Type", newType);
        MySysSharedpreferences.putStringPreferences(this, "Adv_Id", newId);
        MySysSharedpreferences.putStringPreferences(this, "Adv_Resource_Url", newResourceUrl);
        MySysSharedpreferences.putStringPreferences(this, "Adv_Jump_Url", newJumpUrl);
        MySysSharedpreferences.putIntPreferences(this, "Adv_Time", newTime);
        MySysSharedpreferences.putBooleanPreferences(this, "Adv_Sdp", newIfSDCardPermission);
        MySysSharedpreferences.putStringPreferences(this, "Adv_Date", newAdTime);
    }
}
