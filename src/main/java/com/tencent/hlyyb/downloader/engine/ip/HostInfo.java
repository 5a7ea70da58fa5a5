/*
 * Mutable pair of url and IpSourceType, compared by identity in IpPool.
 */
package com.tencent.hlyyb.downloader.engine.ip;

/**
 * 一个候选地址（域名或ip的url）
 */
public final class HostInfo {

	public String url;
	public IpSourceType type;

	public HostInfo(String url, IpSourceType type) {
		this.url = url;
		this.type = type;
	}
}
