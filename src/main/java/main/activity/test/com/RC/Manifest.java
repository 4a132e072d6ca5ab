/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package main.activity.test.com.RC;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="main.activity.test.com.RC.permission.JPUSH_MESSAGE";
    }
}
