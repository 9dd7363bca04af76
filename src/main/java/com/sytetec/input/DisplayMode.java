/*
 * Tracks the game's display mode and the sizes that follow from it: appletWidth and appletHeight
 * are the game area, and maxWidth and maxHeight are the canvas. initialize() must run first to
 * load the configured sizes. setState() switches between windowed (0), mode 1, which fills the
 * canvas, and mode 2, which uses the screen size; resize() follows changes in canvas size. Both
 * end by flagging a redraw and calling ClientActions.refresh().
 */
package com.sytetec.input;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.swing.GUI;

import java.awt.Toolkit;

public final class DisplayMode {

	public static int appletWidth, appletHeight, maxWidth, maxHeight, defaultWidth, defaultHeight;

	public static int baseWidth = 512, baseHeight = 334;

	private static int state;

	public static void initialize() {
		/* Set display state to windowed */
		DisplayMode.state = 0;
		/* Set window to default windowed size */
		appletWidth = GameConfig.windowSize.width;
		appletHeight = GameConfig.windowSize.height + GameConfig.barHeight;
		/* Sets our expanded screen width and height */
		maxWidth = GameConfig.expandedWindowSize.width;
		maxHeight = GameConfig.expandedWindowSize.height;
		defaultWidth = GameConfig.expandedWindowSize.width;
		defaultHeight = GameConfig.expandedWindowSize.height;

	}

	public static int getState() {
		// The result comes from the client's fixed and resizable flags, not from the stored state,
		// and is -1 for a combination that matches none of the three modes.
		if (DisplayMode.isWindowed() && Client.fixedMode) {
			return 0;
		} else if (!Client.resizableMode) {
			return 1;
		} else {
			if (!Client.fixedMode && Client.resizableMode) {
				return 2;
			} else {
				return -1;
			}
		}
	}

	public static int getAppletWidth() {
		return appletWidth;
	}

	public static int getAppletHeight() {
		return appletHeight;
	}

	public static void resize() {
		boolean requiresUpdate = false;
		/* Gets canvas width and height */

		int newWidth = GUI.frame != null ? GUI.getCanvasWidth() : maxWidth;
		int newHeight = GUI.frame != null ? GUI.getCanvasHeight() : maxHeight;

		if (maxWidth != newWidth) {
			maxWidth = newWidth;
			// In windowed mode the game area keeps its configured size inside the larger canvas;
			// otherwise it tracks the canvas.
			if (!isWindowed()) {
				appletWidth = maxWidth;
			}
			requiresUpdate = true;
		}

		if (maxHeight != newHeight) {
			maxHeight = newHeight;
			if (!isWindowed()) {
				appletHeight = maxHeight;
			}
			requiresUpdate = true;
		}

		if (requiresUpdate) {
			if (GUI.frame != null) {
				GUI.gamePanel.setVisible(false);				
				GUI.frame.repaint();
			}
			
			Client.redrawNeeded = true;
			ClientActions.refresh();
			
			if (GUI.frame != null) {
				GUI.gamePanel.setVisible(true);
				GUI.frame.repaint();
			}
		}
	}

	public static int getCenterOffset(int type) {
		switch (type) {
		case 0:
			// Types 0 and 1 give the left margin that centres the game area horizontally, and type
			// 2 gives the gap below it; a canvas 800 wide with an area 765 wide gives 17. Any
			// other type returns -1.
			return (maxWidth - appletWidth) / 2;
		case 1:
			return (maxWidth - appletWidth) / 2;
		case 2:
			return maxHeight - appletHeight;
		}
		return -1;
	}

	public static boolean isWindowed() {
		if (state == 0) {
			return true;
		}
		return false;
	}

	public static int getCenterX() {
		return maxWidth / 2;
	}

	public static int getCenterY() {
		return maxHeight / 2;
	}

	public static void setState(int displayMode) {
		// Without a staff username only -1 is accepted; any other request just posts a chat
		// message and changes nothing.
		if (!GameConfig.isStaffUsername() && displayMode != -1) {
			ClientActions.addChatMessage("", "This feature has been temporarily disabled.", 0);
			return;
		}

		if (state == displayMode)
			return;

		state = displayMode;
		// In standalone mode, windowed and mode 1 start from the default expanded size instead of
		// the last canvas size.
		if (GameClient.standalone && displayMode < 2) {
			maxWidth = defaultWidth;
			maxHeight = defaultHeight;
		}

		switch (state) {
		case 0:
			appletWidth = GameConfig.windowSize.width;
			appletHeight = GameConfig.windowSize.height;
			ClientActions.setInterfaceMode(3);
			break;
		case 1:
			appletWidth = maxWidth;
			appletHeight = maxHeight;
			ClientActions.setInterfaceMode(1);

			break;
		case 2:
			appletWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
			appletHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
			ClientActions.setInterfaceMode(1);
			break;
		}
		Client.redrawTabArea = isWindowed() ? true : Client.redrawTabArea;
		Client.redrawChatArea = isWindowed() ? true : Client.redrawChatArea;

		Client.redrawNeeded = true;
		ClientActions.refresh();		
		
	}

}
