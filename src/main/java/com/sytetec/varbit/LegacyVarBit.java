/*
 * Parses a size-prefixed table of varbit definitions into the static definitions array, one slot
 * per index, each decoded by an opcode loop that sets the varp index and bit range.
 */
package com.sytetec.varbit;

import com.sytetec.f.Buffer;

public final class LegacyVarBit extends VarBitDefinition {

	public static LegacyVarBit[] definitions;

	private LegacyVarBit(Buffer stream) {
		do {
			int opcode = stream.readUnsignedByte();
			if (opcode == 0) {
				break;
			} else if(opcode == 1) {
				varpIndex = stream.readUnsignedShort();
				lowBit = stream.readUnsignedByte();
				highBit = stream.readUnsignedByte();
			} else {
				// An unknown opcode ends this entry; fields already read keep their values.
				System.out.println("[VariableBit667] Unknown opcode: " + opcode);
				break;
			}
		} while (true);
	}

	public static void load(byte[] bytes) {
		Buffer in = new Buffer(bytes);
		int length = in.readUnsignedShort();
		definitions = new LegacyVarBit[length];

		int offset = in.position;
		for (int i = 0; i != length; i++) {
			// each entry is prefixed by its size as an unsigned short
			in.position = offset;
			int size = in.readUnsignedShort();
			// The next entry starts after this one's two-byte prefix and body, whatever decoding
			// consumes; for example offset 2 and size 5 give 9.
			offset += size + 2;

			// An empty entry leaves its slot null.
			if (size == 0)
				continue;

			definitions[i] = new LegacyVarBit(in);
		}
	}

}
