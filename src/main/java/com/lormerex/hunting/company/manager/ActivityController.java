/*
 * Keeps a static list of HuntBaseActivity instances in the order they were added. Through this
 * list it can count them, finish everything above a target class, or finish them all. Activities
 * are removed only through remove. The finishing methods do not clear the list.
 */
package com.lormerex.hunting.company.manager;

import android.app.Activity;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {

	private static List<HuntBaseActivity> activitys = new ArrayList<HuntBaseActivity>();

	public static int getCount() {
		return activitys.size();
	}

	public static void add(HuntBaseActivity act) {
		// Adding the same activity twice leaves a single entry.
		if (!activitys.contains(act)) {
			activitys.add(act);
		}
	}

	/**
	 * An activity that is not registered is left untouched; a registered one is finished if still
	 * running and then unregistered.
	 */
	public static void remove(Activity act) {
		if (activitys.contains(act)) {
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
			activitys.remove(act);
		}
	}

	public static void pop2TargetAct(Class<?> targetAct) {
		if (targetAct == null || activitys == null) {
			return;
		}
		// Walks from the newest activity back, leaving the list in its order. Finished activities
		// stay registered until they are destroyed.
		for (int index = activitys.size() - 1; index >= 0; index--) {
			Activity item = activitys.get(index);
			if (item != null) {
				// The class must match exactly, so a subclass of the target does not stop the
				// walk; if no entry matches, every registered activity is finished.
				if (item.getClass().equals(targetAct)) {
					break;
				} else {
					item.finish();
				}
			}
		}
	}

	public static void pop2Home() {
		pop2TargetAct(MainActivity.class);
	}

	public static void exit() {
		// Finishes every registered activity still running, then reports the process end to
		// MobclickAgent before System.exit(0) ends the process.
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);
			if (!act.isFinishing()) {
				act.finish();
			}
		}
		MobclickAgent.onKillProcess(HuntContext.getContext());
		System.exit(0);
	}

	/**
	 * Same finishing loop as exit, but the process keeps running.
	 */
	public static void exitByWithoutKillProcess() {
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);
			if (!act.isFinishing()) {
				act.finish();
			}
		}
	}
}
