package com.tencent.hlyyb.common.net;

/**
 * 重试设置：读超时窗口(ms)
 */
public final class NetSettings {

	/**
	 * In milliseconds. The check methods only lower it, and load() brings it back to 10000.
	 */
	private static volatile long readTimeoutWindow = 10000;

	/**
	 * -1 when update() found no usable interface or has not yet run.
	 */
	public static int getNetworkType() {
		return NetState.networkType;
	}

	public static void load() {
		readTimeoutWindow = 10000;
	}

	/** The read-timeout window stays within the 20 s timeout window. */
	public static void checkTimeoutWindow() {
		// Only lowers the value, e.g. 25000 becomes 20000 and 8000 stays 8000.
		readTimeoutWindow = Math.min(readTimeoutWindow, 20000);
	}

	/** The read-timeout window stays within the 10 s error window. */
	public static void checkErrorWindow() {
		readTimeoutWindow = Math.min(readTimeoutWindow, 10000);
	}

	public static long getReadTimeoutWindow() {
		return readTimeoutWindow;
	}
}
