package com.privolix.caitanya;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {

	
	public OverGLSurface(Context context) {
		super(context);
	}
	public OverGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Accepts only a KRenderer. GLSurfaceView allows setRenderer to be called just once per view.
	 */
	public void setRenderer(KRenderer renderer) {
	    super.setRenderer( renderer );
	}
	
}
