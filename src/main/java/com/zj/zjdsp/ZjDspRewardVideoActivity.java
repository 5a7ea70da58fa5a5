package com.zj.zjdsp;

import android.app.Activity;

/**
 * Minimal placeholder so the package compiles; the player screen belongs to the reward video issue.
 */
public class ZjDspRewardVideoActivity extends Activity {
}
