/*
 * Shows a full-screen splash advertisement before the main web page. It reads the ad type,
 * resource, jump link, countdown and target page from the launching Intent. It then plays a muted
 * looping video or loads an image, and updates the skip label once per second. When the countdown
 * ends or skip is tapped, toQuickWebLoader opens the target page and finishes. Tapping the ad
 * opens its http(s) link in a web loader, and onResume then moves on to the target page; a display
 * (type 1) and a click (type 2) are each reported with a signed request.
 */
package com.ixlavik.qukuailian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.net.CallUtils;
import com.ixlavik.qukuailian.net.RetrofitUtils;
import com.ixlavik.qukuailian.util.BCUtil;
import com.welvilia.hybrid.base.FrmBaseActivity;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;
import com.welvilia.hybrid.myview.AdvVideoView;
import com.welvilia.hybrid.myview.ToastUtil;
import com.welvilia.hybrid.util.security.MD5Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdvActivity extends FrmBaseActivity {

    /**
     * Overwritten in init from the Intent, whose fallback is 1, so without the extra the image
     * branch is taken.
     */
    private int advType = 3; //广告资源类型。2：视频；其他：图片
    /**
     * Countdown tick interval in milliseconds.
     */
    private int TIME = 1000;
    private String advId;
    private String advResourceUrl; //广告资源地址
    private String advJumpUrl;//广告资源跳转地址
    /**
     * Remaining seconds, decremented once per tick and shown on the skip label.
     */
    private int advTime; //跳过广告时间
    private boolean sdCardPermission; //是否有SD卡权限
    private String webUrl;

    private AdvVideoView advVideoView;
    private ImageView advImageView;
    private FrameLayout allFrameLayout;
    private TextView passTextView;

    Handler handler = new Handler();

    /**
     * Set once the ad link has been opened; onResume then goes straight to the target page instead
     * of back to the ad.
     */
    private boolean ifClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ifClick) {
            toQuickWebLoader();
        }
    }

    private void init() {
        // 全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        allFrameLayout = this.findViewById(R.id.fl_all_adv_activity);
        allFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing or empty jump URL makes the tap do nothing; a link that is not http(s)
                // only shows an error toast.
                if (!TextUtils.isEmpty(advJumpUrl)) {

                    if (advJumpUrl.startsWith("http://") || advJumpUrl.startsWith("https://")) {
                        Intent mintent = new Intent(AdvActivity.this, QuickWebLoaderActivity.class);
                        QuickBean bean = new QuickBean(advJumpUrl);
                        bean.pageStyle = 1;
                        bean.isShowClose = 0;
                        mintent.putExtra("bean", bean);
                        startActivity(mintent);
                        // Stops the countdown, so it cannot open the target page while the user is
                        // still viewing the ad link.
                        handler.removeCallbacksAndMessages(null);
                        ifClick = true;
                        advShowType("2");
                    } else {
                        ToastUtil.toastShort(getActivity(), getResources().getString(R.string.url_error));
                    }
                }
            }
        });
        advVideoView = this.findViewById(R.id.iv_video_adv_activity);
        advImageView = this.findViewById(R.id.iv_img_adv_activity);
        passTextView = this.findViewById(R.id.tv_pass_adv_activity);

        passTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toQuickWebLoader();
            }
        });

        Intent intent = getIntent();

        sdCardPermission = intent.getBooleanExtra("sdCardPermission", false);
        webUrl = intent.getStringExtra("webUrl");
        advType = intent.getIntExtra("advType", 1);
        advId = intent.getStringExtra("advId");
        advResourceUrl = intent.getStringExtra("advResourceUrl");
        advJumpUrl = intent.getStringExtra("advJumpUrl");
        // Defaults to 5 seconds when the extra is absent.
        advTime = intent.getIntExtra("advTime", 5);

        // Shows the starting value before the first tick, e.g. 5 followed by the pass_adv text.
        setPassTime();

        if (advType == 2) {
            advVideoView.setVisibility(View.VISIBLE);
            advImageView.setVisibility(View.GONE);

            String url;

            // With SD card permission, the local file <external
            // storage>/<package>/advResource.<ext> is played, where ext is the text after the last
            // dot of advResourceUrl, e.g. clip.mp4 gives advResource.mp4. Without permission, the
            // remote URL itself is played.
            if (sdCardPermission) {
                String[] last = advResourceUrl.split("\\.");
                url = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/advResource." + last[last.length - 1];
            } else {
                url = advResourceUrl;
            }

            advVideoView.setVideoPath(url);

            //监听视频是否准备好
            advVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //设置视频无声
                    mediaPlayer.setVolume(0, 0);
                    //开始播放视频
                    mediaPlayer.start();
                    //循环播放
                    mediaPlayer.setLooping(true);
                }
            });
        } else {
            advVideoView.setVisibility(View.GONE);
            advImageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(advResourceUrl).into(advImageView);
        }

        // Each run subtracts one second and reschedules itself while time remains. With advTime 5
        // the label reads 4, 3, 2, 1, and the fifth run, at about 5 s, reaches 0 and leaves. A
        // value of 1 or less leaves on the first run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advTime -=1;

                if (advTime > 0) {
                    handler.postDelayed(this, TIME);
                    setPassTime();
                } else {
                    toQuickWebLoader();
                }
            }
        }, TIME);

        // Reports the display as type 1; a click on the ad reports type 2.
        advShowType("1");
    }

    private void advShowType(String type) {
        try {
            // Formats the current time to the minute and parses it back, which drops seconds and
            // milliseconds. So times is the epoch second of the current minute's start, e.g.
            // 10:15:42 gives the second for 10:15:00.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
            Date date = df.parse(df.format(System.currentTimeMillis()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String times = cal.getTimeInMillis()/1000+"";

            // Only the MD5 of this id/times/type string is sent, along with id and type.
            String sign = "id="+advId+"&times="+times+"&type="+type;

            CallUtils.AdvShowType advShowType = RetrofitUtils.createApi(CallUtils.AdvShowType.class);
            RetrofitUtils.Request(this, 2, advShowType.getCall("advert", "startAdConsume", advId, type, MD5Util.MD5(sign)), webHandler);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of the reporting request and hides the loading indicator.
     */
    public Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            msg.getData().getInt("type");
            msg.getData().getInt("state");
        }
    };

    private void setPassTime() {
        passTextView.setText(advTime + getResources().getString(R.string.pass_adv));
    }

    private void toQuickWebLoader() {
        // Clearing the handler first means a pending tick cannot open the target page again after
        // this call.
        handler.removeCallbacksAndMessages(null);
        BCUtil.toQuickWebLoader(AdvActivity.this, webUrl);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so the ad ends only through the countdown, the skip label or the ad
        // link.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
