package com.tencent.hlyyb.common.net.http;

/**
 * Only the first len bytes of data are valid, and DefaultRequest reuses the array, so the bytes
 * must be copied before keeping them. check is true only after a 206.
 */
public interface IDataCallback {

	/** Returns false to stop reading the body. */
	boolean onReceive(byte[] data, int len, boolean check);
}
