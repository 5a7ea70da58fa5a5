/*
 * Callback interface with one method that takes an integer named which.
 */
package com.welvilia.hybrid.myview;

/**
 * 回调接口
 */
public interface SegActionCallBack {

    public void segAction(int which);
}
