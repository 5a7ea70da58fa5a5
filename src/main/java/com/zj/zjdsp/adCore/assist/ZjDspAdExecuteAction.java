/*
 * Handles an ad click by reporting the click event, then choosing a route from the action type. H5
 * actions start an in-app page through an implicit intent that carries the ad data. App actions
 * open the installed app by its scheme, or else fall back to the app-store link. Any other type is
 * reported as an error event. The helpers launch a URI intent in a new task and test installation
 * through the package manager.
 */
package com.zj.zjdsp.adCore.assist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zj.zjdsp.adCore.model.ZjDspAdActionData;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;

/**
 * ZjDspAdExecuteAction逻辑处理
 */
public class ZjDspAdExecuteAction {

	public static void executeAction(Activity activity, ZjDspAdItemData adData){

	}

	/**
	 * 执行点击广告反馈事件
	 * @param activity
	 * @param adData
	 */
	public static void executeClickAction(Activity activity, ZjDspAdItemData adData){
		ZjDspReport.eventReport(adData, ZjDspReport.Event_Click);
		Log.d("main","ZjDsp.executeClickAction.item.adAction.type="+adData.adAction.type);
		if (ZjDspAdActionData.Action_H5.equals(adData.adAction.type)) {
			Intent intentActivity = new Intent("zjDsp_PageActivity");
			intentActivity.addCategory("zjDsp__PageCategory");
			intentActivity.putExtra("adData", adData);
			activity.startActivity(intentActivity);
		} else if (ZjDspAdActionData.Action_App.equals(adData.adAction.type)) {
			boolean hasInstall = false;
			// Without a package name the app counts as not installed, so the scheme is skipped.
			if (!TextUtils.isEmpty(adData.adAction.package_name)){
				hasInstall = hasInstall(activity,adData.adAction.package_name);
			}
			// The scheme is used only when the package is installed; otherwise, or without a
			// scheme, the store link is tried, and with neither nothing opens.
			if (hasInstall && !TextUtils.isEmpty(adData.adAction.schema)){
				wakeAppBySchema(activity, adData.adAction.schema);
			} else if (!TextUtils.isEmpty(adData.adAction.app_store)){
				wakeAppBySchema(activity, adData.adAction.app_store);
			}
		} else {
			ZjDspReport.eventReport(adData, ZjDspReport.Event_Error,"ClickAction：未知操作类型");
		}
	}

	public static void wakeAppBySchema(Activity context, String schema){
		if (schema != null && !schema.equals("")) {
			Intent intent = new Intent();
			Uri content_url = Uri.parse(schema);
			intent.setData(content_url);
			// NEW_TASK lets the target start in its own task; a missing handler only prints the
			// stack trace.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean hasInstall(Activity activity,String packageName){
		try {
			// A NameNotFoundException means not installed; any lookup that returns counts as
			// installed.
			activity.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

}
