/*
 * One instance is registered on the Application through the static helper. Created and resumed
 * activities become current in ZjDspActivityManager, and a destroyed activity is cleared only if
 * it is still current. Only activities created or resumed after registration are tracked.
 */
package com.zj.zjdsp.adCore.assist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells ZjDspActivityManager which activity of the host app is current.
 */
public class ZjDspActivityLifecycle implements Application.ActivityLifecycleCallbacks {

	public static void registerActivityLifecycleCallbacks(Application application) {
		application.registerActivityLifecycleCallbacks(new ZjDspActivityLifecycle());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Setting the activity on creation makes it current even before its first resume.
		ZjDspActivityManager.getInstance().setCurrentActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		ZjDspActivityManager.getInstance().setCurrentActivity(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// The manager compares identity, so destroying a background activity leaves the newer
		// current one in place.
		ZjDspActivityManager.getInstance().clearCurrentActivity(activity);
	}
}
