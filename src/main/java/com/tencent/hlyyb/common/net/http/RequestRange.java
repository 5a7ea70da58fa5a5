/*
 * Formats an HTTP Range header from a start and an exclusive end: (100, 200) gives
 * "bytes=100-199", and (100, 0) gives "bytes=100-".
 */
package com.tencent.hlyyb.common.net.http;

/**
 * Range头的值，end不包含；end未知(<=start或Long.MAX_VALUE)时到文件尾
 */
public final class RequestRange {

	public final long start;
	public final long end;

	public RequestRange(long start, long end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		return "bytes=" + start + "-" + (end > start && end != Long.MAX_VALUE ? String.valueOf(end - 1) : "");
	}
}
