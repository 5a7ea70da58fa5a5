/*
 * Callback that receives the ip list found for one url.
 */
package com.tencent.hlyyb;

import java.util.List;

public interface IpResolveListener {

	void onResolved(String url, List ips);
}
