/*
 * Polled by DefaultRequest between steps to stop a request early.
 */
package com.tencent.hlyyb.common.net;

public interface ICancelCheck {

	boolean isCancelled();
}
