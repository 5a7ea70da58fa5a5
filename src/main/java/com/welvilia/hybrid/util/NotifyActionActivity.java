/*
 * An activity that closes itself as soon as it is created, so starting it shows no screen of its
 * own; moveToFront reads the running task list on API level 11 and above.
 */
package com.welvilia.hybrid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.welvilia.hybrid.base.FrmBaseActivity;

import java.util.List;

public class NotifyActionActivity extends FrmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so the superclass setup still runs before the activity
		// closes.
		finish();
	}
	protected void moveToFront() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> recentTasks =
	                activityManager.getRunningTasks(Integer.MAX_VALUE);

	        for (int i = 0; i < recentTasks.size(); i++) {
	        }
	}
	}
 
}
