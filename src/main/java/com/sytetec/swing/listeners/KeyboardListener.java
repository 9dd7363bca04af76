package com.sytetec.swing.listeners;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.input.Camera;
import com.sytetec.input.KeyboardInput;
import com.sytetec.world.WorldList;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.ui.screen.WorldListScreen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The {@link KeyListener} that forwards keyboard input to the client.
 */
public final class KeyboardListener implements KeyListener {

    @Override
    public final void keyTyped(KeyEvent e) {

    }

    @Override
    public final void keyPressed(KeyEvent e) {
        GameClient.resetIdle();
        int keyCode = e.getKeyCode();
        // In camera mode the arrow keys are consumed here and never reach the key buffer. Left
        // doubles camY (5 becomes 10), while right, up and down do nothing.
        if (Camera.enabled) {
            switch (keyCode) {
                case KeyEvent.VK_LEFT:
                    // LEFT
                    Camera.camY <<= 1;
                    return;

                case KeyEvent.VK_RIGHT:
                    // RIGHT
                    return;

                case KeyEvent.VK_UP:
                    // UP
                    return;

                case KeyEvent.VK_DOWN:
                    // DOWN
                    return;

            }
        }
        // While logged out with the world list or the pvp warning showing, every key stops
        // here. Backspace leaves pvp mode first, otherwise it closes the world list.
        if (ScreenManager.popup != null && !Client.loggedIn) {
            if (Client.showWorldList || WorldListScreen.isPvpMode()) {
                if (keyCode == KeyEvent.VK_BACK_SPACE) {
                    if (WorldListScreen.isPvpMode()) {
                        WorldListScreen.setPvpMode(false);
                    } else {
                        Client.showWorldList = false;
                    }
                }
                if (keyCode == KeyEvent.VK_ENTER) {
                    if (WorldListScreen.isPvpMode()) {
                        ClientActions.play(true);
                    } else {
                        ClientActions.play(false);
                    }
                }
                // Number keys pick a world from the list
                if (keyCode - KeyEvent.VK_0 > 0 && keyCode - KeyEvent.VK_0 <= WorldList.getWorlds().size()) {
                    // VK_1 (49) gives world 1 and VK_3 (51) gives world 3. VK_0 gives 0 and is
                    // rejected.
                    WorldList.selectWorldById(keyCode - KeyEvent.VK_0);
                }
                // The list or the form under it shows the change on the next frame.
                ScreenManager.update();
                return;
            }
        }
        char keyChar = e.getKeyChar();
        // Control characters below 30 are dropped.
        if (keyChar < 30) {
            keyChar = 0;
        }
        char specialKey = KeyboardInput.translateKeyCode(keyCode);
        // A value from translateKeyCode other than 65535 replaces the typed character.
        if (specialKey != KeyEvent.CHAR_UNDEFINED) {
            keyChar = specialKey;
        }
        if (keyChar > 0 && keyChar < 128) {
            KeyboardInput.pressKey(keyChar);
        }
        // Characters 1 to 4 are marked as held but are never queued as text.
        if (keyChar > 4) {
            KeyboardInput.queueChar(keyChar);
        }
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        GameClient.resetIdle();
        int keyCode = e.getKeyCode();
        char keyChar = e.getKeyChar();
        if (keyChar < 30) {
            keyChar = 0;
        }
        char specialKey = KeyboardInput.translateKeyCode(keyCode);
        if (specialKey != KeyEvent.CHAR_UNDEFINED) {
            keyChar = specialKey;
        }
        // The same filtering as keyPressed keeps each release matched to its press.
        if (keyChar > 0 && keyChar < 128) {
            KeyboardInput.releaseKey(keyChar);
        }
    }

}
