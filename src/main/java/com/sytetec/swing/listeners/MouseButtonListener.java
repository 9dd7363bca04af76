/*
 * Records mouse button presses and releases, and pointer exits, into SpriteDraw fields, shifting x
 * by a centering offset whenever the display state is not -1.
 */
package com.sytetec.swing.listeners;

import com.sytetec.GameClient;
import com.sytetec.input.DisplayMode;
import com.sytetec.render.SpriteDraw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The {@link MouseListener} that handles mouse button presses and releases.
 */
public final class MouseButtonListener implements MouseListener {

	@Override
	public final void mouseClicked(MouseEvent e) {

	}

	@Override
	public final void mousePressed(MouseEvent e) {
		GameClient.resetIdle();
		int x = e.getX();
		int y = e.getY();
		boolean rightClick = e.getButton() == MouseEvent.BUTTON3;
		if (DisplayMode.getState() != -1) {
			// Half the width left over beside the applet is taken off x; with maxWidth 1000 and
			// applet width 765 the offset is 117, so x 500 becomes 383.
			x -= (DisplayMode.maxWidth - DisplayMode.getAppletWidth()) / 2;
		}
		SpriteDraw.pendingPressX = x;
		SpriteDraw.pendingPressY = y;
		SpriteDraw.pendingPressTime = System.currentTimeMillis();
		// The right button (BUTTON3) stores 2 and any other button stores 1, in both heldButton
		// and pendingPressState.
		SpriteDraw.heldButton = SpriteDraw.pendingPressState = rightClick ? 2 : 1;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		GameClient.resetIdle();
		int x = e.getX();
		int y = e.getY();
		if (DisplayMode.getState() != -1) {
			x -= (DisplayMode.maxWidth - DisplayMode.getAppletWidth()) / 2;
		}
		SpriteDraw.heldButton = SpriteDraw.regionLeft = 0;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {

	}

	@Override
	public final void mouseExited(MouseEvent e) {
		GameClient.resetIdle();
		// Leaving the component parks the pointer at -1, -1 and clears regionLeft.
		SpriteDraw.pointerX = SpriteDraw.pointerY = -1;
		SpriteDraw.regionLeft = 0;
	}

}
