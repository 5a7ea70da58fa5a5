/*
 * Runs and tracks one APK download for an ad and installs the result. run marks a download in
 * progress, asks for storage permission, then builds a DownloadHttpItem once and starts it. The
 * item's callbacks clear the in-progress flag, forward events to the attached listener, report
 * start, success and failure events, and install the file on success. The file path is the SDK
 * download directory plus the ad's APK file name, and it is rejected when it resolves outside that
 * directory.
 */
package com.zj.zjdsp.adCore.assist.adApp;

import android.app.Activity;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.utils.ZjDspFileProvider;
import com.zj.zjdsp.core.utils.ZjDspPermission;
import com.zj.zjdsp.core.utils.ZjDspToast;
import com.zj.zjdsp.net.download.DownloadHttpItem;

import java.io.File;
import java.io.IOException;

import zj.xuitls.ex.HttpException;

public class ZjDspAppDownloadHandle implements DownloadHttpItem.DownloadListener {
    /**
     * Set before the permission check so repeated clicks see a download in progress; cleared on
     * denial, on an invalid path, on success and on failure.
     */
    private boolean _isDownloading = false;
    private boolean _hasDownload = false;
    DownloadHttpItem downloadHttpItem;
    ZjDspAdItemData adItemData;
    public DownloadHandleListener listener;

    public ZjDspAppDownloadHandle(ZjDspAdItemData adItemData){
        this.adItemData = adItemData;
    }

    public boolean isDownloading(){
        return _isDownloading;
    }
    public boolean hasDownload(){
        // Once the file has been seen, the flag stays cached as true; only install clears it when
        // the file is gone.
        if(!_hasDownload){
            String savePath = getSavePath();
            _hasDownload = savePath != null && fileIsExists(savePath);
        }
        return _hasDownload;
    }

    public void run(final Activity activity){
        _isDownloading = true;
        ZjDspPermission.checkStoragePermission(SdkConfig.context, new ZjDspPermission.CheckPermissionCallBack() {
            @Override
            protected void checkPermissionResult(boolean result){
                if (result){
                    executeDownload();
                } else {
                    _isDownloading = false;
                    ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_DOWNLOAD_FAIL, "onFailure:NoStoragePermission");
                }
            }
        });
    }

    public void install(File file){
        // A null file means the saved path is used; if that path is rejected, nothing is installed
        // and the flag is reset.
        if (file == null) {
            String savePath = getSavePath();
            if (savePath != null) {
                file = new File(savePath);
            }
        }
        if (file != null && file.exists()) {
            ZjDspAppInstall.installApk(SdkConfig.context, adItemData, file);
            // The listener hears onInstall only after installApk has been called.
            if (listener!=null) listener.onInstall();
        }else {
            // Resetting the cache makes the next hasDownload look at the disk again.
            _hasDownload = false;
        }
    }

    private void executeDownload(){
        // The item is created once and reused, so a run after a failure restarts the same URL and
        // path.
        if(downloadHttpItem == null) {
            String savePath = getSavePath();
            if (savePath == null) {
                _isDownloading = false;
                ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_DOWNLOAD_FAIL, "onFailure:InvalidFileName");
                return;
            }
            downloadHttpItem = new DownloadHttpItem(adItemData.adAction.apk_url, savePath, this);
        }
        downloadHttpItem.run();
    }

    private String getSavePath() {
        String dir = ZjDspFileProvider.getDownloadDir(null);
        // For example, an apk_file_name of ../x.apk gives a canonical target outside the download
        // directory, which fails the prefix test and yields null.
        String savePath = dir + "/" + adItemData.adAction.apk_file_name;
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(savePath).getCanonicalPath();
            // Appending the separator stops a sibling directory such as downloads2 from matching a
            // base named downloads.
            if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return savePath;
    }

    @Override
    public void onStart() {
        if (listener!=null) listener.onStart();
        //上报事件
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_DOWNLOAD_START, "onStart");
        ZjDspToast.show("开始下载");
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File file) {
        _isDownloading = false;
        // The listener is told first, so its label becomes install before install(file) may move
        // it to installing.
        if (listener!=null) listener.onSuccess(file);
        //上报事件
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_DOWNLOAD_SUCCESS, "onSuccess");
        if (file!=null){
            _hasDownload = true;
            install(file);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        _isDownloading = false;
        // The listener gets only the message; the HttpException goes no further than the report.
        if (listener!=null) listener.onFailure(msg);
        //上报事件
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_DOWNLOAD_FAIL, "onFailure:"+msg);
    }
    
    /**
     * Any exception while checking the file counts as missing.
     */
    public boolean fileIsExists(String strFile){
        try{
            File f=new File(strFile);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }
    
    public interface DownloadHandleListener {
        void onStart();
        void onInstall();
        void onSuccess(File apk);
        void onFailure(String msg);
    }
}
