package com.sytetec.swing.listeners;

import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.input.KeyboardInput;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * The {@link FocusListener} that toggles client updates when focus is gained or lost.
 */
public final class FocusHandler implements FocusListener {

    @Override
    public final void focusGained(FocusEvent e) {
        // Updates resume and a redraw is requested so the screen repaints at once.
        GameClient.setUpdateEnabled(true);
        GameClient.requestRedraw();
        ClientActions.onFocusGained();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        GameClient.setUpdateEnabled(false);
        // Held keys are cleared because their release events go to another window.
        KeyboardInput.clearKeys();
    }

}
