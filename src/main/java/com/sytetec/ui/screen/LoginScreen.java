/*
 * Draws and drives the login panel of the title screen. Until the game has loaded it shows
 * progress, and while a loading message is set it shows that message and a close button. Otherwise
 * it shows the welcome text, network buttons, username and password fields, and the play and
 * world-select buttons. Sprites, fields and buttons are static: load() creates them and dispose()
 * releases them, so load() must run before prepare() or process() touch them. process() tests the
 * pointer against the same offsets prepare() draws with, so a layout change must be made in both.
 */
package com.sytetec.ui.screen;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.font.Font3;
import com.sytetec.g.Config;
import com.sytetec.input.StringUtils;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;
import com.sytetec.ui.ActionButton;
import com.sytetec.ui.TextField;
import com.sytetec.ui.Widget;

public final class LoginScreen extends Widget {

	private static int hoveredButton;
	private static String[] messageLines;
	private static Sprite[] networkButtons;
	private static Sprite subtitle;
	private static Sprite title;

	private static ActionButton playButton;
	private static ActionButton worldSelectButton;
	private static ActionButton closeButton;

	public static TextField usernameField;
	public static TextField passwordField;

	public LoginScreen(int x, int y, int width, int height) {
		// The width and height arguments are ignored, so the panel is always 455 by 325.
		// ScreenManager sizes the filler panels around it from getWidth and getHeight.
		super(x, y, 455, 325);
	}

	public static void load() {
		title = ClientActions.loadSprite("sytetec", "title", "title 0");
		subtitle = ClientActions.loadSprite("sytetec", "title", "title 1");

		networkButtons = new Sprite[4];
		for (int index = 0; index < networkButtons.length; index++) {
			networkButtons[index] = ClientActions.loadSprite("sytetec", "title", "network " + index);
		}

		// The message is wrapped once, to width 185. Its line count shifts the subtitle and
		// network buttons down by 20 pixels per line, in both prepare and process.
		messageLines = StringUtils.wrapText(Client.fonts[8],
				"If you have any questions or experience any issues, please reach us through the networks below.", 185);

		// -1 means no network button is under the pointer.
		hoveredButton = -1;

		usernameField = new TextField("Username", 0, 173, 12);

		// A username the client already holds wins. Otherwise the saved quickuser setting is used,
		// but only if it is non-empty.
		if (Client.username == null || Client.username.length() == 0) {
			if (SettingsManager.getString("quickuser").length() > 0) {
				usernameField.setString(SettingsManager.getString("quickuser"));
			}
		} else if (Client.username != null && Client.username.length() > 0) {
			usernameField.setString(Client.username);
		}
		passwordField = new TextField("Password", 1, 173, 20);
		passwordField.setHidden(true);

		// The password field is prefilled only when the client holds a non-empty password.
		if (Client.password != null && Client.password.length() > 0)
			passwordField.setString(Client.password);

		// The close button is drawn and handled only while a loading message is showing.
		playButton = new ActionButton("Play " + GameConfig.NAME, 0, 0);
		worldSelectButton = new ActionButton("World Select", 1, 0);
		closeButton = new ActionButton("Close", 2, 0);
	}

	@Override
	public void prepare() {
		// The negative offset makes the full-window background line up with the neighbouring
		// panels.
		ScreenManager.drawBackground(-getX(), -getY());

		if (!Client.gameLoaded || Client.loadingMessage.length() > 0) {
			// Centres the title image in the panel. For example, a 300-wide image in the 455-wide
			// panel gives x = 227 - 150 = 77.
			int x = getWidth() / 2 - ScreenManager.titleImage.drawWidth / 2;
			
			SpriteDraw.drawSpriteOpaque(ScreenManager.titleImage, x, 15);

			if(!Client.gameLoaded) {
				Client.fonts[7].drawCenteredString(GameConfig.NAME+" is loading...", x + ScreenManager.titleImage.drawWidth / 2, 15 + ScreenManager.titleImage.drawHeight / 2 - 5, 0xf3b13f, true);
				Client.fonts[8].drawCenteredString(Client.loadingText+" ("+Client.loadProgress+"%)", x + ScreenManager.titleImage.drawWidth / 2, 15 + ScreenManager.titleImage.drawHeight / 2 + 15, 0xf3b13f, true);
				return;
			} else {
				if (Client.loadingMessage.length() > 0) {
					Font3 f = Client.mainFont;
					// Lines start 5 pixels per line above the image centre and step down 20 each.
					// The close button then sits 10 pixels per line plus 5 below the centre. For
					// example, two lines draw at centre-10 and centre+10, and the button at
					// centre+25.
					String str[] = StringUtils.wrapText(f, Client.loadingMessage, 300);
					for (int i = 0; i < str.length; i++) {
						f.drawCenteredText(str[i], x + ScreenManager.titleImage.drawWidth / 2, 15 + ScreenManager.titleImage.drawHeight / 2 - str.length * 5 + i*20, 0xf3b13f, 0);
					}
					closeButton.render(x + ScreenManager.titleImage.drawWidth / 2 - closeButton.getWidth()/2, 15 + ScreenManager.titleImage.drawHeight / 2 + str.length*10+5);
					return;
				}
			}
		}
		
		// The PvP warning takes over the whole panel. Its buttons get their input in
		// ScreenManager.process, not here.
		if (ScreenManager.popup.isPvpMode()) {
			ScreenManager.popup.drawScreen(0, 0);
			return;
		}
		
		// Only the background is drawn here; drawBackground dims it and draws the world-list
		// popup.
		if(Client.showWorldList) {
			return;
		}
	
		int titleX = getWidth() / 2 - title.drawWidth / 2;
		GameConfig.isDecember();
		SpriteDraw.drawSpriteAlpha(title, titleX, 5, 256);

		Client.fonts[7].drawCenteredString("Welcome to " + GameConfig.NAME, getWidth() / 2, 46, 0xffffff, true);

		for (int i = 0; i < messageLines.length; i++) {
			// The message column is centred 105 pixels left of the panel centre, starting at y 95.
			Client.fonts[8].drawCenteredString(messageLines[i], getWidth() / 2 - 105, 95 + i * 20, 0xf3b13f, true);
		}

		SpriteDraw.drawCenteredSprite(subtitle, getWidth() / 2 - 105, 85 + messageLines.length * 20);

		for (int i = 0; i < networkButtons.length; i++) {
			// The network buttons form a row starting 185 pixels left of centre, with each placed
			// at its index times its own width. The hovered button is drawn at alpha 256 and the
			// others at 175.
			SpriteDraw.drawSpriteAlpha(networkButtons[i], getWidth() / 2 - 185 + i * networkButtons[i].drawWidth, 91 + messageLines.length * 20, hoveredButton == i ? 256 : 175);
		}

		usernameField.render(getWidth() / 2 + 20, 100);
		passwordField.render(getWidth() / 2 + 20, 150);
		playButton.render(getWidth() / 2 + 57, 183);
		worldSelectButton.render(getWidth() / 2 + 60, 208);
	}
	
	@Override
	public void process() {
		// No input is taken until ScreenManager has finished initialize().
		if(!ScreenManager.initialized) {
			return;
		}
		// As in prepare(): while loading nothing takes input, and while a loading message shows,
		// only the close button.
		if (!Client.gameLoaded) {
			return;
		}
		if (Client.loadingMessage.length() > 0) {
			closeButton.handleInput(getX(), getY());
			return;
		}

		if (Client.showWorldList) {
			return;
		}

		// The previous hover is kept so that a change can be detected at the end and trigger a
		// redraw.
		int lastIndex = hoveredButton;
		hoveredButton = -1;

		// The null checks let process run harmlessly after dispose() has cleared the fields and
		// buttons.
		if (usernameField != null)
			usernameField.handleInput(getX(), getY());
		if (passwordField != null)
			passwordField.handleInput(getX(), getY());

		if (playButton != null)
			playButton.handleInput(getX(), getY());
		if (worldSelectButton != null)
			worldSelectButton.handleInput(getX(), getY());

		if (networkButtons != null) {
			for (int buttonIndex = 0; buttonIndex < networkButtons.length; buttonIndex++) {
				// This is the same rectangle prepare draws, shifted by getX and getY, because the
				// pointer is tested in window coordinates.
				if (SpriteDraw.isPointerIn(getX() + getWidth() / 2 - 185 + buttonIndex * networkButtons[buttonIndex].drawWidth,
						getX() + getWidth() / 2 - 185 + buttonIndex * networkButtons[buttonIndex].drawWidth + networkButtons[buttonIndex].drawWidth, getY() + 91 + messageLines.length * 20,
						getY() + 91 + messageLines.length * 20 + networkButtons[buttonIndex].drawHeight)) {
					hoveredButton = buttonIndex;
				}

				// A press on button i opens GameConfig.socialLinks[i], so that array needs an
				// entry for each of the four buttons.
				if (SpriteDraw.pressState == 1 && SpriteDraw.isPressedIn(getX() + getWidth() / 2 - 185 + buttonIndex * networkButtons[buttonIndex].drawWidth,
						getX() + getWidth() / 2 - 185 + buttonIndex * networkButtons[buttonIndex].drawWidth + networkButtons[buttonIndex].drawWidth, getY() + 91 + messageLines.length * 20,
						getY() + 91 + messageLines.length * 20 + networkButtons[buttonIndex].drawHeight)) {
					ClientActions.openUrl(GameConfig.socialLinks[buttonIndex]);
				}
			}
		}

		// Redraw when the hovered network button changed
		if (hoveredButton != lastIndex) {
			setReady(true);
		}
	}

	/**
	 * After this, load() must run again before the panel is drawn or takes input.
	 */
	public void dispose() {
		renderer = null;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+LoginScreen.class.getName()+"] graphics disposed.");
		title = null;
		messageLines = null;
		subtitle = null;
		networkButtons = null;
		if (usernameField != null) {
			usernameField.dispose();
			usernameField = null;
		}
		if (passwordField != null) {
			passwordField.dispose();
			passwordField = null;
		}
		if (playButton != null) {
			playButton.dispose();
			playButton = null;
		}
		if (worldSelectButton != null) {
			worldSelectButton.dispose();
			worldSelectButton = null;
		}
		if (closeButton != null) {
			closeButton.dispose();
			closeButton = null;
		}
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+LoginScreen.class.getName()+"] disposed.");
	}

}
