/*
 * Lazily created singleton holding, in the order added, the activities that register with it, plus
 * one activity marked as main. finishAllActivity finishes each listed activity, clears the list,
 * sets it to null and exits the process, which is why removeActivity and finishActivity test the
 * list for null first.
 */
package com.lannelio.ly.common;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManager {

	private LinkedList<Activity> listActivities = new LinkedList<Activity>();

	private Activity mainActivity;

	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private ActivityManager() {
	}

	private static ActivityManager instance;

	public static ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		listActivities.add(activity);
	}

	/**
	 * Drops a destroyed activity from the list without finishing it.
	 */
	public void removeActivity(Activity activity) {
		if (listActivities != null) {
			listActivities.remove(activity);
		}
	}

	public void finishAllActivity() {
		// Entries are finished in the order they were added.
		for (int i = 0; i < listActivities.size(); i++) {
			Activity activity = listActivities.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		listActivities.clear();
		listActivities = null;
		System.exit(0);
	}
	
	public void finishActivity(Activity activity){
		if (activity!=null){
			activity.finish();
			// Finishing happens even when the activity is not in the list; only listed ones are
			// removed.
			if (listActivities!=null && listActivities.contains(activity)){
				listActivities.remove(activity);
			}
		}	
	}
}
