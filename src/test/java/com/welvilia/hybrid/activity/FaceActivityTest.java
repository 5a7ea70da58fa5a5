/*
 * Follows a face check started from a page. FaceActivity.show opens FaceActivity with a Callback
 * bound to a WebView, FaceActivity starts the liveness screen for result with request code 20, and
 * the test feeds that screen's result back by hand. The liveness outcome comes from the static
 * MotionLivenessActivity.livenessResult, reset after each test. The page's answer arrives as a
 * javascript URL loaded into the WebView, which pageResult parses.
 */
package com.welvilia.hybrid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.welvilia.hybrid.jsbridge.bridge.Callback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own page activity and
     * WebView.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(page);

    @After
    public void tearDown() {
        MotionLivenessActivity.livenessResult = null;
    }

    /** Shows the face check from the page and hands it the liveness screen's answer. */
    private ActivityController<FaceActivity> faceCheck() {
        FaceActivity.show(page, new Callback(webView, "face"));
        ActivityController<FaceActivity> face = Robolectric.buildActivity(FaceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult request = shadowOf(face.get()).getNextStartedActivityForResult();
        assertEquals(20, request.requestCode);
        // Only created; its result code and intent at that point are what FaceActivity receives.
        MotionLivenessActivity liveness = Robolectric.buildActivity(MotionLivenessActivity.class, request.intent).create().get();
        shadowOf(face.get()).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        return face;
    }

    /** The result the page's callback got. */
    private JSONObject pageResult() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        // The answer is the JSON between the first '(' and the last ')' of the loaded URL; its
        // "data" object holds code, msg and the inner data.
        return new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))).getJSONObject("data");
    }

    @Test
    public void livenessResultGoesToThePageInBase64() throws Exception {
        MotionLivenessActivity.livenessResult = new byte[]{1, 2, 3, 4};
        ActivityController<FaceActivity> face = faceCheck();
        JSONObject result = pageResult();
        assertEquals(1, result.getInt("code"));
        // Base64.DEFAULT appends a line break, so the page must get the bytes encoded with exactly
        // these flags.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3, 4}, Base64.DEFAULT),
                result.getJSONObject("data").getString("liveness_file"));
        assertTrue(face.get().isFinishing());
    }

    @Test
    public void recreatedScreenStartsNoSecondCheckAndAnswersOnce() throws Exception {
        MotionLivenessActivity.livenessResult = new byte[]{1, 2, 3, 4};
        FaceActivity.show(page, new Callback(webView, "face"));
        ActivityController<FaceActivity> face = Robolectric.buildActivity(FaceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult request = shadowOf(face.get()).getNextStartedActivityForResult();
        // Recreating before any result: destroying the first instance must not answer the page,
        // and the new instance must not start another check with request code 20.
        face.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        for (ShadowActivity.IntentForResult next; (next = shadowOf(face.get()).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(20, next.requestCode);
        }
        // The result for the first request is delivered to the recreated screen, which answers the
        // page once with success.
        MotionLivenessActivity liveness = Robolectric.buildActivity(MotionLivenessActivity.class, request.intent).create().get();
        shadowOf(face.get()).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertEquals(1, pageResult().getInt("code"));
    }

    @Test
    public void cancelledCheckFailsAndClosingWithoutResultCancels() throws Exception {
        ActivityController<FaceActivity> face = faceCheck();
        assertEquals("识别失败", pageResult().getString("msg"));
        // Destroying after the failure was sent must send nothing new, so the last answer is still
        // the failure.
        face.destroy();
        assertEquals("识别失败", pageResult().getString("msg"));

        FaceActivity.show(page, new Callback(webView, "face"));
        // A check closed before any liveness result answers with the cancel message.
        Robolectric.buildActivity(FaceActivity.class, shadowOf(page).getNextStartedActivity()).setup().destroy();
        assertEquals("取消识别", pageResult().getString("msg"));
    }
}
