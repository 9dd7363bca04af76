package com.sytetec.chat;

/**
 * An entry of the right-click menu: the text shown and the action it stands for, with the
 * argument the action takes. tabTooltips holds the line each sidebar tab adds while hovered.
 */
public final class MenuEntry {

	/**
	 * By tab id; a tooltip line does nothing when chosen (action -1).
	 */
	public static final MenuEntry[] tabTooltips = { new MenuEntry("Combat Options", -1),
			new MenuEntry("Stats", -1), new MenuEntry("Quest Journal", -1), new MenuEntry("Inventory", -1),
			new MenuEntry("Worn Equipment", -1), new MenuEntry("Prayer", -1), new MenuEntry("Magic", -1),
			new MenuEntry("Clan Chat", -1), new MenuEntry("Friends List", -1), new MenuEntry("Ignore List", -1),
			new MenuEntry("Logout", -1), new MenuEntry("Options", -1), new MenuEntry("Emotes", -1),
			new MenuEntry("Music Player", -1), new MenuEntry("Account", -1), new MenuEntry("Achievements", -1),
			new MenuEntry("Notes", -1) };

	private String name;

	private final int action;

	private int argument;

	public MenuEntry(String name, int action) {
		this.name = name;
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setArgument(int argument) {
		this.argument = argument;
	}

	public int getAction() {
		return action;
	}

	public int getArgument() {
		return argument;
	}
}
