/*
 * Draws a fixed cube of eight corners with 36 indices, taking only a position attribute from a
 * tightly packed buffer.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.caitanya.Constants;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.programs.Shaders;

/**
 * A unit cube around the camera, which the skybox vertex shader scales up. Its triangles wind
 * counter-clockwise as seen from inside, so that back-face culling keeps the inner faces.
 */
public class Skybox {
	/**
	 * The bits of a corner's index pick its signs: bit 0 for x, bit 1 for y, bit 2 for z, so index
	 * 5 is (1, -1, 1).
	 */
	private final VertexBuffer vertexBuffer = new VertexBuffer(new float[] {
			-1, -1, -1,   1, -1, -1,   -1, 1, -1,   1, 1, -1,
			-1, -1,  1,   1, -1,  1,   -1, 1,  1,   1, 1,  1 });
	private final IndexBuffer indexBuffer = new IndexBuffer(new short[] {
			0, 1, 3,  0, 3, 2,    // back
			4, 7, 5,  4, 6, 7,    // front
			0, 2, 6,  0, 6, 4,    // left
			1, 5, 7,  1, 7, 3,    // right
			0, 4, 5,  0, 5, 1,    // bottom
			2, 3, 7,  2, 7, 6 }); // top

	public Skybox(Context context) {
	}

	public void bindData(Shaders shader) {
		// The stride is 3 floats, 12 bytes, because each vertex holds only its position.
		vertexBuffer.setVertexAttribPointer(0, shader.getAttribLocation("a_Position"), 3, 3 * Constants.BYTES_PER_FLOAT);
	}

	public void draw() {
		// 36 is six faces of two triangles of three indices each.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 36, GLES20.GL_UNSIGNED_SHORT, indexBuffer.getBuffer());
	}
}
