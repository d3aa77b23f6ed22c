/*
 * Replaces five GLES20 calls during tests: shader sources, links, compressed uploads and draws
 * append a short label to a shared list, and matrix uploads are kept as copies, while other calls
 * keep Robolectric's default behaviour.
 */
package com.privolix.caitanya;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** Test-only: records what reaches GL, on top of Robolectric's own stand-in. */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
	/**
	 * Static and shared by all tests, so each test clears the list it reads.
	 */
	static final List<String> calls = new ArrayList<>();
	static final List<float[]> matrices = new ArrayList<>();

	@Implementation
	protected static void glShaderSource(int shader, String source) {
		calls.add("source");
	}

	@Implementation
	protected static void glLinkProgram(int program) {
		calls.add("link");
	}

	@Implementation
	protected static void glCompressedTexImage2D(int target, int level, int format, int width, int height, int border,
			int size, Buffer data) {
		calls.add("texture " + size);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
		calls.add("draw " + count);
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		// The clone keeps each matrix as it was when uploaded, even if the caller's array changes
		// later.
		matrices.add(value.clone());
	}
}
