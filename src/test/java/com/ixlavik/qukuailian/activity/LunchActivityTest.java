/*
 * Drives LunchActivity from a cold start. Without saved consent it shows the agreement dialog and
 * holds back the launchAd request; once consent exists it requests launchAd and routes by its
 * platform value: 0 to the web entrance, 1 to AdvActivity, 2 to SplashActivity under a daily
 * limit, or to LunchErrorActivity when the request fails. Tests edit the server's JSON before
 * startLunch, and AppTestBase reloads the server before every test.
 */
package com.ixlavik.qukuailian.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.WrapperApplication;
import com.ixlavik.qukuailian.module.ui.SplashActivity;
import com.ixlavik.qukuailian.module.ui.WebViewActivity;
import com.ixlavik.qukuailian.util.Helper;
import com.ixlavik.qukuailian.vo.GetIndexVo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LunchActivityTest extends AppTestBase {
    /**
     * Agreement pages are this URL followed by the agreement type, 1 or 2 in these tests.
     */
    private static final String AGREEMENT = "https://server.example/wsy_blockchain/web/view/agreement.html?agree_type=";

    /**
     * Edits made through this object change what the next launchAd request returns.
     */
    private JsonObject launchAd() {
        return server.data().getAsJsonObject("launchAd");
    }

    @Test
    public void tickedAgreeSavesConsentAndRequestsAndTheNextStartSkipsTheDialog() {
        startLunch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The request waits for consent, so none has been made while the dialog is up.
        assertEquals(0, server.count("launchAd"));
        // The row toggles the tick; agree then closes the dialog, stores agreement as true and
        // makes the first request.
        dialog.findViewById(R.id.ll_agreements).performClick();
        dialog.findViewById(R.id.tv_agree).performClick();
        awaitHttp();
        assertFalse(dialog.isShowing());
        assertTrue((Boolean) Helper.getPreference("agreement", false));
        assertEquals(1, server.count("launchAd"));
        // With the server's default data the launcher goes on to AdvActivity.
        nextStarted(AdvActivity.class);

        startLunch();
        // With consent stored no new dialog is created, yet the second start still requests
        // launchAd.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, server.count("launchAd"));
    }

    @Test
    public void agreeWithoutTheTickOnlyAsksForIt() {
        ActivityController<LunchActivity> lunch = startLunch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back does not dismiss the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_agreements).performClick();
        // Two taps tick and then untick the box, so agree only asks for the tick by toast.
        dialog.findViewById(R.id.ll_agreements).performClick();
        dialog.findViewById(R.id.tv_agree).performClick();
        awaitHttp();
        assertEquals(lunch.get().getString(R.string.s_please_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse((Boolean) Helper.getPreference("agreement", false));
        assertEquals(0, server.count("launchAd"));
    }

    @Test
    public void disagreeClosesTheLaunchScreen() {
        ActivityController<LunchActivity> lunch = startLunch();
        // Disagree finishes the launch screen without ever requesting launchAd.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_disagree_exit).performClick();
        assertTrue(lunch.get().isFinishing());
        assertEquals(0, server.count("launchAd"));
    }

    @Test
    public void linkAndRowsOpenTheAgreementPages() {
        LunchActivity lunch = startLunch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.iv_agreement);
        Spanned spanned = (Spanned) text.getText();
        // The +1 puts the offset one character inside the link text rather than on the span's
        // start boundary.
        int at = spanned.toString().indexOf("《用户协议》") + 1;
        // LinkMovementMethod fires the first ClickableSpan at the tapped offset.
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        assertAgreementPage(lunch.getString(R.string.s_user_agreement), 1);

        dialog.findViewById(R.id.tv_user_agreemens).performClick();
        // The rows open the same page types as the link, but under the s_user_agreement_ title.
        assertAgreementPage(lunch.getString(R.string.s_user_agreement_), 1);
        dialog.findViewById(R.id.tv_privacy_policys).performClick();
        assertAgreementPage(lunch.getString(R.string.s_user_agreement_), 2);
        // None of these pages closes the dialog.
        assertTrue(dialog.isShowing());
    }

    private void assertAgreementPage(String title, int type) {
        Intent intent = nextStarted(WebViewActivity.class);
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(AGREEMENT + type, intent.getStringExtra("urls"));
    }

    @Test
    public void platformZeroOpensTheWebEntranceAndCloses() {
        launchAd().addProperty("platform", 0);
        Helper.savePreference("agreement", true);
        ActivityController<LunchActivity> lunch = startLunch();
        assertWebEntry(ENTRANCE);
        assertTrue(lunch.get().isFinishing());
    }

    @Test
    public void platformOneOpensTheOwnAdWithItsValues() {
        Helper.savePreference("agreement", true);
        ActivityController<LunchActivity> lunch = startLunch();
        Intent intent = nextStarted(AdvActivity.class);
        // The default of true makes a missing extra fail the check.
        assertFalse(intent.getBooleanExtra("sdCardPermission", true));
        assertEquals(ENTRANCE, intent.getStringExtra("webUrl"));
        assertEquals(1, intent.getIntExtra("advType", 0));
        assertEquals("101", intent.getStringExtra("advId"));
        assertEquals(server.url() + "res/launch_ad.png", intent.getStringExtra("advResourceUrl"));
        assertEquals("https://server.example/wsy_blockchain/web/view/ad.html?id=101", intent.getStringExtra("advJumpUrl"));
        assertEquals(3, intent.getIntExtra("advTime", 0));
        assertTrue(lunch.get().isFinishing());
    }

    @Test
    public void platformTwoShowsTheSplashUpToTheDayLimitAndCountsAgainOnANewDay() {
        launchAd().addProperty("platform", 2);
        // A day limit of 2 lets exactly two starts reach the splash; the third falls back to the
        // web entrance.
        launchAd().getAsJsonObject("juhe_json").addProperty("day_limit", 2);
        Helper.savePreference("agreement", true);
        for (int i = 0; i < 2; i++) {
            assertTrue(startLunch().get().isFinishing());
            GetIndexVo.JuheJsonDTO juhe = (GetIndexVo.JuheJsonDTO) nextStarted(SplashActivity.class).getSerializableExtra("juhe_json");
            assertEquals("zj_splash_place", juhe.android_ad_id);
        }
        startLunch();
        assertWebEntry(ENTRANCE);

        MMKV mmkv = WrapperApplication.getMmkv();
        // 86400000 ms is 24 h, so moving splash_time back that far makes the next start count as a
        // new day, and the count starts over at 1 with this show.
        mmkv.encode("splash_time", System.currentTimeMillis() - 86400000L);
        startLunch();
        nextStarted(SplashActivity.class);
        assertEquals(1, mmkv.decodeInt("splash_number", 0));
    }

    @Test
    public void failedRequestOpensTheErrorScreenAndCloses() {
        // Without launchAd data the single request fails, which sends the app to the error screen.
        server.data().remove("launchAd");
        Helper.savePreference("agreement", true);
        ActivityController<LunchActivity> lunch = startLunch();
        assertEquals(1, server.count("launchAd"));
        nextStarted(LunchErrorActivity.class);
        assertTrue(lunch.get().isFinishing());
    }
}
