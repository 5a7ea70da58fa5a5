/*
 * Snapshots the network from the interface list: update takes the first interface that is up, is
 * not loopback and holds an address, and publishes its name, its type and the count of such
 * interfaces.
 */
package com.tencent.hlyyb.common.net;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 当前网络：key为在用网络接口的名字（无网络时为""），ip按key分池
 */
public final class NetState {

	public static volatile String networkKey;
	public static volatile int networkType = -1; // 0 mobile, 1 wifi/wired, -1 none
	private static volatile int interfaceCount;

	public static void update() {
		String key = "";
		int type = -1;
		int count = 0;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) {
					if (0 == count++) {
						key = ni.getName();
						// Names starting with rmnet or ccmni count as mobile; any other name
						// counts as wifi or wired.
						type = key.startsWith("rmnet") || key.startsWith("ccmni") ? 0 : 1;
					}
				}
			}
		} catch (Exception e) {
		}
		// Published only after the scan; an exception mid-scan still publishes what was found so
		// far, or "", -1 and 0.
		networkKey = key;
		networkType = type;
		interfaceCount = count;
	}

	/** Another network can be used when more than one interface is up. */
	public static boolean isSwitchAvailable() {
		return interfaceCount > 1;
	}
}
