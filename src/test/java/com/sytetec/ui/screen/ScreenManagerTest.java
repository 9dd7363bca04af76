package com.sytetec.ui.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.KeyboardInput;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.Setting;
import com.sytetec.settings.SettingsManager;
import com.sytetec.world.World;
import com.sytetec.world.WorldList;
import com.sytetec.world.WorldListTest;
import com.sytetec.world.WorldType;

/** The Sytetec title screen: the login form's fields and the world list popup, driven as the game loop drives them. */
class ScreenManagerTest
{
    @BeforeEach
    void openTheTitleScreen()
    {
        GameClient.instance = new GameClient();
        GameClient.graphics = new BufferedImage(765, 557, BufferedImage.TYPE_INT_RGB).createGraphics();
        DisplayMode.appletWidth = 765;
        DisplayMode.appletHeight = 503;
        ClientActions.loadFonts();
        SettingsManager.initialize();
        SettingsManager.changeSetting("quickuser", "Carol");
        Client.username = "";
        Client.password = "";
        Client.gameLoaded = true;
        Client.loggingIn = false;
        Client.loadingMessage = "";
        Client.showWorldList = false;
        Client.focusedField = 0;
        ScreenManager.initialize();
        ScreenManager.drawAll();
        KeyboardInput.readIndex = KeyboardInput.writeIndex;
    }

    @AfterEach
    void clearTheSettings()
    {
        Client.loggingIn = false;
        SettingsManager.changeSetting("quickuser", "");
        SettingsManager.changeSetting("favworld", -1);
        ScreenManager.releaseGraphics();
    }

    /** A left press with the pointer on x, y, as the game loop hands it to the screens for one tick. */
    private static void click(int x, int y)
    {
        SpriteDraw.pointerX = SpriteDraw.pressX = x;
        SpriteDraw.pointerY = SpriteDraw.pressY = y;
        SpriteDraw.pressState = 1;
        ScreenManager.process();
        SpriteDraw.pressState = 0;
    }

    private static void type(String keys)
    {
        for (char key : keys.toCharArray())
        {
            KeyboardInput.queueChar(key);
        }
        ScreenManager.process();
    }

    @Test
    void typingFillsTheFormTabMovesOnInTheSameTickAndEnterLogsIn() throws Exception
    {
        assertEquals("Carol", LoginScreen.usernameField.getString());
        try (ServerSocket server = new ServerSocket(0))
        {
            WorldList.setCurrentWorld(new World("Sytetec", "127.0.0.1", 1, server.getLocalPort(), WorldType.NORMAL, "UK"));
            // A click into the username field, which has the focus already, keeps it there.
            click(ScreenManager.loginScreen.getX() + 455 / 2 + 30, ScreenManager.loginScreen.getY() + 110);
            assertEquals(0, Client.focusedField);
            type("\b\b\b\b\balice\tsecret");
            assertEquals("Alice", LoginScreen.usernameField.getString());
            assertEquals("secret", LoginScreen.passwordField.getString());
            assertEquals(1, Client.focusedField);

            type("\n");
            assertTrue(Client.loggingIn);
            server.setSoTimeout(3000);
            server.accept().close();
            assertEquals("Alice", Client.username);
        }
    }

    @Test
    void worldListSelectsFavouritesRefreshesAndGoesBack() throws Exception
    {
        WorldListTest.serve("1:Sytetec:UK:127.0.0.1:1:1:1,2:Sytetec Members:UK:127.0.0.1:1:1:1");
        Client.displayLoaded = true;
        WorldList.lastRefresh = -1;
        WorldList.initialize();
        for (int wait = 0; wait < 100 && WorldList.refreshing; wait++)
        {
            Thread.sleep(50);
        }

        // World Select: the form's second button, 60 right of its centre and 208 down. While the
        // client still loads, the form is not drawn and takes no click.
        Client.gameLoaded = false;
        click(ScreenManager.loginScreen.getX() + 455 / 2 + 65, ScreenManager.loginScreen.getY() + 213);
        assertFalse(Client.showWorldList);
        Client.gameLoaded = true;
        click(ScreenManager.loginScreen.getX() + 455 / 2 + 65, ScreenManager.loginScreen.getY() + 213);
        assertTrue(Client.showWorldList);

        // The popup is centred in the applet below the bar; the 514-wide table is centred in it,
        // its rows 20 high under a 20-high header row, each starting with the 20-wide favourite icon.
        int top = DisplayMode.getAppletHeight() / 2 - WorldListScreen.getHeight() / 2 + GameConfig.barHeight;
        int tableX = DisplayMode.getAppletWidth() / 2 - WorldListScreen.getWidth() / 2 + (WorldListScreen.getWidth() - 514) / 2;
        int firstRow = top + ClientActions.loadSprite("world", "header").drawHeight - 6 + 20 + 11;
        int buttonsY = top + WorldListScreen.getHeight() - 9 + 5;
        int button = WorldListScreen.buttonSprite.drawWidth + 5;
        // The buttons start 28 right of the table; each is clicked near its right end.
        int buttonsX = tableX + 28 + WorldListScreen.buttonSprite.drawWidth - 10;

        click(tableX + 200, firstRow + 20);
        assertEquals(2, WorldList.getCurrentWorld().getId());

        click(tableX + 5, firstRow);
        assertEquals(0, WorldList.favoriteWorldId);
        assertEquals(1, WorldList.getCurrentWorld().getId());
        // The setting is saved on its own thread; read back from the file it holds the favourite.
        Thread.sleep(300);
        Setting.FAVORITE_WORLD.setValue(-1);
        assertTrue(SettingsManager.loadSettings());
        assertEquals("0", SettingsManager.getString("favworld"));

        // A click beside another row's (absent) icon only selects that row.
        click(tableX + 5, firstRow + 20);
        assertEquals(0, WorldList.favoriteWorldId);

        WorldList.lastRefresh = -1;
        click(buttonsX + button, buttonsY);
        assertTrue(WorldList.refreshing);
        for (int wait = 0; wait < 100 && WorldList.refreshing; wait++)
        {
            Thread.sleep(50);
        }
        // Near the end of the 5-second countdown the popup still redraws, so "Refresh" comes back.
        ScreenManager.loginScreen.setReady(false);
        WorldList.lastRefresh = System.currentTimeMillis() - 5500;
        ScreenManager.process();
        assertTrue(ScreenManager.loginScreen.isReady());

        click(buttonsX + 2 * button, buttonsY);
        assertFalse(Client.showWorldList);
    }
}
