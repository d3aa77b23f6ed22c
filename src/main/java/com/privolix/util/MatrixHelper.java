/*
 * Forwards perspective projections to the platform Matrix class, always writing into the caller's
 * array from index 0.
 */
package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
	/** Fills m with a perspective projection, as android.opengl.Matrix.perspectiveM does. */
	public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float near, float far) {
		Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, near, far);
	}
}
