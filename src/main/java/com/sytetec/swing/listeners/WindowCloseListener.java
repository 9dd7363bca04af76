/*
 * Destroys the client through GameClient.instance when the window starts closing; every other
 * window event is ignored.
 */
package com.sytetec.swing.listeners;

import com.sytetec.GameClient;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The {@link WindowListener} that destroys the client when the window is closing.
 */
public final class WindowCloseListener implements WindowListener {

    @Override
    public final void windowOpened(WindowEvent e) {

    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // Runs on the close request itself rather than in windowClosed, so teardown starts before
        // the window is disposed.
        GameClient.instance.destroy();
    }

    @Override
    public final void windowClosed(WindowEvent e) {

    }

    @Override
    public final void windowIconified(WindowEvent e) {

    }

    @Override
    public final void windowDeiconified(WindowEvent e) {

    }

    @Override
    public final void windowActivated(WindowEvent e) {

    }

    @Override
    public final void windowDeactivated(WindowEvent e) {

    }

}
