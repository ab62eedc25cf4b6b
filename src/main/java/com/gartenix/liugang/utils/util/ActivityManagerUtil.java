/*
 * Process-wide singleton that holds activities in a Stack in creation order, so the last element
 * is the newest screen. The pop, clear and finish-all methods remove each entry before calling
 * finish, so the later removeActivity from BaseActivity.onDestroy finds nothing and leaves the
 * stack unchanged.
 */
package com.gartenix.liugang.utils.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈：BaseActivity 创建时入栈，销毁时出栈
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶（当前）界面，栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Stack<Activity> getActivityStack() {
        // Returns the live stack, not a copy, so changes made through it change what is tracked.
        return activityStack;
    }

    public Stack<Activity> getActivities() {
        return getActivityStack();
    }

    /**
     * 结束并移出栈顶界面
     */
    public void popActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束除当前界面外的所有界面
     */
    public void clearActivities() {
        Activity current = currentActivity();
        // Iterating over a copy avoids a ConcurrentModificationException from removing elements of
        // the stack being walked.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != current) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有界面
     */
    public void finishAllActivities() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 退出应用：结束所有界面并结束进程
     */
    public void appExit() {
        finishAllActivities();
        // The process is killed right after the finish calls, without waiting for those screens to
        // close.
        Process.killProcess(Process.myPid());
    }
}
