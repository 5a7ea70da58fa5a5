/*
 * Drives the click and button-label flow for ads that lead to an app. On creation updateState
 * picks a starting label: open when the app is installed and a scheme exists, install when the APK
 * is already saved, and download when only an APK URL exists. A click opens the installed app by
 * scheme or launch intent, else the store link, else installs a saved APK or starts a download
 * through the handle shared per APK URL. That handle calls back through the listener methods,
 * which move the label through downloading, install and installing.
 */
package com.zj.zjdsp.adCore.assist.adApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zj.zjdsp.adCore.assist.ZjDspActivityManager;
import com.zj.zjdsp.adCore.assist.ZjDspAdHandler;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.io.File;
import java.util.List;

public class ZjDspAdAppHandler extends ZjDspAdHandler implements ZjDspAppDownloadHandle.DownloadHandleListener {

	private ZjDspAppDownloadHandle downloadHandle;

	/**
	 * Fetched lazily from the manager, which shares one handle per APK URL; setting this as
	 * listener means the handler that fetched it most recently receives its events.
	 */
	private ZjDspAppDownloadHandle getDownloadHandle(){
		if (downloadHandle == null) {
			downloadHandle = ZjDspAppDownloadHandleManager.getDownloadHandle(adItemData);
			if (downloadHandle != null) downloadHandle.listener = this;
		}
		return downloadHandle;
	}

	public ZjDspAdAppHandler(ZjDspAdItemData adItemData) {
		super(adItemData);
		updateState();
	}

	public ZjDspAdAppHandler(ZjDspAdItemData adItemData, HandlerCallbacks callbacks) {
		super(adItemData, callbacks);
		updateState();
	}

	@Override
	public String getState() {
		return (state != null? state : "下载");
	}

	@Override
	public void clickAction() {

	}

	/**
	 * 执行广告下载方法
	 * @param activity
	 */
	@Override
	public void clickAction(Activity activity) {

		// Installation is checked first, so an installed app is opened even when a store link or
		// APK URL is also present.
		boolean hasInstall = false;
		if (!TextUtils.isEmpty(adItemData.adAction.package_name)){
			hasInstall = hasInstall(activity, adItemData.adAction.package_name);
		}
		//唤醒打开应用
		if (hasInstall) {
			if (!TextUtils.isEmpty(adItemData.adAction.schema)){
				wakeAppBySchema(activity, adItemData.adAction.schema);
			} else {
				// With no scheme, the app's launcher intent is used instead.
				wakeAppByPackageName(activity, adItemData.adAction.package_name);
			}
			return;
		}

		//跳转到应用商店
		if (!TextUtils.isEmpty(adItemData.adAction.app_store)){
			wakeAppBySchema(activity, adItemData.adAction.app_store);
			return;
		}

		//正在下载中，或没有可下载的apk
		if (state.equals("下载中...") || getDownloadHandle() == null){
			return;
		}

		try {
			//安装文件
			if (getDownloadHandle().hasDownload()){
				getDownloadHandle().install(null);
				return;
			}
			//开始下载
			if(!getDownloadHandle().isDownloading()) {
				getDownloadHandle().run(activity);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the label unchanged when no case applies; for example, an installed app with no
	 * scheme and no APK URL keeps the empty label.
	 */
	private void updateState(){
		//判断是否已经安装
		boolean hasInstall = false;
		if (!TextUtils.isEmpty(adItemData.adAction.package_name)){
		    // A null activity makes hasInstall use the current activity from ZjDspActivityManager,
		    // since none is passed during construction.
		    hasInstall = hasInstall(null, adItemData.adAction.package_name);
			if (!TextUtils.isEmpty(adItemData.adAction.schema) && hasInstall){
				setState("打开");
				return;
			}
		}
		//判断是否已经下载
		if (!TextUtils.isEmpty(adItemData.adAction.apk_url) && getDownloadHandle().hasDownload()){
			setState("安装");
			return;
		}
		//未下载
		if (!TextUtils.isEmpty(adItemData.adAction.apk_url)){
			setState("下载");
			return;
		}
	}

	//唤醒打开应用
	public static void wakeAppBySchema(Activity context, String schema){
		try {
			if (schema != null && !schema.equals("")) {
				Intent intent = new Intent();
				Uri content_url = Uri.parse(schema);
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The intent is started only when some activity resolves it, so a URI nothing can
				// handle opens nothing; any exception is caught and printed.
				List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfos != null && resolveInfos.size() > 0) {
					context.startActivity(intent);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	private static void wakeAppByPackageName(Activity context,String pkgName){
		try {
			if (pkgName != null && pkgName.length() > 0) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfos != null && resolveInfos.size() > 0) {
					context.startActivity(intent);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	//判断应用是否已安装
	public boolean hasInstall(Activity activity, String packageName){
		try {
			// Falls back to the current tracked activity when none is given.
			ApplicationInfo applicationInfo = (activity != null ? activity : ZjDspActivityManager.getInstance().getCurrentActivity()).getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (applicationInfo != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return false;
	}

	@Override
	public void onStart() {
		setState("下载中...");
	}

	@Override
	public void onSuccess(File apk) {
		setState("安装");
		// Removing the handle after success lets the next lookup for this URL create a fresh
		// handle, whose hasDownload reads the file again.
		ZjDspAppDownloadHandleManager.delDownloadHandle(adItemData);
	}

	@Override
	public void onInstall() {
		setState("安装中...");
	}

	@Override
	public void onFailure(String msg) {
		// A failed download returns the label to download, so the next click can retry.
		setState("下载");
	}

}
