package com.tencent.hlyyb.downloader.task;

import com.tencent.hlyyb.common.net.http.RequestRange;

/**
 * 分配给一个worker的字节段 [start, end)，写入时由owner前移start
 */
public final class RangeSegment {

	/**
	 * start moves forward as the owner writes data, so toRange() asks only for the rest. For
	 * example, (0, 1000) after 300 bytes gives "bytes=300-999".
	 */
	public long start;
	public long end;

	public RangeSegment(long start, long end) {
		this.start = start;
		this.end = end;
	}

	// The range always covers the segment, whatever the network type; a server that refuses it is
	// handled by the worker (-53).
	public RequestRange toRange(int netType, boolean requiresRange) {
		return new RequestRange(start, end);
	}

	@Override
	public String toString() {
		return start + "-" + end;
	}
}
