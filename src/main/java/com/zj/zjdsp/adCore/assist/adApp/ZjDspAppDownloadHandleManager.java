/*
 * Keeps one process-wide registry, created on first use, that maps each APK URL to a single
 * download handle, so every app handler for the same URL shares one download state. Lookups
 * without an action or an APK URL return null, and removal drops the entry once a download has
 * finished. hasDownloadHandled checks on its own whether the APK file already sits in the download
 * directory, using the same path rule as the handle.
 */
package com.zj.zjdsp.adCore.assist.adApp;

import android.text.TextUtils;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.core.utils.ZjDspFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 *
 * app下载管理
 */
public class ZjDspAppDownloadHandleManager {

	private HashMap<String, ZjDspAppDownloadHandle> downloadHandleMap;
	private HashMap<String, ZjDspAppDownloadHandle> getDownloadHandleMap(){
		if (downloadHandleMap == null) {
			downloadHandleMap = new HashMap<>();
		}
		return downloadHandleMap;
	}

	public static ZjDspAppDownloadHandle getDownloadHandle(ZjDspAdItemData adData){

	    if (adData == null || adData.adAction == null) return null;
		if (TextUtils.isEmpty(adData.adAction.apk_url)) return null;

		String apk_url = adData.adAction.apk_url;
		ZjDspAppDownloadHandleManager manager = share();
		// A later ad with the same URL gets the first ad's handle, which keeps the first ad's item
		// data for its path and reports.
		if (manager.getDownloadHandleMap().containsKey(apk_url)){
			return manager.getDownloadHandleMap().get(apk_url);
		}else {
			ZjDspAppDownloadHandle downloadHandle = new ZjDspAppDownloadHandle(adData);
			manager.getDownloadHandleMap().put(apk_url, downloadHandle);
			return downloadHandle;
		}
	}

	public static void delDownloadHandle(ZjDspAdItemData adData){

        if (adData == null || adData.adAction == null) return;
        if (TextUtils.isEmpty(adData.adAction.apk_url)) return;

        String apk_url = adData.adAction.apk_url;
        ZjDspAppDownloadHandleManager manager = share();
        if (manager.getDownloadHandleMap().containsKey(apk_url)){
            // Removing only discards the map entry; a listener attached to the old handle still
            // holds it.
            manager.getDownloadHandleMap().remove(apk_url);
        }
    }

	public static boolean hasDownloadHandled(ZjDspAdItemData adData){
		String savePath = getSavePath(adData);
		return savePath != null && fileIsExists(savePath);
	}

	/**
	 * Returns null when the file name resolves outside the download directory or when canonical
	 * paths cannot be computed.
	 */
	private static String getSavePath(ZjDspAdItemData adData){
		String dir = ZjDspFileProvider.getDownloadDir(null);
		String savePath = dir + "/" + adData.adAction.apk_file_name;
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(savePath).getCanonicalPath();
			if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return savePath;
	}

	public static boolean fileIsExists(String strFile){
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

	private static ZjDspAppDownloadHandleManager instance;
	/**
	 * Creates the instance on first use under the class lock, checking again inside so two racing
	 * callers make only one instance.
	 */
	private static ZjDspAppDownloadHandleManager share(){
		if (instance == null) {
			synchronized (ZjDspAppDownloadHandleManager.class) {
				if (instance == null) {
					instance = new ZjDspAppDownloadHandleManager();
				}
			}
		}
		return instance;
	}
}
