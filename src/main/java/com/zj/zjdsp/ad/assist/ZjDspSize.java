/*
 * Stores an ad's width and height as given; FULL_WIDTH and AUTO_HEIGHT are negative sentinel
 * values a caller may pass instead of real sizes.
 */
package com.zj.zjdsp.ad.assist;

/**
 * ZjDspSize 格式化广告尺寸
 */

public class ZjDspSize {
	//广告高度-1,宽度全屏,-2自适应高度(自动伸缩高度)
	public final static int FULL_WIDTH = -1;
	public final static int AUTO_HEIGHT = -2;
	private int height;
	private int width;
	public ZjDspSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
}
