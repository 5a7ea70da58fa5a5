/*
 * Collects AttemptRecords for one worker under the object's lock, so attempts can be added while
 * another thread prints the summary or the full list.
 */
package com.tencent.hlyyb.downloader.engine.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个worker的统计
 */
public final class TaskStats {

	public boolean noIpLookup;
	public long startTime;
	public int attemptCount;
	public long costTime;
	private final List<AttemptRecord> attempts = new ArrayList<AttemptRecord>();

	public synchronized void addAttempt(AttemptRecord record) {
		attempts.add(record);
	}

	public synchronized String summary() {
		AttemptRecord last = attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
		// cdn is 1 when ip lookup was allowed; lastError is the newest attempt's code, or 0 when
		// there are no attempts.
		return "attempts=" + attempts.size() + ",cost=" + costTime + ",cdn=" + (noIpLookup ? 0 : 1)
				+ ",lastError=" + (null == last ? 0 : last.errorCode);
	}

	@Override
	public synchronized String toString() {
		StringBuilder sb = new StringBuilder(summary());
		for (AttemptRecord r : attempts) {
			sb.append('\n').append(r);
		}
		return sb.toString();
	}
}
