/*
 * Holds the chat box's shared state in static fields. These are a 100-entry message history kept
 * as parallel arrays with index 0 newest, the current filter and channel modes, and the frame,
 * filter bar and chat box widgets. initialize allocates the history, createWidgets builds the
 * widgets and loadWidgets renders them, in that order. releaseResources only drops renderers,
 * while disposeChat disposes the widgets and nulls the history, so initialize must run again
 * before addMessage is called. The prefix parsers strip one leading keyword from messageText and
 * return its code.
 */
package com.sytetec.e.b.extras.chat;

import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.ColorPalette;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.g.GameOption;
import com.sytetec.input.DisplayMode;
import com.sytetec.render.SpriteDraw;

public final class ChatState {

	/**
	 * All history arrays share one index: entry i of each describes the same message, with 0 the
	 * newest and 99 the oldest.
	 */
	public static String[] messages;
	public static String[] names;
	public static int[] messageTypes;
	public static boolean[] repeated;
	public static boolean[] filtered;
	public static boolean[] yell;
	public static int[] times;
	private static String[] dates;
	public static String[] prefixes;
	public static int[] messageData;
	public static boolean forceVisible;
	public static String sourceName;
	public static String currentInput;
	public static int chatMode;
	public static String messageText;
	/**
	 * Set by ChatFilterBar.select from the selected tab.
	 */
	public static int filterType;
	/** Handed to ColorPalette.effectPalette while the chat box draws. */
	public static int[] effectValues;

	/**
	 * Each mode indexes ChatFilterBar.statusLabels: 0 On, 1 Friends, 2 Off, 3 Hide, 4 Filtered.
	 */
	public static int publicMode;
	public static int privateMode;
	public static int clanMode;
	public static int yellMode;
	public static int tradeMode;
	public static int gameMode;

	private static SpriteWidget leftFrame;
	public static SpriteWidget topFrame;
	private static SpriteWidget rightFrame;
	private static SpriteWidget bottomFrame;
	public static ChatBox chatBox;
	public static ChatFilterBar chatFilterBar;
	private static ChatSpriteLoader loader;

	public static void initialize() {
		filterType = 0;
		forceVisible = false;
		currentInput = "";
		sourceName = "";
		messageText = "";
		chatMode = 0;
		messages = new String[100];
		for (int index = 0; index < 100; index++) {
			messages[index] = null;
		}

		names = new String[100];
		messageTypes = new int[100];
		repeated = new boolean[100];
		times = new int[100];
		dates = new String[100];
		prefixes = new String[100];
		filtered = new boolean[100];
		yell = new boolean[100];
	}

	/**
	 * Widgets and history are kept; only renderers are dropped.
	 */
	public static void releaseResources() {
		if (chatBox != null) {
			chatBox.clearSprite();
		}
		if (chatFilterBar != null) {
			chatFilterBar.releaseRenderer();
		}
		if (leftFrame != null) {
			leftFrame.reset();
		}
		if (rightFrame != null) {
			rightFrame.reset();
		}
		if (topFrame != null) {
			topFrame.reset();
		}
		if (bottomFrame != null) {
			bottomFrame.reset();
		}
	}

	public static void disposeChat() {
		releaseResources();
		if (leftFrame != null) {
			leftFrame.dispose();
			leftFrame = null;
		}
		if (topFrame != null) {
			topFrame.dispose();
			topFrame = null;
		}
		if (rightFrame != null) {
			rightFrame.dispose();
			rightFrame = null;
		}
		if (bottomFrame != null) {
			bottomFrame.dispose();
			bottomFrame = null;
		}
		if (chatBox != null) {
			chatBox.dispose();
			chatBox = null;
		}
		// The loader holds nothing to release, so it is simply dropped.
		if (loader != null) {
			loader = null;
		}
		if (chatFilterBar != null) {
			chatFilterBar.dispose();
			chatFilterBar = null;
		}
		sourceName = "";
		currentInput = "";
		messageText = "";
		messages = null;
		names = null;
		messageTypes = null;
		repeated = null;
		times = null;
		dates = null;
		prefixes = null;
		filtered = null;
		yell = null;
	}

	public static void createWidgets() {

		// The sprite loader runs once, and only when the display is not windowed.
		if (loader == null && !DisplayMode.isWindowed()) {
			loader = new ChatSpriteLoader();
		}

		// The frame pieces surround the chat box, all shifted down by barHeight. Left sits at x 0
		// and right at x 512, each 7 wide; top sits at y 338 and bottom at y 473, each 7 high. The
		// box at 7, 345 with size 505 by 128 fills the gap, since 7 + 505 = 512 and 345 + 128 =
		// 473.
		leftFrame = new SpriteWidget(0, 338 + GameConfig.barHeight, 7, 142,
				ClientActions.getFrameSprite(0));
		topFrame = new SpriteWidget(7, 338 + GameConfig.barHeight, 505, 7,
				ClientActions.getFrameSprite(1));
		rightFrame = new SpriteWidget(512, 338 + GameConfig.barHeight, 7, 142,
				ClientActions.getFrameSprite(2));
		bottomFrame = new SpriteWidget(7, 473 + GameConfig.barHeight, 505, 7,
				ClientActions.getFrameSprite(3));
		
		// The filter bar sits just below the bottom frame piece, at 480.
		chatFilterBar = new ChatFilterBar(0, 480 + GameConfig.barHeight, 519, 23);
		chatBox = new ChatBox(7, 345 + GameConfig.barHeight, 505, 128);
	}

	public static void loadWidgets() {
		// createWidgets must run first; the filter bar is not rendered here.
		leftFrame.render();
		rightFrame.render();
		topFrame.render();
		bottomFrame.render();
		chatBox.render();

		Client.gameViewBuffer.init();
		ColorPalette.active = Client.chatPalette;
	}

	public static void addMessage(String source, String input, int type) {
		// Type 9 messages take their prefix and time from SpriteDraw; all other types get the
		// prefix "None".
		String preMessage = type == 9 ? SpriteDraw.pendingText : "None";

		// A type 0 message that arrives while an input dialog is open becomes the prompt text.
		if (type == 0 && Client.inputDialogId != -1) {
			BaseFrame.promptText = input;
			SpriteDraw.pressState = 0;
		}

		// With no sub-interface open, the chat box is marked for redraw. The exception is type 1,
		// or type 2 under public mode 0 or 1, which redraws only when filterType is 0 or 1.
		if (Client.openSubInterface == -1) {
			if ((type == 1) || (type == 2)) {
				if ((type == 1) || (publicMode == 0) || (publicMode == 1)) {
					if ((filterType == 1) || (filterType == 0)) {
						refreshAll(false);
					}
				} else {
					refreshAll(false);
				}
			} else {
				refreshAll(false);
			}
		}

		// Shift the history down by one to make room for the new message at index 0
		for (int index = 99; index > 0; index--) {
			messages[index] = messages[index - 1];
			messageTypes[index] = messageTypes[index - 1];
			names[index] = names[index - 1];
			times[index] = times[index - 1];
			dates[index] = dates[index - 1];
			prefixes[index] = prefixes[index - 1];
			// A shifted type 0 message that matches the new type 0 input, ignoring case, is
			// flagged repeated; once set, the flag moves along with the entry.
			if ((messages[index] != null) && (messages[index].equalsIgnoreCase(input))) {
				if ((type == 0) && (messageTypes[index] == 0)) {
					repeated[index] = true;
				} else {
					repeated[index] = repeated[index - 1];
				}
			} else {
				repeated[index] = repeated[index - 1];
			}
			filtered[index] = filtered[index - 1];
			yell[index] = yell[index - 1];
		}

		// The shift overwrote the oldest entry at 99, and slot 0 now takes the new message.
		filtered[0] = false;
		yell[0] = input.startsWith("[Yell]");
		repeated[0] = false;
		messageTypes[0] = type;
		names[0] = source;
		messages[0] = input;
		// Messages other than type 9 are stamped with Client.loopCycle.
		times[0] = type == 9 ? (int) SpriteDraw.selectedIndex : Client.loopCycle;
		prefixes[0] = preMessage;
		dates[0] = ClientActions.getTimestamp();
		ChatBox.redraw = true;
	}

	public static int getVersion() {
		return GameOption.GAMEFRAME_VERSION.getChoiceValue();
	}

	/**
	 * Chat counts as active when forced, in chat mode 1 or 2, or while a prompt, sub-interface or
	 * input dialog is open.
	 */
	public static boolean isChatActive() {
		return forceVisible || chatMode == 1 || chatMode == 2 || BaseFrame.promptText != null || Client.openSubInterface != -1 || Client.inputDialogId != -1;
	}

	public static void process() {
		if (chatBox != null) {
			chatBox.process();
		}
	}

	/**
	 * Matches the prefix ignoring case and strips it from messageText, so "Red:hi" leaves "hi" and
	 * returns 1. It returns 0 both for "yellow:" and for no prefix, and each call strips at most
	 * one prefix.
	 */
	public static int parseColorPrefix() {
		String lowerCase = messageText.toLowerCase();
		if (lowerCase.startsWith("yellow:")) {
			messageText = messageText.substring(7);
			return 0;
		}
		if (lowerCase.startsWith("red:")) {
			messageText = messageText.substring(4);
			return 1;
		}
		if (lowerCase.startsWith("green:")) {
			messageText = messageText.substring(6);
			return 2;
		}
		if (lowerCase.startsWith("cyan:")) {
			messageText = messageText.substring(5);
			return 3;
		}
		if (lowerCase.startsWith("purple:")) {
			messageText = messageText.substring(7);
			return 4;
		}
		if (lowerCase.startsWith("white:")) {
			messageText = messageText.substring(6);
			return 5;
		}
		if (lowerCase.startsWith("flash1:")) {
			messageText = messageText.substring(7);
			return 6;
		}
		if (lowerCase.startsWith("flash2:")) {
			messageText = messageText.substring(7);
			return 7;
		}
		if (lowerCase.startsWith("flash3:")) {
			messageText = messageText.substring(7);
			return 8;
		}
		if (lowerCase.startsWith("glow1:")) {
			messageText = messageText.substring(6);
			return 9;
		}
		if (lowerCase.startsWith("glow2:")) {
			messageText = messageText.substring(6);
			return 10;
		}
		if (lowerCase.startsWith("glow3:")) {
			messageText = messageText.substring(6);
			return 11;
		}
		return 0;
	}

	/**
	 * Uses the same scheme for motion effects, with 0 meaning no prefix was found; "wave:" cannot
	 * match "wave2:", because their fifth characters differ.
	 */
	public static int parseEffectPrefix() {
		String lowerCase = messageText.toLowerCase();
		if (lowerCase.startsWith("wave:")) {
			messageText = messageText.substring(5);
			return 1;
		}
		if (lowerCase.startsWith("wave2:")) {
			messageText = messageText.substring(6);
			return 2;
		}
		if (lowerCase.startsWith("shake:")) {
			messageText = messageText.substring(6);
			return 3;
		}
		if (lowerCase.startsWith("scroll:")) {
			messageText = messageText.substring(7);
			return 4;
		}
		if (lowerCase.startsWith("slide:")) {
			messageText = messageText.substring(6);
			return 5;
		}
		return 0;
	}

	/**
	 * With false, only the chat box is marked for redraw; true also marks the filter bar and the
	 * four frame pieces.
	 */
	public static void refreshAll(boolean all) {
		if (chatBox != null) {
			chatBox.setReady(true);
		}

		if (!all) {
			return;
		}

		if (chatFilterBar != null) {
			chatFilterBar.setReady(true);
		}
		if (leftFrame != null) {
			leftFrame.setReady(true);
		}
		if (rightFrame != null) {
			rightFrame.setReady(true);
		}
		if (topFrame != null) {
			topFrame.setReady(true);
		}
		if (bottomFrame != null) {
			bottomFrame.setReady(true);
		}
	}

	/**
	 * Reopens the chat box with open(false) instead of marking it, and marks the filter bar and
	 * all four frame pieces for redraw.
	 */
	public static void refreshPanels(boolean all) {
		if (chatBox != null) {
			chatBox.open(false);
		}
		if (chatFilterBar != null) {
			chatFilterBar.setReady(true);
		}
		if (leftFrame != null) {
			leftFrame.setReady(true);
		}
		if (rightFrame != null) {
			rightFrame.setReady(true);
		}
		if (topFrame != null) {
			topFrame.setReady(true);
		}
		if (bottomFrame != null) {
			bottomFrame.setReady(true);
		}
	}

}
