/*
 * Shown when startup fails, and lets the user retry. Tapping the retry text sends request type 1
 * through RetrofitUtils and shows a loading view. The handler reads the web version from the reply
 * and saves it under "Web_Version". It puts that version into the server URL in place of the
 * "/blockchain/" path segment, then opens either the welcome screen or the web loader and closes
 * this screen. On a bad or empty reply it shows a server-error toast and stays open, so the user
 * can retry again.
 */
package com.ixlavik.qukuailian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.qukuailian.Configure;
import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.net.CallUtils;
import com.ixlavik.qukuailian.net.RetrofitUtils;
import com.welvilia.hybrid.base.FrmBaseActivity;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;
import com.welvilia.hybrid.myview.ToastUtil;
import com.welvilia.hybrid.util.MySysSharedpreferences;
import com.welvilia.hybrid.util.MyUtil;
import com.welvilia.hybrid.util.SharedpreferencesUtil;
import com.welvilia.hybrid.util.common.RuntimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LunchErrorActivity extends FrmBaseActivity implements View.OnClickListener {

    public static final int DENIED = 0;
    public static final int GRANTED = 1;
    private static final int PERMISSIONS_REQUEST_CODE = 10086;

    private TextView getAgainTV;

    /**
     * Written only by the handler after a successful reply, so openVersionedPage gives a usable
     * URL only after that point.
     */
    private String webVersion;

    private int mCameraPermission = 0;
    private int mWritePermission = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch_error);
        initView();
    }

    private void initView() {
        getAgainTV = findViewById(R.id.tv_luncherror_getagain_activity);
        getAgainTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_luncherror_getagain_activity:
                // Each tap sends a new request; nothing here blocks repeated taps while one is
                // still in flight.
                showLunchImage();
                break;
        }

    }

    private void openVersionedPage() {
        String url = Configure.getServerUrl();
        // For example, with webVersion "v3", a URL ending in "/blockchain/index.html" becomes
        // "/v3/index.html"; a URL without that segment is left as it is.
        url = url.replace("/blockchain/", "/" + webVersion + "/");
        Intent mintent = new Intent(this, QuickWebLoaderActivity.class);
        QuickBean bean = new QuickBean(url);
        // pageStyle -1 is used when the app has no navigation bar and 1 when it has one, the same
        // rule the handler follows.
        if (!Configure.ifHaveNbBar) {
            bean.pageStyle = -1;
        } else {
            bean.pageStyle = 1;
        }
        mintent.putExtra("bean", bean);
        startActivity(mintent);
    }

    private void showLunchImage() {
        CallUtils.Index indexService = RetrofitUtils.createApi(CallUtils.Index.class);
        // The request id 1 comes back as the message "type", and the handler acts only on that
        // value.
        RetrofitUtils.Request(this, 1, indexService.getCall("show_start_logo", "get_img"), handler);
        // The handler hides this loading view for every message, before it checks the type or the
        // state.
        showLoading();
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            int type = msg.getData().getInt("type");
            int state = msg.getData().getInt("state");

            // Any message with another type, or with a state other than 0, only hides the loading
            // view, with no toast and no navigation.
            if (type == 1) {
                if (state == 0) {
                    try {
                        JSONObject object = new JSONObject(msg.getData().getString("content"));
                        // A missing "result" or "h5Version" throws JSONException, which shows the
                        // server error, so the activity stays open for another retry.
                        webVersion = object.getJSONObject("result").getString("h5Version");
                        String url = Configure.getServerUrl();
                        // An empty version neither saves anything nor navigates; it falls through
                        // to the server-error toast.
                        if (!MyUtil.isEmpty(webVersion)) {
                            // Only a non-empty version replaces the saved one.
                            MySysSharedpreferences.putStringPreferences(LunchErrorActivity.this, "Web_Version", webVersion);
                            url = url.replace("/blockchain/", "/" + webVersion + "/");
                            if (Configure.ifHaveWelcome) {
                                int version_code = RuntimeUtil.getVersionCode(LunchErrorActivity.this);
                                // Saving the installed version code before opening the welcome
                                // screen limits it to one showing per version increase; for
                                // example, stored 5 and installed 6 saves 6 and shows it, and on
                                // the next launch 6 > 6 is false, so the web loader opens instead.
                                if (version_code > SharedpreferencesUtil.getIntPreferences(LunchErrorActivity.this, "Hybrid_wsy_version_code", "code")) {
                                    SharedpreferencesUtil.putIntPreferences(LunchErrorActivity.this, "Hybrid_wsy_version_code", "code", version_code);
                                    Intent welcomeTent = new Intent(LunchErrorActivity.this, WelcomeActivity.class);
                                    welcomeTent.putExtra("HomeUrl", url);
                                    startActivity(welcomeTent);
                                } else {
                                    Intent mintent = new Intent(LunchErrorActivity.this, QuickWebLoaderActivity.class);
                                    QuickBean bean = new QuickBean(url);
                                    if (!Configure.ifHaveNbBar) {
                                        bean.pageStyle = -1;
                                    } else {
                                        bean.pageStyle = 1;
                                    }
                                    mintent.putExtra("bean", bean);
                                    startActivity(mintent);
                                }
                            } else {
                                Intent mintent = new Intent(LunchErrorActivity.this, QuickWebLoaderActivity.class);
                                QuickBean bean = new QuickBean(url);
                                if (!Configure.ifHaveNbBar) {
                                    bean.pageStyle = -1;
                                } else {
                                    bean.pageStyle = 1;
                                }
                                mintent.putExtra("bean", bean);
                                startActivity(mintent);
                            }
                            // Reached on both navigation paths, so this screen is removed and Back
                            // does not return to the retry prompt.
                            finish();
                        } else {
                            toast(getResources().getString(R.string.status_sever_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast(getResources().getString(R.string.status_sever_error));
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored, so any result returned with RESULT_OK shows the same toast.
        if (Activity.RESULT_OK == resultCode) {
            ToastUtil.toastLong(getApplicationContext(), "识别成功");
        }
    }

}
