/*
 * Copies vertex floats once into a float view over native memory and lets callers point shader
 * attributes into it; each attribute call moves the read position and then puts it back to 0.
 */
package com.privolix.data;

import android.opengl.GLES20;

import com.privolix.caitanya.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data in a direct buffer in native order, which GL reads from native memory.
 */
public class VertexBuffer {
	final FloatBuffer floatBuffer;

	public VertexBuffer(float[] vertexData) {
		floatBuffer = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put leaves the position at the end, so it is reset for readers that start from the
		// current position.
		floatBuffer.put(vertexData).position(0);
	}

	/** Points one shader attribute at the data, from dataOffset floats on, stride bytes apart. */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
		floatBuffer.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		floatBuffer.position(0);
	}
}
