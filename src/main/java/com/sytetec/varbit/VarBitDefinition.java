/*
 * Holds a varp index and bit range, and resolves an index against the modern table first, falling
 * back to the legacy one past its end.
 */
package com.sytetec.varbit;

public class VarBitDefinition {

	public int varpIndex;
	public int lowBit;
	public int highBit;

	public static VarBitDefinition getDefinition(int index) {
		if(index < ModernVarBit.definitions.length) {
			return ModernVarBit.definitions[index];
		}
		return LegacyVarBit.definitions[index];
	}

}
