/*
 * Single-method callback that hands an int position to its implementer.
 */
package main.activity.test.com.RC.wxapi.interface_;

public interface FragmentReplaceListener {

    void ReplaceListene(int position);
}
