/*
 * Finishes, queries and looks up activities in the application-wide list returned by
 * RenraLioApplication.getActivityStack(), treating its last element as the top of the stack. Each
 * method fetches that list again on every call and keeps no state of its own. Matching uses either
 * the exact runtime class or the fully qualified class name, so subclasses of the given class
 * never match.
 */
package com.renralio.voicebook.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.renralio.voicebook.app.RenraLioApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity堆栈管理工具类
 */

public class ActivityStackUtils {

    /**
     * 结束某一类Activity
     *
     * @param clazz 待结束的Activity类
     */
    public static void finishActivitiesOf(@NonNull Class<? extends Activity> clazz) {
        List<Activity> activityStack = RenraLioApplication.getActivityStack();
        // Matching instances are gathered first and finished in a second pass, so any change that
        // finishing makes to the shared list cannot disturb the scan over it.
        List<Activity> toDestroyActivities = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                toDestroyActivities.add(activity);
            }
        }
        for (Activity activity : toDestroyActivities) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivities() {
        List<Activity> activityStack = RenraLioApplication.getActivityStack();
        // Walks from the top (last index) down to zero. An index loop keeps working if entries at
        // or above i leave the list during finish().
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activityStack.get(i).finish();
        }
    }

    /**
     * 结束除了指定Activity外的所有Activity
     *
     * @param clazz 待保留的Activity类
     */
    public static void finishAllExcept(@NonNull Class<? extends Activity> clazz) {
        List<Activity> activityStack = RenraLioApplication.getActivityStack();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            // getClass().equals spares only instances whose class is exactly clazz, so an instance
            // of a subclass of clazz is still finished.
            if (!activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    /**
     * 获得堆栈中最上方的Activity
     *
     * @return 顶层Activity
     */
    public static Activity getTopActivity() {
        List<Activity> activityStack = RenraLioApplication.getActivityStack();
        // A null or empty stack yields null instead of an index error, so callers must handle a
        // null result.
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * 查询堆栈内是否存在某一类型的Activity
     *
     * @param clazz 某一类型的Activity
     * @return true是，false否
     */
    public static boolean hasActivity(@NonNull Class<? extends Activity> clazz) {
        List<Activity> activityStack = RenraLioApplication.getActivityStack();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得堆栈中的某个Activity类实例
     *
     * @param clazz 某一类型的Activity
     * @return 若存在，返回找到的第一个实例；否则返回null
     */
    public static Activity getActivity(Class<? extends Activity> clazz) {
        Iterator<Activity> iterator = RenraLioApplication.getActivityStack().iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Scans from index 0, so when two instances of one class are present, this returns the
            // one nearer the bottom, not the top one.
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 按类名获得堆栈中的某个Activity类实例
     *
     * @param activityName 某一类型的Activity完整类名
     * @return 若存在，返回找到的第一个实例；否则返回null
     */
    public static Activity getActivity(String activityName) {
        Iterator<Activity> iterator = RenraLioApplication.getActivityStack().iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // getName() gives the binary name, so a nested activity class must be passed as
            // Outer$Inner.
            if (activity.getClass().getName().equals(activityName)) {
                return activity;
            }
        }
        return null;
    }

}
