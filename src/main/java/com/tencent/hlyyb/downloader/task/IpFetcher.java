/*
 * Turns the resolver's asynchronous callback into a blocking call: fetch() starts resolving and
 * waits on a one-count latch that onResolved releases. When the wait runs out or is interrupted,
 * ips stays null.
 */
package com.tencent.hlyyb.downloader.task;

import com.tencent.hlyyb.IpResolveListener;
import com.tencent.hlyyb.IpResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ip获取器
 */
final class IpFetcher implements IpResolveListener {

	// 配置
	
	private String url; // 待解析的url
	private long sequence;
	private IpResolver resolver; // 解析器
	private CountDownLatch latch; // 信号量
	private int timeoutSeconds; // 超时时间s
	
	public IpFetcher(DownloadWorker downloadTask, IpResolver resolver,
			String url, long sequence) {
		// Used both as the resolver's timeout and as the latch wait.
		this.timeoutSeconds = 5;
		this.latch = new CountDownLatch(1);
		this.resolver = resolver;
		this.url = url;
		this.sequence = sequence;
	}
	
	// 结果
	
	public List ips;
	
	// IpResolveListener
	
	@Override
	public final void onResolved(String url, List ips) {
		// Results for another URL or a null list are ignored, but the latch is still released.
		if (this.url.equals(url) && null != ips) {
			// 0x1 记录ip
			this.ips = new ArrayList();
			this.ips.addAll(ips);
		}
		latch.countDown();
	}
	
	// 函数调用
	
	public final void fetch() {
		// 0x1 解析
		resolver.resolve(url, sequence, timeoutSeconds, this);
		// 0x2 等待
		try {
			// On timeout the latch result is ignored and the caller sees ips as null.
			latch.await(timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return;
		}
	}
	
}
