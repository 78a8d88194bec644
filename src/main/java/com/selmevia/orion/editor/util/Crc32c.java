/*
 * Feeds bytes one at a time into a CRC-32C and returns the checksum as bytes.
 */
package com.selmevia.orion.editor.util;

import java.nio.ByteBuffer;
import java.util.zip.CRC32C;

public class Crc32c {
	private CRC32C crc = new CRC32C();

	public void update(int b) {
		crc.update(b);
	}

	/**
	 * The checksum as 4 bytes, big-endian.
	 */
	public byte[] getValueAsBytes() {
		// The cast keeps the low 32 bits, which hold the whole checksum.
		return ByteBuffer.allocate(4).putInt((int) crc.getValue()).array();
	}
}
