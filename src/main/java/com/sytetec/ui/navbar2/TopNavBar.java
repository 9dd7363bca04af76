/*
 * Draws the top bar and handles its mouse input. The bar holds a background, a centred logo, left
 * tabs shown only on the title screen, right tabs that open links, and, when the second left tab
 * is selected, a grid of settings below the bar. The constructor loads the sprites and must run
 * before any drawing or input. prepare draws the bar and shiftCamera draws the area below it.
 * process hit-tests the same layout math and calls setReady or update when hover or selection
 * changes. All state is held in static fields, so every instance shares it.
 */
package com.sytetec.ui.navbar2;

import com.sytetec.title.ui.TitleScreen;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.input.DisplayMode;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingType;
import com.sytetec.settings.SettingWidget;
import com.sytetec.settings.SettingsManager;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.ui.SettingsPanel;

public final class TopNavBar extends SettingsPanel {
	
	/**
	 * Entries 0 and 1 are the plain and selected tab for the left side; entries 2 and 3 are the
	 * same images flipped horizontally for the right side.
	 */
	private static Sprite[] tabSprites;
	
	private static Sprite navbarSprite, logoSprite;
	
	// left navbar 
	private static final String[] leftTabLabels = new String[] { 
			"Game", "Settings" };
	
	// right navbar
	private static final String[] rightTabLabels = new String[] { "Vote", "Forums", "Home" };
	
	private static final String[] rightTabUrls = new String[] { "http://site.example/vote/", "http://forum.site.example/forum/", "http://site.example/" };
	
	/**
	 * The hover fields hold -1 when nothing is hovered, and selectedTab indexes leftTabLabels;
	 * these are static even though the constructor writes them through this.
	 */
	private static int hoveredRightTab, selectedTab, hoveredLeftTab, hoveredOption, hoveredSetting;
	
	public TopNavBar(int width, int height, int offX, int offY) {
		super(0, 0, 765, 54);
		
		this.navbarSprite = ClientActions.loadSprite("torva", "navbar");
		this.logoSprite = ClientActions.loadSprite("torva", "navlogo");
		
		this.tabSprites = new Sprite[4];
		this.tabSprites[0] = ClientActions.loadSprite("torva", "tab");
		this.tabSprites[1] = ClientActions.loadSprite("torva", "tab selected");
		this.tabSprites[2] = ClientActions.loadSprite("torva", "tab");
		this.tabSprites[3] = ClientActions.loadSprite("torva", "tab selected");
		
		SpriteDraw.flipHorizontal(tabSprites[2]);
		SpriteDraw.flipHorizontal(tabSprites[3]);
		
		this.selectedTab = 0;
		this.hoveredLeftTab = -1;
		this.hoveredRightTab = -1;
		this.hoveredSetting = -1;
		this.hoveredOption = -1;
		this.lockCamera = true;
	}
	
	@Override
	protected final void onEnter() {
		// Unselected tabs are drawn first and the selected one last, so it overlaps its
		// neighbours; tabs step by width minus 13, so with a 100 px tab they sit at x 0 and 87.
		for (int tabIndex = 0; tabIndex < leftTabLabels.length; tabIndex++) {
			if (tabIndex != selectedTab) {
				int drawX = tabIndex * (tabSprites[0].drawWidth - 13);
				int drawY = this.getHeight() - tabSprites[0].drawHeight;
				
				SpriteDraw.drawClipped(tabSprites[tabIndex == hoveredLeftTab ? 1 : 0], drawX, drawY);
				
				// Labels are centred 6 px left of the tab's middle, which offsets them within the
				// tab image.
				Client.fonts[0].drawCentered(leftTabLabels[tabIndex], drawX + tabSprites[0].drawWidth / 2 - 6, drawY + 14, 0, false);
			}
		}
		
		int drawX = selectedTab * (tabSprites[0].drawWidth - 13);
		int drawY = this.getHeight() - tabSprites[0].drawHeight;
		SpriteDraw.drawClipped(tabSprites[1], drawX, drawY);
		
		int strWidth = Client.fonts[0].getTextWidth(leftTabLabels[selectedTab]);
		// The underline starts half the text width left of the label centre so it spans the text;
		// for example drawX 87, tab 100 and text 40 give centre 131 and start 111.
		final int startX = drawX + tabSprites[0].drawWidth / 2 - 6 - strWidth / 2;
		
		Rasterizer.drawHorizontalLine(startX, drawY + 16, strWidth, 0); // draw underliner
		
		Client.fonts[0].drawCentered(leftTabLabels[selectedTab], drawX + tabSprites[0].drawWidth / 2 - 6, drawY + 14, 0, false);
	}
	
	@Override
	protected final void onExit() {
		for (int tabIndex = 0; tabIndex < rightTabLabels.length; tabIndex++) {
			// Right tabs are laid out right to left from the bar's right edge, so index 0 is
			// rightmost; with a 100 px tab on a 765 px bar they sit at x 665, 578 and 491.
			int drawX = this.getWidth() - tabSprites[2].drawWidth - tabIndex * (tabSprites[2].drawWidth - 13);
			int drawY = this.getHeight() - tabSprites[2].drawHeight;
			
			SpriteDraw.drawClipped(tabSprites[tabIndex == hoveredRightTab ? 3 : 2], drawX, drawY);
			
			// On the right side the underline marks only the hovered tab, while on the left it
			// marks the selection.
			if (hoveredRightTab == tabIndex) {
				int strWidth = Client.fonts[0].getTextWidth(rightTabLabels[tabIndex]);
				
				final int startX = drawX + tabSprites[2].drawWidth / 2 + 6 - strWidth / 2;
				
				Rasterizer.drawHorizontalLine(startX, drawY + 16, strWidth, 0); // draw underliner
			}
			
			Client.fonts[0].drawCentered(rightTabLabels[tabIndex], drawX + tabSprites[2].drawWidth / 2 + 6, drawY + 14, 0, false);
		}
	}
	
	@Override
	public final void prepare() {
		SpriteDraw.drawClipped(navbarSprite, this.getX(), this.getY());
		SpriteDraw.drawCenteredWithAlpha(logoSprite, this.getWidth() / 2, this.getHeight() / 2, 256);
		
		// Left tabs are drawn only on the title screen, matching process, which hit-tests them
		// only there.
		if (Client.onTitleScreen) {
			onEnter();
		}
		
		onExit();
	}
	
	@Override
	public final boolean canMove() {
		// process uses this result to decide whether the settings grid takes clicks.
		if (selectedTab != 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean isActive() {
		return false;
	}
	
	@Override
	public final void shiftCamera(int x, int y) {
		int drawY = y + GameConfig.barHeight;
		// The area below the bar is always dimmed; the settings grid is drawn on top of it only
		// while the second tab is selected.
		Rasterizer.fillRectAlpha(x, drawY, DisplayMode.appletWidth, DisplayMode.appletHeight, 5587052, 225);
		
		if (selectedTab == 1) {
			if (Client.onTitleScreen) {
				Client.legendFont.drawCenteredShadowed("<trans=200><col=ff0000>Disabled</col> | <col=06B81D>Enabled</col> | <col=e9b139>Multiple Options</col>", x + DisplayMode.getAppletWidth() / 2, drawY + 20, 16777215, 0);
			}
			
			x += 25;
			drawY += 30;
			int offY = 0;
			int offX = 0;
			
			// options wrap to a new line when they would pass the panel width
			for (int optionIndex = 0; optionIndex < options.length; optionIndex++) {
				SettingWidget option = options[optionIndex];
				
				// Null or unnamed entries take no space, but the index still advances, so
				// hoveredSetting keeps matching indexes into options.
				if (option != null && option.getName() != null) {
					// Each option takes its width plus a 10 px gap, and rows are 45 px apart; with
					// widths of 300 the options sit at x 0 and 310, and the third (620 + 300 ≥
					// 735) wraps to x 0, y 45.
					if (offX + option.getWidth() >= 735) {
						offX = 0;
						offY = offY + 45;
					}
					
					option.draw(x + offX, drawY + offY);
					
					if (optionIndex == hoveredSetting) {
						Rasterizer.drawBox(x + offX, drawY + offY, option.getWidth(), 35, 16777215, 50, true, false);
					}
					
					offX = offX + option.getWidth() + 10;
				}
			}
		}
	}
	
	@Override
	public final void update() {
		// When logged in the game panels refresh, otherwise the title screen refreshes if shown;
		// when neither holds nothing happens.
		if (Client.loggedIn) {
			ChatState.refreshAll(true);
			SidebarPanels.update();
			SpriteDraw.update();
			SpriteDraw.minimapPanel.setReady(true);
		} else if (Client.onTitleScreen) {
			TitleScreen.update();
		}
	}
	
	@Override
	public final void process() {
		if (Client.forceRedraw) {
			this.setReady(true);
		}
		
		// Old values are kept so that changes can be detected at the end, and the fields are reset
		// so that moving off every target clears the hover.
		final int oldHoveredLeftTab = hoveredLeftTab;
		final int oldHoveredRightTab = hoveredRightTab;
		final int oldHoveredSetting = hoveredSetting;
		final int oldHoveredOption = hoveredOption;
		hoveredLeftTab = -1;
		hoveredOption = -1;
		hoveredRightTab = -1;
		hoveredSetting = -1;
		
		final int logoStartX = this.getX() + this.getWidth() / 2 - logoSprite.drawWidth / 2;
		final int logoStartY = this.getY() + this.getHeight() / 2 - logoSprite.drawHeight / 2;
		
		// A press on the logo opens the site and returns at once, skipping all tab and settings
		// handling for this call with the hover fields left at -1.
		if (SpriteDraw.isPressedIn(logoStartX, this.getX() + this.getWidth() / 2 + logoSprite.drawWidth / 2, logoStartY, this.getY() + this.getHeight() / 2 + logoSprite.drawHeight / 2)) {
			ClientActions.openUrl("www.site.example");
			return;
		}
		
		if (Client.onTitleScreen) {
			for (int tabIndex = 0; tabIndex < leftTabLabels.length; tabIndex++) {
				int startX = tabIndex * (tabSprites[0].drawWidth - 13);
				int startY = this.getHeight() - tabSprites[0].drawHeight;
				
				// These are the same rectangles onEnter draws, shifted by the bar's position.
				if (SpriteDraw.isPointerIn(this.getX() + startX, this.getX() + startX + tabSprites[0].drawWidth, this.getY() + startY, this.getY() + startY + tabSprites[0].drawHeight)) {
					hoveredLeftTab = tabIndex;
				}
				
				if (SpriteDraw.isPressedIn(this.getX() + startX, this.getX() + startX + tabSprites[0].drawWidth, this.getY() + startY, this.getY() + startY + tabSprites[0].drawHeight)) {
					selectedTab = tabIndex;
					
					Client.tabChanged = true;
					
					this.update();
					this.setReady(true);
				}
			}
		}
		
		// Right tabs are tested on every call, just as prepare always draws them.
		for (int tabIndex = 0; tabIndex < rightTabLabels.length; tabIndex++) {
			int startX = this.getWidth() - tabSprites[2].drawWidth - tabIndex * (tabSprites[2].drawWidth - 13);
			int startY = this.getHeight() - tabSprites[2].drawHeight;
			if (SpriteDraw.isPointerIn(this.getX() + startX, this.getX() + startX + tabSprites[2].drawWidth, this.getY() + startY, this.getY() + startY + tabSprites[2].drawHeight)) {
				hoveredRightTab = tabIndex;
			}
			
			if (SpriteDraw.isPressedIn(this.getX() + startX, this.getX() + startX + tabSprites[2].drawWidth, this.getY() + startY, this.getY() + startY + tabSprites[2].drawHeight)) {
				ClientActions.openUrl(rightTabUrls[tabIndex]);
			}
		}
		
		// The grid origin here is x 25 and y barHeight plus 30, which matches shiftCamera's
		// drawing only when it is called with x and y of 0.
		if (canMove() && selectedTab == 1) {
			int startY = GameConfig.barHeight;
			startY = startY + 30;
			int offY = 0;
			int offX = 0;
			
			for (int optionIndex = 0; optionIndex < options.length; optionIndex++) {
				SettingWidget option = options[optionIndex];
				
				if (option != null && option.getName() != null) {
					if (offX + option.getWidth() >= 735) {
						offX = 0;
						offY = offY + 45;
					}
					
					if (SpriteDraw.isPointerIn(25 + offX, 25 + offX + option.getWidth(), startY + offY, startY + offY + 35)) {
						hoveredSetting = optionIndex;
					}
					
					if (SpriteDraw.isPressedIn(25 + offX, 25 + offX + option.getWidth(), startY + offY, startY + offY + 35)) {
						// A boolean setting is flipped by parsing its current value as text, so
						// "true" is changed to false and any other text is changed to true.
						if (option.getSetting() != null && option.getSetting().getType() == SettingType.BOOLEAN) {
							final boolean booleanVal = Boolean.parseBoolean(option.getSetting().getValue().toString());
							SettingsManager.changeSetting(option.getSetting().getName(), !booleanVal);
							this.update();
						}
						if (option.getOption() != null) {
							if (option.getOption().isBoolean()) {
								option.getOption().setValue(!option.getOption().getBooleanValue());
								// When logged in, names containing "ground dec" or "roofs" rebuild
								// the scene and names containing "frame" rebuild the frame; a name
								// matching both only takes the scene branch.
								if (option.getName().toLowerCase().contains("ground dec") || option.getName().toLowerCase().contains("roofs")) {
									if (Client.loggedIn) {
										ClientActions.clearScene();
										BaseFrame.reloadScene();
									}
								} else if (option.getName().toLowerCase().contains("frame")) {
									if (Client.loggedIn) {
										ClientActions.resetFrame();
										ClientActions.initFrame();
									}
								}
							} else if (option.getOption().isMultipleChoice()) {
								// Multiple-choice options advance one step on each press.
								option.getOption().next();
							}
						}
						
						this.update();
						// Returning after a handled press skips the hover-change checks below,
						// since update has already run.
						return;
					}
					
					offX = offX + option.getWidth() + 10;
				}
			}
		}
		
		// A change in tab hover only calls setReady, while a change in settings hover calls
		// update.
		if (hoveredLeftTab != oldHoveredLeftTab || hoveredRightTab != oldHoveredRightTab) {
			setReady(true);
		}
		
		if (hoveredSetting != oldHoveredSetting || hoveredOption != oldHoveredOption) {
			update();
		}
	}
}
