package com.welvilia.hybrid.jsbridge.bridge;

/**
 * API 接口实现类
 */

public interface IBridgeImpl {

}
