/*
 * Draws the sidebar tab area: it points ColorPalette.drawTarget at the sidebar's target, draws the
 * frame sprite, then draws the sidebar overlay's interface or the current tab's, and restores the
 * default target.
 */
package com.sytetec.graphics.widgets.extras.sidebar;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.graphics.ColorPalette;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.render.Sprite;
import com.sytetec.render.WidgetDefinition;
import com.sytetec.render.SpriteDraw;

public final class TabInterfacePanel extends SpriteWidget {
	
	public TabInterfacePanel(final int x, final int y, final int width, final int height, final Sprite frame) {
		// Only y and the frame come from the arguments; the x position and the 190 by 261 size are
		// fixed.
		super(547, y, 190, 261, frame);
	}
	
	/**
	 * Draws the frame and the interface of the overlay or the current tab.
	 */
	@Override
	public final void prepare() {
		ColorPalette.drawTarget = Client.sidebarDrawTarget;
		SpriteDraw.drawClipped(sprite, 0, 0);
		// An overlay id other than -1 takes the place of the current tab's interface.
		if (Client.sidebarOverlayId != -1) {
			ClientActions.drawInterface(0, 0, 0, WidgetDefinition.widgets[Client.sidebarOverlayId]);
		} else if (Client.tabInterfaceIds[Client.currentTab] != -1) {
			ClientActions.drawInterface(0, 0, 0, WidgetDefinition.widgets[Client.tabInterfaceIds[Client.currentTab]]);
		}
		// Restoring the target sends later drawing back to the default target.
		ColorPalette.drawTarget = Client.defaultDrawTarget;
	}
	
	@Override
	public final void dispose() {
		reset();
		sprite = null;
	}
}
