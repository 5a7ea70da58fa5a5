package com.zj.zjdsp.adCore.assist;

import com.zj.zjdsp.adCore.assist.adApp.ZjDspAdAppHandler;
import com.zj.zjdsp.adCore.assist.adH5.ZjDspAdH5Handler;
import com.zj.zjdsp.adCore.assist.adMini.ZjDspAdWeChatMiniHandler;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

public class ZjDspAdHandlerManager {

	public static ZjDspAdHandler createHandel(ZjDspAdItemData adData){

		if ("App".equals(adData.adAction.type)){
			return new ZjDspAdAppHandler(adData);
		}
		if ("H5".equals(adData.adAction.type)) {
            return new ZjDspAdH5Handler(adData);
		}
		if ("Wechat_mini".equals(adData.adAction.type)) {
		    return new ZjDspAdWeChatMiniHandler(adData);
		}
		return null;
	}
}
