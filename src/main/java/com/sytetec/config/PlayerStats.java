package com.sytetec.config;

/**
 * The local player's skills, indexed by skill id: names, experience, the current (boosted or
 * drained) level, the level the experience gives, and the highest level a skill can reach.
 */
public final class PlayerStats {

	public static final String[] skillNames = { "attack", "defence", "strength", "hitpoints", "ranged", "prayer",
			"magic", "cooking", "woodcutting", "fletching", "fishing", "firemaking", "crafting", "smithing", "mining",
			"herblore", "agility", "thieving", "slayer", "farming", "runecrafting", "hunter", "construction",
			"summoning", "dungeoneering" };

	public static int[] experience = new int[skillNames.length];

	public static int[] currentLevels = new int[skillNames.length];

	public static int[] skillLevels = new int[skillNames.length];

	public static int[] maxLevel = new int[skillNames.length];

	static {
		java.util.Arrays.fill(maxLevel, 99);
	}
}
