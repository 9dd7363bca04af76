/*
 * Builds and runs the title screen. It loads the shared sprites, then creates the logo panel, the
 * login panel and five filler panels that tile the window around them. It offers steps to draw,
 * route input, force redraws and release graphics. initialize() must run first: the other entry
 * points return early until it sets initialized, and releaseGraphics() clears it again. Input goes
 * first to the PvP warning buttons, then to the world-list popup, then to the login panel.
 */
package com.sytetec.ui.screen;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.g.Config;
import com.sytetec.input.DisplayMode;
import com.sytetec.world.WorldList;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.navbar.NavBar;

public final class ScreenManager {

	/**
	 * The screens read this flag directly. It is set only at the end of initialize().
	 */
	public static boolean initialized = false;

	private static Sprite[] backgroundImages;
	public static Sprite titleImage;

	public static LoginScreen loginScreen;
	private static LogoScreen logoScreen;
	private static FillerPanel topLeftPanel, topRightPanel, bottomLeftPanel, bottomRightPanel, bottomPanel;
	
	public static WorldListScreen popup;

	public static final void initialize() {

		// Each sprite set loads only when null, so repeated calls reuse the sprites, while the
		// panels are rebuilt on every call.
		if (backgroundImages == null) {
			backgroundImages = new Sprite[4];
			for (int index = 0; index < backgroundImages.length; index++) {
				backgroundImages[index] = ClientActions.loadSprite("sytetec", "title", "background " + index);
			}
		}

		if (titleImage == null) {
			titleImage = ClientActions.loadSprite("sytetec", "title", "title 2");
		}

		// The login form's buttons and text fields draw from these shared sprites.
		if (Client.buttonSprites == null) {
			Client.buttonSprites = new Sprite[6];
			for (int index = 0; index < Client.buttonSprites.length; index++) {
				Client.buttonSprites[index] = ClientActions.loadSprite("sytetec", "title", "button " + index);
			}
		}

		if (Client.fieldSprites == null) {
			Client.fieldSprites = new Sprite[3];
			for (int index = 0; index < Client.fieldSprites.length; index++) {
				Client.fieldSprites[index] = ClientActions.loadSprite("sytetec", "title", "field " + index);
			}
		}
		
		if(popup == null) {
			popup = new WorldListScreen();
		}

		// The nav bar is drawn over these screens and over the game; the title screen set up last
		// brings its own.
		if(!(Client.settingsPanel instanceof NavBar)) {
			Client.settingsPanel = new NavBar(0, 0, GameConfig.windowSize.width, GameConfig.barHeight);
		}

		// The logo is centred below the bar, with the login panel below it and filler strips
		// beside and beneath them. For example, a 765-wide window gives logo x 32, login x 155,
		// top strips of width 32 at x 0 and 33 at x 732, and bottom strips of width 156 at x 0 and
		// 155 at x 610.
		int logoScreenX = DisplayMode.getAppletWidth() / 2 - 700 / 2;
		logoScreen = new LogoScreen(logoScreenX, GameConfig.barHeight, 700, 221);
		loginScreen = new LoginScreen(DisplayMode.getAppletWidth() / 2 - 227, logoScreen.getY() + logoScreen.getHeight(), 455, 325);
		topLeftPanel = new FillerPanel(0, logoScreen.getY(), (DisplayMode.getAppletWidth() - logoScreen.getWidth()) / 2, logoScreen.getHeight());
		topRightPanel = new FillerPanel(DisplayMode.getAppletWidth() / 2 + logoScreen.getWidth() / 2, logoScreen.getY(), (DisplayMode.getAppletWidth() - logoScreen.getWidth()) / 2 + 1, logoScreen.getHeight());
		bottomLeftPanel = new FillerPanel(0, loginScreen.getY(), (DisplayMode.getAppletWidth() - loginScreen.getWidth()) / 2 + 1, loginScreen.getHeight());
		bottomRightPanel = new FillerPanel(loginScreen.getX() + loginScreen.getWidth(), loginScreen.getY(), (DisplayMode.getAppletWidth() - loginScreen.getWidth()) / 2, loginScreen.getHeight());
		// The bottom strip spans the full width, from the login panel's bottom edge to the window
		// height.
		bottomPanel = new FillerPanel(0, loginScreen.getY() + loginScreen.getHeight(), DisplayMode.getAppletWidth(), GameConfig.windowSize.height - (loginScreen.getY() + loginScreen.getHeight()));

		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+ScreenManager.class.getName()+"] created graphics.");

		// Loads the static sprites, fields and buttons the two screens draw from.
		LoginScreen.load();
		LogoScreen.load();

		initialized = true;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+ScreenManager.class.getName()+"] initialized.");
	}

	public static final void drawBackground(int x, int y) {
		if(!initialized) {
			return;
		}
		// If any quadrant is missing, the whole background is skipped.
		if (backgroundImages == null || backgroundImages[0] == null || backgroundImages[1] == null || backgroundImages[2] == null || backgroundImages[3] == null) {
			return;
		}
		
		// The background is made of four quadrant images
		SpriteDraw.drawClipped(backgroundImages[0], x, y + GameConfig.barHeight);
		// Quadrant 1 sits right of 0, quadrant 2 below 0, and quadrant 3 right of 2 and below 1.
		SpriteDraw.drawClipped(backgroundImages[1], x + backgroundImages[0].drawWidth, y + GameConfig.barHeight);
		SpriteDraw.drawClipped(backgroundImages[2], x, y + GameConfig.barHeight + backgroundImages[0].drawHeight);
		SpriteDraw.drawClipped(backgroundImages[3], x + backgroundImages[2].drawWidth, y + GameConfig.barHeight + backgroundImages[1].drawHeight);
		
		// With the world list or in PvP mode the background is dimmed with black at alpha 175. With
		// the world list, its popup is centred on top.
		if (Client.showWorldList || popup.isPvpMode()) {
			Rasterizer.fillRect(x, y + GameConfig.barHeight, DisplayMode.getAppletWidth(), DisplayMode.getAppletHeight(), 0, 175);
			if(Client.showWorldList && !popup.isPvpMode()) {
				popup.drawScreen(x + (DisplayMode.getAppletWidth()/2 - popup.getWidth()/2), y + GameConfig.barHeight + (DisplayMode.getAppletHeight()/2 - popup.getHeight()/2));
			}
		}
	}

	/**
	 * Each panel renders itself. The fillers all draw the same background, so the window looks
	 * continuous.
	 */
	public static final void drawAll() {
		if(!initialized) {
			return;
		}
		if (logoScreen != null)
			logoScreen.render();
		if (topLeftPanel != null)
			topLeftPanel.render();
		if (topRightPanel != null)
			topRightPanel.render();
		if (loginScreen != null)
			loginScreen.render();
		if (bottomLeftPanel != null)
			bottomLeftPanel.render();
		if (bottomRightPanel != null)
			bottomRightPanel.render();
		if (bottomPanel != null)
			bottomPanel.render();
	}

	public static final void process() {
		if(!initialized) {
			return;
		}
		// While the nav bar's overlay is open, no input reaches these screens.
		if (Client.settingsPanel.canMove()) {
			return;
		}
		if(popup != null && popup.isPvpMode()) {
			// Two buttons share one row, relative to the login screen. First the Play button, then,
			// with x moved right of centre, the Back button.
			int x = loginScreen.getWidth() / 2 - WorldListScreen.buttonSprite.drawWidth + 5, y = titleImage.drawHeight / 2 - WorldListScreen.warningLines.length * 15 + WorldListScreen.warningLines.length * 20;
			if(SpriteDraw.pressState == 1 && SpriteDraw.isPressedIn(loginScreen.getX() + x, loginScreen.getX() + x + WorldListScreen.buttonSprite.drawWidth, loginScreen.getY() + y, loginScreen.getY() + y + WorldListScreen.buttonSprite.drawHeight)) {
				ClientActions.confirmPvp(popup.isPvpMode());
			}
			if(loginScreen != null) {
				if(popup != null) {
					x = loginScreen.getWidth() / 2 + 5;
				}
			}
			if(SpriteDraw.pressState == 1 && SpriteDraw.isPressedIn(loginScreen.getX() + x, loginScreen.getX() + x + WorldListScreen.buttonSprite.drawWidth, loginScreen.getY() + y, loginScreen.getY() + y + WorldListScreen.buttonSprite.drawHeight)) {
				popup.setPvpMode(false);
				ClientActions.leavePvpWarning();
			}
			// While the warning is up, neither the world list nor the login panel gets input.
			return;
		}
		if(Client.showWorldList) {
			if(popup != null) {
				// The popup is placed in the centre of the window.
				popup.handleInput(DisplayMode.getAppletWidth()/2-popup.getWidth()/2, DisplayMode.getAppletHeight()/2-popup.getHeight()/2);
			}
		}
		if (loginScreen != null)
			loginScreen.process();
	}

	/**
	 * Marks every panel and the nav bar ready, so all of them redraw.
	 */
	public static final void update() {
		if(!initialized) {
			return;
		}
		if (logoScreen != null)
			logoScreen.setReady(true);
		if (topLeftPanel != null)
			topLeftPanel.setReady(true);
		if (topRightPanel != null)
			topRightPanel.setReady(true);
		if (loginScreen != null)
			loginScreen.setReady(true);
		if (bottomLeftPanel != null)
			bottomLeftPanel.setReady(true);
		if (bottomRightPanel != null)
			bottomRightPanel.setReady(true);
		if (bottomPanel != null)
			bottomPanel.setReady(true);

		if (Client.settingsPanel != null) {
			Client.settingsPanel.setReady(true);
		}
	}

	public static void releaseGraphics() {
		// The flag is cleared first, so drawing and input stop at once while the panels are
		// released.
		initialized = false;
		if (topLeftPanel != null) {
			topLeftPanel.dispose();
			topLeftPanel = null;
		}
		if (topRightPanel != null) {
			topRightPanel.dispose();
			topRightPanel = null;
		}
		if (bottomLeftPanel != null) {
			bottomLeftPanel.dispose();
			bottomLeftPanel = null;
		}
		if (bottomRightPanel != null) {
			bottomRightPanel.dispose();
			bottomRightPanel = null;
		}
		if (bottomPanel != null) {
			bottomPanel.dispose();
			bottomPanel = null;
		}
		if(logoScreen != null) {
			logoScreen.dispose();
			logoScreen = null;
		}
		backgroundImages = null;
		titleImage = null;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+ScreenManager.class.getName()+"] graphics disposed.");
		// The login screen and popup are kept while the current world has id 2
		if(WorldList.getCurrentWorld().getId() != 2) {
			if(loginScreen != null) {
				loginScreen.dispose();
				loginScreen = null;
			}
			if(popup != null) {
				popup.dispose();
				popup = null;
			}
		}
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+ScreenManager.class.getName()+"] disposed all.");
	}

}
