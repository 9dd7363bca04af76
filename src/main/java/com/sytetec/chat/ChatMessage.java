package com.sytetec.chat;

/**
 * An entry of the right-click menu: the text shown and the action it stands for, with the
 * argument the action takes. tabTooltips holds the line each sidebar tab adds while hovered.
 */
public final class ChatMessage {

	/**
	 * By tab id; a tooltip line does nothing when chosen (action -1).
	 */
	public static final ChatMessage[] tabTooltips = { new ChatMessage("Combat Options", -1),
			new ChatMessage("Stats", -1), new ChatMessage("Quest Journal", -1), new ChatMessage("Inventory", -1),
			new ChatMessage("Worn Equipment", -1), new ChatMessage("Prayer", -1), new ChatMessage("Magic", -1),
			new ChatMessage("Clan Chat", -1), new ChatMessage("Friends List", -1), new ChatMessage("Ignore List", -1),
			new ChatMessage("Logout", -1), new ChatMessage("Options", -1), new ChatMessage("Emotes", -1),
			new ChatMessage("Music Player", -1), new ChatMessage("Account", -1), new ChatMessage("Achievements", -1),
			new ChatMessage("Notes", -1) };

	private String name;

	private final int action;

	private int argument;

	public ChatMessage(String name, int action) {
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
