/*
 * Draws the bottom strip of the welcome screen. While Client.gameLoaded is false, it shows a tiled
 * frame, a fill sized to Client.loadProgress and a percentage label. Once loaded, it shows a full
 * fill with the 'sponsored by' sprite fading in. process advances the fade and calls setReady, and
 * prepare reads that alpha. The counters are static, so all instances share them and dispose does
 * not reset them.
 */
package com.sytetec.title.ui;

import com.sytetec.Client;
import com.sytetec.config.GameConfig;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.Widget;
import com.sytetec.g.Config;

/**
 * The loading bar along the bottom of the welcome screen.
 */
public final class LoadingBar extends Widget {

    /**
     * Counts process calls after loading; the fade steps only on even counts, which halves its
     * speed.
     */
    private static int frameCounter = 0;
    private static int fadeAlpha = 0;

    public LoadingBar(int x, int y, int w, int h) {
        // The x and w arguments are ignored: the bar always starts at x 0 and spans the window
        // width.
        super(0, y, GameConfig.windowSize.width, h);
    }

    @Override
    public final void prepare() {
        // The backdrop is drawn at the negated widget position so it lines up with the other
        // panels.
        TitleScreen.drawBackground(-getX(), -getY());

        /*
         * Is the game loaded?
         */
        if (!Client.gameLoaded) {
            /*
             * Nope, still working. Draw the 'loading' bar.
             */
            SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarTiles[0], 0, 0);

            // The middle tile repeats at each pixel between the two end caps.
            for (int i = TitleScreen.loadBarTiles[0].drawWidth; i < getWidth() - TitleScreen.loadBarTiles[2].drawWidth; i++) {
                SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarTiles[1], i, 0);
            }

            SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarTiles[2], getWidth() - TitleScreen.loadBarTiles[2].drawWidth, 0);

            // For example, width 800 and progress 45 give a fill 360 wide.
            int scaledLoadWidth = getWidth() * Client.loadProgress / 100;

            drawProgress(scaledLoadWidth);

            Client.fonts[12].drawCentered("Loading " + GameConfig.NAME + " - " + Client.loadProgress + "%", getWidth() / 2, getHeight() / 2 + 10, 0xffffff, true);
        } else {
            drawProgress(getWidth());

            SpriteDraw.drawSpriteAlpha(TitleScreen.sponsoredBySprite,
                    getWidth() / 2 - TitleScreen.sponsoredBySprite.drawWidth / 2,
                    getHeight() / 2 - TitleScreen.sponsoredBySprite.drawHeight / 2 + 3,
                    fadeAlpha);
        }
    }

    /**
     * Draw the progress indicator across the top of the loading bar.
     *
     * @param width The width to make the progress indicator.
     */
    private static void drawProgress(int width) {
        SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarFillTiles[0], 0, 0);

        for (int i = TitleScreen.loadBarFillTiles[0].drawWidth; i < width - TitleScreen.loadBarFillTiles[2].drawWidth; i++) {
            SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarFillTiles[1], i, 0);
        }

        // The right cap is placed so that it ends exactly at width.
        SpriteDraw.drawSpriteOpaque(TitleScreen.loadBarFillTiles[2], width - TitleScreen.loadBarFillTiles[2].drawWidth, 0);
    }

    @Override
    public final void process() {
        if (!TitleScreen.initialized)
            return;

        if (Client.gameLoaded) {
            frameCounter++;

            /*
             * Fade in the 'sponsored by' sprite.
             */
            if (frameCounter % 2 == 0) {
                // From 0, steps of 4 land on 256 after 64 steps, which is 128 process calls.
                if (fadeAlpha < 256) {
                    fadeAlpha += 4;

                    setReady(true);
                }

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
            System.out.println("[" + LoadingBar.class.getName() + "] graphics disposed.");
        }

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + LoadingBar.class.getName() + "] disposed.");
        }
    }
}
