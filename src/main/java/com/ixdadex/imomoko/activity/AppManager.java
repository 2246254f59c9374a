/*
 * Keeps one shared list of shopping-flow screens so they can be closed together after an order.
 * Screens are added with addActivity, and finishAllActivity finishes each one that is still open
 * and then empties the list.
 */
package com.ixdadex.imomoko.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录购物流程中的界面，下单后一起关闭
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Holds strong references until finishAllActivity clears them. Adding the same screen twice
     * keeps both entries, and the isFinishing check stops a screen from being finished twice.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有加入过的界面，并清空记录
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
