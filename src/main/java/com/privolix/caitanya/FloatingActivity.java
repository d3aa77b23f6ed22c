/*
 * Shows a title-less activity whose layout holds an OverGLSurface, and attaches a KRenderer that
 * is given this activity as its Context.
 */
package com.privolix.caitanya;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FloatingActivity extends Activity {
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, since Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floatingactivity);
        ((OverGLSurface) findViewById(R.id.overglsurface)).setRenderer(new KRenderer(this));
	}
	
}
