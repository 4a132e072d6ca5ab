/*
 * Single-method callback with no arguments or result, invoked to signal going back.
 */
package main.activity.test.com.RC.wxapi.interface_;

public interface FragmentBackListener {
     void onbackForward();
}
