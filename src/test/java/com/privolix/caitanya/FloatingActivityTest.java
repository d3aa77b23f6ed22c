/*
 * Launches the activity under Robolectric with GL calls recorded, takes its renderer from the
 * surface by reflection, and drives the renderer's callbacks by hand as the GL thread would. Tests
 * check the window setup, the sequence of GL work for load, resize and one frame, and how the
 * rotate preference and a drag change the model-view matrix of a frame.
 */
package com.privolix.caitanya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Window;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class FloatingActivityTest {
	private FloatingActivity activity;
	private OverGLSurface surface;
	private KRenderer renderer;

	@Before
	public void launch() {
		// The recorded list is static, so it is cleared before each launch to hold only this
		// test's calls.
		RecordingGLES20.calls.clear();
		activity = Robolectric.setupActivity(FloatingActivity.class);
		surface = activity.findViewById(R.id.overglsurface);
		renderer = ReflectionHelpers.getField(surface, "mRenderer");
	}

	/** Drives the renderer as the GL thread does when the surface comes and is sized. */
	private void startSurface(Boolean rotate) {
		// Null leaves the preference as it is, so whatever value is stored applies.
		if (rotate != null) {
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rotate", rotate).commit();
		}
		renderer.onSurfaceCreated(null, null);
		// Sized 480 by 800 after creation, the same order the GL thread uses.
		renderer.onSurfaceChanged(null, 480, 800);
	}

	/** Draws a frame and returns the model-view matrix that it uploaded, the first of its matrices. */
	private float[] frameModelView() {
		// Cleared so that index 0 is this frame's first uploaded matrix.
		RecordingGLES20.matrices.clear();
		renderer.onDrawFrame(null);
		return RecordingGLES20.matrices.get(0);
	}

	@Test
	public void launchShowsUntitledSurfaceWithKRendererOnGles2() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(renderer instanceof KRenderer);
		assertEquals(2, (int) ReflectionHelpers.getField(surface, "mEGLContextClientVersion"));
	}

	@Test
	public void sceneLoadResizeAndFrameDrawMeshThenSkybox() {
		startSurface(null);
		renderer.onDrawFrame(null);
		// Two programs, the colour, occlusion and normal textures, the bokeh texture on resize
		// (one 4x4 ETC1 block each), then 3 x 8 model faces as indices and the 36 of the skybox.
		assertEquals(Arrays.asList("source", "source", "link", "source", "source", "link",
				"texture 8", "texture 8", "texture 8", "texture 8", "draw 24", "draw 36"), RecordingGLES20.calls);
	}

	@Test
	public void rotatePreferenceTurnsModelWithTimeOnlyWhenNotFalse() {
		startSurface(null);
		float[] first = frameModelView();
		SystemClock.sleep(1000);
		// With the preference untouched, a frame a second later has a different matrix.
		assertFalse(Arrays.equals(first, frameModelView()));

		// The preference is written before the surface restarts; with false, two frames a second
		// apart match exactly.
		startSurface(false);
		first = frameModelView();
		SystemClock.sleep(1000);
		assertArrayEquals(first, frameModelView(), 0f);
	}

	@Test
	public void dragTurnsModelByQuarterOfDeltaXAboutY() throws InterruptedException {
		startSurface(false);
		float[] expected = frameModelView();
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50f, 50f, 0));
		// Events queued for the GL thread run in order, so the drag has run once this one has.
		CountDownLatch dragged = new CountDownLatch(1);
		surface.queueEvent(dragged::countDown);
		// Fails the test if the queued event has not run within five seconds.
		assertTrue(dragged.await(5, TimeUnit.SECONDS));

		// The drag moves x from 10 to 50, 40 pixels, so a quarter gives 10 degrees about y,
		// applied after the earlier model-view.
		Matrix.rotateM(expected, 0, 10f, 0f, 1f, 0f);
		assertArrayEquals(expected, frameModelView(), 1e-4f);
	}
}
