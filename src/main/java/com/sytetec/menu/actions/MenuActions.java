package com.sytetec.menu.actions;

import com.sytetec.chat.ChatMessage;

/**
 * The right-click entries of the XP counter: show or hide it, pause or resume it, and the XP of
 * the skill under the pointer (its argument is the skill id).
 */
public final class MenuActions {

	public static final ChatMessage showCounter = new ChatMessage("Show counter", 1050);

	public static final ChatMessage pauseCounter = new ChatMessage("Pause counter", 1051);

	public static final ChatMessage viewSkillXp = new ChatMessage("View XP", 1052);

}
