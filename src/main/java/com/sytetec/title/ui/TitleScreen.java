package com.sytetec.title.ui;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.g.Config;
import com.sytetec.ui.navbar2.TopNavBar;

/**
 * Renders the login/welcome screen and splash widgets (loading bar, 'sponsored by' sprite, Torva logo).
 */
public final class TitleScreen {

    /**
     * Tiles from the top login/top border bar.
     */
    public static Sprite[] barTiles;

    /**
     * Tiles from the loading bar frame.
     */
    public static Sprite[] loadBarTiles;

    /**
     * Tiles from the loading bar progress fill.
     */
    public static Sprite[] loadBarFillTiles;

    /**
     * The 'sponsored by' sprite.
     */
    public static Sprite sponsoredBySprite;

    /**
     * The large 'Torva' logo.
     */
    public static Sprite logoSprite;

    /**
     * The login button widget.
     */
    public static Sprite loginButtonSprite;

    /**
     * The text field sprite.
     */
    public static Sprite fieldSprite;

    /**
     * Has the login screen been initialized.
     */
    public static boolean initialized = false;

    /**
     * The tiled background sprites drawn as the background of the Torva imagery.
     */
    private static Sprite[] backgroundTiles;

    /**
     * The login widget drawn at the top of the screen.
     */
    private static LoginPanel loginPanel;

    /**
     * The loading bar widget drawn below the login widget.
     */
    public static LoadingBar loadingBar;

    /**
     * The logo widget drawn at the centre of the screen.
     */
    private static LogoPanel logoPanel;

    /**
     * The right filler screen region, acts as a background for the Torva logo and very empty areas of
     * the screen.
     */
    private static BackgroundPanel rightFiller;

    /**
     * The left filler screen region, acts as a background for the Torva logo and very empty areas of
     * the screen.
     */
    private static BackgroundPanel leftFiller;

    /**
     * The text field that is currently focused: 0 = none, 1 = username, 2 = password.
     */
    public static int focusedField = 0;

    /**
     * Initialize the title screen.
     */
    public static final void initialize() {
        /*
         * Only load the graphics if the cache has been loaded - otherwise we will not be able to load
         * the graphics we need!
         */
        if (!Client.cacheLoadError) {
            /*
             * Initialize the background tiles if they are not already.
             */
            if (backgroundTiles == null) {
                // The four tiles form a 2x2 grid: 0 top left, 1 top right, 2 bottom left, 3 bottom
                // right.
                backgroundTiles = new Sprite[4];

                for (int i = 0; i < backgroundTiles.length; i++) {
                    backgroundTiles[i] = ClientActions.loadSprite("torva", "title", "background " + i);
                }
            }

            /*
             * Load the login form.
             */
            if (barTiles == null) {
                barTiles = new Sprite[3];

                for (int i = 0; i < barTiles.length; i++) {
                    barTiles[i] = ClientActions.loadSprite("torva", "title", "bar " + i);
                }
            }

            /*
             * Load the loading bar frame.
             */
            if (loadBarTiles == null) {
                loadBarTiles = new Sprite[3];

                for (int i = 0; i < loadBarTiles.length; i++) {
                    loadBarTiles[i] = ClientActions.loadSprite("torva", "title", "loadbar " + i);
                }
            }

            /*
             * Load the progress bar fill.
             */
            if (loadBarFillTiles == null) {
                loadBarFillTiles = new Sprite[3];

                for (int i = 0; i < loadBarFillTiles.length; i++) {
                    loadBarFillTiles[i] = ClientActions.loadSprite("torva", "title", "loadbar fill " + i);
                }
            }

            /*
             * Load the 'sponsored by' sprite.
             */
            if (sponsoredBySprite == null) {
                sponsoredBySprite = ClientActions.loadSprite("torva", "title", "sponsoredby");
            }

            /*
             * Load the Torva logo.
             */
            if (logoSprite == null) {
                // The logo loads from a different path than the title sprites, with no "title"
                // part.
                logoSprite = ClientActions.loadSprite("torva", "logo");
            }

            /*
             * Load the login button.
             */
            if (loginButtonSprite == null) {
                loginButtonSprite = ClientActions.loadSprite("torva", "title", "dropdown");
            }

            /*
             * Load the field texture.
             */
            if (fieldSprite == null) {
                fieldSprite = ClientActions.loadSprite("torva", "title", "field");
            }

            /*
             * Create widgets.
             */
            loginPanel = new LoginPanel(0, GameConfig.barHeight, GameConfig.windowSize.width, barTiles[0].drawHeight + 150);
            // The bar's bottom edge sits at barHeight + 503.
            loadingBar = new LoadingBar(0, GameConfig.expandedWindowSize.height - loadBarTiles[0].drawHeight, GameConfig.windowSize.width, loadBarTiles[0].drawHeight);
            // The login panel, the logo panel and the loading bar stack to fill 503 pixels. For
            // example, panels of 190 and 30 pixels leave 283 for the logo panel. A logo 401 pixels
            // wide is centred at x (765 - 401) / 2 = 182.
            logoPanel = new LogoPanel((GameConfig.windowSize.width - logoSprite.drawWidth) / 2, loginPanel.getY() + loginPanel.getHeight(), logoSprite.drawWidth, (GameConfig.windowSize.height - (loginPanel.getHeight() + loadingBar.getHeight())));
            // The fillers take the columns on either side of the logo panel and match its y and
            // height.
            leftFiller = new BackgroundPanel(0, logoPanel.getY(), (GameConfig.windowSize.width - logoSprite.drawWidth) / 2, logoPanel.getHeight());
            rightFiller = new BackgroundPanel(logoPanel.getX() + logoPanel.getWidth(), logoPanel.getY(), GameConfig.windowSize.width - (logoPanel.getX() + logoPanel.getWidth()), logoPanel.getHeight());

            if (Config.DEVELOPER_MODE.isEnabled()) {
                System.out.println("[" + TitleScreen.class.getName() + "] created graphics.");
            }
        }

        // The nav bar is drawn over the welcome screen and over the game; the title screen set up
        // last brings its own.
        if (!(Client.settingsPanel instanceof TopNavBar)) {
            Client.settingsPanel = new TopNavBar(GameConfig.windowSize.width, GameConfig.barHeight, 0, 0);
        }

        // This flag is set even without a cache. drawBackground then returns on null tiles, and
        // render/process skip the null panels.
        initialized = true;

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + TitleScreen.class.getName() + "] initialized.");
        }
    }

    /**
     * Draw the background - may be called from within some panels i.e. Welcome UI elements.
     *
     * @param x The x position to draw at.
     * @param y The y position to draw at.
     */
    public static final void drawBackground(int x, int y) {
        if (!initialized) {
            return;
        }

        // If any quadrant is missing, the whole background is skipped rather than drawn partially.
        if (backgroundTiles == null || backgroundTiles[0] == null || backgroundTiles[1] == null || backgroundTiles[2] == null || backgroundTiles[3] == null) {
            return;
        }

        // Panels pass their negated position. The login panel sits at y = barHeight and passes
        // -barHeight, so offsetY is 0 and the background lines up with its top-left corner.
        int offsetY = y + GameConfig.barHeight;

        SpriteDraw.drawClipped(backgroundTiles[0], x, offsetY);
        SpriteDraw.drawClipped(backgroundTiles[1], x + backgroundTiles[0].drawWidth, offsetY);
        SpriteDraw.drawClipped(backgroundTiles[2], x, offsetY + backgroundTiles[0].drawHeight);
        // Tile 3 goes right of tile 2 and below tile 1.
        SpriteDraw.drawClipped(backgroundTiles[3], x + backgroundTiles[2].drawWidth, offsetY + backgroundTiles[1].drawHeight);
    }

    /**
     * Renders every panel in the welcome screen.
     */
    public static final void render() {
        if (!initialized) {
            return;
        }

        /*
         * Render all title sub-screens.
         */
        if (loginPanel != null) {
            loginPanel.render();
        }

        if (loadingBar != null) {
            loadingBar.render();
        }

        if (logoPanel != null) {
            logoPanel.render();
        }

        if (leftFiller != null) {
            leftFiller.render();
        }

        if (rightFiller != null) {
            rightFiller.render();
        }
    }

    /**
     * Update all panels in this surface.
     */
    public static final void process() {
        if (!initialized) {
            return;
        }

        // Input is ignored while the nav bar's overlay is open. Client.settingsPanel is dereferenced
        // here without a null check. The fillers have no input, so they are not processed.
        if (Client.settingsPanel.canMove()) {
            return;
        }

        if (loginPanel != null) {
            loginPanel.process();
        }

        if (loadingBar != null) {
            loadingBar.process();
        }

        if (logoPanel != null) {
            logoPanel.process();
        }
    }

    /**
     * Marks all tiles as ready to re-render.
     */
    public static final void update() {
        // Forces every panel and the overlay to redraw on the next render.
        if (!initialized) {
            return;
        }

        if (loginPanel != null) {
            loginPanel.setReady(true);
        }

        if (loadingBar != null) {
            loadingBar.setReady(true);
        }

        if (logoPanel != null) {
            logoPanel.setReady(true);
        }

        if (leftFiller != null) {
            leftFiller.setReady(true);
        }

        if (rightFiller != null) {
            rightFiller.setReady(true);
        }

        if (Client.settingsPanel != null) {
            Client.settingsPanel.setReady(true);
        }
    }

    /**
     * Disposes of all the graphics contained within the welcome screen graphical surface.
     */
    public static void dispose() {
        // The flag is cleared first, so render, process and drawBackground stop at once. Only the
        // background tiles are dropped; the other sprites stay cached for the next initialize().
        initialized = false;

        backgroundTiles = null;

        if (loginPanel != null) {
            loginPanel.dispose();
        }

        if (loadingBar != null) {
            loadingBar.dispose();
        }

        if (logoPanel != null) {
            logoPanel.dispose();
        }

        if (leftFiller != null) {
            leftFiller.dispose();
        }

        if (rightFiller != null) {
            rightFiller.dispose();
        }

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + TitleScreen.class.getName() + "] graphics disposed.");
        }

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + TitleScreen.class.getName() + "] disposed all.");
        }
    }
}
