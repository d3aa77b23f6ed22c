/*
 * Loads the shipped model XML through DrawModelNrm and checks its counts, the first full vertex,
 * the last vertex's position and the first and last index triangles, pinning the read order to the
 * document.
 */
package com.privolix.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.privolix.caitanya.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawModelNrmTest {
	@Test
	public void readsShippedModelInDocumentOrderWithThreeIndicesAFace() {
		DrawModelNrm model = new DrawModelNrm(RuntimeEnvironment.getApplication().getResources().getXml(R.xml.model));

		assertEquals(3 * 8, model.getFaceCount());
		// The package-private float buffer is read from position 0, where VertexBuffer's
		// constructor leaves it.
		float[] vertices = new float[model.getVertexBuffer().floatBuffer.capacity()];
		model.getVertexBuffer().floatBuffer.get(vertices);
		// Six vertices of 14 floats give 84.
		assertEquals(6 * 14, vertices.length);
		// The first vertex whole, and the last one's position.
		assertArrayEquals(new float[] {4f, 4.5f, 0f, 1f, 0f, 0f, 0.25f, 0.5f, 0f, 0f, -1f, 0f, 1f, 0f},
				Arrays.copyOf(vertices, 14), 0f);
		assertArrayEquals(new float[] {0f, 4.5f, -4f}, Arrays.copyOfRange(vertices, 5 * 14, 5 * 14 + 3), 0f);
		short[] indices = new short[24];
		model.getIndexBuffer().getBuffer().get(indices);
		assertArrayEquals(new short[] {0, 2, 4}, Arrays.copyOf(indices, 3));
		// Indices 21 to 23 hold the eighth and last face.
		assertArrayEquals(new short[] {0, 3, 5}, Arrays.copyOfRange(indices, 21, 24));
	}
}
