package com.sytetec.ui.screen;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.g.Config;
import com.sytetec.input.StringUtils;
import com.sytetec.world.World;
import com.sytetec.world.WorldList;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

/**
 * Handles ui interactions and rendering for world list.
 */
public final class WorldListScreen 
{
	/**
	 * Column header strings.
	 */
	private final static String[] COLUMN_HEADERS = new String[] { "World", "Name", "Location" };
	/**
	 * Width of background box.
	 */
	private static int width;
	/**
	 * Pvp mode?
	 */
	private static boolean pvpMode;
	/**
	 * The top background sprite.
	 */
	private static Sprite headerSprite;
	/**
	 * The bottom background sprite.
	 */
	private static Sprite footerSprite;
	/**
	 * The button sprites.
	 */
	static Sprite buttonSprite;
	/**
	 * Index layout is 0 to 3 for the add icon and 4 to 7 for the remove icon, each as normal,
	 * hover, selected, selected hover.
	 */
	private static Sprite buttonSprites[];
	/**
	 * The warning before entering pvp worlds message.
	 */
	static String warningLines[];
	private static String pvpWarningText;
	/**
	 * Height of background box.
	 */
	private static int height;
	/**
	 * Hovered row, hovered favourite button row and the last draw position.
	 */
	private static int hoveredRow, hoveredButton, lastX, lastY;
	/**
	 * Is the world list being refreshed?
	 */
	private static boolean refreshing;
	/**
	 * Instance constructor.
	 */
	public WorldListScreen() {
		headerSprite = ClientActions.loadSprite("world", "header");
		footerSprite = ClientActions.loadSprite("world", "footer");
		buttonSprite = ClientActions.loadSprite("world", "button");
		
		this.buttonSprites = new Sprite[8];
		this.buttonSprites[0] = ClientActions.loadSprite("world", "add");
		this.buttonSprites[1] = ClientActions.loadSprite("world", "add_hover");
		this.buttonSprites[2] = ClientActions.loadSprite("world", "add_selected");
		this.buttonSprites[3] = ClientActions.loadSprite("world", "add_selected_hover");
		this.buttonSprites[4] = ClientActions.loadSprite("world", "remove");
		this.buttonSprites[5] = ClientActions.loadSprite("world", "remove_hover");
		this.buttonSprites[6] = ClientActions.loadSprite("world", "remove_selected");
		this.buttonSprites[7] = ClientActions.loadSprite("world", "remove_selected_hover");
		
		width = headerSprite.drawWidth;
		// 276 is the table height, the same value drawScreen uses, so the box holds header, table
		// and footer; a 40 px header and a 30 px footer give 346.
		height = headerSprite.drawHeight + footerSprite.drawHeight + 276;
		hoveredRow = -1;
		hoveredButton = -1;
		refreshing = false;
		pvpMode = false;
		
		pvpWarningText = "You are about to enter a PvP World where items may be lost, are you sure you wish to continue?";
		
		// Wrapping to the title image width less 10 keeps the warning inside the image drawn
		// behind it.
		warningLines = StringUtils.wrapText(Client.fonts[8], pvpWarningText, ScreenManager.titleImage.drawWidth - 10);
	}
	
	/*
	 * Draws the screen and any components for this part.
	 * @param x - Draw x of this screen.
	 * @param y - Draw y of this screen.
	 */
	public final void drawScreen(int x, int y) {
		if (lastX != x) {
			lastX = x;
		}
		
		if (lastY != y) {
			lastY = y;
		}
		
		if (!pvpMode) {
			SpriteDraw.drawSpriteOpaque(headerSprite, x, y);
			
			// Centres the 514 px table in the header; a 600 px header gives an offset of 43.
			int tableX = x + (headerSprite.drawWidth - 514) / 2;
			// The table starts 6 px above the header's bottom edge, and the footer below is pulled
			// up 9 px, so the three pieces overlap.
			int tableY = y + headerSprite.drawHeight - 6;
			
			Rasterizer.fillRectAlpha(tableX, tableY, 514, 276, 0x000000, 175);
			
			SpriteDraw.drawSpriteOpaque(footerSprite, x + 2, y + headerSprite.drawHeight + 276 - 9);
			
			Client.plainFont.drawCenteredShadowed("To select a world, simply click on the line it's on. Online worlds are shown in <col=00FF00>green</col>.", x + width / 2, y + 18, 16777215, 0);
			Client.plainFont.drawCenteredShadowed("Some worlds are flagged as offline, these are available to try and are shown in <col=FF0000>red</col>.", x + width / 2, y + 33, 16777215, 0);
			
			Client.fonts[7].drawCenteredText(GameConfig.NAME + " World List", x + width / 2, y + 276 + headerSprite.drawHeight + 15, 0xF3B13F, 256, true);
			
			drawWorldTable(tableX, tableY);
			
			// Buttons start 28 px right of the table's left edge; handleInput lays out its hit
			// boxes from the same origin with 5 px gaps.
			tableX += 28;
			
			drawButton("Play", tableX, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight);
			
			String refreshText = "Refresh";
			
			if (WorldList.refreshing) {
				refreshText = "Please wait...";
			}
			
			// This check comes after the refreshing check, so the countdown replaces "Please
			// wait..." for 5 seconds after a refresh. Integer division gives 1200 ms elapsed as "4
			// seconds", and 0 to 999 ms as "5 seconds".
			if (System.currentTimeMillis() - WorldList.lastRefresh < 5000L) {
				refreshText = (5 - (System.currentTimeMillis() - WorldList.lastRefresh) / 1000) + " seconds";
			}
			
			drawButton(refreshText, tableX + buttonSprite.drawWidth + 5, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight);
			drawButton("Back", tableX + buttonSprite.drawWidth + 5 + buttonSprite.drawWidth + 5, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight);
		} else {
			// drawCenteredAt centres on half the image height, so the image's top edge sits at y =
			// 0.
			int title_height = ScreenManager.titleImage.drawHeight / 2;
			
			SpriteDraw.drawCenteredAt(ScreenManager.titleImage, ScreenManager.loginScreen.getWidth() / 2, title_height);
			
			for (int i = 0; i < warningLines.length; i++) {
				// Lines start n * 15 px above the image centre and step 20 px; with 3 lines they
				// sit at -45, -25 and -5.
				Client.fonts[8].drawCenteredText(warningLines[i], ScreenManager.loginScreen.getWidth() / 2, title_height - (warningLines.length * 15) + (i * 20), 0xF3B13F, 256, true);
			}
			
			// Buttons go under the last line at title_height - 15n + 20n, which is title_height +
			// 5n.
			drawButton("Play", ScreenManager.loginScreen.getWidth() / 2 - buttonSprite.drawWidth + 5, (title_height - (warningLines.length * 15)) + (warningLines.length * 20));
			drawButton("Back", ScreenManager.loginScreen.getWidth() / 2 + 5, (title_height - (warningLines.length * 15)) + (warningLines.length * 20));
		}
	}
	
	/**
	 * Handles screen mouse input.
	 * @param x - Draw x of this screen.
	 * @param y - Draw y of this screen.
	 */
	public final void handleInput(int x, int y) {
		if (!ScreenManager.initialized) {
			return;
		}
		
		// Input runs only while the world list or the PvP warning is showing.
		if (!Client.showWorldList && !pvpMode) {
			return;
		}
		
		// During the 5 second cooldown, and one second more so "Refresh" is drawn again at its
		// end, the title screen is redrawn on every input pass, so the countdown text updates.
		if (System.currentTimeMillis() - WorldList.lastRefresh < 6000L) {
			ScreenManager.update();
		}
		
		y = y + GameConfig.barHeight;
		// Copied here so drawWorldTable can show "Refreshing..." in every cell.
		refreshing = WorldList.refreshing;
		
		// Same centring offset as drawScreen, so the hit boxes line up with the drawn table.
		x = x + (headerSprite.drawWidth - 514) / 2;
		int tableY = y + headerSprite.drawHeight - 6;
		
		/*
		 * Hovering over rows
		 */
		int oldHoveredRow = hoveredRow;
		int oldHoveredButton = hoveredButton;
		hoveredRow = -1;
		hoveredButton = -1;
		
		// Skips the 20 px header row.
		tableY = tableY + 20;
		
		for (int row = 0; row < WorldList.getWorlds().size(); row++) {
			World world = WorldList.getWorlds().get(row);
			
			if (world != null) {
				// Row r covers tableY + 1 + 20r to 20 px lower; its first 20 px are the
				// favourite-icon column, so both hover indices are set there.
				if (SpriteDraw.isPointerIn(x, x + 514, tableY + 1 + (row * 20), tableY + 1 + (row * 20) + 20)) {
					if (SpriteDraw.isPointerIn(x, x + 20, tableY + 1 + (row * 20), tableY + 1 + (row * 20) + 20)) {
						hoveredButton = row;
					}
					
					hoveredRow = row;
				}
				
				if (SpriteDraw.isPressedIn(x, x + 514, tableY + 1 + (row * 20), tableY + 1 + (row * 20) + 20)) {
					if (SpriteDraw.isPressedIn(x, x + 20, tableY + 1 + (row * 20), tableY + 1 + (row * 20) + 20)) {
						// Toggle: with no favourite, this row becomes the favourite (add icon); a
						// click on the favourite's remove icon clears it.
						if (WorldList.favoriteWorldId == -1) {
							WorldList.setFavoriteWorld(row);
						} else if (row == WorldList.favoriteWorldId) {
							WorldList.setFavoriteWorld(-1);
						}
					}
					
					// A press anywhere on the row, icon included, also selects the world, shown at once.
					WorldList.setCurrentWorld(world);
					ScreenManager.update();
				}
			}
		}
		
		// Repaint only when a hover index changes.
		if (hoveredRow != oldHoveredRow) {
			ScreenManager.update();
		}
		if (hoveredButton != oldHoveredButton) {
			ScreenManager.update();
		}
		
		if (!pvpMode) {
			// The buttons start 28 px right of the table, as drawScreen draws them.
			x += 28;
			/*
			 * Button play.
			 */
			SpriteDraw.isPointerIn(x, x + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight);
			
			if (SpriteDraw.pressState == 1) {
				if (SpriteDraw.isPressedIn(x, x + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight)) {
					// Only reached when pvpMode is false, so this always passes false.
					ClientActions.play(pvpMode);
				}
			}
			
			if (buttonSprite == null) {
				return;
			}
			
			/*
			 * Button refresh.
			 */
			int newX = x + buttonSprite.drawWidth + 5;
			
			SpriteDraw.isPointerIn(newX, newX + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight);
			
			if (SpriteDraw.pressState == 1) {
				if (SpriteDraw.isPressedIn(newX, newX + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight)) {
					WorldList.refresh(false);
				}
			}
			
			/*
			 * Button back.
			 */
			newX = newX + buttonSprite.drawWidth + 5;
			
			SpriteDraw.isPointerIn(newX, newX + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight);
			
			if (SpriteDraw.pressState == 1) {
				if (SpriteDraw.isPressedIn(newX, newX + buttonSprite.drawWidth, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight, y + headerSprite.drawHeight + 276 - 9 + footerSprite.drawHeight + buttonSprite.drawHeight)) {
					// The flag is cleared before returning to login, so handleInput stops taking
					// input from this list; the press is used up, so the form under the list does
					// not take it in the same tick.
					Client.showWorldList = false;
					SpriteDraw.pressState = 0;
					ClientActions.returnToLogin();
				}
			}
		}
	}
	/**
	 * Draws a button used in this class.
	 * @param s - Button text.
	 * @param x - Draw x.
	 * @param y - Draw y.
	 */
	private static void drawButton(String s, int x, int y) {
		// The sprite is drawn 3 px left of the x it is given, but the hit boxes in handleInput are
		// not shifted.
		x -= 3;
		
		// dispose() clears the sprite, so drawing a button after it does nothing.
		if (buttonSprite == null) {
			return;
		}
		
		SpriteDraw.drawSprite(buttonSprite, x, y);
		Client.fonts[7].drawCentered(s, x + buttonSprite.drawWidth / 2, y + buttonSprite.drawHeight / 2 + 6, 0xF3B13F, true);
	}
	/**
	 * Draws the world selection table.
	 * @param x - Draw x.
	 * @param y - Draw y.
	 */
	private static void drawWorldTable(int x, int y) {
		Rasterizer.fillRectAlpha(x, y + 1, 514, 20, 0x352419, 125);
		Rasterizer.drawHorizontalLineAlpha(x, y + 20, 514, 16777215, 50);
		// The first 20 px of each row hold the favourite icon, so the columns start after them.
		x = x + 20;
		
		int combinedHeaderHeight = 20;
		// 514 / 3 = 171, less 7, gives 164 px per column. Dividers fall at 0, 164, 328 and 492
		// from x, which puts the last one 512 px into the table.
		int width = 514 / COLUMN_HEADERS.length;
		width -= 6;
		width -= 1;
		
		// Runs one past the header count to draw the closing divider; only real headers get a
		// label.
		for (int headerIndex = 0; headerIndex < COLUMN_HEADERS.length + 1; headerIndex++) {
			Rasterizer.drawVerticalLineAlpha(x + (headerIndex * width), y, combinedHeaderHeight, 16777215, 50);
			
			if (headerIndex < COLUMN_HEADERS.length) {
				Client.fonts[0].drawCenteredText(COLUMN_HEADERS[headerIndex], x + (headerIndex * width) + width / 2, y + 14, 0xF3B13F, 200, true);
			}
		}
		
		y = y + 20;
		
		for (int row = 0; row < WorldList.getWorlds().size(); row++) {
			World world = WorldList.getWorlds().get(row);
			
			if (world != null) {
				// getCurrentWorld() must not return null here. Selection is matched by id, not by
				// reference.
				boolean selectedRow = WorldList.getCurrentWorld().getId() == world.getId();
				// The selected colour takes precedence over the hover colour.
				int textColor = selectedRow ? 0x87DA14 : (hoveredRow == row ? 0xF3B13F : 0xFFFFFF);
				// Tints stack on the base strip: the selected tint first, then the hover tint.
				Rasterizer.fillRectAlpha(x - 20, y + 1 + (row * 20), 514, 20, 0x352419, 125);
				
				if (selectedRow) {
					Rasterizer.fillRectAlpha(x - 20, y + 1 + (row * 20), 514, 20, 0xF3B13F, 50);
				}
				
				if (hoveredRow == row) {
					Rasterizer.fillRectAlpha(x - 20, y + 1 + (row * 20), 514, 20, 0xFFFFFF, 50);
				}
				
				// The favourite row shows the remove icon, 4 or 5 on hover. When there is no
				// favourite, every row shows the add icon, 0 or 1.
				if (row == WorldList.favoriteWorldId) {
					SpriteDraw.drawClipped(buttonSprites[hoveredButton == row ? 0x5 : 0x4], x - 16, y + 5 + (row * 20));
				}
				
				if (WorldList.favoriteWorldId == -1) {
					SpriteDraw.drawClipped(buttonSprites[hoveredButton == row ? 0x1 : 0x0], x - 16, y + 5 + (row * 20));
				}
				
				Rasterizer.drawHorizontalLineAlpha(x - 20, y + combinedHeaderHeight + (row * 20), 514, 16777215, 50);
				
				for (int columnIndex = 0; columnIndex < COLUMN_HEADERS.length; columnIndex++) {
					// Each divider runs from the top of the list to the bottom of row r, so the
					// last row's dividers span the whole list.
					Rasterizer.drawVerticalLineAlpha(x + (columnIndex * width), y, combinedHeaderHeight + (row * 20), 16777215, 50);
					
					// Worlds with fewer display columns than headers leave the remaining cells
					// empty.
					if (columnIndex < world.getDisplayColumns().length) {
						Client.plainFont.drawCenteredShadowed(refreshing ? "Refreshing..." : world.getDisplayColumns()[columnIndex], x + (columnIndex * width) + width / 2, y + 14 + (row * 20), textColor, 0);
					}
				}
			}
		}
	}
	/**
	 * Is the pvp mode?
	 * @return true if the pvp warning is shown
	 */
	public static boolean isPvpMode() {
		return pvpMode;
	}
	
	public static void setPvpMode(boolean mode) {
		pvpMode = mode;
	}
	
	public static int getWidth() {
		return width;
	}
	
	public static int getHeight() {
		return height;
	}
	
	/**
	 * Disposes of this instance.
	 */
	public static void dispose() {
		// After this, the constructor must run again before drawScreen or handleInput, since both
		// read the header and footer sprites directly.
		headerSprite = null;
		footerSprite = null;
		buttonSprite = null;
		pvpWarningText = null;
		warningLines = null;
		buttonSprites = null;
		
		if (Config.DEVELOPER_MODE.isEnabled()) {
			System.out.println("[" + WorldListScreen.class.getName() + "] disposed.");
		}
	}
}
