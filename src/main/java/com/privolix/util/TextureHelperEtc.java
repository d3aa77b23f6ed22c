/*
 * Reads a PKM header and its ETC1 blocks from a raw resource, copies the blocks into native memory
 * and uploads them as level 0 of a fresh texture, leaving no texture bound afterwards. A read
 * failure becomes a RuntimeException naming the resource.
 */
package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureHelperEtc {
	/**
	 * Loads an ETC1 texture from a raw PKM resource into a new 2D texture and returns its id.
	 * After the magic "PKM 10" and the type, big-endian shorts give the padded width and height
	 * (multiples of 4, with 8 bytes a 4x4 block), then the width and height.
	 */
	public static int loadTexture(Context context, int resourceId) {
		final int width;
		final int height;
		final ByteBuffer data;
		try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(resourceId))) {
			// Skips the magic and type, eight bytes in all, to reach the sizes.
			in.readFully(new byte[8]);
			final int paddedWidth = in.readUnsignedShort();
			final int paddedHeight = in.readUnsignedShort();
			width = in.readUnsignedShort();
			height = in.readUnsignedShort();
			// Block data covers the padded size: a 4x4 image is one block of 8 bytes, and 8x8
			// gives 2 x 2 x 8 = 32.
			final byte[] blocks = new byte[(paddedWidth / 4) * (paddedHeight / 4) * 8];
			in.readFully(blocks);
			data = ByteBuffer.allocateDirect(blocks.length).order(ByteOrder.nativeOrder());
			data.put(blocks).position(0);
		} catch (IOException e) {
			throw new RuntimeException("Could not read texture resource " + resourceId, e);
		}

		final int[] textureObjectIds = new int[1];
		GLES20.glGenTextures(1, textureObjectIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
		// No mipmaps are loaded, so both filters must be plain linear.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// The real width and height go to GL, while the size counts every padded block.
		GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0,
				data.capacity(), data);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textureObjectIds[0];
	}
}
