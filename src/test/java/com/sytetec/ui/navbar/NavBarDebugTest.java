/*
 * Builds a NavBar and presses it by setting SpriteDraw's press fields around one NavBar.process
 * call. Packets go through PacketDispatcher.handle, and the test compares the pixels of the two
 * bottom packet graphs drawn into a fresh buffer. A graph that moves changes those pixels; a
 * paused graph draws the same pixels again.
 */
package com.sytetec.ui.navbar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.g.Config;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.input.DisplayMode;
import com.sytetec.render.SpriteDraw;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import packet.PacketDispatcher;

/** The debug tab: in developer mode each packet moves the packet graphs, until the tab's Pause button stops all four graphs. */
class NavBarDebugTest
{
    @Test
    void packetsMoveTheGraphsUntilPauseIsPressed() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("navbar").toString());
        ClientActions.loadFonts();
        DisplayMode.initialize();
        NavBar bar = new NavBar(0, 0, 765, 54);
        Config.DEVELOPER_MODE.setEnabled(true);
        // Pressed in developer mode, so the tab that holds the graphs and their buttons is open.
        press(bar, 330, 40); // the Debug tab
        int[] before = drawPacketGraphs();
        // A 12-byte packet that should move the graphs.
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.NO_OP, new byte[12]));
        int[] fed = drawPacketGraphs();
        assertFalse(Arrays.equals(before, fed));

        int gcWidth = Client.buttonFont.getTextWidth("Garbage Collect") + 10;
        // Pause lies just past the Garbage Collect button, whose width is its text width plus 10;
        // the x falls 2 px into Pause.
        press(bar, 4 + 5 + gcWidth + 2, DisplayMode.getAppletHeight() + GameConfig.barHeight - 16); // Pause Graphs
        assertTrue(Client.topLeftGraph.isPaused() && Client.topRightGraph.isPaused() && Client.bottomLeftGraph.isPaused()
                && Client.bottomRightGraph.isPaused());
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.NO_OP, new byte[40]));
        // A 40-byte packet after the pause leaves the drawing identical to the one made before it.
        assertArrayEquals(fed, drawPacketGraphs());
        // Turned off again so that later tests do not start in developer mode.
        Config.DEVELOPER_MODE.setEnabled(false);
    }

    private static void press(NavBar bar, int x, int y)
    {
        SpriteDraw.pressState = 1;
        SpriteDraw.pressX = x;
        SpriteDraw.pressY = y;
        bar.process();
        SpriteDraw.pressState = 0;
    }

    private static int[] drawPacketGraphs()
    {
        // Each call draws into a new zeroed 450 by 150 buffer, so earlier results kept by the
        // caller are not overwritten.
        Rasterizer.setTarget(450, 150, new int[450 * 150]);
        Client.bottomLeftGraph.draw(0, 0);
        // Drawn 230 px to the right, beside the first graph in the same buffer.
        Client.bottomRightGraph.draw(230, 0);
        return Rasterizer.pixels;
    }
}
