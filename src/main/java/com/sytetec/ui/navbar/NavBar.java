/*
 * Draws a 765 by 54 top bar and handles its input, plus the page under the bar for the selected
 * main tab. prepare draws the bar and logo, draws the main tabs only on the title screen, and
 * always draws the side tabs. shiftCamera paints the selected page: a settings grid, a hiscores
 * lookup, or debug graphs with two buttons. process runs each tick: it clears the hover indices,
 * recomputes them from the pointer using the same geometry as the drawing code, acts on presses,
 * and calls update or setReady when something visible changed. All state is static, so every
 * instance shares the selected tab, hover indices, text field and username.
 */
package com.sytetec.ui.navbar;

import com.pelvono.hiscores.Hiscores;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.SettingsPanel;
import com.sytetec.ui.TextField;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.KeyboardInput;
import com.sytetec.input.StringUtils;
import com.sytetec.settings.SettingType;
import com.sytetec.settings.SettingWidget;
import com.sytetec.settings.SettingsManager;

public final class NavBar extends SettingsPanel {

	/**
	 * The navigation logo.
	 */
	private static Sprite navLogo;
	/**
	 * Indices 0 and 1 are the normal and selected sprites for the left-hand main tabs. Indices 2
	 * and 3 are horizontally flipped copies used by the right-hand side tabs.
	 */
	private static Sprite tabSprites[];
	private static Sprite navBar;

	/**
	 * The selected tab and the hovered tabs, options and components.
	 * Use -1 for none.
	 */
	private static int hoverSideTab;
	/**
	 * Index into MAIN_TAB_NAMES: 0 Game, 1 Hiscores, 2 Settings, 3 Debug. It decides which page
	 * shiftCamera draws and which input process handles.
	 */
	private static int selectedTab;
	private static int hoverMainTab;
	/**
	 * Holds a skill index on the hiscores page, -2 for the hiscores clear button, and 0 or 1 for
	 * the two debug buttons.
	 */
	private static int hoverOption;
	/**
	 * Index into options of the settings widget under the pointer.
	 */
	private static int hoverComponent;

	/**
	 * The input field used for the hiscores panel.
	 */
	private static TextField usernameField;

	/**
	 * The username being searched on the Hiscores panel.
	 */
	public static String username;

	/**
	 * The main tab names.
	 */
	private static final String[] MAIN_TAB_NAMES = new String[] { "Game", "Hiscores", "Settings", "Debug" };

	/**
	 * The side tab names.
	 */
	private static final String[] SIDE_TAB_NAMES = new String[] { "Shop", "Vote", "Forums", "Home" };

	/**
	 * The side tab urls.
	 */
	public static final String[] SIDE_TAB_URLS = new String[] { "http://game.example/shop/",
			"http://game.example/vote/", "http://forum.game.example/community/", "http://game.example/" };

	/**
	 * The time of the last garbage collection, 0 if none was done yet.
	 */
	private static long lastGcTime = 0L;

	public NavBar(int x, int y, int width, int height) {
		// The arguments are ignored; the bounds are always 0, 0, 765, 54.
		super(0, 0, 765, 54);
		// Sprites go into static fields, so each new instance reloads and replaces them for all
		// instances.
		navBar = ClientActions.loadSprite("sytetec", "navbar");
		navLogo = ClientActions.loadSprite("sytetec", "navlogo");
		tabSprites = new Sprite[4];
		tabSprites[0] = ClientActions.loadSprite("sytetec", "tab");
		tabSprites[1] = ClientActions.loadSprite("sytetec", "tab selected");
		tabSprites[2] = ClientActions.loadSprite("sytetec", "tab");
		tabSprites[3] = ClientActions.loadSprite("sytetec", "tab selected");
		// Flipping sprites 2 and 3 makes the right-hand tabs mirror the left-hand ones.
		SpriteDraw.flipHorizontal(tabSprites[2]);
		SpriteDraw.flipHorizontal(tabSprites[3]);
		// Starting on tab 0 means canMove is false until another tab is chosen.
		selectedTab = 0;
		hoverMainTab = -1;
		hoverSideTab = -1;
		hoverComponent = -1;
		hoverOption = -1;
		this.lockCamera = true;
		usernameField = new TextField("Username", 2, 173, 12);
		username = "";
	}

	@Override
	public void prepare() {
		SpriteDraw.drawClipped(navBar, getX(), getY());
		// The logo is centred in the bar; process uses the same box for its logo click test.
		SpriteDraw.drawCenteredWithAlpha(navLogo, getWidth() / 2, getHeight() / 2, 256);
		if (Client.onTitleScreen) {
			onEnter();
		}
		// Side tabs are always drawn, while main tabs depend on onTitleScreen. process() follows
		// the same rule for input.
		onExit();
	}

	@Override
	protected void onEnter() {
		for (int i = 0; i < MAIN_TAB_NAMES.length; i++) {
			if (i != selectedTab) {
				// Tabs overlap by 13 pixels, so tab i starts at i * (width - 13). With a 100-pixel
				// sprite the tabs start at 0, 87, 174 and 261.
				int x = i * (tabSprites[0].drawWidth - 13);
				int y = getHeight() - tabSprites[0].drawHeight;
				// Unselected tabs use the selected sprite while hovered. The selected tab is
				// skipped here and drawn afterwards, so it sits on top of its overlapping
				// neighbours.
				SpriteDraw.drawClipped(tabSprites[(i == hoverMainTab ? 1 : 0)], x, y);
				Client.fonts[0].drawCenteredText(MAIN_TAB_NAMES[i], x + (tabSprites[0].drawWidth / 2) - 6, y + 14,
						15315257,
						true);
			}
		}

		/** Active tab */
		int x = selectedTab * (tabSprites[0].drawWidth - 13);
		int y = getHeight() - tabSprites[0].drawHeight;
		SpriteDraw.drawClipped(tabSprites[1], x, y);
		int textWidth = Client.fonts[0].getTextWidth(MAIN_TAB_NAMES[selectedTab]);
		// The underline is centred on the label: its start is the label centre (x + width / 2 - 6)
		// minus half the text width. A dark line is drawn one pixel below the coloured one.
		Rasterizer.drawHorizontalLine(x + (tabSprites[0].drawWidth / 2) - 6 - (textWidth / 2), y + 16, textWidth,
				15315257);
		Rasterizer.drawHorizontalLine(x + (tabSprites[0].drawWidth / 2) - 6 - (textWidth / 2), y + 17, textWidth, 0);
		Client.fonts[0].drawCenteredText(MAIN_TAB_NAMES[selectedTab], x + (tabSprites[0].drawWidth / 2) - 6, y + 14,
				15315257,
				true);
	}

	@Override
	protected void onExit() {
		for (int i = 0; i < SIDE_TAB_NAMES.length; i++) {
			// Side tabs are laid out right to left, with tab 0 flush against the right edge. With
			// a 100-pixel sprite on the 765 bar they start at 665, 578, 491 and 404. Label centres
			// use +6 instead of -6 because these sprites are flipped.
			int x = getWidth() - tabSprites[2].drawWidth - (i * (tabSprites[2].drawWidth - 13));
			int y = getHeight() - tabSprites[2].drawHeight;
			SpriteDraw.drawClipped(tabSprites[(i == hoverSideTab ? 3 : 2)], x, y);
			if (hoverSideTab == i) {
				int textWidth = Client.fonts[0].getTextWidth(SIDE_TAB_NAMES[i]);
				Rasterizer.drawHorizontalLine(x + (tabSprites[2].drawWidth / 2) + 6 - (textWidth / 2), y + 16,
						textWidth, 15315257);
				Rasterizer.drawHorizontalLine(x + (tabSprites[2].drawWidth / 2) + 6 - (textWidth / 2), y + 17,
						textWidth, 0);
			}
			Client.fonts[0].drawCenteredText(SIDE_TAB_NAMES[i], x + (tabSprites[2].drawWidth / 2) + 6, y + 14, 15315257, true);
		}
	}

	@Override
	public boolean canMove() {
		// Every tab except Game returns true. process handles input for the page under the bar
		// only when this holds.
		return selectedTab != 0;
	}

	@Override
	public boolean isActive() {
		// Holds only on the Debug tab.
		return selectedTab == 3;
	}

	@Override
	public void shiftCamera(int x, int y) {
		// The page begins below the bar and is first covered with a translucent fill over the
		// whole applet area.
		y += GameConfig.barHeight;
		Rasterizer.fillRect(x, y, DisplayMode.appletWidth, DisplayMode.appletHeight, 5327677, 225);
		if (selectedTab == 2) {
			if (Client.onTitleScreen) {
				Client.legendFont.drawCenteredShadowed("<trans=200><col=ff0000>Disabled</col> | <col=06B81D>Enabled</col> | <col=e9b139>Multiple Options</col>",
						x + DisplayMode.getAppletWidth() / 2, y + 20, 0xffffff, 0);
			}
			x += 25;
			y += 30;
			int x_translate = 0;
			int y_translate = 0;
			SettingWidget widget;
			// Widgets run left to right with 10-pixel gaps, in rows 45 pixels apart; null widgets
			// and widgets without names are skipped. process repeats this layout for hit testing,
			// so the two must change together.
			for (int i = 0; i < options.length; i++) {
				if ((widget = options[i]) != null && widget.getName() != null) {
					// Wrap to a new row once the panel width is reached
					if ((x_translate + widget.getWidth()) >= 735) {
						x_translate = 0;
						y_translate += 45;
					}
					widget.draw(x + x_translate, y + y_translate);
					// The hovered widget gets a translucent white 35-pixel-high box.
					if (i == hoverComponent) {
						Rasterizer.drawRectangle(x + x_translate, y + y_translate, widget.getWidth(), 35,
								0xffffff, 50, true, false);
					}

					x_translate += widget.getWidth() + 10;
				}

			}
			return;
		}
		if (selectedTab == 3) {
			int textY = y + 20;
			Client.fonts[0].drawCenteredText("Developers Debugging Console", x + DisplayMode.getAppletWidth() / 2, textY, 0xffffff, true);
			textY += 20;
			Client.fonts[6].drawCenteredText(
					"The developers console uses more resources than the ::dev command, FPS and memory usage may be affected while using the developers console.",
					x + DisplayMode.getAppletWidth() / 2, textY, 0xffffff, true);
			textY += 20;
			Client.topLeftGraph.draw(x + DisplayMode.getAppletWidth() / 2 - 200, textY);
			Client.topRightGraph.draw(x + DisplayMode.getAppletWidth() / 2, textY);
			// The upper graphs take 145 pixels before the lower row. The lower graphs are drawn
			// only while logged in.
			textY += 145;
			if (Client.loggedIn) {
				Client.bottomLeftGraph.draw(x + DisplayMode.getAppletWidth() / 2 - 230, textY);
				Client.bottomRightGraph.draw(x + DisplayMode.getAppletWidth() / 2, textY);
			}

			String text = "Garbage Collect" + (lastGcTime != 0 ? " ("
					+ secondsSinceGc() + " secs ago)" : "");
			// Both buttons sit 26 pixels above the applet bottom. drawButton returns the first
			// button's width, so the second starts 5 pixels after it.
			int gcWidth = drawButton(text, x + 4, y + DisplayMode.getAppletHeight() - 26, 0);
			text = Client.topLeftGraph.isPaused() ? "Resume" : "Pause";
			text += " Graphs";
			drawButton(text, x + 4 + gcWidth + 5, y + DisplayMode.getAppletHeight() - 26, 1);
			return;
		}
		if (selectedTab == 1) {
			Rasterizer.fillRect(x, y, DisplayMode.getAppletWidth(), 80, 0, 100);
			Rasterizer.fillRoundedRect(x, y + 80, DisplayMode.getAppletWidth(), DisplayMode.getAppletHeight() - 80, 0, 100, 10);
			usernameField.render(x + DisplayMode.getCenterX() - 93, y + 25);
			// The 27-pixel clear box is highlighted when hoverOption is -2; its X glyph switches
			// colour at the same time.
			Rasterizer.drawRectangle(x + DisplayMode.getCenterX() + 93 - 10, y + 25, 27, 27,
					hoverOption == -2 ? 0xf3b13f : 0, 150, true, false);
			Client.fonts[8].drawCenteredText("X", x + DisplayMode.getCenterX() + 93 + 4, y + 45,
					hoverOption == -2 ? 0 : 0xf3b13f, (hoverOption != -2));
			y += 71;
			for (int i = 0; i < Hiscores.getSummary().length; i++) {
				// Each summary entry is centred in an equal slice: width / (2n) + (width / n) * i.
				// For width 765 and three entries this gives 127, 382 and 637.
				int x_translate = (DisplayMode.getAppletWidth() / (Hiscores.getSummary().length << 1))
						+ ((DisplayMode.getAppletWidth() / Hiscores.getSummary().length) * i);
				String text = Hiscores.isSearching() ? "Searching..." : Hiscores.getSummary()[i].toString();
				Client.fonts[8].drawCenteredText(text, x + x_translate, y, 0xf3b13f, true);
			}

			// Without a loaded player only a prompt is drawn, and the skill grid is skipped.
			if (Hiscores.getPlayer() == null) {
				Client.fonts[7].drawCenteredText("Type in a username and hit 'enter'.", x + DisplayMode.getCenterX(), y +
						(DisplayMode.getCenterY() - GameConfig.barHeight), 0xf3b13f, true);
				return;
			}

			x += 50;
			y += 40;
			for (int i = 0; i < Hiscores.getPlayer().getSkills().length; i++) {
				if (Hiscores.getPlayer().getSkills()[i] != null) {
					int level = Hiscores.getPlayer().getSkills()[i].getLevel();
					// Seven skills per row
					int x_translate = x + (i * 100);
					int y_translate = y;
					if (i >= 7) {
						x_translate -= 700;
						y_translate += 65;
					}
					if (i >= 14) {
						x_translate -= 700;
						y_translate += 65;
					}
					if (i >= 21) {
						x_translate -= 700;
						y_translate += 65;
					}
					Rasterizer.drawRectangle(x_translate, y_translate, 60, 30,
							hoverOption == i ? 0xf3b13f : 0, 100, true, false);
					SpriteDraw.drawCenteredAt(Client.skillIcons[i], x_translate + 15, y_translate + 15);
					Client.fonts[7].drawCenteredText(String.valueOf(level), x_translate + 42, y_translate + 23,
							hoverOption == i ? 0 : 0xf3b13f, (hoverOption != i));

					// The hovered skill also shows its XP and rank beneath its box.
					if (hoverOption == i) {
						int xp = Hiscores.getPlayer().getSkills()[i].getExp();
						int rank = Hiscores.getPlayer().getSkills()[i].getRank();
						Client.fonts[8].drawCenteredText("XP: " + xp, x_translate + 30, y_translate + 45, 0xf3b13f,
								true);
						Client.fonts[8].drawCenteredText("Rank: " + rank, x_translate + 30, y_translate + 62, 0xf3b13f,
								true);
					}
				}
			}
		}
	}

	/**
	 * Draws a button of text that turns white and changes text color on hover.
	 */
	private static int drawButton(String text, int x, int y, int optionThis) {
		// The button is the text width plus 10 padding and 20 high. Hovering swaps the fill and
		// text colours. The returned width lets callers place the next button; process recomputes
		// the same width for its hit tests.
		int width = Client.buttonFont.getTextWidth(text) + 10;
		Rasterizer.drawRectangle(x, y, width, 20, hoverOption == optionThis ? 0xffffff
				: 0x63addf, 200, true, false);
		Rasterizer.drawRectangle(x, y, width, 20, 0xffffff, 200, false, false);
		Client.buttonFont.drawCenteredShadowed(text, x + width / 2, y + 14, hoverOption == optionThis ? 0x63addf
				: 0xffffff, hoverOption == optionThis ? 0xffffff : 0);
		return width;
	}

	@Override
	public void update() {
		// While logged in, several panels are marked ready; on the title screen,
		// ScreenManager.update runs instead. Every change in process ends up here.
		if (Client.loggedIn) {
			ChatState.refreshAll(true);
			SidebarPanels.update();
			SpriteDraw.update();
			SpriteDraw.minimapPanel.setReady(true);
		} else if (Client.onTitleScreen) {
			ScreenManager.update();
		}
	}

	@Override
	public void process() {
		// A forced redraw marks this bar ready regardless of input.
		if (Client.forceRedraw) {
			setReady(true);
		}

		// On the Debug page the minimap panel is marked ready every tick while logged in. The chat
		// filter bar is also marked ready once a collection has been requested.
		if (selectedTab == 3) {
			if (Client.loggedIn) {
				SpriteDraw.minimapPanel.setReady(true);
				if (lastGcTime != 0) {
					ChatState.chatFilterBar.setReady(true);
				}
			} else {
				ScreenManager.update();
			}
		} else if (selectedTab == 1) {
			// On the Hiscores page update runs every tick while field 2 has focus.
			if (Client.focusedField == 2) {
				update();
			}
		}

		// The old hover values are kept so the end of the method redraws only when a hover
		// actually changed.
		int preHoverTab = hoverMainTab;
		int preHoverSide = hoverSideTab;

		int preHoverComponent = hoverComponent;

		int preHoverOption = hoverOption;

		// Resetting to -1 means a pointer outside every region leaves nothing hovered.
		hoverMainTab = -1;
		hoverOption = -1;
		hoverSideTab = -1;
		hoverComponent = -1;

		// Clicking the logo at the center of the bar opens the home page
		if (SpriteDraw.isPressedIn((getX() + (getWidth() / 2) - navLogo.drawWidth / 2),
				(getX() + (getWidth() / 2 + navLogo.drawWidth / 2)),
				(getY() + (getHeight() / 2) - navLogo.drawHeight / 2),
				(getY() + (getHeight() / 2 + navLogo.drawHeight / 2)))) {
			ClientActions.openUrl("www.game.example");
			// A logo click ends input handling for this tick.
			return;
		}
		// Main tabs react only on the title screen, matching prepare, which draws them only then.
		if (Client.onTitleScreen) {
			for (int i = 0; i < MAIN_TAB_NAMES.length; i++) {
				int x = i * (tabSprites[0].drawWidth - 13);
				int y = getHeight() - tabSprites[0].drawHeight;
				if (SpriteDraw.isPointerIn(getX() + x, getX() + x + tabSprites[0].drawWidth,
						getY() + y, getY() + y + tabSprites[0].drawHeight)) {
					hoverMainTab = i;
				}

				if (SpriteDraw.isPressedIn(getX() + x, getX() + x + tabSprites[0].drawWidth,
						getY() + y, getY() + y + tabSprites[0].drawHeight)) {
					selectedTab = i;
					Client.tabChanged = true;
					update();
					setReady(true);
				}
			}
		}

		// Same geometry as onExit. A press opens the URL at the same index in SIDE_TAB_URLS.
		for (int i = 0; i < SIDE_TAB_NAMES.length; i++) {
			int x = getWidth() - tabSprites[2].drawWidth - (i * (tabSprites[2].drawWidth - 13));
			int y = getHeight() - tabSprites[2].drawHeight;
			if (SpriteDraw.isPointerIn(getX() + x, getX() + x + tabSprites[2].drawWidth,
					getY() + y, getY() + y + tabSprites[2].drawHeight)) {
				hoverSideTab = i;
			}

			if (SpriteDraw.isPressedIn(getX() + x, getX() + x + tabSprites[2].drawWidth,
					getY() + y, getY() + y + tabSprites[2].drawHeight)) {
				ClientActions.openUrl(SIDE_TAB_URLS[i]);
			}
		}

		if (canMove()) {
			if (selectedTab == 2) {
				// Hit tests use the offsets shiftCamera adds to its origin (x 25, y barHeight +
				// 30), so they line up when the page is drawn at 0, 0.
				int y = GameConfig.barHeight;
				y += 30;
				int y_translate = 0;
				int x_translate = 0;
				SettingWidget widget;
				for (int i = 0; i < options.length; i++) {
					if ((widget = options[i]) != null && widget.getName() != null) {
						if ((x_translate + widget.getWidth()) >= 735) {
							x_translate = 0;
							y_translate += 45;
						}
						if (SpriteDraw.isPointerIn(25 + x_translate, 25 + x_translate + widget.getWidth(),
								y + y_translate,
								y + y_translate + 35)) {
							hoverComponent = i;
						}
						if (SpriteDraw.isPressedIn(25 + x_translate, 25 + x_translate + widget.getWidth(),
								y + y_translate, y + y_translate + 35)) {
							if (widget.getSetting() != null) {
								if (widget.getSetting().getType() == SettingType.BOOLEAN) {
									// The current value is parsed from its string form. Any string
									// other than true, ignoring case, parses as false, so pressing
									// stores true.
									boolean value = Boolean.parseBoolean(widget.getSetting().getValue().toString());
									SettingsManager.changeSetting(widget.getSetting().getName(), !value);
									update();
								}
							}
							if (widget.getOption() != null) {
								if (widget.getOption().isBoolean()) {
									widget.getOption().setValue(!widget.getOption().getBooleanValue());
									// Matching is case-insensitive because of the lowercasing.
									// Scene-related names clear and reload the scene, and names
									// containing frame reset and re-initialise the frame, but only
									// while logged in.
									if (widget.getName().toLowerCase().contains("ground dec")
											|| widget.getName().toLowerCase().contains("roofs")
											|| widget.getName().toLowerCase().contains("hd minimap")) {
										if (Client.loggedIn) {
											ClientActions.clearScene();
											BaseFrame.reloadScene();
										}
									} else if (widget.getName().toLowerCase().contains("frame")) {
										if (Client.loggedIn) {
											ClientActions.resetFrame();
											ClientActions.initFrame();
										}
									}
								} else if (widget.getOption().isMultipleChoice()) {
									// Multiple-choice options advance to their next value on each
									// press.
									widget.getOption().next();
								}
							}
							update();
							// Returning after a press ignores the remaining widgets and skips the
							// hover comparison at the end.
							return;
						}
						x_translate += widget.getWidth() + 10;
					}
				}
			} else if (selectedTab == 3) {
				// The label is rebuilt exactly as shiftCamera builds it, so the hit box width
				// matches the drawn button. The hit box spans 20 pixels starting 26 above the
				// applet bottom, offset by the bar height.
				String text = "Garbage Collect" + (lastGcTime != 0 ? " ("
						+ secondsSinceGc() + " secs ago)" : "");
				int gcWidth = Client.buttonFont.getTextWidth(text) + 10;
				if (SpriteDraw.isPointerIn(4, 4 + (Client.buttonFont.getTextWidth(text) + 10),
						-26 + DisplayMode.getAppletHeight() + GameConfig.barHeight,
						-6 + DisplayMode.getAppletHeight() + GameConfig.barHeight)) {
					hoverOption = 0;
				}
				if (SpriteDraw.isPressedIn(4, 4 + (Client.buttonFont.getTextWidth(text) + 10),
						-26 + DisplayMode.getAppletHeight() + GameConfig.barHeight,
						-6 + DisplayMode.getAppletHeight() + GameConfig.barHeight)) {
					System.gc();
					// The press time is stored so the label can show the seconds since the last
					// request.
					lastGcTime = System.currentTimeMillis();
					update();
				}

				text = Client.topLeftGraph.isPaused() ? "Resume" : "Pause";
				text += " Graphs";
				if (SpriteDraw.isPointerIn(4 + 5 + gcWidth, 4 + 5 + gcWidth + (Client.buttonFont.getTextWidth(text) + 10),
						-26 + DisplayMode.getAppletHeight() + GameConfig.barHeight,
						-6 + DisplayMode.getAppletHeight() + GameConfig.barHeight)) {
					hoverOption = 1;
				}

				if (SpriteDraw.isPressedIn(4 + 5 + gcWidth, 4 + 5 + gcWidth + (Client.buttonFont.getTextWidth(text) + 10),
						-26 + DisplayMode.getAppletHeight() + GameConfig.barHeight,
						-6 + DisplayMode.getAppletHeight() + GameConfig.barHeight)) {
					// All four graphs take the negation of the top-left graph's state, which keeps
					// them paused or resumed together.
					boolean state = !Client.topLeftGraph.isPaused();
					Client.topLeftGraph.setPaused(state);
					Client.topRightGraph.setPaused(state);
					Client.bottomLeftGraph.setPaused(state);
					Client.bottomRightGraph.setPaused(state);
					update();
				}
			} else if (selectedTab == 1) {
				// The clear box covers centreX + 83 to centreX + 110 horizontally and 79 to 106
				// vertically. A press drops the player, the field text and the username together.
				if (SpriteDraw.isPointerIn(DisplayMode.getCenterX() + 93 - 10, DisplayMode.getCenterX() + 93 + 17,
						79, 106)) {
					hoverOption = -2;
				}

				if (SpriteDraw.isPressedIn(DisplayMode.getCenterX() + 93 - 10, DisplayMode.getCenterX() + 93 + 17,
						79, 106)) {
					Hiscores.setPlayer(null);
					usernameField.setString("");
					username = "";
					update();
				}

				// A press inside the text field area gives focus to field id 2, which enables the
				// typing loop below.
				if (SpriteDraw.isPressedIn(DisplayMode.getCenterX() - 93, DisplayMode.getCenterX() + 93, 79, 104)) {
					Client.focusedField = 2;
				}

				if (Hiscores.getPlayer() != null && !Hiscores.isSearching()) {
					// 111 + barHeight equals shiftCamera's 71 + 40 below the bar. Skills are
					// hoverable only when a player is loaded, no search is running, and the skill
					// has a non-empty name.
					int y_translate = 111 + GameConfig.barHeight;
					for (int i = 0; i < Hiscores.getPlayer().getSkills().length; i++) {
						if (Hiscores.getPlayer().getSkills()[i] != null) {
							String name = Hiscores.getPlayer().getSkills()[i].getName();
							if (name.length() > 0) {
								int x_translate = 50 + (i * 100);
								int y_trans = y_translate;
								if (i >= 7) {
									x_translate -= 700;
									y_trans += 65;
								}
								if (i >= 14) {
									x_translate -= 700;
									y_trans += 65;
								}
								if (i >= 21) {
									x_translate -= 700;
									y_trans += 65;
								}
								if (SpriteDraw.isPointerIn(x_translate, x_translate + 60, y_trans, y_trans + 30)) {
									hoverOption = i;
								}
							}
						}
					}
				}

				if (Client.focusedField == 2) {
					int charTyped;
					// Reading continues until -1, so every character queued since the last tick is
					// consumed in one tick.
					while ((charTyped = KeyboardInput.readChar()) != -1) {
						boolean valid = false;
						for (int i = 0; i < Client.allowedChars.length(); i++) {
							if (charTyped == Client.allowedChars.charAt(i)) {
								valid = true;
								break;
							}
						}

						// Code 8 is backspace; 9, 10 and 13 (tab, line feed, carriage return)
						// start a search when the username is non-empty.
						if (charTyped == 8 && username.length() > 0) {
							username = username.substring(0, username.length() - 1);
							Hiscores.setPlayer(null);
						}

						if (charTyped == 9 || charTyped == 10 || charTyped == 13) {
							if (username != null && username.length() > 0) {
								Hiscores.startSearch(username);
							}
						}

						// Only characters in allowedChars are appended. Any edit clears the loaded
						// player, so results for an older name are not shown.
						if (valid) {
							username += (char) charTyped;
							Hiscores.setPlayer(null);
						}

						// For example, a 13th typed character is cut off, keeping 12.
						if (username != null && username.length() > 12) {
							username = username.substring(0, 12);
						}

						// Capitalising after every keystroke keeps the field and the searched name
						// identical.
						username = StringUtils.capitalize(username);

						usernameField.setString(username);

						update();
					}
					// While the field has focus, this return skips the hover comparison below.
					return;
				}
			}
		}

		// A tab hover change only needs this bar redrawn, while a page hover change goes through
		// update.
		if (hoverMainTab != preHoverTab || hoverSideTab != preHoverSide) {
			setReady(true);
		}

		if (hoverComponent != preHoverComponent || hoverOption != preHoverOption) {
			update();
		}

	}

	/**
	 * Returns the seconds since the last garbage collection.
	 */
	private static long secondsSinceGc() {
		// Integer division truncates, so 2500 milliseconds reads as 2 seconds.
		return (System.currentTimeMillis() - lastGcTime) / 1000;
	}
}
