/*
 * Builds two widget trees into WidgetDefinition.widgets in one pass: a 190×262 clan chat panel
 * rooted at id 33126, and a 512×338 setup panel whose root takes the next free id once the chat
 * panel is done (35139). One static counter, widgetIndex, supplies every id, and load resets it
 * first, so a second call writes over the same ids. Each parent's slot array is sized by
 * allocWidgetSlots, then children are created and put into numbered slots with an x,y position,
 * filling the slot indices from 0 upward. Client.fonts[0] and the "clan" sprites must be ready
 * before load runs, because positions are computed from their widths and heights.
 */
package com.sytetec.render;

import com.sytetec.Client;

/**
 * Builds the clan chat panel and the clan setup panel into the static WidgetDefinition.widgets table.
 * Ids are handed out one after another from 33126, so adding or removing any widget shifts the id
 * of every widget created after it.
 */
public final class ClanChatInterface {

	/**
	 * Next free widget id, advanced after each widget is built; after load it is 36178, so ids
	 * 33126 to 36177 are in use.
	 */
	private static int widgetIndex = 33126;

	public static void load() {
		// The reset makes a repeated load rebuild the same ids instead of carrying on past the
		// previous run's end.
		widgetIndex = 33126;
		int parentId = widgetIndex++;
		int boxWidth = 190, boxHeight = 262;
		WidgetDefinition root = SpriteDraw.createBlankWidget(parentId, boxWidth, boxHeight);
		// Thirteen slots, 0 to 12, and all of them are filled below; using a higher slot index
		// would need a larger count here.
		SpriteDraw.allocWidgetSlots(root, 13);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Clan Chat", 1, 0xFF9B00, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2255;
		SpriteDraw.setWidgetSlot(root, 0, widgetIndex++, root.width / 2, 2);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Talking in:", 0, 0xFF9B00, 0, true, 0);
		SpriteDraw.setWidgetSlot(root, 1, widgetIndex++, 10, 23);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Not in chat", 0, 0xFFFF64, 0, true, 0);
		WidgetDefinition.widgets[widgetIndex].contentType = 1231;
		// The x is the label's x plus the width of "Talking in: " in font 0, trailing space
		// included, so the value starts one space after the label; "Owner: " is measured the same
		// way below.
		SpriteDraw.setWidgetSlot(root, 2, widgetIndex++, 10 + Client.fonts[0].stringWidth("Talking in: "), 23);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Owner:", 0, 0xFF9B00, 0, true, 0);
		SpriteDraw.setWidgetSlot(root, 3, widgetIndex++, 25, 38);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "None", 0, 0xFFFFFF, 0, true, 0);
		WidgetDefinition.widgets[widgetIndex].contentType = 1232;
		SpriteDraw.setWidgetSlot(root, 4, widgetIndex++, 25 + Client.fonts[0].stringWidth("Owner: "), 38);

		SpriteDraw.createImageWidget(widgetIndex, root.id, WidgetDefinition.getSprite("clan", 4, "sprite"), null);
		// One image widget (33132) is placed twice, at y 58 and y 220, so widgetIndex only
		// advances after the second placement.
		SpriteDraw.setWidgetSlot(root, 5, widgetIndex, 0, 58);
		SpriteDraw.setWidgetSlot(root, 6, widgetIndex++, 0, 220);
		SpriteDraw.createShadedWidget(widgetIndex, root.id, root.width, 159, 0, (byte) 75, true);
		SpriteDraw.setWidgetSlot(root, 7, widgetIndex++, 0, 61);

		// The message area is 174 wide (190 − 16) and 159 high, the same height and y of 61 as the
		// shaded widget placed in slot 7.
		WidgetDefinition messages = SpriteDraw.createBlankWidget(widgetIndex++, root.width - 16, 159);
		// 2000 slots: 0 to 999 hold the left column of rows, 1000 to 999 + 1000 the right column.
		SpriteDraw.allocWidgetSlots(messages, 2000);
		int y = 2;
		// Rows are 13 pixels apart from y 2, so row i sits at 2 + 13i; row 999 is at 12989.
		for (int i = 0; i < 1000; i++) {
			SpriteDraw.createFontWidget(widgetIndex, messages.id, "", 0, 0xFFFFFF, 0, true, 0);
			WidgetDefinition.widgets[widgetIndex].clickable = 1;
			// Left rows get contentTypes 2256 to 3255, one per row in order.
			WidgetDefinition.widgets[widgetIndex].contentType = 2256 + i;
			WidgetDefinition.widgets[widgetIndex].width = messages.width;
			SpriteDraw.setWidgetSlot(messages, i, widgetIndex, 4, y);
			widgetIndex++;
			y += 13;
		}
		// y restarts so each right-column entry lands on the same row as the left entry with the
		// same number.
		y = 2;
		for (int i = 1000; i < 2000; i++) {
			SpriteDraw.createFontWidget(widgetIndex, messages.id, "", 0, 0xFFFF00, 0, true, 2);
			WidgetDefinition.widgets[widgetIndex].contentType = 3256 + (i - 1000);
			// Right entries sit at x 170 (174 − 4) and take contentTypes 3256 to 4255, continuing
			// straight on from the left column's range.
			SpriteDraw.setWidgetSlot(messages, i, widgetIndex, messages.width - 4, y);
			widgetIndex++;
			y += 13;
		}
		// 13000 is 1000 rows × 13 pixels, which reaches past the last row's y of 12989.
		messages.scrollHeight = 13000;
		messages.contentType = 1029;
		SpriteDraw.setWidgetSlot(root, 8, messages.id, 0, 61);
		SpriteDraw.createSpriteWidget(widgetIndex, root.id, WidgetDefinition.getSprite("clan", 6, "sprite"), null, WidgetDefinition.getSprite("clan", 7, "sprite"), null, 1, 1028, "Join Chat");
		SpriteDraw.setWidgetSlot(root, 9, widgetIndex++, 19, 225);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Join Chat", 0, 0xFF9B00, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 1230;
		// The label's position is the button's x of 19 and a y of 220, each plus half the button
		// sprite's width or height; the Clan Setup label uses the same sum with x 99.
		SpriteDraw.setWidgetSlot(root, 10, widgetIndex++, 19 + WidgetDefinition.getSprite("clan", 6, "sprite").drawWidth / 2, 220 + WidgetDefinition.getSprite("clan", 6, "sprite").drawHeight / 2);
		// This button is given 5 and 0 where the Join Chat button is given 1 and 1028.
		SpriteDraw.createSpriteWidget(widgetIndex, root.id, WidgetDefinition.getSprite("clan", 6, "sprite"), null, WidgetDefinition.getSprite("clan", 7, "sprite"), null, 5, 0, "Clan Setup");
		SpriteDraw.setWidgetSlot(root, 11, widgetIndex++, 99, 225);
		SpriteDraw.createFontWidget(widgetIndex, root.id, "Clan Setup", 0, 0xFF9B00, 0, true, 1);
		SpriteDraw.setWidgetSlot(root, 12, widgetIndex++, 99 + WidgetDefinition.getSprite("clan", 6, "sprite").drawWidth / 2, 220 + WidgetDefinition.getSprite("clan", 6, "sprite").drawHeight / 2);

		parentId = widgetIndex++;
		// Built by hand rather than through createBlankWidget, with its parentId set to its own
		// id.
		WidgetDefinition tab = new WidgetDefinition();
		WidgetDefinition.widgets[parentId] = tab;
		tab.id = parentId;
		tab.parentId = parentId;
		tab.width = 512;
		tab.height = 338;
		tab.type = 0;
		tab.clickable = 0;
		tab.contentType = 0;
		tab.spriteNumber = -1;
		// 38 slots, 0 to 37: fixed controls, headings, the two member lists, seven settings groups
		// and, last, seven label widgets.
		SpriteDraw.allocWidgetSlots(tab, 38);
		SpriteDraw.createImageWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 1, "sprite"), null);
		SpriteDraw.setWidgetSlot(tab, 0, widgetIndex++, 14, 18);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Clan Chat Setup", 2, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 1, widgetIndex++, 512 / 2, 25);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 0, "close"), null, WidgetDefinition.getSprite("clan", 1, "close"), null, 3, 0, "Close");
		SpriteDraw.setWidgetSlot(tab, 2, widgetIndex++, 475, 26);

		SpriteDraw.createImageWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 5, "sprite"), null);
		SpriteDraw.setWidgetSlot(tab, 3, widgetIndex++, 197, 70);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Ranked Members", 2, 0xFF981F, 0, true, 0);
		SpriteDraw.setWidgetSlot(tab, 4, widgetIndex++, 202, 74);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 0, "plus"), null, WidgetDefinition.getSprite("clan", 1, "plus"), null, 1, 1239, "Add Ranked Member");
		WidgetDefinition.widgets[widgetIndex].contentType = 2242;
		SpriteDraw.setWidgetSlot(tab, 5, widgetIndex++, 319, 75);

		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Banned Members", 2, 0xFF981F, 0, true, 0);
		SpriteDraw.setWidgetSlot(tab, 6, widgetIndex++, 339, 74);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 0, "plus"), null, WidgetDefinition.getSprite("clan", 1, "plus"), null, 1, 1240, "Add Banned Member");
		WidgetDefinition.widgets[widgetIndex].contentType = 2243;
		SpriteDraw.setWidgetSlot(tab, 7, widgetIndex++, 459, 75);

		// Ranked list: 500 rows 15 pixels apart from y 2, so row 499 is at 7487 and the
		// scrollHeight of 7500 just covers it.
		WidgetDefinition widget = SpriteDraw.createBlankWidget(widgetIndex++, 119, 210);
		widget.scrollHeight = 7500;
		WidgetDefinition.widgets[widget.id].contentType = 2244;
		SpriteDraw.allocWidgetSlots(widget, 500);
		for (int index = 0; index < 500; index++) {
			int cId = widgetIndex;
			SpriteDraw.createFontWidget(cId, tab.id, "", 2, 0xffffff, 0, true, 0);
			// Ranked rows take contentTypes 1241 to 1740; the banned list's rows continue at 1741.
			WidgetDefinition.widgets[cId].contentType = 1241 + index;
			WidgetDefinition.widgets[cId].clickable = 1;
			WidgetDefinition.widgets[cId].width = 110;
			WidgetDefinition.widgets[cId].height = 12;
			SpriteDraw.setWidgetSlot(widget, index, widgetIndex++, 2, 2 + index * 15);
		}
		SpriteDraw.setWidgetSlot(tab, 8, widget.id, 200, 92);

		// Banned list, built like the ranked list except its rows sit at x 0 instead of 2 and use
		// contentTypes 1741 to 2240.
		widget = SpriteDraw.createBlankWidget(widgetIndex++, 119, 210);
		widget.scrollHeight = 7500;
		WidgetDefinition.widgets[widget.id].contentType = 2245;
		SpriteDraw.allocWidgetSlots(widget, 500);
		for (int index = 0; index < 500; index++) {
			int cId = widgetIndex;
			SpriteDraw.createFontWidget(cId, tab.id, "", 2, 0xffffff, 0, true, 0);
			WidgetDefinition.widgets[cId].contentType = 1741 + index;
			WidgetDefinition.widgets[cId].clickable = 1;
			WidgetDefinition.widgets[cId].width = 110;
			WidgetDefinition.widgets[cId].height = 12;
			SpriteDraw.setWidgetSlot(widget, index, widgetIndex++, 0, 2 + index * 15);
		}
		SpriteDraw.setWidgetSlot(tab, 9, widget.id, 339, 92);

		// Each of the seven settings groups is a button at x 25, a heading 3 pixels lower and a
		// value 13 pixels lower, the texts at the button's x plus half its sprite width; groups
		// step down 35 pixels, from y 50 to y 260.
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1233, "Edit Title");
		SpriteDraw.setWidgetSlot(tab, 10, widgetIndex++, 25, 50);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Clan name:", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 11, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 53);

		SpriteDraw.createFontWidget(widgetIndex, tab.id, "", 1, 0xffffff, 0, true, 1);
		// The value texts take contentTypes 2246 to 2251 and then 2253 for the last group.
		WidgetDefinition.widgets[widgetIndex].contentType = 2246;
		SpriteDraw.setWidgetSlot(tab, 12, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 63);

		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1234, "Join Settings");
		SpriteDraw.setWidgetSlot(tab, 13, widgetIndex++, 25, 85);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can enter chat?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 14, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 88);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Anyone", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2247;
		SpriteDraw.setWidgetSlot(tab, 15, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 98);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1235, "Talk Settings");
		SpriteDraw.setWidgetSlot(tab, 16, widgetIndex++, 25, 120);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can talk on chat?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 17, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 123);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Anyone", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2248;
		SpriteDraw.setWidgetSlot(tab, 18, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 133);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1236, "Kick/Ban Settings");
		SpriteDraw.setWidgetSlot(tab, 19, widgetIndex++, 25, 155);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can kick/ban on chat?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 20, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 158);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "General+", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2249;
		SpriteDraw.setWidgetSlot(tab, 21, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 168);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1237, "Share Settings");
		SpriteDraw.setWidgetSlot(tab, 22, widgetIndex++, 25, 190);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can share loot?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 23, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 193);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Recruit+", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2250;
		SpriteDraw.setWidgetSlot(tab, 24, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 203);
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 1238, "Dice Settings");
		SpriteDraw.setWidgetSlot(tab, 25, widgetIndex++, 25, 225);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can roll dice on chat?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 26, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 228);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Recruit+", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2251;
		SpriteDraw.setWidgetSlot(tab, 27, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 238);
		// This button is given 2252 where the six buttons above use 1233 to 1238.
		SpriteDraw.createSpriteWidget(widgetIndex, tab.id, WidgetDefinition.getSprite("clan", 2, "sprite"), null, WidgetDefinition.getSprite("clan", 3, "sprite"), null, 1, 2252, "Slayer Settings");
		SpriteDraw.setWidgetSlot(tab, 28, widgetIndex++, 25, 260);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Who can assign tasks?", 0, 0xFF981F, 0, true, 1);
		SpriteDraw.setWidgetSlot(tab, 29, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 263);
		SpriteDraw.createFontWidget(widgetIndex, tab.id, "Lieutenant+", 1, 0xffffff, 0, true, 1);
		WidgetDefinition.widgets[widgetIndex].contentType = 2253;
		SpriteDraw.setWidgetSlot(tab, 30, widgetIndex++, 25 + WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth / 2, 273);
		// Each label widget below is sized to the settings button sprite and placed at one
		// button's exact x,y, slot 31 at y 50 through slot 37 at y 260.
		int width = WidgetDefinition.getSprite("clan", 2, "sprite").drawWidth;
		int height = WidgetDefinition.getSprite("clan", 2, "sprite").drawHeight;
		// The escaped backslash leaves the two characters backslash and n in the string, not a
		// newline character.
		String text = "Edit the title of your clan. The title appears\\nas the clan prefix (e.g. [<col=800000>ClanName</col>]).";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, text);
		SpriteDraw.setWidgetSlot(tab, 31, widgetIndex++, 25, 50);
		String newText = "The rank required to join\\nyour Clan Chat.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText);
		SpriteDraw.setWidgetSlot(tab, 32, widgetIndex++, 25, 85);
		String newText2 = "The rank required to talk\\nin your Clan Chat.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText2);
		SpriteDraw.setWidgetSlot(tab, 33, widgetIndex++, 25, 120);
		String newText3 = "The rank required to kick and/or\\nban users in your Clan Chat.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText3);
		SpriteDraw.setWidgetSlot(tab, 34, widgetIndex++, 25, 155);
		String newText4 = "The rank required to share loot\\nin your Clan Chat.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText4);
		SpriteDraw.setWidgetSlot(tab, 35, widgetIndex++, 25, 190);
		String newText5 = "The rank required to roll dice\\nin your Clan Chat.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText5);
		SpriteDraw.setWidgetSlot(tab, 36, widgetIndex++, 25, 225);
		String newText6 = "The rank required to assign or re-assign Team Slayer tasks.";
		SpriteDraw.createLabelWidget(widgetIndex, width, height, newText6);
		SpriteDraw.setWidgetSlot(tab, 37, widgetIndex++, 25, 260);
	}
}
