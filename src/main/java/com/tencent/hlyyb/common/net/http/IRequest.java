/*
 * Lets a holder abort a running request, as DefaultRequest implements it.
 */
package com.tencent.hlyyb.common.net.http;

public interface IRequest {

	void cancel();
}
