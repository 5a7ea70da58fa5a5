/*
 * Tags each HostInfo; IpPool.refreshHost treats only Type_CDN_Domain specially.
 */
package com.tencent.hlyyb.downloader.engine.ip;

/**
 * ip来源
 */
public enum IpSourceType {
	Type_CDN_Ip_Socket_Schedule,
	Type_CDN_Ip_Socket_Schedule_Https,
	Type_CDN_Domain,
	Type_Outer,
	Type_CDN_Ip_Http_Header
}
