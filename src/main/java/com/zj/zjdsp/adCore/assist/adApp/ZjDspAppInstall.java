/*
 * Installs a downloaded APK by starting the system installer with an ACTION_VIEW intent of the
 * package-archive MIME type. The File-based public overload reports an install-start event, asks
 * ZjDspPermission whether installing is allowed, and then either launches the installer from the
 * current activity and reports success, or opens the unknown-app-sources settings screen for this
 * app and reports a failure. The path-based overload only launches the installer when permission
 * is granted and reports nothing otherwise. Every install intent is built by
 * getInstallIntent(Uri); the File and String overloads first turn their argument into a Uri
 * through ZjDspFileProvider.
 */
package com.zj.zjdsp.adCore.assist.adApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zj.zjdsp.adCore.assist.ZjDspActivityManager;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;
import com.zj.zjdsp.core.utils.ZjDspFileProvider;
import com.zj.zjdsp.core.utils.ZjDspPermission;
import com.zj.zjdsp.core.utils.ZjDspToast;

import java.io.File;

public class ZjDspAppInstall {
    /**
     * Request code passed to startActivityForResult when the user is sent to the unknown-sources
     * settings screen, so the activity's result for that screen arrives with this value.
     */
    static int INSTALL_PERMISSION_CODE = 15679;

    /**
     * 检查安装权限，有权限时安装apk
     */
    public static void installApk(final Context context, ZjDspAdItemData adItemData, final String apkPath) {
        // Without permission this variant does nothing: no settings screen and no report.
        ZjDspPermission.checkInstallPermission(context, new ZjDspPermission.CheckPermissionCallBack() {
            @Override
            protected void checkPermissionResult(boolean hasPermission) {
                if (hasPermission) {
                    installApk(context, apkPath);
                }
            }
        });
    }


    /**
     * 检查安装权限，有权限时安装apk，无权限时跳转到设置页面
     */
    public static void installApk(final Context context, final ZjDspAdItemData adItemData, final File file) {
        // The start event is sent before the permission check, so it is recorded even when the
        // check then fails.
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_INSTALL_START, "onStart");
        ZjDspPermission.checkInstallPermission(context, new ZjDspPermission.CheckPermissionCallBack() {
            @Override
            protected void checkPermissionResult(boolean hasPermission) {
                if (hasPermission) {
                    installApk(context, file);
                    // Sent right after the intent is handed to the system, so it marks that the
                    // installer was launched, not that installation finished.
                    ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_INSTALL_SUCCESS, "HasPermission");
                } else {

                    // startActivityForResult needs an Activity rather than a plain Context, so the
                    // tracked current activity is used.
                    Activity activity = ZjDspActivityManager.getInstance().getCurrentActivity();

                    // The "package:" URI opens the settings entry for this app only, not the
                    // global list.
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    activity.startActivityForResult(intent, INSTALL_PERMISSION_CODE);

                    ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_INSTALL_FAIL, "onFailure:NoInstallPermission");
                }
            }
        });
    }

    /**
     * Uses the given Context directly, whereas the File overload below starts the installer from
     * the current activity.
     */
    private static void installApk(Context context, String downloadApk) {
        context.startActivity(getInstallIntent(downloadApk));
    }

    public static void installApk(Context context, File file) {
        ZjDspToast.show("开始安装");
        Log.i("installApk:","开始安装");
        // Started from the tracked current activity, not from the context argument; toasts and
        // logs bracket the call.
        ZjDspActivityManager.getInstance().getCurrentActivity().startActivity(getInstallIntent(file));

        Log.i("installApk:","开始安装End");
        ZjDspToast.show("开始安装End");
    }


    /**
     * 获取安装apk的Intent
     *
     * @param file file
     * @return Intent
     */
    public static Intent getInstallIntent(File file) {
        return getInstallIntent(ZjDspFileProvider.getFileUri(file));
    }

    public static Intent getInstallIntent(String downloadApk) {
        return getInstallIntent(ZjDspFileProvider.getFileUri(downloadApk));
    }

    /**
     * On API 24 and above the URI comes from a FileProvider, so the installer is granted read
     * access to it; below that, NEW_TASK is set so the intent can also be started from a
     * non-activity context.
     */
    public static Intent getInstallIntent(Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0+以上版本 使用 FileProvider 进行安装
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        return intent;
    }

}
