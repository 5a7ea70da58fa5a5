// Stand-in for SenseTime's MotionLivenessActivity face check (not served here), a plain device
// service: it returns at once the liveness data a test or run put in livenessResult (RESULT_OK with
// "data_result"), and is cancelled when nobody set one.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MotionLivenessActivity extends Activity {
    public static byte[] livenessResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (livenessResult == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("data_result", livenessResult));
        }
        finish();
    }
}
