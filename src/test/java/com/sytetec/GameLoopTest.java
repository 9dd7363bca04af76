/*
 * Starts the client inside a real AWT frame, lets its loop run for two seconds, then checks that
 * loopCycle advanced and that a screen capture of the component holds a white pixel. It needs a
 * display, since Frame and Robot can't run headless.
 */
package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The start: init runs the game loop, which ticks processTick and paints the loading text through drawFrame. */
class GameLoopTest
{
    @Test
    void loopTicksAndDrawsTheLoadingText() throws Exception
    {
        Frame frame = new Frame();
        GameClient.instance = new GameClient();
        frame.add(GameClient.instance);
        frame.setSize(765, 503);
        frame.setVisible(true);
        GameClient.instance.init();
        // The cycle is read after init returns; more than 10 ticks are then required within the
        // 2000 ms wait.
        int start = Client.loopCycle;
        Thread.sleep(2000);
        assertTrue(Client.loopCycle > start + 10, "ticks: " + (Client.loopCycle - start));

        Point at = GameClient.instance.getLocationOnScreen();
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x, at.y,
                GameClient.instance.getWidth(), GameClient.instance.getHeight()));
        boolean text = false;
        for (int y = 0; y < shot.getHeight() && !text; y++)
        {
            for (int x = 0; x < shot.getWidth() && !text; x++)
            {
                // The alpha byte is masked off, and the first pure white pixel found ends both
                // loops.
                text = (shot.getRGB(x, y) & 0xffffff) == 0xffffff;
            }
        }
        assertTrue(text, "no white loading text on the canvas");
        // Stopping the client and disposing the frame keeps the loop and the window from outliving
        // the test.
        GameClient.instance.stop();
        frame.dispose();
    }
}
