package com.sytetec.swing.listeners;

import com.sytetec.input.DisplayMode;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * The {@link ComponentListener} that resizes the client display when the component is resized.
 */
public final class ComponentResizeListener implements ComponentListener {

    /**
     * Called for each resize event the component receives. Moves, shows and hides are ignored.
     */
    @Override
    public final void componentResized(ComponentEvent e) {
        DisplayMode.resize();
    }

    @Override
    public final void componentMoved(ComponentEvent e) {

    }

    @Override
    public final void componentShown(ComponentEvent e) {

    }

    @Override
    public final void componentHidden(ComponentEvent e) {

    }

}
