/*
 * Draws the sidebar tab icon next to the minimap, choosing between normal, clicked and hover
 * sprites. The sprites are loaded per client version when the widget is built. dispose calls reset
 * and then drops every icon sprite.
 */
package com.sytetec.graphics.widgets.extras.minimap;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public final class TabIcon extends SpriteWidget {
	
	public Sprite tabIcon = ClientActions.loadSprite(Integer.toString(ChatState.getVersion()), "tab", "icon 10");
	/**
	 * The sprite is chosen by folder name, which is the version number as text, plus the tab group
	 * and icon name.
	 */
	private Sprite tabIconClicked = ClientActions.loadSprite(Integer.toString(ChatState.getVersion()), "tab",
			"icon 10 clicked");
	private Sprite tabIconHover;
	
	public TabIcon(final int x, final int y, final int width, final int height, final Sprite frame) {
		super(x, y, width, 168, frame);
		
		// Only versions above 498 have a hover sprite. On older versions it stays null, and
		// prepare falls back to the normal icon.
		if (ChatState.getVersion() > 498) {
			tabIconHover = ClientActions.loadSprite(Integer.toString(ChatState.getVersion()), "tab", "icon 10 hover");
		}
	}
	
	@Override
	public final void prepare() {
		// Versions up to 474 shift the frame sprite 12 pixels left.
		boolean originalTab = ChatState.getVersion() <= 474;
		SpriteDraw.drawClipped(sprite, originalTab ? -12 : 0, 0);
		SpriteDraw.drawStatBars(-17, 15);
		// Version 474 is both an original tab and drawn here. No icon is drawn while a sidebar
		// overlay is open.
		if (ChatState.getVersion() >= 474 && Client.sidebarOverlayId == -1) {
			// The clicked state wins over hover. Hover applies only when hoveredButton is -5 and a
			// hover sprite exists.
			final Sprite tab = Client.currentTab == 10 ? tabIconClicked : Client.hoveredButton == -5 && tabIconHover != null ? tabIconHover : tabIcon;
			// The icon is right-aligned using the normal icon's width, whichever state is drawn.
			SpriteDraw.drawClipped(tab, getWidth() - tabIcon.drawWidth, 0);
		}
	}
	
	@Override
	public final void process() {
	
	}
	
	@Override
	public final void reset() {
		renderer = null;
		// Unlike the other widgets, reset here also drops the frame sprite.
		sprite = null;
	}
	
	@Override
	public final void dispose() {
		reset();
		tabIcon = null;
		tabIconClicked = null;
		tabIconHover = null;
	}
	
}
