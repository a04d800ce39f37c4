/*
 * Keeps a static stack of live activities so the whole app can be closed at once. Activities add
 * themselves when created and remove themselves when destroyed, and finishAllActivity finishes
 * every listed one on its own UI thread.
 */
package com.norsalio.webapplication.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除 Activity（Activity 销毁时调用）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        // 可能在 JS 线程调用，finish 需要在主线程执行
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        // The copy lets the stack be cleared at once; the removeActivity call in each later
        // onDestroy then finds nothing to remove.
        activityStack.clear();
        for (final Activity activity : activities) {
            // Activities that are already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }
}
