/*
 * Keeps one process-wide stack of activities: addActivity pushes onto a shared static Stack,
 * removeActivity and finishActivity take an entry out, and currentActivity reads the newest one.
 * The stack is created only by the first addActivity, so every other call needs at least one add
 * before it.
 */
package com.example.threelibrary;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    private ActivityStack() {
    }
}
