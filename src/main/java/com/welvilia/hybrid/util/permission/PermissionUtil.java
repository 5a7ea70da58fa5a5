/*
 * Each requested permission is checked against this process and split into granted and denied
 * lists. Granted ones are reported at once. For the rest, an Activity registers a one-shot
 * lifecycle callback before it asks Android, so the outcome is found by checking again when that
 * activity resumes. That callback is what closes the flow; the permission-result callback is not
 * used.
 */
package com.welvilia.hybrid.util.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: what is granted goes to onGranted at once; for the rest DefaultRationale is
 * shown, and on its go-ahead Android is asked for them. The answer is read when the activity comes
 * back from Android's permission screen: granted ones go to onGranted, the others to onDenied.
 */
public class PermissionUtil {
    /**
     * Passed to requestPermissions only; the resume callback checks the permissions again instead
     * of matching the answer by this code.
     */
    private static final int REQUEST_CODE = 0x7e1;

    /**
     * One call can reach both actions: onGranted right away with the granted part, and onGranted
     * and/or onDenied later for the rest. With no permissions given, neither action runs.
     */
    public static void getPermission(final Context context, final Action onGranted, final Action onDenied, String... permissions) {
        List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        split(context, permissions, granted, denied);
        if (!granted.isEmpty()) {
            onGranted.onAction(granted);
        }
        if (denied.isEmpty()) {
            return;
        }
        new DefaultRationale().showRationale(context, denied, new RequestExecutor() {
            @Override
            public void execute() {
                // requestPermissions needs an Activity, so with any other context the whole denied
                // list goes to onDenied without asking Android.
                if (context instanceof Activity) {
                    request((Activity) context, onGranted, onDenied, denied);
                } else {
                    onDenied.onAction(denied);
                }
            }

            @Override
            public void cancel() {
                // Declining the rationale reports exactly the list that would have been requested.
                onDenied.onAction(denied);
            }
        });
    }

    private static void split(Context context, String[] permissions, List<String> granted, List<String> denied) {
        for (String permission : permissions) {
            // The check uses this process's own pid and uid, so it reads this app's grants.
            boolean isGranted = context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).add(permission);
        }
    }

    private static void request(final Activity activity, final Action onGranted, final Action onDenied, final List<String> permissions) {
        final Application application = activity.getApplication();
        // Registered before the request, so the resume that follows the system permission screen
        // is seen.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Resumes of other activities are ignored; the callback stays registered until
                // this activity resumes.
                if (resumed != activity) {
                    return;
                }
                // Unregistered first, so one request yields one report even though the activity
                // resumes many times.
                application.unregisterActivityLifecycleCallbacks(this);
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                // Only the permissions that were asked are checked again. For example, if CAMERA
                // and RECORD_AUDIO were asked and only the camera was allowed, onGranted gets
                // [CAMERA] and then onDenied gets [RECORD_AUDIO].
                split(activity, permissions.toArray(new String[0]), granted, denied);
                if (!granted.isEmpty()) {
                    onGranted.onAction(granted);
                }
                if (!denied.isEmpty()) {
                    onDenied.onAction(denied);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }
}
