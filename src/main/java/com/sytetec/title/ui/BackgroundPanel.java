package com.sytetec.title.ui;

import com.sytetec.ui.Widget;
import com.sytetec.g.Config;

/**
 * Filler panels drawn at the far left and far right of the welcome screen to pad
 * out the edges.
 */
public final class BackgroundPanel extends Widget {

    public BackgroundPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    @Override
    public final void prepare() {
        // Passing the panel's own position negated shifts the shared background so this panel
        // shows the part that lies under its screen area.
        TitleScreen.drawBackground(-getX(), -getY());
    }

    @Override
    public final void process() {
        /* 
         * Background is not interactive, so do nothing.
         */
    }

    public final void dispose() {
        renderer = null;

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + BackgroundPanel.class.getName() + "] disposed.");
        }
    }
}
