package com.sytetec.config;

public enum Rank {
	
	REGULAR(0, 0, 0, ""),
	HELPER(10, 0, 6, "<col=1B6BDB>Helper</col>"),
	MODERATOR(20, 1, 1, "<img=0><col=c0c0c0>Player Moderator</col>"),
	GLOBAL_MODERATOR(30, 1, 2, "<img=1><col=5B9D5C>Global Moderator</col>"),
	ADMIN(40, 2, 3, "<img=2><col=ffff00>Administrator</col>"),
	EXECUTIVE_ADMIN(50, 3, 3, "<img=2><col=F7FF0B>Executive Admin</col>"),
	MANAGER(51, 4, 3, "<img=2><col=F03303>Manager</col>"),
	DEVELOPER(60, 5, 7, "<img=6><col=6464C5>Developer</col>");

	private final int level;

	private final String prefix;
	
	/**
	 * Compares against the third constructor argument. REGULAR (0) is never staff, and ADMIN,
	 * EXECUTIVE_ADMIN and MANAGER share level 3.
	 */
	public static boolean isStaff(final int level) {
		if (level == Rank.HELPER.level)
			return true;
		if (level == Rank.MODERATOR.level)
			return true;
		if (level == Rank.GLOBAL_MODERATOR.level)
			return true;
		if (level == Rank.ADMIN.level)
			return true;
		if (level == Rank.EXECUTIVE_ADMIN.level)
			return true;
		if (level == Rank.MANAGER.level)
			return true;
		if (level == Rank.DEVELOPER.level)
			return true;
		return false;
	}

	/**
	 * The display string of the first rank at the level (the chat rank), "" for none.
	 */
	public static String getPrefix(final int level) {
		for (Rank rank : values())
			if (rank.level == level)
				return rank.prefix;
		return "";
	}

	/**
	 * Only the level and the display string are stored. Permission and trade mode are not kept.
	 */
	private Rank(final int permission, final int tradeMode, final int level, final String prefix) {
		this.level = level;
		this.prefix = prefix;
	}
}
