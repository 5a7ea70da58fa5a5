/*
 * Contract for resolving a url's ips, answered through IpResolveListener.
 */
package com.tencent.hlyyb;

/**
 * ip调度解析器：为url取得CDN ip，结果交给listener
 */
public interface IpResolver {

	void resolve(String url, long sequence, int timeoutSeconds, IpResolveListener listener);
}
