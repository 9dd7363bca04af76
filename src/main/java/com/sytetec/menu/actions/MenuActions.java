package com.sytetec.menu.actions;

import com.sytetec.chat.MenuEntry;

/**
 * The right-click entries of the XP counter: show or hide it, pause or resume it, and the XP of
 * the skill under the pointer (its argument is the skill id).
 */
public final class MenuActions {

	public static final MenuEntry showCounter = new MenuEntry("Show counter", 1050);

	public static final MenuEntry pauseCounter = new MenuEntry("Pause counter", 1051);

	public static final MenuEntry viewSkillXp = new MenuEntry("View XP", 1052);

}
