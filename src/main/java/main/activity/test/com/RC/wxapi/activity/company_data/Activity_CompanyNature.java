/*
 * Bare Activity that only runs the framework's onCreate, setting no layout and holding no state.
 */
package main.activity.test.com.RC.wxapi.activity.company_data;

import android.app.Activity;
import android.os.Bundle;

/**
 * 跟机构资料相关的Activity
 */
public class Activity_CompanyNature extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
