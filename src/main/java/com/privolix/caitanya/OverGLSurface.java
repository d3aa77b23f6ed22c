package com.privolix.caitanya;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OverGLSurface extends GLSurfaceView {
	private KRenderer renderer;
	private float previousX;
	private float previousY;

	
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
	    this.renderer = renderer;
	    // KRenderer draws with GLES20 alone, so the context must be OpenGL ES 2.0.
	    setEGLContextClientVersion(2);
	    super.setRenderer( renderer );
	}

	/**
	 * Hands each drag's movement, in pixels since the last touch event, to the renderer on the
	 * GL thread.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float deltaX = event.getX() - previousX;
		final float deltaY = event.getY() - previousY;
		previousX = event.getX();
		previousY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			queueEvent(() -> renderer.handleTouchDrag(deltaX, deltaY));
		}
		return true;
	}
	
}
