/*
 * Base for per-action click handlers that keeps a display state string and notifies the optional
 * callback only when that state actually changes.
 */
package com.zj.zjdsp.adCore.assist;

import android.app.Activity;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

public abstract class ZjDspAdHandler {
	protected ZjDspAdItemData adItemData;
	protected String state = "";
	public HandlerCallbacks adHandlerCallbacks;

	public ZjDspAdHandler(ZjDspAdItemData adItemData){
		this.adItemData = adItemData;
	}
	public ZjDspAdHandler(ZjDspAdItemData adItemData, HandlerCallbacks callbacks){
		this(adItemData);
		adHandlerCallbacks = callbacks;
	}

	public abstract String getState();
	public abstract void clickAction();
	public abstract void clickAction(Activity activity);

	protected void setState(String state){
		// Comparing first suppresses repeat notifications; state starts empty, so the first
		// non-empty value always fires, and the argument must be non-null.
		if (!state.equals(this.state)){
			this.state = state;
			if (adHandlerCallbacks!=null) adHandlerCallbacks.adStateChanged(state);
		}
	}

	public interface HandlerCallbacks{
		void adStateChanged(String state);
	}
}
