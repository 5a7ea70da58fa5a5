/*
 * Base class for an ad placement that fetches ad data over HTTP and hands the outcome to
 * subclasses through two abstract callbacks. loadAdDataFromServer builds the query from the
 * placement ids, ad type, app id and optional token, then issues a GET with retries, with the ad
 * itself as the network listener. onSuccess turns a 200 response into item data through the
 * factory and calls loadAdDataComplete. An empty list, a non-200 code, a network failure or an
 * uninitialised SDK each end in loadAdDataError instead.
 */
package com.zj.zjdsp.adCore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.model.ZjDspAdItemFactory;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.init.DspInit;
import com.zj.zjdsp.net.task.NetRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zj.xuitls.ex.HttpException;

/**
 * ZjDsp广告基类
 */
public abstract class ZjDspAd implements NetRequest.NetRequestListener{
	/**
	 * Held weakly so a pending request does not keep the Activity alive; getActivity returns null
	 * once it has been collected.
	 */
	protected WeakReference<Activity> reference;
	private long loadADTime;
	public String zjPlaceId = "zjPlaceId";
	public String placeId;
	public String adType = "DspAd";
	public String tradeId;

	protected ZjDspAd(Activity activity,String placeId) {
		reference = new WeakReference<>(activity);
		this.placeId = placeId;
	}

	protected Activity getActivity() {
		return (reference != null ? reference.get() : null);
	}

	/**
	 * 广告位（如开屏、插屏、激励视频等）id
	 */
	protected ZjDspAd(Activity activity, String zjPlaceId, String placeId){
		reference = new WeakReference<>(activity);
		this.placeId = placeId;
		// A null zjPlaceId keeps the default field value rather than overwriting it.
		if (zjPlaceId!=null) this.zjPlaceId = zjPlaceId;
	}

	protected void loadAdDataFromServer(HashMap ...otherParams){
		Log.d("test","DspInit.loadAdDataFromServer.init="+DspInit.getSingleton().hasInit);
		if (DspInit.getSingleton().hasInit) {
			HashMap params = new HashMap();

			params.put("zjad_id", zjPlaceId);
			params.put("ad_id", placeId);
			params.put("ad_type", adType);
			params.put("app_id_zj", SdkConfig.zjAppId);
			// Only the first extra map is merged, and after the base keys, so it can override
			// zjad_id, ad_id, ad_type or app_id_zj.
			if (otherParams.length > 0) {
				params.putAll(otherParams[0]);
			}
			// The token is sent only when non-empty, so requests made before a token exists simply
			// omit it.
			if (!TextUtils.isEmpty(SdkConfig.token)) {
				params.put("token", SdkConfig.token);
			}
			loadADTime = System.currentTimeMillis();
			new NetRequest(this).setRetryCount(2).get("http://ad-server.example/api/android/v2/adload", params);
		} else {
			loadAdDataError(ZjDspAdErrorTypes.Error_SDK_UN_INIT);
		}
	}

	@Override
	public void onSuccess(int code, String msg, JSONObject data, String identifier) {
		// A 200 code with a null or empty item list is reported as no data, not as success; any
		// other code is passed through with the server's own message.
		if (code == 200) {
			List<ZjDspAdItemData> list = ZjDspAdItemFactory.loadItems(this, data, placeId, adType);
			if (list != null && list.size() > 0){
				loadAdDataComplete(list);
			}else {
				loadAdDataError(ZjDspAdErrorTypes.Error_SDK_NO_DATA);
			}
		}else {
			loadAdDataError(ZjDspAdError.create(code, msg));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		loadAdDataError(ZjDspAdErrorTypes.Error_SDK_NET);
	}

	/**
	 * 加载完成
	 * @param items
	 */
	abstract protected void loadAdDataComplete(List<ZjDspAdItemData> items);
	/**
	 * 加载失败
	 * @param error
	 */
	abstract protected void loadAdDataError(ZjDspAdError error);
}
