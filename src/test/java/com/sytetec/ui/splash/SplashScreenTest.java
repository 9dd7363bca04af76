package com.sytetec.ui.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.Config;
import com.sytetec.GameClient;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;
import com.sytetec.title.ui.TitleScreen;
import com.sytetec.ui.navbar.NavBar;
import com.sytetec.ui.navbar2.TopNavBar;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.world.WorldList;
import com.sytetec.world.WorldListTest;
import com.sytetec.world.WorldType;

/** The splash choice: the world list load opens the splash screen, and a click on an option opens its title screen. */
class SplashScreenTest
{
    @BeforeEach
    void loadTheWorldListUpToTheSplashScreen() throws Exception
    {
        GameClient.instance = new GameClient();
        ClientActions.loadFonts();
        SettingsManager.initialize();
        WorldListTest.serve("1:Sytetec:UK:127.0.0.1:1:1:1,2:Torva:UK:127.0.0.1:1:1:1");
        Config.set("name", "Sytetec");
        Client.displayLoaded = false;
        WorldList.lastRefresh = -1;
        WorldList.initialize();
        for (int wait = 0; wait < 100 && !Client.displayLoaded; wait++)
        {
            Thread.sleep(50);
        }
        assertTrue(SplashScreen.initialized());
        ScreenManager.releaseGraphics();
        TitleScreen.dispose();
    }

    /** A left press at x 382 and the given y, as the game loop hands it to the splash screen. */
    private static void click(int y)
    {
        SpriteDraw.pressState = 1;
        SpriteDraw.pressX = 382;
        SpriteDraw.pressY = y;
        SplashScreen.process();
        SpriteDraw.pressState = 0;
    }

    @Test
    void sytetecOpensTheSytetecTitleScreen()
    {
        click(81);
        assertTrue(ScreenManager.initialized);
        assertFalse(TitleScreen.initialized);
        assertInstanceOf(NavBar.class, Client.settingsPanel);
        assertTrue(Config.isMainServer());
        assertEquals(1, WorldList.getCurrentWorld().getId());
    }

    @Test
    void torvaOpensTheTorvaTitleScreenOnTheTorvaWorld()
    {
        // The Torva option lies below the Sytetec option (the logo's height) and the 120-high centre panel.
        click(80 + SplashScreen.sytetecLogo.drawHeight + 121);
        assertTrue(TitleScreen.initialized);
        assertFalse(ScreenManager.initialized);
        assertInstanceOf(TopNavBar.class, Client.settingsPanel);
        assertEquals(WorldType.TORVA, WorldList.getCurrentWorld().getType());
    }
}
