/*
 * Reports pointer moves and drags to SpriteDraw, resetting the idle timer on each event.
 */
package com.sytetec.swing.listeners;

import com.sytetec.GameClient;
import com.sytetec.render.SpriteDraw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * The {@link MouseMotionListener} that tracks the mouse pointer position.
 */
public final class MouseMotionHandler implements MouseMotionListener {

	@Override
	public final void mouseDragged(MouseEvent e) {
		GameClient.resetIdle();
		SpriteDraw.setPointer(e.getX(), e.getY());
		// A drag overwrites heldButton with 3, distinct from the 1 or 2 set on press.
		SpriteDraw.heldButton = 3;
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		GameClient.resetIdle();
		SpriteDraw.setPointer(e.getX(), e.getY());
	}

}
