/*
 * Carries an error code and message set only through the constructors or create, with no setters;
 * the no-argument form leaves code 0 and a null message.
 */
package com.zj.zjdsp.ad.assist;

public class ZjDspAdError {
	private int errorCode;
	private String errorMsg;

	public static final int ErrorCode = 99990;
	public ZjDspAdError(){}
	public ZjDspAdError(int errorCode, String errorMsg){
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public static ZjDspAdError create(int error_code, String error_msg){
		return new ZjDspAdError(error_code,error_msg);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
