/*
 * Robolectric tests of PermissionUtil.getPermission and DefaultRationale. Permissions that are
 * already granted go straight to the granted callback. The remaining ones raise a rationale
 * dialog: its positive button issues the system request for them, and its negative button reports
 * them denied without asking. A denial after a request is only reported once the activity passes
 * through pause and resume. DefaultRationale keeps a timestamp in MMKV ("CAMERA_TIME" for the
 * camera), and within HybridAppConfig.PERMISSION_PROHIBITION_TIME of that time it shows a toast
 * instead of a dialog.
 */
package com.welvilia.hybrid.util.permission;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.HybridAppConfig;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void grantedGoesToOnGrantedAndDeniedAfterTheRequestToOnDenied() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Only CAMERA is granted, so CALL_PHONE is the one left for the rationale and the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        // Each callback appends the list it receives. CAMERA is granted already, so it arrives
        // before any dialog is answered.
        PermissionUtil.getPermission(activity, granted::addAll, denied::addAll, CAMERA, CALL_PHONE);
        assertEquals(singletonList(CAMERA), granted);

        // Accepting the rationale requests only the ungranted CALL_PHONE, and denied stays empty
        // until there is an outcome.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(singletonList(CALL_PHONE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(denied.isEmpty());

        // The request is never answered, so on resume CALL_PHONE is still not granted. It then
        // reaches denied, while granted keeps only CAMERA.
        controller.pause().resume();
        assertEquals(singletonList(CAMERA), granted);
        assertEquals(singletonList(CALL_PHONE), denied);
    }

    @Test
    public void cancelInTheRationaleDeniesWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> denied = new ArrayList<>();

        // No permission is granted, so the granted callback has nothing to do.
        PermissionUtil.getPermission(activity, granted -> { }, denied::addAll, CALL_PHONE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(singletonList(CALL_PHONE), denied);
        // Cancelling skips the system request entirely, yet it still reports the permission
        // denied.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rationaleShowsItsDialogOnceAndWithinTwoDaysOnlyAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous executor count its runs.
        final int[] executed = new int[1];
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                executed[0]++;
            }

            @Override
            public void cancel() {
            }
        };
        DefaultRationale rationale = new DefaultRationale();

        // The first call for CAMERA shows a dialog, and its positive button runs the executor
        // once.
        rationale.showRationale(activity, singletonList(CAMERA), executor);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, executed[0]);

        // Called again within the window, it opens no new dialog (the latest is still first) and
        // shows the camera toast instead.
        rationale.showRationale(activity, singletonList(CAMERA), executor);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请开启相机权限", ShadowToast.getTextOfLatestToast());

        // Backdating the timestamp to now − PERMISSION_PROHIBITION_TIME − 1000 ms puts it one
        // second outside the window, so a new dialog appears.
        AppApplication.getMmkv().encode("CAMERA_TIME",
                System.currentTimeMillis() - HybridAppConfig.PERMISSION_PROHIBITION_TIME - 1000);
        rationale.showRationale(activity, singletonList(CAMERA), executor);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
