/*
 * Holds the measurements of one request attempt: index and host are fixed at construction, and the
 * public timing, size, range and result fields are set afterwards.
 */
package com.tencent.hlyyb.downloader.engine.stats;

import com.tencent.hlyyb.downloader.engine.ip.HostInfo;

import java.util.Map;

/**
 * 一次请求的统计
 */
public final class AttemptRecord {

	public final int index;
	public final HostInfo host;

	public long startOffsetMs, endOffsetMs, finishOffsetMs;
	public long connectCost, firstByteCost, readCost, contentLength;
	public boolean switchNet;
	public String segment, range, contentType, eTag, lastModified, remoteIp, finishSegment;
	public Map<String, String> responseHeaders;
	public int errorCode, writeResult, finishCode;

	public AttemptRecord(int index, HostInfo host) {
		this.index = index;
		this.host = host;
	}

	@Override
	public String toString() {
		// Comma-joined in a fixed order, with labels only on the three codes; contentType, eTag,
		// lastModified and responseHeaders are left out.
		return index + "," + host.url + "," + host.type + "," + segment + "," + range + ",error="
				+ errorCode + ",write=" + writeResult + ",finish=" + finishCode + "," + finishSegment
				+ "," + startOffsetMs + "," + endOffsetMs + "," + finishOffsetMs + "," + connectCost
				+ "," + firstByteCost + "," + readCost + "," + contentLength + "," + remoteIp + ","
				+ switchNet;
	}
}
