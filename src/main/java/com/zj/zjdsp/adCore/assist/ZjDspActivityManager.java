/*
 * A process-wide singleton holds the current activity through a weak reference; setting and
 * clearing are package-private, so only the lifecycle tracker in this package updates it.
 */
package com.zj.zjdsp.adCore.assist;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the host app's current activity, fed by ZjDspActivityLifecycle.
 */
public class ZjDspActivityManager {

	private static final ZjDspActivityManager instance = new ZjDspActivityManager();
	/**
	 * The reference is weak, so the manager never keeps an activity alive; getCurrentActivity
	 * gives null after a clear or after the activity has been collected.
	 */
	private WeakReference<Activity> currentActivity;

	public static ZjDspActivityManager getInstance() {
		return instance;
	}

	public Activity getCurrentActivity() {
		return currentActivity != null ? currentActivity.get() : null;
	}

	void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<>(activity);
	}

	void clearCurrentActivity(Activity activity) {
		if (getCurrentActivity() == activity) {
			currentActivity = null;
		}
	}
}
