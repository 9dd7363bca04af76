/*
 * Draws and handles the strip of seven chat channel tabs and a Report Abuse button. Its labels,
 * colors, sprites and selected tab are static, so every instance shares them: the constructor
 * reloads sprites only when they are null, and dispose clears them for all instances. process
 * tracks the hovered entry, offers a tab's modes on the menu and selects pressed tabs. select maps
 * the tab to ChatState.filterType, while setChannelMode and loadChannelModes store modes in
 * ChatState and write three of them to Client.outStream.
 */
package com.sytetec.e.b.extras.chat;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.ui.Widget;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;

public final class ChatFilterBar extends Widget {

	private static int[] statusColors;
	private static String[] names;
	private static String[] statusLabels;
	private static int selectedIndex;

	public static int hoverIndex;
	private static int spacing;
	private static int x = 5;
	private static int y = 0;
	private static Sprite[] channelSprites;
	private static Sprite[] reportSprites;
	private static Sprite backgroundSprite;

	public ChatFilterBar(int x2, int y2, int width, int height) {
		super(0, y2, 519, 23);

		String[] states = new String[] { "default", "clicked", "hover", "clicked hover" };
		names = new String[] { "All", "Game", "Public", "Private", "Clan", "Yell", "Trade" };
		statusLabels = new String[] { "On", "Friends", "Off", "Hide", "Filtered" };
		statusColors = new int[] { 65280, 16776960, 16711680, 65535, 16776960 };
		// Tabs touch for gameframe version 317 and sit 1 px apart otherwise.
		spacing = ChatState.getVersion() == 317 ? 0 : 1;
		// Sprites are loaded only once; dispose nulls them, so the next bar that is built reloads
		// them.
		if (channelSprites == null) {
			channelSprites = new Sprite[states.length];
			for (int index = 0; index < channelSprites.length; index++) {
				channelSprites[index] = ClientActions.loadSprite(Integer.toString(ChatState.getVersion()),
						"channel", states[index]);
			}
		}
		if (reportSprites == null) {
			reportSprites = new Sprite[] {
					ClientActions.loadSprite(Integer.toString(ChatState.getVersion()), "channel", "report"),
					ClientActions.loadSprite(Integer.toString(ChatState.getVersion()), "channel", "report hover") };
		}

		if (backgroundSprite == null) {
			backgroundSprite = ClientActions.getFrameSprite(5);
		}

		hoverIndex = -1;
	}

	@Override
	public final void prepare() {
		SpriteDraw.drawSprite(backgroundSprite, 0, 0);
		// After dispose these arrays are null, so only the background is drawn.
		if (statusLabels == null || channelSprites == null || names == null || statusColors == null)
			return;

		int offsetX = x;

		for (int index = 0; index < 7; index++) {
			// The index follows the states order: 0 default, 1 selected, 2 hovered, 3 selected and
			// hovered.
			int spriteIndex = selectedIndex == index ? (hoverIndex == index ? 3 : 1)
					: hoverIndex == index ? 2 : 0;

			if (channelSprites[spriteIndex] == null)
				continue;

			SpriteDraw.drawSprite(channelSprites[spriteIndex], offsetX, 0);
			Client.smallFont.drawCenteredText(names[index],
					offsetX + channelSprites[spriteIndex].drawWidth / 2, 11 + (index == 0 ? 4 : 0), 0xFFFFFF, 0);

			// getChannelMode gives -1 for the All tab; any other value indexes statusLabels and
			// statusColors, so a mode must be 0 to 4.
			if (getChannelMode(index) != -1) {
				Client.smallFont.drawCenteredText(statusLabels[getChannelMode(index)],
						offsetX + channelSprites[spriteIndex].drawWidth / 2, 21, statusColors[getChannelMode(index)], 0);
			}

			offsetX += channelSprites[spriteIndex].drawWidth + spacing;
		}

		int spriteIndex = hoverIndex == 7 ? 1 : 0;
		SpriteDraw.drawSprite(reportSprites[spriteIndex], offsetX, 0);
		Client.smallFont.drawCenteredText("Report Abuse",
				offsetX + reportSprites[spriteIndex].drawWidth / 2, 15, 0xFFFFFF, 0);
	}

	/**
	 * Hovers the tab or the report button under the pointer and selects the tab pressed; a hovered
	 * tab with a mode puts its modes on the menu.
	 */
	@Override
	public final void process() {
		int oldHover = hoverIndex;
		hoverIndex = -1;
		int offsetX = x;
		// Indexes 0 to 6 are tabs and 7 is the report button, which can be hovered but is never
		// selected.
		for (int index = 0; index < 8; index++) {
			// Hit widths come from the default-state tab sprite and the report sprite, whatever
			// state each entry is drawn in.
			int width = (index < 7 ? channelSprites[0] : reportSprites[0]).drawWidth;
			if (SpriteDraw.isPointerIn(offsetX, offsetX + width, getY(), getY() + getHeight()))
				hoverIndex = index;
			// A tab with a mode offers each mode on the menu (action 1053, the tab << 4 | the mode),
			// under its name, which does nothing when chosen: a left click selects the tab.
			for (int mode = statusLabels.length - 1; hoverIndex == index && getChannelMode(index) != -1 && mode >= -1; mode--) {
				ClientActions.addMenuEntry(mode == -1 ? names[index] : names[index] + ": " + statusLabels[mode], mode == -1 ? -1 : 1053, index << 4 | mode);
			}
			if (index < 7 && SpriteDraw.isPressedIn(offsetX, offsetX + width, getY(), getY() + getHeight()))
				select(index);
			offsetX += width + spacing;
		}
		// The bar is marked for redraw only when the hovered entry has changed.
		if (hoverIndex != oldHover)
			setReady(true);
	}

	/**
	 * Tabs map to filter types as follows: 0 All to 0, 1 Game to 5, 2 Public to 1, 3 Private to 2,
	 * 4 Clan to 12, 5 Yell to 13, 6 Trade to 3. Any other index changes only selectedIndex.
	 * ChatState.chatFilterBar must already be set, as ChatState.createWidgets does.
	 */
	public static void select(int index) {
		selectedIndex = index;
		switch (index) {
		case 0:
			ChatState.filterType = 0;
			break;
		case 2:
			ChatState.filterType = 1;
			break;
		case 3:
			ChatState.filterType = 2;
			break;
		case 6:
			ChatState.filterType = 3;
			break;
		case 4:
			ChatState.filterType = 12;
			break;
		case 5:
			ChatState.filterType = 13;
			break;
		case 1:
			ChatState.filterType = 5;
			break;
		}
		ChatState.refreshAll(false);
		ChatState.chatFilterBar.setReady(true);
	}

	/**
	 * Tabs 1 to 6 return their ChatState mode; tab 0 and any other index return -1.
	 */
	private static int getChannelMode(int index) {
		switch (index) {
		case 1:
			return ChatState.gameMode;
		case 5:
			return ChatState.yellMode;
		case 6:
			return ChatState.tradeMode;
		case 4:
			return ChatState.clanMode;
		case 3:
			return ChatState.privateMode;
		case 2:
			return ChatState.publicMode;
		}
		return -1;
	}

	/**
	 * Integer.parseInt throws NumberFormatException if a stored value is not an integer. All six
	 * modes are read before the bar is redrawn and the modes are sent.
	 */
	public static void loadChannelModes() {
		ChatState.gameMode = Integer.parseInt(SettingsManager.getString("gamemode"));
		ChatState.publicMode = Integer.parseInt(SettingsManager.getString("pubmode"));
		ChatState.privateMode = Integer.parseInt(SettingsManager.getString("privmode"));
		ChatState.clanMode = Integer.parseInt(SettingsManager.getString("clanmode"));
		ChatState.yellMode = Integer.parseInt(SettingsManager.getString("yellmode"));
		ChatState.tradeMode = Integer.parseInt(SettingsManager.getString("trademode"));
		ChatState.chatFilterBar.setReady(true);
		sendChannelModes();
	}

	/**
	 * Also makes the tab selected without changing filterType; tab 0 or an unknown index only
	 * changes the selection before the redraw and send.
	 */
	public static void setChannelMode(int index, int mode) {
		selectedIndex = index;
		switch (index) {
		case 2:
			ChatState.publicMode = mode;
			SettingsManager.changeSetting("pubmode", mode);
			break;
		case 3:
			ChatState.privateMode = mode;
			SettingsManager.changeSetting("privmode", mode);
			break;
		case 4:
			ChatState.clanMode = mode;
			SettingsManager.changeSetting("clanmode", mode);
			break;
		case 1:
			ChatState.gameMode = mode;
			SettingsManager.changeSetting("gamemode", mode);
			break;
		case 5:
			ChatState.yellMode = mode;
			SettingsManager.changeSetting("yellmode", mode);
			break;
		case 6:
			ChatState.tradeMode = mode;
			SettingsManager.changeSetting("trademode", mode);
			break;
		}
		ChatState.chatFilterBar.setReady(true);
		sendChannelModes();
	}

	private static void sendChannelModes() {
		// Opcode 95 carries only the public, private and trade modes, one byte each in that order;
		// the game, clan and yell modes are not sent.
		Client.outStream.writeOpcode(95);
		Client.outStream.putByte(ChatState.publicMode);
		Client.outStream.putByte(ChatState.privateMode);
		Client.outStream.putByte(ChatState.tradeMode);
	}

	public final void releaseRenderer() {
		renderer = null;
	}

	/**
	 * Clears the shared statics for every instance; names and selectedIndex remain, so prepare
	 * draws only the background until a new bar is built.
	 */
	public final void dispose() {
		renderer = null;
		ChatFilterBar.statusLabels = null;
		ChatFilterBar.statusColors = null;
		ChatFilterBar.channelSprites = null;
		ChatFilterBar.reportSprites = null;
		ChatFilterBar.backgroundSprite = null;
	}

}
