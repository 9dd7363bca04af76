package com.sytetec.title.ui;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.Widget;
import com.sytetec.input.KeyboardInput;
import com.sytetec.input.StringUtils;
import com.sytetec.g.Config;

/**
 * The login form drawn at the top of the welcome screen.
 */
public final class LoginPanel extends Widget {

    /**
     * These fields are static, so hover, fade and button state survive when initialize() creates a
     * new LoginPanel.
     */
    private static boolean loaded = false;
    private static int buttonAlpha = 0;
    private static int secondaryAlpha = 0;
    private static int tertiaryAlpha = 0;
    /**
     * Hovered control: -1 none, 0 username field, 1 password field, 2 login button. The secondary
     * fade below checks for 3.
     */
    private static int hoveredControl = -1;
    private static int frameCounter = 0;
    private static int fadeAlpha = 0;

    public LoginPanel(int x, int y, int w, int h) {
        // The x and w arguments are not used. The panel always starts at x 0 and spans 765 pixels.
        super(0, y, GameConfig.windowSize.width, h);
    }

    @Override
    public final void prepare() {
        TitleScreen.drawBackground(-getX(), -getY());

        /*
         * Login controls are only drawn once the game is loaded.
         */
        if (Client.gameLoaded) {
            /*
             * Dropdown background, all widths need to be halved to get an accurate position.
             */
            SpriteDraw.drawSpriteAlpha(TitleScreen.loginButtonSprite, getWidth() / 2 - TitleScreen.loginButtonSprite.drawWidth / 2, 55, buttonAlpha);

            /*
             * Dropdown text.
             */
            Client.fonts[12].drawCentered("Play Torva", getWidth() / 2, 77, 0x5d506a, buttonAlpha, true);

            /*
             * Bar tiles, let's build this widget from the ground up. Starting with the left tile.
             */
            SpriteDraw.drawSpriteAlpha(TitleScreen.barTiles[0], 0, 0, fadeAlpha);

            for (int i = TitleScreen.barTiles[0].drawWidth; i < getWidth() - TitleScreen.barTiles[2].drawWidth; i++) {
                SpriteDraw.drawSpriteAlpha(TitleScreen.barTiles[1], i, 0, fadeAlpha);
            }

            /*
             * The status message will always be drawn in white.
             */
            Client.fonts[0].drawCentered(Client.loadingMessage, getWidth() / 2, 100, 0xffffff, true);

            /*
             * The right-most bar tile.
             */
            SpriteDraw.drawSpriteAlpha(TitleScreen.barTiles[2], getWidth() - TitleScreen.barTiles[2].drawWidth, 0, fadeAlpha);

            /*
             * Left hand text field.
             */
            Client.fonts[12].drawCentered("Username:", getWidth() / 2 - TitleScreen.fieldSprite.drawWidth / 2, 22, 0x5d506a, fadeAlpha, true);
            // The username field's right edge sits on the centre line. The password field starts
            // at the centre.
            SpriteDraw.drawSpriteAlpha(TitleScreen.fieldSprite, getWidth() / 2 - TitleScreen.fieldSprite.drawWidth, 25, fadeAlpha);

            /*
             * If the username field is hovered, lightly highlight it with a white overlay.
             */
            if (hoveredControl == 0) {
                // The overlay is inset 3 pixels on every side of the field and drawn at alpha 25.
                Rasterizer.drawAlphaRect(getWidth() / 2 - TitleScreen.fieldSprite.drawWidth + 3, 28, TitleScreen.fieldSprite.drawWidth - 6, TitleScreen.fieldSprite.drawHeight - 6, 0xffffff, 25);
            }

            // The caret shows while loopCycle % 40 < 20, which is half of every 40-tick cycle,
            // and only on the focused field.
            Client.fonts[10].drawString(Client.username + (TitleScreen.focusedField == 1 && Client.loopCycle % 40 < 20 ? "|" : ""),
                    getWidth() / 2 - TitleScreen.fieldSprite.drawWidth + 10,
                    48,
                    0xffffff, true);

            /*
             * Right hand text field.
             */
            SpriteDraw.drawSpriteAlpha(TitleScreen.fieldSprite, getWidth() / 2, 25, fadeAlpha);
            Client.fonts[12].drawCentered("Password:", getWidth() / 2 + TitleScreen.fieldSprite.drawWidth / 2, 22, 0x5d506a, fadeAlpha, true);
            SpriteDraw.drawSpriteAlpha(TitleScreen.fieldSprite, getWidth() / 2, 25, fadeAlpha);

            /*
             * If the password field is hovered, lightly highlight it with a white overlay.
             */
            if (hoveredControl == 1) {
                Rasterizer.drawAlphaRect(getWidth() / 2 + 3, 28, TitleScreen.fieldSprite.drawWidth - 6, TitleScreen.fieldSprite.drawHeight - 6, 0xffffff, 25);
            }

            // The password is drawn masked. Only its length shows on screen.
            Client.fonts[10].drawString(StringUtils.mask(Client.password) + (TitleScreen.focusedField == 2 && Client.loopCycle % 40 < 20 ? "|" : ""),
                    getWidth() / 2 + 10,
                    48,
                    0xffffff, true);
        }
    }

    @Override
    public final void process() {
        if (!TitleScreen.initialized)
            return;

        if (Client.gameLoaded) {
            // Fading only counts frames once the game has loaded, so every fade starts from zero
            // at that point.
            frameCounter++;

            /*
             * Fade in the login screen.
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
                    // Only an overshoot is clamped, so a finished fade no longer resets the login
                    // button's alpha, whose resting 200 the hover fade below sets.
                    fadeAlpha = 256;
                    buttonAlpha = 200;

                    setReady(true);
                }
            }

            /*
             * While a text field is focused, keep redrawing so the caret blinks.
             */
            if (TitleScreen.focusedField != 0) {
                // The caret blinks without any input, so the panel has to keep redrawing while a
                // field has focus.
                setReady(true);
            }

            // The previous hover is kept so that a change of hover alone triggers a redraw.
            int previousHover = hoveredControl;

            // Hover is reset on every call, and the later checks override earlier ones, so the
            // login button wins over the fields.
            hoveredControl = -1;

            /*
             * Left hand text field.
             */
            if (SpriteDraw.isPointerIn(getX() + getWidth() / 2 - TitleScreen.fieldSprite.drawWidth, getX() + getWidth() / 2 - 3, getY() + 25, getY() + 25 + TitleScreen.fieldSprite.drawHeight))
                hoveredControl = 0;

            /*
             * Right hand text field.
             */
            if (SpriteDraw.isPointerIn(getX() + getWidth() / 2 + 3, getX() + getWidth() / 2 + 3 + TitleScreen.fieldSprite.drawWidth, getY() + 25, getY() + 25 + TitleScreen.fieldSprite.drawHeight))
                hoveredControl = 1;

            /*
             * Left hand field pressed?
             */
            if (SpriteDraw.isPressedIn(getX() + getWidth() / 2 - TitleScreen.fieldSprite.drawWidth, getX() + getWidth() / 2 - 3, getY() + 25, getY() + 25 + TitleScreen.fieldSprite.drawHeight)) {
                TitleScreen.focusedField = 1;
            }

            /*
             * Right hand field pressed?
             */
            if (SpriteDraw.isPressedIn(getX() + getWidth() / 2 + 3, getX() + getWidth() / 2 + 3 + TitleScreen.fieldSprite.drawWidth, getY() + 25, getY() + 25 + TitleScreen.fieldSprite.drawHeight)) {
                TitleScreen.focusedField = 2;
            }

            /*
             * Dropdown hovered?
             */
            if (SpriteDraw.isPointerIn(getX() + getWidth() / 2 - TitleScreen.loginButtonSprite.drawWidth / 2, getWidth() / 2 + TitleScreen.loginButtonSprite.drawWidth / 2, getY() + 58, getY() + 58 + 25)) {
                hoveredControl = 2;
            }

            /*
             * Dropdown logging in pressed?
             */
            if (SpriteDraw.isPressedIn(getX() + getWidth() / 2 - TitleScreen.loginButtonSprite.drawWidth / 2, getWidth() / 2 + TitleScreen.loginButtonSprite.drawWidth / 2, getY() + 58, getY() + 58 + 25)) {
                // This is the same login path as pressing Enter in the password field.
                Client.loadingMessage = "Please wait while we try to log you in...";
                ClientActions.login(Client.username, Client.password, false);
            }

            /*
             * The area right of the dropdown is checked, but its results are not used.
             */
            SpriteDraw.isPointerIn(getX() + getWidth() / 2, getWidth() / 2 + 3 + TitleScreen.loginButtonSprite.drawWidth, getY() + 58, getY() + 58 + 25);
            SpriteDraw.isPressedIn(getX() + getWidth() / 2, getWidth() / 2 + 3 + TitleScreen.loginButtonSprite.drawWidth, getY() + 58, getY() + 58 + 25);

            /*
             * Mark widget as ready if the focus has changed - to trigger re-renders.
             */
            if (hoveredControl != previousHover) {
                setReady(true);
            }
            /*
             * Dropdown button opacity. Fade in and out based on focus.
             */
            if (hoveredControl == 2) {
                // While hovered, alpha rises 16 per call to a ceiling of 256, so 200 reaches 256
                // in 4 calls (248 + 16 = 264, then clamped). Otherwise it falls 8 per call back to
                // 200, which takes 7 calls.
                if (buttonAlpha < 256) {
                    buttonAlpha += 16;

                    setReady(true);
                }

                if (buttonAlpha > 256) {
                    buttonAlpha = 256;

                    setReady(true);
                }
            } else {
                if (buttonAlpha > 200) {
                    buttonAlpha -= 8;

                    setReady(true);
                }

                if (buttonAlpha < 200) {
                    buttonAlpha = 200;

                    setReady(true);
                }
            }

            /*
             * Secondary control opacity. Fade in and out based on focus.
             */
            if (hoveredControl == 3) {
                // Alpha rises 8 per call while hoveredControl is 3 and otherwise settles at 200.
                // Starting from 0, the floor clamp sets it to 200 on the first call.
                if (secondaryAlpha < 256) {
                    secondaryAlpha += 8;

                    setReady(true);
                }

                if (secondaryAlpha > 256) {
                    secondaryAlpha = 256;

                    setReady(true);
                }
            } else {
                if (secondaryAlpha > 200) {
                    secondaryAlpha -= 8;

                    setReady(true);
                }

                if (secondaryAlpha < 200) {
                    secondaryAlpha = 200;

                    setReady(true);
                }
            }

            /*
             * Is the username text box focused?
             */
            if (TitleScreen.focusedField == 1) {
                int charValue;

                // All queued keys are read in a single call, so fast typing is not spread over
                // several frames; after a Tab or Enter the rest go to the password below.
                while (TitleScreen.focusedField == 1 && (charValue = KeyboardInput.readChar()) != -1) {
                    boolean charAllowed = false;

                    /*
                     * Is this character allowed as part of a username?
                     */
                    for (int i = 0; i < Client.allowedChars.length(); i++) {
                        // Only characters listed in allowedChars are appended. Control keys are
                        // handled by value below.
                        if (charValue == Client.allowedChars.charAt(i)) {
                            charAllowed = true;
                            break;
                        }
                    }

                    /*
                     * Backspace deletes characters from the end of the string.
                     */
                    if (charValue == 8 && Client.username.length() > 0) {
                        Client.username = Client.username.substring(0, Client.username.length() - 1);
                    }

                    /*
                     * Tab, newline or carriage return focus the password control.
                     */
                    if (charValue == 9 || charValue == 10 || charValue == 13) {
                        TitleScreen.focusedField = 2;
                    }

                    /*
                     * Append the character if it is allowed.
                     */
                    if (charAllowed) {
                        Client.username += (char) charValue;
                    }

                    /*
                     * No more than 12 characters allowed in an username.
                     */
                    if (Client.username != null && Client.username.length() > 12) {
                        Client.username = Client.username.substring(0, 12);
                    }

                    /*
                     * Capitalize the username.
                     */
                    Client.username = StringUtils.capitalize(Client.username);

                    setReady(true);
                }
            }
        }

        // Unlike the username block, this one runs whether or not the game has loaded.
        if (TitleScreen.focusedField == 2) {
            int charValue;

            while (TitleScreen.focusedField == 2 && (charValue = KeyboardInput.readChar()) != -1) {
                boolean charAllowed = false;

                /*
                 * Is this character allowed as part of a password?
                 */
                for (int i = 0; i < Client.allowedChars.length(); i++) {
                    if (charValue == Client.allowedChars.charAt(i)) {
                        charAllowed = true;
                        break;
                    }
                }

                /*
                 * Backspace deletes characters from the end of the string.
                 */
                if (charValue == 8 && Client.password.length() > 0) {
                    Client.password = Client.password.substring(0, Client.password.length() - 1);
                }

                /*
                 * Enter logs in.
                 */
                if (charValue == 10) {
                    Client.loadingMessage = "Please wait while we try to log you in...";
                    ClientActions.login(Client.username, Client.password, false);
                }

                /*
                 * Tab or carriage return focus the username control.
                 */
                if (charValue == 9 || charValue == 13) {
                    TitleScreen.focusedField = 1;
                }

                /*
                 * Append the character if it is allowed.
                 */
                if (charAllowed) {
                    Client.password += (char) charValue;
                }

                /*
                 * No more than 20 characters allowed in a password.
                 */
                if (Client.password != null && Client.password.length() > 20) {
                    Client.password = Client.password.substring(0, 20);
                }

                setReady(true);
            }

            return;
        }
    }

    public final void dispose() {
        renderer = null;

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + LoginPanel.class.getName() + "] graphics disposed.");
        }

        if (Config.DEVELOPER_MODE.isEnabled()) {
            System.out.println("[" + LoginPanel.class.getName() + "] disposed.");
        }
    }
}
