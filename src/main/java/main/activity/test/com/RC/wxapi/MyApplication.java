package main.activity.test.com.RC.wxapi;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * The app's Application: keeps the screens that add themselves, so that exit() can finish them all.
 */
public class MyApplication extends Application {

    private final List<Activity> activities = new LinkedList<Activity>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every added screen that is still open. */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
