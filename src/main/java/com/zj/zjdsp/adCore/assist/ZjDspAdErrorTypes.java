package com.zj.zjdsp.adCore.assist;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * The SDK's own errors; codes chosen for this SDK, apart from the inline 10001 / 90008 used elsewhere.
 */
public class ZjDspAdErrorTypes {
	/**
	 * Each error is one shared instance handed to every listener that receives it.
	 */
	public static final ZjDspAdError Error_SDK_UN_INIT = new ZjDspAdError(90001, "SDK未初始化");
	public static final ZjDspAdError Error_SDK_NO_DATA = new ZjDspAdError(90002, "暂无广告");
	public static final ZjDspAdError Error_SDK_NET = new ZjDspAdError(90003, "网络错误");
	public static final ZjDspAdError Error_SDK_VIDEO = new ZjDspAdError(90004, "视频播放错误");
}
