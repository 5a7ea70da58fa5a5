// Stand-in for the WeChat open SDK's BaseReq (not served here): the type of every request sent
// with IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
