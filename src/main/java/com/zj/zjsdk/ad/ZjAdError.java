/*
 * Copies the code and message of a DSP error into the app-facing error type.
 */
package com.zj.zjsdk.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjAdError extends ZjDspAdError {

    public ZjAdError(ZjDspAdError error) {
        super(error.getErrorCode(), error.getErrorMsg());
    }
}
