/*
 * Byte sizes of float and short values, used to size direct buffers.
 */
package com.privolix.caitanya;

public class Constants {
	public static final int BYTES_PER_FLOAT = 4; 
	public static final int BYTES_PER_SHORT = 2;
}
