/*
 * Holds triangle indices as a ShortBuffer built once by DrawModelNrm.makeShortBuffer, then handed
 * unchanged to glDrawElements.
 */
package com.privolix.data;

import java.nio.ShortBuffer;

/**
 * Triangle indices in a direct buffer, which GL reads from native memory.
 */
public class IndexBuffer {
	private final ShortBuffer shortBuffer;

	public IndexBuffer(short[] indexData) {
		shortBuffer = DrawModelNrm.makeShortBuffer(indexData);
	}

	public ShortBuffer getBuffer() {
		return shortBuffer;
	}
}
