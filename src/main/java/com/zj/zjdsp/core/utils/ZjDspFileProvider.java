/*
 * Maps files to shareable URIs and resolves the SDK's storage directories. getFileUri returns a
 * FileProvider content URI from Android 7.0 onward and a plain file URI before it. The directory
 * helpers build paths under getSDPath and create missing folders on the way.
 */
package com.zj.zjdsp.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.zj.zjdsp.core.config.SdkConfig;

import java.io.File;

public class ZjDspFileProvider extends FileProvider {
    public static final String StoragePath = "";

    public static Uri getFileUri(File file){
        Context context = SdkConfig.context;
        Uri outerUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".ZjDspFileProvider"; FileProvider throws
            // IllegalArgumentException when the file lies outside the paths configured for that
            // authority.
            outerUri = FileProvider.getUriForFile(context, AppInfoUtil.getPackageName(context)+".ZjDspFileProvider", file);
        }else {
            outerUri = Uri.fromFile(file);
        }
        return outerUri;
    }
    public static Uri getFileUri(String filePath){
        return getFileUri(new File(filePath));
    }

    public static String getDownloadDir(Context context) {
        if (context==null) {
            context = SdkConfig.context;
        }
        // mkdir creates only the last level, which is enough because getSDPath has already created
        // its parent.
        String path = getSDPath(context) + "/Download";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    public static String getSaveDir(Context context, String path) {
        String downloadPath = getSDPath(context) + "/" + path;
        File dir = new File(downloadPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return downloadPath;
    }

    /**
     * isHasSdcard returns false, so this always resolves to the app's private files directory,
     * which needs no storage permission.
     */
    public static String getSDPath(Context context) {
        String APK_dir;
        if (isHasSdcard()){
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{// 应用私有的 files 目录
            APK_dir = context.getFilesDir().getAbsolutePath();
        }
        File destDir = new File(APK_dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return APK_dir;
    }
    private static boolean isHasSdcard() {
        return false;
    }
}
