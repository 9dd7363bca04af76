/*
 * Adds each wheel event's rotation to SpriteDraw.pendingWheelRotation, so three events of +1
 * between reads sum to 3.
 */
package com.sytetec.swing.listeners;

import com.sytetec.render.SpriteDraw;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The {@link MouseWheelListener} that accumulates mouse wheel rotation.
 */
public final class MouseWheelHandler implements MouseWheelListener {

	@Override
	public final void mouseWheelMoved(MouseWheelEvent e) {
		int wheelMoved = e.getWheelRotation();
		SpriteDraw.pendingWheelRotation += wheelMoved;
	}

}
