/*
 * Shows a bottom share sheet and reports which share target was picked. Each tap, or a back press,
 * plays an ExpandAnimation on the pane through hidePane. When that animation ends, gotoHandler
 * posts a message of type 200 or 201 to the handler. The handler then sets the result and
 * finishes. The chosen code is kept in the shared field selected between the click and the
 * handler. Type 201 sends it back as the "selected" extra with RESULT_OK, and type 200 ends with
 * RESULT_CANCELED.
 */
package com.welvilia.hybrid.jsbridge.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvilia.hybrid.R;
import com.welvilia.hybrid.base.FrmBaseActivity;
import com.welvilia.hybrid.util.ExpandAnimation;

public class ActionSheetShareActivity extends FrmBaseActivity implements View.OnClickListener {

    /**
     * Codes returned in the "selected" extra; each share button in onClick maps to one of them.
     */
    public final static int WECHAT = 1000;
    public final static int WECHAT_MOMENT = 1001;
    public final static int SINA = 1002;
    public final static int QQ = 1003;
    public final static int QZONE = 1004;
    public final static int BROWSER = 1005;
    public final static int COPYLINK = 1006;
    public final static int REFRESH = 1007;
    public final static int MINI_PROGRAM = 1008;
    public final static int MINI_QR_IMG = 1009;

    public static int FROM_TYPE_WEBVIEW = 0;
    public static int FROM_TYPE_QRCORD = 1;

    LinearLayout pushLayout = null;
    /**
     * Set on first window focus so the opening animation runs only once.
     */
    boolean slideInStarted = false;
    /**
     * Written by onClick before hidePane(201) and read by the handler; it stays 0 if no option was
     * chosen.
     */
    int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionsheet_share_layout);

        this.findViewById(R.id.secMain).setOnClickListener(this);
        this.findViewById(R.id.llWechatMoment).setOnClickListener(this);
        this.findViewById(R.id.llWechatMiniProgram).setOnClickListener(this);
        this.findViewById(R.id.llQQ).setOnClickListener(this);
        this.findViewById(R.id.llQQZone).setOnClickListener(this);
        this.findViewById(R.id.llWechat).setOnClickListener(this);
        this.findViewById(R.id.llBrowser).setOnClickListener(this);
        this.findViewById(R.id.llCopyLink).setOnClickListener(this);
        this.findViewById(R.id.llRefresh).setOnClickListener(this);

        pushLayout = (LinearLayout) this.findViewById(R.id.pushLayout);
        // INVISIBLE rather than GONE keeps the pane in layout, so it has a real height when
        // onWindowFocusChanged reads it.
        pushLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, for example when a dialog opens and closes, and the guard
        // stops the pane from animating in again.
        if (slideInStarted) {
            return;
        }

        slideInStarted = true;
        RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) pushLayout.getLayoutParams();
        // The margin is the negative of the measured height, so a 400 px pane gets -400 and starts
        // fully below the bottom edge.
        bp.bottomMargin = pushLayout.getHeight() * (-1);
        pushLayout.setVisibility(View.GONE);
        ExpandAnimation expandAni = new ExpandAnimation(pushLayout, 300);
        pushLayout.startAnimation(expandAni);

    }

    /**
     * Forces the translucent no-title style on top of the declared theme, so the calling screen
     * stays visible behind the sheet.
     */
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the closing animation and ends as a cancel, not as an immediate
        // finish.
        this.hidePane(200);
    }

    @Override
    public void onClick(View v) {
        int nResId = v.getId();

        // A tap on the area outside the options dismisses the sheet without a choice; ids not
        // listed here do nothing.
        if (nResId == R.id.secMain) {
            this.hidePane(200);
        } else if (nResId == R.id.llWechatMoment) {
            selected = WECHAT_MOMENT;
            this.hidePane(201);
        } else if (nResId == R.id.llQQ) {
            selected = QQ;
            this.hidePane(201);
        } else if (nResId == R.id.llQQZone) {
            selected = QZONE;
            this.hidePane(201);
        } else if (nResId == R.id.llWechat) {
            selected = WECHAT;
            this.hidePane(201);
        } else if (nResId == R.id.llBrowser) {
            selected = BROWSER;
            this.hidePane(201);
        } else if (nResId == R.id.llCopyLink) {
            selected = COPYLINK;
            this.hidePane(201);
        } else if (nResId == R.id.llRefresh) {
            selected = REFRESH;
            this.hidePane(201);
        } else if (nResId == R.id.llWechatMiniProgram) {
            selected = MINI_PROGRAM;
            this.hidePane(201);
        }
    }

    void returnResult(int type) {
        Intent it = getIntent();
        it.putExtra("selected", type);
        this.setResult(RESULT_OK, it);
        finish();
    }

    // 200 closes without a choice, 201 returns the selected share target
    private Handler handler = new Handler() {
        // Only "type" is set by gotoHandler, so the other keys read their defaults of 0 and null.
        public void handleMessage(Message msg) {
            int type = msg.getData().getInt("type");
            int state = msg.getData().getInt("state");
            String content = msg.getData().getString("content");

            switch (type) {
                case 200:
                    // Callers see a plain dismissal with no "selected" extra.
                    ActionSheetShareActivity.this.setResult(RESULT_CANCELED);
                    finish();
                    break;
                case 201:
                    // Reuses the launching intent, so its original extras go back along with
                    // "selected".
                    Intent it = getIntent();
                    it.putExtra("selected", selected);
                    ActionSheetShareActivity.this.setResult(RESULT_OK, it);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sending the result as a message means finish runs in a later main-loop pass, after the
     * animation-end callback has returned.
     */
    private void gotoHandler(int type) {
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    protected void hidePane(final int type) {
        // Each close builds a new 300 ms animation on the same pane. The result is delivered only
        // from onAnimationEnd, so the activity finishes after the animation has played.
        ExpandAnimation expandAni = new ExpandAnimation(pushLayout, 300);
        expandAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gotoHandler(type);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pushLayout.startAnimation(expandAni);
    }

}
