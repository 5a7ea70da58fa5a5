/*
 * Process-wide singleton created eagerly when the class loads, so getInstance needs no locking; it
 * only exposes the held resolver.
 */
package com.tencent.hlyyb.downloader.manager;

import com.tencent.hlyyb.IpResolver;

/**
 * 下载管理：持有全局的ip调度解析器（未安装时为null）
 */
public final class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	private IpResolver ipResolver;

	public static DownloadManager getInstance() {
		return instance;
	}

	public IpResolver getIpResolver() {
		return ipResolver;
	}
}
