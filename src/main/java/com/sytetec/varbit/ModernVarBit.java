/*
 * Decodes a count-prefixed run of varbit definitions into the static definitions array, each read
 * by an opcode loop until opcode 0.
 */
package com.sytetec.varbit;

import com.sytetec.f.Buffer;

public final class ModernVarBit extends VarBitDefinition {

	public static ModernVarBit[] definitions;

	private ModernVarBit(Buffer in) {
		while(true) {
			int opcode = in.readUnsignedByte();
			if(opcode == 0) {
				break;
			} else if(opcode == 1) {
				varpIndex = in.readUnsignedShort();
				lowBit = in.readUnsignedByte();
				highBit = in.readUnsignedByte();
			} else if(opcode == 10) {
				// Opcodes 10, 3 and 4 are read only to step past their values, which are
				// discarded.
				in.readString();
			} else if(opcode != 2) {
				if (opcode == 3) {
					in.getInt();
				} else if (opcode == 4) {
					in.getInt();
				} else {
					System.out.println("Error unrecognised varbit code: " + opcode);
				}
			}
		}
	}

	public static void load(byte[] bytes) {
		Buffer in = new Buffer(bytes);
		int length = in.readUnsignedShort();
		definitions = new ModernVarBit[length];

		// Entries sit back to back without size prefixes, so each constructor must stop exactly at
		// its zero opcode.
		for(int i = 0; i < length; ++i) {
			definitions[i] = new ModernVarBit(in);
		}
	}

}
