package com.sytetec.settings;

/**
 * Represents a client setting type.
 */
public enum SettingType {

	/**
	 * Represents a boolean type.
	 */
	BOOLEAN(0),

	/**
	 * Represents an integer type.
	 */
	INTEGER(1),

	/**
	 * Represents a double type.
	 */
	DOUBLE(2),

	/**
	 * Represents a string type.
	 */
	STRING(3),

	/**
	 * Represents a long type.
	 */
	LONG(4);

	/**
	 * Constructs a new setting type.
	 */
	private SettingType(int value) {
		this.value = value;
	}

	/**
	 * The numeric value of the setting type.
	 */
	private final int value;

	/**
	 * Gets the value of the setting type.
	 * 
	 * @return The value of the setting type.
	 */
	public final int getValue() {
		return value;
	}
}
