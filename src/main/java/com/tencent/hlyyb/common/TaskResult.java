/*
 * Mutable code and message pair, returned for example by TaskCallback.onResponse.
 */
package com.tencent.hlyyb.common;

/**
 * 回写结果：0 继续读取，<0 失败换地址，>0 同一地址重试
 */
public final class TaskResult {

	public int code;
	public String message;

	public TaskResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
