/*
 * Activity that shows the DLNA device list layout and creates a TestCore when it starts.
 */
package com.jaltebex;

import android.app.Activity;
import android.os.Bundle;

import com.zenlera.remote.R;

public class Test extends Activity {
    public TestCore core = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hudialog_dlnadevicelist_view);
        core = new TestCore();
    }




}
