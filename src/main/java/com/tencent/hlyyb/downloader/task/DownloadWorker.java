/*
 * Runs one download worker thread: each loop pass asks the callback for a byte segment, picks a
 * host from the IP pool, sends an HTTP request for that segment and streams the body back through
 * the callback, then retries or stops. When IP lookup is on, each pass may first refresh the pool
 * through the resolver. The worker itself serves as the request's data sink (onReceive) and cancel
 * check. Cancellation can come from cancel() on another thread, which aborts the current request
 * and wakes the retry wait, or from the external cancel check. The loop ends on cancel, on a null
 * segment or when retry windows expire, and then calls onWorkerFinished.
 */
package com.tencent.hlyyb.downloader.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.hlyyb.IpResolver;
import com.tencent.hlyyb.common.TaskResult;
import com.tencent.hlyyb.common.net.ICancelCheck;
import com.tencent.hlyyb.common.net.NetSettings;
import com.tencent.hlyyb.common.net.NetState;
import com.tencent.hlyyb.common.net.http.DefaultRequest;
import com.tencent.hlyyb.common.net.http.IDataCallback;
import com.tencent.hlyyb.common.net.http.IRequest;
import com.tencent.hlyyb.common.net.http.RequestRange;
import com.tencent.hlyyb.downloader.engine.ip.HostInfo;
import com.tencent.hlyyb.downloader.engine.ip.IpPool;
import com.tencent.hlyyb.downloader.engine.ip.IpSourceType;
import com.tencent.hlyyb.downloader.engine.stats.AttemptRecord;
import com.tencent.hlyyb.downloader.engine.stats.TaskStats;
import com.tencent.hlyyb.downloader.manager.DownloadManager;

import java.util.List;
import java.util.Map;

/**
 * 下载任务单元
 */
public final class DownloadWorker implements IDataCallback, ICancelCheck, Runnable {

	// 配置

	private boolean noIpLookup = true; // 配置是否需要进行ip调度
	private IpPool ipPool; // ip池
	private long timeoutMs = -1; // 设置的超时时间
	private Map  headers  = null;//添加http请求header
	private ICancelCheck cancelCheck; // 外部中止检测

	/**
	 * The noIpLookup flag is also copied into the stats so reports show which mode ran.
	 */
	public DownloadWorker(IpPool ipPool, boolean noIpLookup, long timeoutMs, ICancelCheck cancelCheck,
			TaskCallback callback, Map headers, boolean keepRetrying) {
		this.ipPool = ipPool;
		this.noIpLookup = noIpLookup;
		this.timeoutMs = timeoutMs;
		this.stats.noIpLookup = noIpLookup;
		this.cancelCheck = cancelCheck;
		this.callback = callback;
		this.headers = headers;
		this.keepRetrying = keepRetrying;
	}

	/**
	 * Replaced on each loop pass by selectHost or refreshHost before the request is built.
	 */
	public HostInfo hostInfo; // 当前地址

	private TaskCallback callback; // 分配/回写/完成回调

	public RangeSegment segment; // 当前段 

	// 内部状态

	private int errorCode = 0;// 当前错误码
	private String errorMessage = ""; // 当前错误消息
	/**
	 * Volatile because cancel() sets it from another thread while run() polls it between steps.
	 */
	private volatile boolean cancelled = false; // 取消标志

	private boolean finished = false; // 结束标志
	/**
	 * Adds the clipped length even when writeData rejects the data.
	 */
	private long bytesWritten = 0; // 累计下载数

	/**
	 * Used only for the timed wait between retries, which cancel() can wake early.
	 */
	private Object lock = new Object();
	
	/**
	 * With IP lookup on, false makes the loop exit right after the IP refresh step.
	 */
	private boolean keepRetrying = true;// ip调度模式下是否继续重试

	// 统计

	private TaskStats stats = new TaskStats(); // 统计
	/**
	 * Taken from the last released request and placed in toReportString.
	 */
	private String lastMessage; //最后一次访问的服务器返回的消息

	
	// 函数实现

	@Override
	public final boolean isCancelled() {
		// With no external cancel check set, the worker counts as cancelled.
		if (cancelled) {
			return true;
		}
		return (cancelCheck != null ? cancelCheck.isCancelled() : true);
	}

	@Override
	public final boolean onReceive(byte[] data, int len, boolean check) {
		boolean toContinue = true;
		if (null != callback) {
			//考虑到分块，当其长度大于了所设置的长度就应该进行纠正。并且表明应停止下载
			if ((segment.start + len) >= segment.end) {
				// Clips the chunk to the segment's end and stops the body read; for example start
				// 100, end 150 and len 80 give len 50 and toContinue false.
				len = (int)(segment.end - segment.start);
				toContinue = false;
			}
			// The write result is ANDed in, so either the segment end or the callback can stop the
			// read.
			toContinue &= callback.writeData(this, segment.start, data, len, check);
			bytesWritten += len;
		}
		return toContinue;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Takes a local copy of the volatile currentRequest so a concurrent clear cannot null it
	 * between the check and cancel(); errors are swallowed.
	 */
	public final void cancel() {
		try {
			cancelled = true;
			IRequest request = currentRequest;
			// 取消请求
			if (null != request) {
				request.cancel();
			}
			// 唤醒等待
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Throwable e) {
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final String getStatsSummary() {
		TaskStats s = stats;
		return (null != s ? s.summary() : "");
	}

	public final String getStatsText() {
		TaskStats s = stats;
		return (null != s ? s.toString() : "");
	}

	public final String toReportString() {
		String s;
		// Fixed comma-padded layout: lookup flag, server message, error code, ending in ';'.
		s = (!noIpLookup ? "1" : "0") + ",,,"; // 是否CDN调度
		s += lastMessage + ",,,,,,,,,,,"; // 服务器返回的消息
		s += errorCode + ",,,"; // 错误码
		return s + ';';
	}

	// Runnable

	@Override
	public final void run() {

		stats.startTime = System.currentTimeMillis();

		// 请求标识

		boolean switchNet = false;
		// Starts true so the first pass picks a host through selectHost.
		boolean refreshIp = true;
		int retryIntervalMs = 0; // 重试间隔
		// Baseline for the attempt offsets written to each AttemptRecord.
		long requestMinTime = SystemClock.elapsedRealtime();
		// Zero means no retry window is open; it is set before the first request and reset after a
		// body is received.
		long requestFirstTimeTick = 0;

		while (!cancelled && (cancelCheck != null ? cancelCheck.isCancelled() : true) == false) {
			try {
				if (!noIpLookup) {
					// 0x3 更新ip
					NetState.update();
					String key = NetState.networkKey;
					// The network key is read before resolving and checked again afterwards.
					if (ipPool.needsIpUpdate(key)) {
						final IpResolver resolver = DownloadManager.getInstance()
								.getIpResolver();
						if (null != resolver) {
							final IpFetcher fetcher = new IpFetcher(this, resolver, ipPool
									.originHost.url, timeoutMs);
							fetcher.fetch();
							if (null != fetcher.ips && fetcher.ips.size() > 0) {
								NetState.update();
								String hostKey = NetState.networkKey;
								// IPs are stored only if the network key did not change while
								// resolving, so results fetched on another network are dropped.
								if (!TextUtils.isEmpty(hostKey) && hostKey.equals(key)) {
									// 0x6 清理
									ipPool.clearIps(hostKey);
									// 0x9 更新到ip管理
									for (String ip : (List<String>) fetcher.ips) {
										if (!TextUtils.isEmpty(ip)) {
											IpSourceType ipSourceType;
											ipSourceType = IpSourceType.Type_CDN_Ip_Socket_Schedule;
											// An https prefix marks the entry with the HTTPS
											// schedule type.
											if (ip.toLowerCase().startsWith("https://")) {
												ipSourceType = IpSourceType.Type_CDN_Ip_Socket_Schedule_Https;
											}
											ipPool.addIp(hostKey, ip, ipSourceType);
										}
									}
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// Checked after the IP step so a cancel during resolving ends the loop before a
			// request is made.
			if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)
					|| (noIpLookup ? false : !keepRetrying)) {
				break;
			}

			// 重试机制 --- begin

			if (retryIntervalMs > 0) {
				synchronized (lock) {
					try {
						// Waits on lock rather than sleeping so cancel() can cut the retry
						// interval short; a cancel that came before the wait is seen here.
						if (!cancelled) {
							lock.wait(retryIntervalMs);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Checked again because the retry wait may have been cut short by cancel().
			if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
				break;
			} 
			
			// 0x2 首次请求时间
			if (0 == requestFirstTimeTick) {
				requestFirstTimeTick = SystemClock.elapsedRealtime();
			}
			
			// 0x3 选取可用地址
			if (refreshIp) {
				// After a 404 or -10, the flag passed to selectHost is true.
				hostInfo = ipPool.selectHost(NetState.networkKey, hostInfo,
						noIpLookup, 404 == errorCode || -10 == errorCode);
			} else if (hostInfo.type == IpSourceType.Type_CDN_Domain
					|| hostInfo.type == IpSourceType.Type_Outer) {
				// When refreshIp is false (after -59 or a positive write result), the host is kept
				// and only refreshed if it is a domain or outer type.
				hostInfo = ipPool.refreshHost(NetState.networkKey, hostInfo);
			}
			
			// 当前段
			
			segment = callback.allocSegment(this);
			
			// A null segment means nothing is left to fetch; the loop ends without calling
			// onRequestEnd.
			if (null == segment) {
				break;
			}
			
			// 0x4 请求具体内容

			DefaultRequest request = null;
			
			try {
				int netType = -1;
				if (switchNet) {
					// A requested network switch is dropped if switching is not available now.
					switchNet = NetState.isSwitchAvailable();
				}
				if (switchNet) {
					netType = NetSettings.getNetworkType();
				}
				RequestRange range = segment.toRange(netType, callback.requiresRange());
				request = new DefaultRequest(hostInfo.url,
						headers,
						range,
						switchNet,
						this);

				// Published so cancel() can abort the request while execute() or receiveBody()
				// blocks.
				currentRequest = request;

				// 中止判定
				if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
					break;
				}

				// 创建attemptRecord
				AttemptRecord attemptRecord;
				// Post-increment, so attempts are numbered from the old count.
				attemptRecord = new AttemptRecord(stats.attemptCount++, hostInfo);
				attemptRecord.startOffsetMs = (SystemClock.elapsedRealtime() - requestMinTime);
				attemptRecord.switchNet = switchNet;
				attemptRecord.segment = segment.toString();
				attemptRecord.range = range.toString();

				// 0x2 发起请求
				long requestTime = SystemClock.elapsedRealtime();
				request.execute();

				// 中止判定
				if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
					break;
				}

				// 记录状态
				errorCode = request.getErrorCode();
				errorMessage = request.getErrorMessage();

				attemptRecord.errorCode = errorCode;
				attemptRecord.endOffsetMs = (SystemClock.elapsedRealtime() - requestMinTime);
				attemptRecord.connectCost = request.getConnectCost();
				attemptRecord.firstByteCost = request.getFirstByteCost();
				attemptRecord.readCost = request.getReadCost();
				attemptRecord.contentLength = request.getContentLength();
				attemptRecord.contentType = request.getContentType();
				attemptRecord.eTag = request
						.getETag();
				attemptRecord.lastModified = request.getLastModified();
				attemptRecord.responseHeaders = request
						.getResponseHeaders(false);
				attemptRecord.remoteIp = request.getRemoteIp();
				stats.addAttempt(attemptRecord);

				// 不带range重新请求
				if (-53 == errorCode
						&& !callback.requiresRange()) {
					// On -53, when the callback does not require ranges, the same host is tried
					// once more with no range and logged as a second attempt.
					request = new DefaultRequest(hostInfo.url,
							headers,
							null,
							switchNet,
							this);
					currentRequest = request;

					// 中止判定
					if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
						break;
					}

					// 创建attemptRecord
					attemptRecord = new AttemptRecord(stats.attemptCount++, hostInfo);
					attemptRecord.startOffsetMs = (SystemClock.elapsedRealtime() - requestMinTime);
					attemptRecord.switchNet = switchNet;
					attemptRecord.segment = segment.toString();
					attemptRecord.range = "";

					// 0x2 发起请求
					request.execute();

					// 中止判定
					if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
						break;
					}

					// 记录状态
					errorCode = request.getErrorCode();
					errorMessage = request.getErrorMessage();

					attemptRecord.errorCode = errorCode;
					attemptRecord.endOffsetMs = (SystemClock.elapsedRealtime() - requestMinTime);
					attemptRecord.connectCost = request.getConnectCost();
					attemptRecord.firstByteCost = request.getFirstByteCost();
					attemptRecord.readCost = request.getReadCost();
					attemptRecord.contentLength = request.getContentLength();
					attemptRecord.contentType = request.getContentType();
					attemptRecord.eTag = request.getETag();
					attemptRecord.lastModified = request.getLastModified();
					attemptRecord.responseHeaders = request.getResponseHeaders(false);
					attemptRecord.remoteIp = request.getRemoteIp();
					stats.addAttempt(attemptRecord);
				}

				// 处理状态

				boolean checkRetry;

				// 0x4 处理错误

				requestTime = SystemClock.elapsedRealtime() - requestTime;
				// requestTime covers both the ranged request and any no-range fallback.
				if (0 != errorCode) {
					// 处理特殊情况
					if (-11 == errorCode) {
						// -11 ends the worker at once with no retry.
						break;
					}
					// 0x2 系统操作
					if (-59 == errorCode) {
						// -59 keeps the current host and asks the next pass to switch network.
						refreshIp = false;
						switchNet = true;
					} else {
						refreshIp = true;
					}
					// 0x3 判定
					if (requestTime > 10000) {
						// Requests that already took over 10 s retry at once; otherwise the codes
						// -16, -15 and -52 wait 3 s and others wait 1 s.
						retryIntervalMs = 0;
					} else {
						retryIntervalMs = (-16 == errorCode || -15 == errorCode || -52 == errorCode ? 3000 : 1000);
					}
					checkRetry = true;
				} else {
					// 取得结果
					List headerIps = request.getHeaderIps();
					// IPs returned in response headers are added to the pool under the current
					// network key.
					if (null != headerIps && headerIps.size() > 0) {
						for (String ip : (List<String>) headerIps) {
							ipPool.addIp(NetState.networkKey, ip,
									IpSourceType.Type_CDN_Ip_Http_Header);
						}
					}
					// 停止判定
					if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
						break;
					}
					// 回写数据
					TaskResult r = callback.onResponse(this,
							hostInfo,
							request.getFinalUrl(),
							request.getContentLength(),
							request.isRangeAccepted(),
							request
									.getETag(),
							request
									.getLastModified(),
							request.getContentType(),
							request
									.getContentDisposition());
					// 停止判定
					if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
						break;
					}
					// 记录
					attemptRecord.writeResult = r.code;
					// A negative write result becomes the worker's error and forces a new host; a
					// positive one keeps the host; both retry after 1 s.
					if (0 != r.code) {
						if (r.code < 0) {
							errorCode = r.code;
							errorMessage = r.message;
							refreshIp = true;
						} else {
							refreshIp = false;
						}
						// 判定
						retryIntervalMs = 1000;
						checkRetry = true;
					} else {
						// 停止判定
						if (cancelled || (cancelCheck != null ? cancelCheck.isCancelled() : true)) {
							break;
						}
						// 接收数据
						request.receiveBody(this);
						// The body read's error code decides whether the next pass picks a new
						// host.
						errorCode = request.getErrorCode();
						errorMessage = request.getErrorMessage();
						attemptRecord.finishCode = errorCode;
						attemptRecord.finishSegment = segment.toString();
						attemptRecord.finishOffsetMs = (SystemClock.elapsedRealtime() - requestMinTime);
						refreshIp = (0 != errorCode);
						retryIntervalMs = 0;
						checkRetry = false;
						// Closing the window lets the next segment start with a fresh retry
						// budget.
						requestFirstTimeTick = 0;
					}
				}

				// 判定是否继续重试
				if (checkRetry) {
					// Time since the first request of the current window; for example -16 at 15000
					// ms passes the 60 s and 20 s checks but, being below 200, hits the 10 s check
					// and stops.
					long elapsed = SystemClock.elapsedRealtime() - requestFirstTimeTick;
					NetSettings.load();
					boolean stopRetry = elapsed > 60000;
					if (!stopRetry && (-16 == errorCode || -15 == errorCode || -52 == errorCode)) {
						NetSettings.checkTimeoutWindow();
						stopRetry = elapsed > 20000;
					}
					// Every negative code is below 200, so all negative codes fall under this 10 s
					// limit.
					if (!stopRetry && (-68 == errorCode || -10 == errorCode || -44 == errorCode
							|| -43 == errorCode || -56 == errorCode || -55 == errorCode
							|| -54 == errorCode || errorCode < 200 || errorCode > 300)) {
						NetSettings.checkErrorWindow();
						stopRetry = elapsed > 10000;
					}
					// -15 is further limited by the read-timeout window from the loaded settings.
					if (!stopRetry && -15 == errorCode) {
						stopRetry = elapsed > NetSettings.getReadTimeoutWindow();
					}
					if (stopRetry) {
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Any throwable in the request step becomes -61 with the exception text and ends
				// the worker.
				errorCode = -61;
				errorMessage = e+"";
				break;
			} finally {
				// Runs on every exit from the try, including the breaks inside it, so the callback
				// sees each started request end and the request is released.
				callback.onRequestEnd(this);
				currentRequest = null;
				if (null != request) {
					lastMessage = request.getServerMessage();
					request.release();
				}
			}
		}

		// End

		finished = true;

		// 0x3 回调

		stats.costTime = System.currentTimeMillis() - stats.startTime;

		try {
			// Called once after finished is set; a throwing callback cannot escape run().
			callback.onWorkerFinished(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 状态

	private volatile IRequest currentRequest;

}
