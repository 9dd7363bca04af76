/*
 * Drives the Torva title screen one TitleScreen.process call at a time, as the game loop does. A
 * press is set through SpriteDraw's press fields and keys are queued in KeyboardInput. The current
 * world points at a ServerSocket on a free local port, so the connection that Enter starts can be
 * observed with accept.
 */
package com.sytetec.title.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.input.KeyboardInput;
import com.sytetec.render.SpriteDraw;
import com.sytetec.world.World;
import com.sytetec.world.WorldList;
import com.sytetec.world.WorldType;

/** The Torva login form: a click focuses a field, typed keys fill it, Tab moves on and Enter logs in. */
class LoginPanelTest
{
    /**
     * All keys are queued before a single process call, so a Tab and the keys after it are handled
     * in the same tick.
     */
    private static void type(String keys)
    {
        for (char key : keys.toCharArray())
        {
            KeyboardInput.queueChar(key);
        }
        TitleScreen.process();
    }

    @Test
    void typingFillsTheFieldsTabMovesOnInTheSameTickAndEnterLogsIn() throws Exception
    {
        GameClient.instance = new GameClient();
        ClientActions.loadFonts();
        TitleScreen.initialize();
        Client.gameLoaded = true;
        Client.username = "";
        Client.password = "";
        TitleScreen.focusedField = 0;
        // Discards any keys still queued from earlier code.
        KeyboardInput.readIndex = KeyboardInput.writeIndex;
        try (ServerSocket server = new ServerSocket(0))
        {
            WorldList.setCurrentWorld(new World("Torva", "127.0.0.1", 2, server.getLocalPort(), WorldType.TORVA, "UK"));
            // A press on the username field, which ends at the centre line, 25 below the bar.
            SpriteDraw.pressX = 765 / 2 - 20;
            SpriteDraw.pressY = GameConfig.barHeight + 30;
            // The press lasts for one process call, then it is cleared so later calls do not see
            // it again.
            SpriteDraw.pressState = 1;
            TitleScreen.process();
            SpriteDraw.pressState = 0;
            assertEquals(1, TitleScreen.focusedField);

            type("alice\tsecret");
            // The username field capitalises the typed "alice".
            assertEquals("Alice", Client.username);
            assertEquals("secret", Client.password);
            assertEquals(2, TitleScreen.focusedField);

            type("\n");
            server.setSoTimeout(3000);
            // accept waits up to three seconds; returning proves the login opened a connection.
            server.accept().close();
            assertEquals("Please wait while we try to log you in...", Client.loadingMessage);
        }
        finally
        {
            // Runs even after a failed assertion, so other tests find no login in progress and no
            // title screen left open.
            Client.loggingIn = false;
            TitleScreen.dispose();
        }
    }
}
