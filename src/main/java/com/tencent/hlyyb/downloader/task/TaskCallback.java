/*
 * Contract between a DownloadWorker and its owner, which hands out byte segments, stores received
 * data, and hears each response and each request and worker end.
 */
package com.tencent.hlyyb.downloader.task;

import com.tencent.hlyyb.common.TaskResult;
import com.tencent.hlyyb.downloader.engine.ip.HostInfo;

/**
 * 下载任务的owner：分配段、写数据（并把w.segment.start前移len）、接收响应与结束通知
 */
public interface TaskCallback {

	boolean writeData(DownloadWorker w, long offset, byte[] data, int len, boolean check);

	/** null = no more work */
	RangeSegment allocSegment(DownloadWorker w);

	boolean requiresRange();

	/**
	 * The returned code follows TaskResult's meanings.
	 */
	TaskResult onResponse(DownloadWorker w, HostInfo host, String finalUrl, long contentLength,
			boolean rangeAccepted, String eTag, String lastModified, String contentType,
			String contentDisposition);

	void onRequestEnd(DownloadWorker w);

	void onWorkerFinished(DownloadWorker w);
}
