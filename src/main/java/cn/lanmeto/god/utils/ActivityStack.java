/*
 * Keeps one app-wide stack of live activities so code can find the top one, ask whether an
 * activity class is open, and finish them all. getInstance must run before any other method,
 * because it is the only place that creates the shared Stack. pushActivity and popActivity are
 * expected to pair with an activity's start and end; pushing MainActivity first finishes and
 * removes every activity already held.
 */
package cn.lanmeto.god.utils;

import android.app.Activity;

import cn.lanmeto.god.activity.MainActivity;

import java.util.Stack;

/**
 * 创造activity 的堆栈
 *
 */
public class ActivityStack{

	private static ActivityStack instance;

	private static Stack<Activity> activityStack;

	private ActivityStack() {
		// 防止外部new
	}

	/**
	 * Lazily creates both the instance and the static stack on the first call.
	 */
	public static ActivityStack getInstance() {
		if (null == instance) {
			instance = new ActivityStack();
			if (null == activityStack) {
				activityStack = new Stack<Activity>();
			}
		}
		return instance;
	}

	public Activity getTopActivity() {
		Activity activity = null;
		try {
			// lastElement throws on an empty stack; the catch turns that into null.
			activity = activityStack.lastElement();
		} catch (Exception e) {
		}
		return activity;
	}

	/**
	 * 堆栈中是否有该类的activity
	 */
	public boolean isOpen(Class<? extends Activity> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass() == cls) {
				return true;
			}
		}
		return false;
	}

	public void popActivity(Activity activity) {
		if (null != activity) {
            String name=activity.getClass().getSimpleName();
            Logger.info("popActivity-->"+name);
			activityStack.remove(activity);
		}
	}

	public void pushActivity(Activity activity) {
		if (activity instanceof MainActivity) {
			// 推入MainActivity时，先清空整个堆栈
			finishAll();
		}
		activityStack.add(activity);
        String name=activity.getClass().getSimpleName();
        Logger.info("pushActivity-->"+name);
	}

	public void finishAll() {
		Activity top;
		while (!activityStack.isEmpty()) {
			top = getTopActivity();
			// A null top ends the loop rather than retrying it forever.
			if (null == top) {
				break;
			}
			top.finish();
			popActivity(top);
		}
	}

}
