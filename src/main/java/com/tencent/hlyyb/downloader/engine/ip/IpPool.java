package com.tencent.hlyyb.downloader.engine.ip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ip池：源地址加上按网络key保存的ip地址
 */
public final class IpPool {

	public HostInfo originHost; // 源地址
	/**
	 * Each network key has its own ip list, while the origin is shared by all keys.
	 */
	private final Map<String, List<HostInfo>> ips = new HashMap<String, List<HostInfo>>();

	public IpPool(String url, IpSourceType originType) {
		originHost = new HostInfo(url, originType);
	}

	public synchronized boolean needsIpUpdate(String key) {
		List<HostInfo> list = ips.get(key);
		return null == list || list.isEmpty();
	}

	public synchronized void clearIps(String key) {
		ips.remove(key);
	}

	/** ip is "host[:port]" (the origin's scheme and path are kept) or "scheme://host[:port]". */
	public synchronized void addIp(String key, String ip, IpSourceType type) {
		String origin = originHost.url;
		int schemeEnd = origin.indexOf("://");
		int pathStart = origin.indexOf('/', schemeEnd + 3);
		String url = (ip.contains("://") ? ip : origin.substring(0, schemeEnd + 3) + ip)
				+ (pathStart < 0 ? "" : origin.substring(pathStart));
		List<HostInfo> list = ips.get(key);
		if (null == list) {
			list = new ArrayList<HostInfo>();
			ips.put(key, list);
		}
		// Duplicate urls are ignored, so each address appears once, in the order it was first
		// added.
		for (HostInfo h : list) {
			if (h.url.equals(url)) {
				return;
			}
		}
		list.add(new HostInfo(url, type));
	}

	/** Drops current when it was bad, then hands out the ip after it; the origin when none is left. */
	public synchronized HostInfo selectHost(String key, HostInfo current, boolean noIpLookup,
			boolean lastHostBad) {
		List<HostInfo> list = ips.get(key);
		// Found by identity, so the origin or a host from elsewhere gives -1.
		int i = (null == list ? -1 : list.indexOf(current));
		if (lastHostBad && i >= 0) {
			// Stepping back keeps the pick on the entry that slid into the freed slot. With
			// [A,B,C] and B bad, the list becomes [A,C] and C is returned.
			list.remove(i--);
		}
		if (noIpLookup || null == list || list.isEmpty()) {
			return originHost;
		}
		// Wraps around after the last ip. A current host not in the list gets the first ip.
		return list.get((i + 1) % list.size());
	}

	/** A CDN domain moves to an ip once the network has some; any other host stays. */
	public synchronized HostInfo refreshHost(String key, HostInfo current) {
		List<HostInfo> list = ips.get(key);
		// Only CDN-domain hosts move, and always to the first ip for that key.
		if (current.type == IpSourceType.Type_CDN_Domain && null != list && !list.isEmpty()) {
			return list.get(0);
		}
		return current;
	}
}
