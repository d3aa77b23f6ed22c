/*
 * Parses the model XML once through DrawModelNrm, then points five attributes of a given shader
 * into its interleaved vertex buffer and draws its index buffer as unsigned-short triangles.
 * bindData must run for the program in use before draw, since attribute locations belong to that
 * program.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.caitanya.Constants;
import com.privolix.caitanya.R;
import com.privolix.data.DrawModelNrm;
import com.privolix.programs.Shaders;

/**
 * The model read from its XML resource, drawn as indexed triangles.
 */
public class Mesh3D {
	// Floats per vertex, as DrawModelNrm interleaves them: position 3, normal 3, texcoord 2,
	// tangent 3, binormal 3.
	private static final int STRIDE = 14 * Constants.BYTES_PER_FLOAT;
	private final DrawModelNrm model;

	public Mesh3D(Context context) {
		model = new DrawModelNrm(context.getResources().getXml(R.xml.model));
	}

	public void bindData(Shaders shader) {
		// Offsets are in floats, so the five attributes start at bytes 0, 12, 24, 32 and 44 of
		// each 56-byte vertex.
		model.getVertexBuffer().setVertexAttribPointer(0, shader.getAttribLocation("a_Position"), 3, STRIDE);
		model.getVertexBuffer().setVertexAttribPointer(3, shader.getAttribLocation("a_Normal"), 3, STRIDE);
		model.getVertexBuffer().setVertexAttribPointer(6, shader.getAttribLocation("a_TexCoord"), 2, STRIDE);
		model.getVertexBuffer().setVertexAttribPointer(8, shader.getAttribLocation("a_Tangent"), 3, STRIDE);
		model.getVertexBuffer().setVertexAttribPointer(11, shader.getAttribLocation("a_Binormal"), 3, STRIDE);
	}

	public void draw() {
		// getFaceCount is already the number of indices, three a face.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, model.getFaceCount(), GLES20.GL_UNSIGNED_SHORT,
				model.getIndexBuffer().getBuffer());
	}
}
