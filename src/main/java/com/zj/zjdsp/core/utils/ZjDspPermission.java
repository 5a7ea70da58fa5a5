/*
 * Wraps the storage and install-unknown-apps checks and starts APK installation. The checks report
 * through CheckPermissionCallBack and skip it when it is null. requestInstallPermission either
 * launches the system installer for the given file or sends the user to the settings page to grant
 * installs.
 */
package com.zj.zjdsp.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.File;

public class ZjDspPermission {
    /**
     * Reports true on every path, both below Android 6.0 and whether or not WRITE_EXTERNAL_STORAGE
     * is granted, so callers never receive false from it.
     */
    public static void checkStoragePermission(Context context, CheckPermissionCallBack callBack) {
        // 判断 SDK 版本是不是 6.0 以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 当前系统低于 6.0 直接视为有权限
            if (callBack != null) {
                callBack.checkPermissionResult(true);
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.checkPermissionResult(true);
            }
        } else {
            if (callBack != null) {
                callBack.checkPermissionResult(true);
            }
        }
    }
    /**
     * From Android 8.0 the answer is canRequestPackageInstalls, which is only true when
     * REQUEST_INSTALL_PACKAGES is declared and the user allowed it; earlier versions need no such
     * grant, so true is reported.
     */
    public static void checkInstallPermission(Context context, CheckPermissionCallBack callBack){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    // 这个值是8.0版本
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                if (callBack != null) {
                    callBack.checkPermissionResult(true);
                }
            } else {
                if (callBack != null) {
                    callBack.checkPermissionResult(false);
                }
            }
        } else {
            if (callBack != null) {
                callBack.checkPermissionResult(true);
            }
        }
    }
    /**
     * Starts the installer when the grant is present, or below API 26 where none is needed;
     * without the grant it opens the settings screen where the user allows this app to install.
     */
    public static void requestInstallPermission(Context context, File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 这个值是8.0版本
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                // setFlags replaces any existing flags; read access to the content URI is what
                // lets the installer open the APK.
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses the same authority as getFileUri, the one the manifest declares.
                Uri contentUri = ZjDspFileProvider.getUriForFile(
                        context.getApplicationContext(), AppInfoUtil.getPackageName(context)+".ZjDspFileProvider", apkFile);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                context.startActivity(install);
            } else {
                // The install itself is not started on this path; the caller must call again after
                // the user grants access.
                context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName())));
            }
        } else {
            // Below 8.0 no grant is needed; getFileUri gives a file URI below 7.0.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From 7.0 up to 8.0 getFileUri returns a content URI, which the read grant above
            // makes readable to the installer.
            install.setDataAndType(ZjDspFileProvider.getFileUri(apkFile), "application/vnd.android.package-archive");
            context.startActivity(install);
        }
    }
    /**
     * An abstract class rather than an interface, so callers subclass it; the protected callback
     * can be implemented by subclasses in any package.
     */
    public static abstract class CheckPermissionCallBack {
        protected abstract void checkPermissionResult(boolean hasPermission);
    }

}
