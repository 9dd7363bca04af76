/*
 * Draws the top row of sidebar tabs and handles hovering over them. The constructor chooses tab
 * ids, x offsets and, before version 562, frame sprite indexes for the client version. prepare
 * paints the row frame, selected and hovered highlights and the icons. process adds a tooltip menu
 * entry for the tab under the pointer and records it in SidebarPanels.hoveredTab, which prepare
 * later reads to draw the hover frame.
 */
package com.sytetec.graphics.widgets.extras.sidebar;

import com.sytetec.Client;
import com.sytetec.chat.MenuEntry;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public final class CombatToolbarRow extends SpriteWidget {
	
	/**
	 * These arrays are static, so all instances share them, and each new instance overwrites them
	 * for the current version.
	 */
	private static int[] iconOffsets;
	private static int[] iconIds;
	private static int[] iconSpriteIndexes;
	
	/**
	 * Sets up the tab ids, frame sprite indexes and x offsets for the client version.
	 */
	public CombatToolbarRow(final int x, final int y, final int width, final int height, final Sprite frame) {
		// Position and size are fixed at x 519, 246 by 37, and only y is taken from the caller.
		super(519, y, 246, 37, frame);
		
		if (ChatState.getVersion() >= 317 && ChatState.getVersion() < 562) {
			iconIds = new int[]{0, 1, 2, 3, 4, 5, 6};
			iconSpriteIndexes = new int[]{1, 0, 0, 0, 0, 0, 2};
			iconOffsets = new int[]{3, 41, 74, 107, 140, 173, 206};
		} else if (ChatState.getVersion() >= 562) {
			iconIds = new int[]{0, 1, 2, 15, 3, 4, 5, 6};
			iconOffsets = new int[]{3, 33, 63, 93, 123, 153, 183, 213};
		}
	}
	
	/**
	 * Draws the tab frames and icons.
	 */
	@Override
	public final void prepare() {
		SpriteDraw.drawClipped(sprite, 0, 0);
		
		for (int index = 0; index < iconOffsets.length; index++) {
			// A tab is skipped when it has no interface (id -1) or while a sidebar overlay is
			// open.
			if (Client.tabInterfaceIds[iconIds[index]] != -1 && Client.sidebarOverlayId == -1) {
				// Before 562, the first and last tabs use their own end-cap frame sprites (1 and
				// 2), and the middle ones use 0.
				final Sprite icon_frame = Client.tabFrameSprites[ChatState.getVersion() >= 562 ? 0 : iconSpriteIndexes[index]];
				if (Client.currentTab == iconIds[index]) {
					SpriteDraw.drawClipped(icon_frame, iconOffsets[index], 0);
					
					// On newer versions, the selected tab also gets sprite 2 centred inside its
					// frame, with sprite 3 drawn over it.
					if (ChatState.getVersion() >= 562) {
						SpriteDraw.drawSpriteOpaque(Client.tabFrameSprites[2], iconOffsets[index] + icon_frame.drawWidth / 2
								- Client.tabFrameSprites[2].drawWidth / 2, icon_frame.drawHeight / 2
								- Client.tabFrameSprites[2].drawHeight / 2);
						SpriteDraw.drawClipped(Client.tabFrameSprites[3], iconOffsets[index], 0);
					}
					
				} else if (ChatState.getVersion() >= 562 && SidebarPanels.hoveredTab == iconIds[index]) {
					SpriteDraw.drawClipped(Client.tabFrameSprites[1], iconOffsets[index], 0);
				}
				
				// Tab id 14 takes its icon from slot 17; every other id uses its own slot.
				final Sprite icon = Client.tabIconSprites[iconIds[index] == 14 ? 17 : iconIds[index]];
				// A flashing tab's icon is hidden for 20 of every 40 cycles. For example, a frame
				// 33 wide at offset 41 with an icon 25 wide centres it at 41 + 16 - 12 = 45.
				if (Client.flashingTab != iconIds[index] || Client.loopCycle % 40 < 20) {
					SpriteDraw.drawClipped(icon, iconOffsets[index] + icon_frame.drawWidth / 2 - icon.drawWidth / 2, icon_frame.drawHeight / 2
							- icon.drawHeight / 2);
				}
			}
		}
	}
	
	/**
	 * Adds the tooltip of the hovered tab and marks it as hovered.
	 */
	@Override
	public final void process() {
		for (int index = 0; index < iconOffsets.length; index++) {
			if (Client.tabInterfaceIds[iconIds[index]] != -1 && Client.sidebarOverlayId == -1) {
				final Sprite icon_frame = Client.tabFrameSprites[ChatState.getVersion() >= 562 ? 0 : iconSpriteIndexes[index]];
				
				// The hit area spans the frame's width at the tab's offset and the row's full
				// height.
				if (SpriteDraw.isPointerIn(getX() + iconOffsets[index], getX() + iconOffsets[index] + icon_frame.drawWidth, getY(), getY() + getHeight())) {
					// The tooltip is appended at menuActionCount, which is then incremented.
					Client.menuEntries[Client.menuActionCount++] = MenuEntry.tabTooltips[iconIds[index]];
					SidebarPanels.hoveredTab = iconIds[index];
				}
			}
		}
	}
	
	@Override
	public final void dispose() {
		// Clearing the static arrays also affects any other instance that shares them.
		iconOffsets = null;
		iconIds = null;
		iconSpriteIndexes = null;
		sprite = null;
	}
	
}
