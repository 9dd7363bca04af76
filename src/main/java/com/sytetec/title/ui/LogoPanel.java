package com.sytetec.title.ui;

import com.sytetec.Client;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.Widget;
import com.sytetec.g.Config;

/**
 * The large Torva logo, drawn in the centre of the welcome screen's void.
 */
public final class LogoPanel extends Widget {

    private static int frameCounter = 0;
    private static int fadeAlpha = 0;

    public LogoPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    @Override
    public final void prepare() {
        // The background is drawn first, so before loading completes the panel shows only the
        // background.
        TitleScreen.drawBackground(-getX(), -getY());

        /*
         * Stop if we are not loaded.
         */
        if (!Client.gameLoaded)
            return;

        /*
         * Centre and draw the logo.
         */
        SpriteDraw.drawSpriteAlpha(TitleScreen.logoSprite,
                getWidth() / 2 - TitleScreen.logoSprite.drawWidth / 2,
                getHeight() / 2 - TitleScreen.logoSprite.drawHeight / 2 - 50,
                fadeAlpha);
    }

    @Override
    public final void process() {
        if (!TitleScreen.initialized)
            return;

        if (Client.gameLoaded) {
            frameCounter++;

            /*
             * Fade in the logo.
             */
            if (frameCounter % 2 == 0) {
                /*
                 * Slowly increase the alpha until it reaches the full value.
                 */
                if (fadeAlpha < 256) {
                    fadeAlpha += 4;

                    setReady(true);
                }

                /*
                 * Clamp this value to its absolute maximum.
                 */
                if (fadeAlpha > 256) {
                    fadeAlpha = 256;

                    setReady(true);
                }
            }
        }
    }

    public final void dispose() {
        renderer = null;

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + LogoPanel.class.getName() + "] graphics disposed.");
        }

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + LogoPanel.class.getName() + "] disposed.");
        }
    }
}
