package com.zj.zjdsp;

import android.app.Activity;

/**
 * Minimal placeholder so the package compiles; the landing page belongs to the click action issue.
 */
public class ZjDspPageActivity extends Activity {
}
