package com.sytetec.f;

/**
 * A byte array with a read/write position: the game protocol's packets and the cache's files are
 * read from it and outgoing packets are written to it. Values are big-endian unless the method's
 * name says otherwise (LE = little-endian, Add = low byte stored plus 128, V2/Mixed = the two
 * middle-endian int orders). Strings end with byte 10.
 */
public final class Buffer {

	public byte[] payload;

	public int position;

	public Buffer(byte[] payload) {
		this.payload = payload;
	}

	public byte getByte() {
		return payload[position++];
	}

	public int readUnsignedByte() {
		return payload[position++] & 0xff;
	}

	public int readUnsignedShort() {
		position += 2;
		return ((payload[position - 2] & 0xff) << 8) + (payload[position - 1] & 0xff);
	}

	public int readShortSigned() {
		return (short) readUnsignedShort();
	}

	/**
	 * Unsigned, low byte first.
	 */
	public int readShortLE() {
		position += 2;
		return ((payload[position - 1] & 0xff) << 8) + (payload[position - 2] & 0xff);
	}

	/**
	 * Unsigned, high byte first, the low byte stored plus 128.
	 */
	public int readShortAdd() {
		position += 2;
		return ((payload[position - 2] & 0xff) << 8) + (payload[position - 1] - 128 & 0xff);
	}

	/**
	 * A byte below 128 is the value; otherwise the value is the unsigned short there minus 32768.
	 */
	public int readSmartByte() {
		return (payload[position] & 0xff) < 128 ? readUnsignedByte() : readUnsignedShort() - 32768;
	}

	public int readTriByte() {
		position += 3;
		return ((payload[position - 3] & 0xff) << 16) + ((payload[position - 2] & 0xff) << 8) + (payload[position - 1] & 0xff);
	}

	public int getInt() {
		position += 4;
		return ((payload[position - 4] & 0xff) << 24) + ((payload[position - 3] & 0xff) << 16)
				+ ((payload[position - 2] & 0xff) << 8) + (payload[position - 1] & 0xff);
	}

	public int readIntLE() {
		position += 4;
		return ((payload[position - 1] & 0xff) << 24) + ((payload[position - 2] & 0xff) << 16)
				+ ((payload[position - 3] & 0xff) << 8) + (payload[position - 4] & 0xff);
	}

	/**
	 * Low 16 bits first, each half high byte first: bytes 2, 3, 0, 1 of the big-endian int.
	 */
	public int readIntV2() {
		position += 4;
		return ((payload[position - 2] & 0xff) << 24) + ((payload[position - 1] & 0xff) << 16)
				+ ((payload[position - 4] & 0xff) << 8) + (payload[position - 3] & 0xff);
	}

	/**
	 * High 16 bits first, each half low byte first: bytes 1, 0, 3, 2 of the big-endian int.
	 */
	public int readIntMixed() {
		position += 4;
		return ((payload[position - 3] & 0xff) << 24) + ((payload[position - 4] & 0xff) << 16)
				+ ((payload[position - 1] & 0xff) << 8) + (payload[position - 2] & 0xff);
	}

	public long getLong() {
		return ((long) getInt() << 32) + (getInt() & 0xffffffffL);
	}

	public String readString() {
		int start = position;
		while (payload[position++] != 10)
			;
		return new String(payload, start, position - start - 1, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public void putByte(int value) {
		payload[position++] = (byte) value;
	}

	/**
	 * The string's characters, one byte each, then byte 10.
	 */
	public void putString(String text) {
		for (int i = 0; i < text.length(); i++)
			putByte(text.charAt(i));
		putByte(10);
	}

	/**
	 * Starts an outgoing packet: its opcode is one byte.
	 */
	public void writeOpcode(int opcode) {
		putByte(opcode);
	}

	public void writeLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8)
			putByte((int) (value >> shift));
	}
}
