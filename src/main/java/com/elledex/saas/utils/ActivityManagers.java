/*
 * Tracks activities in a list ordered by creation and moved by resume, so the last entry is the
 * most recently resumed one still alive. Entries are added on create, moved to the end on resume
 * and removed on destroy. currentActivity and isTopActivity read the end of the list; appExit
 * finishes them all.
 */
package com.elledex.saas.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities in order; registered by MyApp as its lifecycle callbacks.
 */
public class ActivityManagers implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManagers INSTANCE = new ActivityManagers();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagers getInstance() {
        return INSTANCE;
    }

    /**
     * The activity created last that is still alive, or null.
     */
    public AppCompatActivity currentActivity() {
        // Scans from the end, skipping activities that are not AppCompatActivity, so the result is
        // the most recently resumed compatible one.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof AppCompatActivity) {
                return (AppCompatActivity) activities.get(i);
            }
        }
        return null;
    }

    public boolean isTopActivity(Class<? extends Activity> cls) {
        // Checks only the last entry, whatever its type.
        return !activities.isEmpty() && cls.isInstance(activities.get(activities.size() - 1));
    }

    public void appExit() {
        // Iterates over a copy, so that removals from the live list during the loop cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed one becomes the top.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
