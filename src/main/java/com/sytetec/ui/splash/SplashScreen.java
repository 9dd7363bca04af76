package com.sytetec.ui.splash;

import com.sytetec.ClientActions;
import com.sytetec.Config;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.world.WorldList;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.swing.GUI;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.title.ui.TitleScreen;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Static splash screen offering the two worlds. The layout assumes a canvas 765 wide and 503 plus
 * barHeight tall.
 */
public final class SplashScreen {

	/**
	 * Panels
	 */
	private static BackgroundPanel leftPanel, rightPanel, topPanel, bottomPanel, centerPanel;

	/**
	 * Interactive gateway options
	 */
	private static SytetecOption sytetecOption;
	private static TorvaOption torvaOption;
	
	/**
	 * Background textures
	 */
	private static Sprite[] sytetecBackgrounds, torvaBackgrounds;
	
	/**
	 * The Sytetec logo
	 */
	public static Sprite sytetecLogo;
	
	/**
	 * The choose textures
	 */
	private static Sprite chooseLabel;

	/**
	 * Initialized flag
	 */
	private static boolean initialized = false;

	/**
	 * Initializes the splash screen
	 */
	public static void initialize() {
		// Each sprite loads only while its field is null, so repeat calls reuse them, but the
		// panels below are rebuilt on every call.
		if (TitleScreen.logoSprite == null) {
			TitleScreen.logoSprite = ClientActions.loadSprite("torva", "logo");
		}
		if (sytetecBackgrounds == null) {
			sytetecBackgrounds = new Sprite[3];
			for (int part = 0; part < sytetecBackgrounds.length; part++) {
				sytetecBackgrounds[part] = ClientActions.loadSprite("selection", "ssbg "+part);
			}
		}
		if (torvaBackgrounds == null) {
			torvaBackgrounds = new Sprite[3];
			for (int part = 0; part < torvaBackgrounds.length; part++) {
				torvaBackgrounds[part] = ClientActions.loadSprite("selection", "torvabg "+part);
			}
		}
		if (sytetecLogo == null) {
			sytetecLogo = ClientActions.loadSprite("selection", "sslogo");
		}
		if (chooseLabel == null) {
			chooseLabel = ClientActions.loadSprite("selection", "choose");
		}
		// sytetecLogo must be loaded by this point, since its drawHeight places the center panel
		// and the Sytetec option.
		final int fullHeightWithBar = GameConfig.expandedWindowSize.height;
		// Side panels span 0-115 and 650-765, so the middle column is 765 - 230 = 535 wide.
		leftPanel = new BackgroundPanel(0, 0, 115, fullHeightWithBar);
		rightPanel = new BackgroundPanel(650, 0, 115, fullHeightWithBar);
		topPanel = new BackgroundPanel(leftPanel.getWidth(), 0, GameConfig.windowSize.width - (leftPanel.getWidth() + rightPanel.getWidth()), 80);
		// The bottom band takes the last 80 rows of the full height.
		bottomPanel = new BackgroundPanel(leftPanel.getWidth(), 0 + (fullHeightWithBar - 80), GameConfig.windowSize.width - (leftPanel.getWidth() + rightPanel.getWidth()), 80);
		// The column from top to bottom is the top band (80), the Sytetec option (logo height),
		// the center panel (120), then the Torva option (168).
		centerPanel = new BackgroundPanel(leftPanel.getWidth(), 0 + topPanel.getHeight() + sytetecLogo.drawHeight, GameConfig.windowSize.width - (leftPanel.getWidth() + rightPanel.getWidth()), 120);
		sytetecOption = new SytetecOption(leftPanel.getWidth(), topPanel.getY() + topPanel.getHeight(), centerPanel.getWidth(), sytetecLogo.drawHeight);
		torvaOption = new TorvaOption(leftPanel.getWidth(), centerPanel.getY() + centerPanel.getHeight(), centerPanel.getWidth(), 168);
		initialized = true;
	}

	/**
	 * Draws the background
	 */
	public static void drawBackdrop(int x, int y) {
		// Widgets pass their negated position, so each one draws its matching slice of one shared
		// canvas.
		if (initialized == false) {
			return;
		}
		// Torva pieces are bottom-aligned and drawn first, so Sytetec pieces cover any overlap.
		// The third piece of each set is right-aligned to 765.
		if (torvaBackgrounds != null) {
			SpriteDraw.drawSpriteOpaque(torvaBackgrounds[0], x, 
					y + GameConfig.expandedWindowSize.height - torvaBackgrounds[0].drawHeight);
			SpriteDraw.drawSpriteOpaque(torvaBackgrounds[1], x + torvaBackgrounds[0].drawWidth, 
					y + GameConfig.expandedWindowSize.height - torvaBackgrounds[1].drawHeight);
			SpriteDraw.drawSpriteOpaque(torvaBackgrounds[2], x + GameConfig.windowSize.width - torvaBackgrounds[2].drawWidth, 
					y + GameConfig.expandedWindowSize.height - torvaBackgrounds[2].drawHeight);
		}
		if (sytetecBackgrounds != null) {
			SpriteDraw.drawSpriteOpaque(sytetecBackgrounds[0], x, y);
			SpriteDraw.drawSpriteOpaque(sytetecBackgrounds[1], x + sytetecBackgrounds[0].drawWidth, y);
			SpriteDraw.drawSpriteOpaque(sytetecBackgrounds[2], x + GameConfig.windowSize.width - sytetecBackgrounds[2].drawWidth, y);
		}
		// 382 is half of 765 rounded down. The extra 5 lifts the label a little above the vertical
		// middle.
		if (chooseLabel != null) {
			// centred horizontally on the 765 wide canvas
			SpriteDraw.drawSpriteOpaque(chooseLabel, x + 382 - chooseLabel.drawWidth / 2, 
					y + GameConfig.expandedWindowSize.height / 2 - chooseLabel.drawHeight / 2 - 5);
		}
	}

	/**
	 * Renders the splash screen
	 */
	public static void renderAll() {
		if (initialized == false) {
			return;
		}
		// Every widget is null-checked because dispose clears them while initialized stays true.
		if (rightPanel != null) {
			rightPanel.render();
		}
		if (leftPanel != null) {
			leftPanel.render();
		}
		if (topPanel != null) {
			topPanel.render();
		}
		if (bottomPanel != null) {
			bottomPanel.render();
		}
		if (centerPanel != null) {
			centerPanel.render();
		}
		if (sytetecOption != null) {
			sytetecOption.render();
		}
		if (torvaOption != null) {
			torvaOption.render();
		}
	}

	/**
	 * Updates the interface renderers
	 */
	public static void update() {
		if (initialized == false) {
			return;
		}
		// Flags every widget with setReady(true), the same call the options make when their hover
		// state changes.
		if (rightPanel != null) {
			rightPanel.setReady(true);
		}
		if (leftPanel != null) {
			leftPanel.setReady(true);
		}
		if (topPanel != null) {
			topPanel.setReady(true);
		}
		if (bottomPanel != null) {
			bottomPanel.setReady(true);
		}
		if (centerPanel != null) {
			centerPanel.setReady(true);
		}
		if (sytetecOption != null) {
			sytetecOption.setReady(true);
		}
		if (torvaOption != null) {
			torvaOption.setReady(true);
		}
	}

	/**
	 * Processes the interface actions
	 */
	public static void process() {
		if (initialized == false) {
			return;
		}
		// A click inside either process call reaches selectWorld, which disposes both options. The
		// second null check then skips the one already cleared.
		if (sytetecOption != null) {
			sytetecOption.process();
		}
		if (torvaOption != null) {
			torvaOption.process();
		}
	}

	/**
	 * Selects the world
	 * @param option The selected world in the menu
	 */
	public static void selectWorld(final String option) {
		// Set before the isMainServer and isSisterServer checks below run.
		Config.set("name", option);
		if (GUI.frame != null) {
			GUI.frame.setTitle(option);
			GUI.frame.setName(option);
		}
		final List<Image> icons = new ArrayList<Image>();
		// Sytetec gets icons in three sizes, and the other world gets a single icon.
		if (Config.isMainServer()) {
			ImageIcon icon = new ImageIcon(GameClient.instance.getClass().getResource("/com/sytetec/resources/icon16.png"));
			icons.add(icon.getImage());
			icon = new ImageIcon(GameClient.instance.getClass().getResource("/com/sytetec/resources/icon32.png"));
			icons.add(icon.getImage());
			icon = new ImageIcon(GameClient.instance.getClass().getResource("/com/sytetec/resources/icon64.png"));
			icons.add(icon.getImage());
		} else {
			final ImageIcon icon = new ImageIcon(GameClient.instance.getClass().getResource("/com/sytetec/resources/torvaico.png"));
			icons.add(icon.getImage());
		}
		if (GUI.frame != null)
			GUI.frame.setIconImages(icons);
		if (Config.isSisterServer()) {
			WorldList.selectTorvaWorld();
		}
		// Splash sprites and widgets are released before the chosen title screen is initialized
		// (Sytetec: ScreenManager, Torva: TitleScreen), so their memory can be reclaimed first.
		dispose();
		System.gc();
		if (Config.isMainServer())
			ScreenManager.initialize();
		else
			TitleScreen.initialize();
		System.gc();
		ClientActions.startClient();
	}

	/**
	 * Disposes of the splash screen
	 */
	private static void dispose() {
		if (leftPanel != null) {
			leftPanel.dispose();
			leftPanel = null;
		}
		if (rightPanel != null) {
			rightPanel.dispose();
			rightPanel = null;
		}
		if (topPanel != null) {
			topPanel.dispose();
			topPanel = null;
		}
		if (bottomPanel != null) {
			bottomPanel.dispose();
			bottomPanel = null;
		}
		if (centerPanel != null) {
			centerPanel.dispose();
			centerPanel = null;
		}
		if (sytetecOption != null) {
			sytetecOption.release();
			sytetecOption = null;
		}
		if (torvaOption != null) {
			torvaOption.release();
			torvaOption = null;
		}
		if (sytetecBackgrounds != null) {
			for (final Sprite splashBackground : sytetecBackgrounds) {
				splashBackground.dispose();
			}
			sytetecBackgrounds = null;
		}
		if (torvaBackgrounds != null) {
			for (final Sprite splashBackground : torvaBackgrounds) {
				splashBackground.dispose();
			}
			torvaBackgrounds = null;
		}
		// This logo is shared with TitleScreen and is cleared there too.
		if (TitleScreen.logoSprite != null) {
			TitleScreen.logoSprite.dispose();
			TitleScreen.logoSprite = null;
		}
		if (sytetecLogo != null) {
			sytetecLogo.dispose();
			sytetecLogo = null;
		}
		if (chooseLabel != null) {
			chooseLabel.dispose();
			chooseLabel = null;
		}
	}
	
	/**
	 * Checks whether or not the splash screen is initialized
	 */
	public static boolean initialized() {
		return initialized;
	}
}
