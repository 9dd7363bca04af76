package com.sytetec.world;

/**
 * The possible types of world.
 *
 */
public enum WorldType {

	/** Normal worlds. */
	NORMAL,

	/** Members worlds. */
	MEMBERS,

	/** PvP worlds. */
	PVP,

	/** Old school worlds. */
	OLDSCHOOL,

	/** Alpha worlds. */
	ALPHA,

	/** Beta worlds. */
	BETA,

	/** Development worlds. */
	DEVELOPMENT,

	/** Torva worlds. */
	TORVA
}
