package com.autonavi.navigator;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that does nothing beyond the base creation step.
 */
public class NaviStart extends Activity {
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
