/*
 * Maps an ad's action type to its click handler, checking app, then H5, then WeChat mini program.
 */
package com.zj.zjdsp.adCore.assist;

import com.zj.zjdsp.adCore.assist.adApp.ZjDspAdAppHandler;
import com.zj.zjdsp.adCore.assist.adH5.ZjDspAdH5Handler;
import com.zj.zjdsp.adCore.assist.adMini.ZjDspAdWeChatMiniHandler;
import com.zj.zjdsp.adCore.model.ZjDspAdActionData;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

public class ZjDspAdHandlerManager {

	public static ZjDspAdHandler createHandler(ZjDspAdItemData adData){

		if (ZjDspAdActionData.Action_App.equals(adData.adAction.type)){
			return new ZjDspAdAppHandler(adData);
		}
		if (ZjDspAdActionData.Action_H5.equals(adData.adAction.type)) {
            return new ZjDspAdH5Handler(adData);
		}
		if (ZjDspAdActionData.Action_Wechat_Mini.equals(adData.adAction.type)) {
		    return new ZjDspAdWeChatMiniHandler(adData);
		}
		// Unknown types yield null, so callers must check the result; adData and its adAction must
		// be non-null.
		return null;
	}
}
