package com.sytetec.swing;

import com.sytetec.BaseFrame;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;
import com.sytetec.swing.listeners.ComponentResizeListener;
import com.sytetec.swing.listeners.MenuActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Holds all GUI-related methods and submethods for the client.
 */
public final class GUI extends BaseFrame {

	/*
	 * The Swing widget used to display the last captured screenshot URL.
	 */
	public static JTextField screenshotUrlField;

	/*
	 * The Swing button used to copy the last imgur.com screenshot URL to the
	 * clipboard.
	 */
	public static JButton copyUrlButton;

	/**
	 * The main client window.
	 */
	public static JFrame frame;

	/**
	 * The main game panel displays the actual game canvas.
	 */
	public static JPanel gamePanel;

	/*
	 * The screenshot button; it is created but never added to the menu bar.
	 */
	private static JButton screenshotButton;

	/**
	 * The main menu bar.
	 */
	private static JMenuBar menuBar;

	/**
	 * The three menu arrays are indexed together as [menu][item], so each row of labels and icon
	 * names must line up and be the same length. A "-" label becomes a separator, and its icon
	 * name is never read.
	 */
	private static final String menuTitles[] = { "File", "Sytetec" };
	private static final String menuIconNames[][] = {
			{ "help", "", "auth", "", "exit" },
			{ "home", "forum", "", "shop", "vote", "soulorb" } };
	private static final String menuLabels[][] = { { "Help", "-", "Panel Authorization", "-", "Exit" },
			{ "Home Page", "Forums", "-", "Shop", "Vote", "SoulOrb" } };

	/**
	 * Each tab is added to the side panel at most once. Hiding the panel does not clear these
	 * flags, so showing it again adds no duplicate tabs.
	 */
	private static boolean developersTabAdded;
	private static boolean moderatorsTabAdded;

	/**
	 * True if the side tab panel is visible; false if it isn't.
	 */
	private static boolean panelVisible;

	/*
	 * The side tab panel stores the developer panel, moderator panel, etc...
	 */
	private static SideTabs sidePanel;

	/**
	 * Defines the side tabs used in this client.
	 */
	public static DeveloperPanel developerPanel;
	private static ModeratorPanel moderatorPanel;

	/*
	 * Handles all action-related events coming from the main menu bar.
	 */
	static ActionListener actionListener;

	/**
	 * Main method used to start the client.
	 */
	public static void main(String[] args) {
		new GUI();
	}

	/**
	 * Constructs and displays the main frame of the game.
	 */
	public GUI() {
		// The client must exist before the menu bar is built, because icon lookup goes through its
		// class, and the game panel adds it.
		GameClient.instance = new GameClient();

		// If the system look and feel cannot be set, the error is only printed and the default
		// look is used.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		panelVisible = false;
		developersTabAdded = false;
		// The listener must exist before createMenuBar, which attaches it to every item.
		actionListener = new MenuActionListener();

		try {
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

			frame = new JFrame("Your Greatest Adventure Awaits...");
			frame.setUndecorated(false);
			frame.setLayout(new BorderLayout());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			menuBar = createMenuBar(actionListener);
			frame.add(menuBar, BorderLayout.NORTH);

			gamePanel = new JPanel();
			gamePanel.setLayout(new BorderLayout());
			gamePanel.setBackground(Color.black);
			gamePanel.add(GameClient.instance);

			gamePanel.setPreferredSize(GameConfig.expandedWindowSize);
			gamePanel.setMinimumSize(GameConfig.expandedWindowSize);

			developerPanel = new DeveloperPanel();
			developerPanel.setName("Developers");

			moderatorPanel = new ModeratorPanel();
			moderatorPanel.setName("Moderators");

			sidePanel = new SideTabs();
			frame.getContentPane().add(gamePanel, BorderLayout.CENTER);

			frame.addComponentListener(new ComponentResizeListener());
			// Packing sizes the frame to the game panel's preferred size plus the menu bar. That
			// packed size then becomes the minimum, so the window cannot shrink below it.
			frame.pack();

			frame.setMinimumSize(new Dimension(frame.getWidth(), frame.getHeight()));
			frame.setLocationRelativeTo(null);
			frame.setResizable(true);
			frame.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs even if building the frame threw above.
		GameClient.instance.init();
	}

	/**
	 * Toggles the staff side panel. A visible panel is hidden; otherwise the
	 * tabs allowed by the last stored rights are shown, or an error is shown
	 * when the account isn't authorized.
	 */
	public static final boolean authorize(boolean override) {
		// The stored rights are parsed on every call. A non-numeric value throws
		// NumberFormatException before the panel is touched.
		int lastRights = Integer.parseInt(SettingsManager.getString("lastrights"));
		if (panelVisible) {
			updateTabs(0, false);
			return false;
		} else {
			// Ranks 1 to 7 open the panel. Only ranks 1, 2, 3 and 7 add tabs, so ranks 4 to 6 see
			// only tabs added earlier.
			if (lastRights > 0 && lastRights <= 7) {
				// The panel is attached first, then the rank's tabs are added to it.
				updateTabs(0, true);
				updateTabs(lastRights, true);
				return true;
			} else {
				if (panelVisible)
					updateTabs(0, false);
				SpriteDraw.showError("Your account has not been authorized. Please log in to authorize your account.\n\nPlease note that this is a staff-only feature, if you are not staff, it will not work.\n");
				return false;
			}
		}
	}

	/**
	 * Updates the specified side tab panel with the specified enabled value. If
	 * the tab is already enabled it will not add it again.
	 */
	private static void updateTabs(int tab, boolean enabled) {
		// Tab 0 attaches or detaches the whole side panel. Other values are ranks and only ever
		// add tabs.
		switch (tab) {
		case 0:
			if (enabled) {
				frame.add(sidePanel, BorderLayout.EAST);
				panelVisible = true;
			} else {
				frame.remove(sidePanel);
				panelVisible = false;
			}
			break;
		case 1:
			if (!moderatorsTabAdded) {
				sidePanel.addTab("Moderators", moderatorPanel);
				moderatorsTabAdded = true;
			}
			break;
		case 2:
		case 3:
		case 7:
			if (!developersTabAdded) {
				sidePanel.addTab("Developers", developerPanel);
				developersTabAdded = true;
			}
			/*
			 * These ranks also get the moderator tab.
			 */
			if (!moderatorsTabAdded) {
				sidePanel.addTab("Moderators", moderatorPanel);
				moderatorsTabAdded = true;
			}
			break;
		default:
			break;
		}

		sidePanel.repaint();
		// Re-packing lets the frame grow or shrink by the side panel's 250-pixel width when it is
		// shown or hidden.
		frame.pack();
		frame.repaint();
	}

	private static JMenuBar createMenuBar(ActionListener actionListener) {
		JMenuBar menuBar = new JMenuBar();

		/*
		 * For each menu item, attempt to load its icon. If it is found, show the
		 * icon next to the item name, otherwise show just the name.
		 */
		for (int title = 0; title < menuTitles.length; title++) {
			JMenu menu = new JMenu(menuTitles[title]);
			for (int item = 0; item < menuLabels[title].length; item++) {
				String label = menuLabels[title][item];
				/*
				 * Shows the separator.
				 */
				if (label.equals("-")) {
					menu.addSeparator();
					continue;
				}
				JMenuItem menuItem = new JMenuItem(label);
				// Icons are looked up on the classpath by name. If none is found, url is null and
				// the item shows text only.
				URL url = GameClient.instance.getClass().getResource("/com/sytetec/resources/" + menuIconNames[title][item] + ".png");
				if(url != null) {
					ImageIcon icon = new ImageIcon(url);
					menuItem.setIcon(icon);
				}
				menuItem.addActionListener(actionListener);
				menu.add(menuItem);
			}
			menuBar.add(menu);
		}

		// The glue takes up the free space, so the components added after it sit at the right end
		// of the bar.
		menuBar.add(Box.createHorizontalGlue());
		copyUrlButton = new JButton("Copy URL");
		// The copy button and URL field both start hidden and disabled.
		copyUrlButton.setEnabled(false);
		copyUrlButton.setVisible(false);
		copyUrlButton
				.setToolTipText("Copies the screenshot URL to your clipboard. Use (CTRL+V) to paste it.");
		copyUrlButton.addActionListener(new CopyUrlListener());
		menuBar.add(copyUrlButton, BorderLayout.LINE_END);

		screenshotUrlField = new JTextField("Screenshot URL");
		screenshotUrlField.setEnabled(false);
		screenshotUrlField.setEditable(false);
		screenshotUrlField.setVisible(false);
		screenshotUrlField
				.setToolTipText("The URL of your last captured screenshot.");
		// The 300-pixel maximum width keeps the field from stretching across the bar.
		screenshotUrlField.setMaximumSize(new Dimension(300, 100));
		menuBar.add(screenshotUrlField, BorderLayout.LINE_END);

		screenshotButton = new JButton("Screenshot");
		screenshotButton
				.setToolTipText("Captures the client window and uploads the image to www.imgur.com.");
		screenshotButton.addActionListener(new ScreenshotListener());

		return menuBar;
	}

	/**
	 * Gets the true-dimension width of the game canvas.
	 *
	 * @return The canvas width.
	 */
	public static final int getCanvasWidth() {
		// The side insets are subtracted. For example, an 800-pixel panel with 2-pixel left and
		// right insets gives 796.
		return gamePanel.getWidth()
				- (gamePanel.getInsets().left + gamePanel.getInsets().right);
	}

	/**
	 * Gets the true-dimension height of the game canvas.
	 *
	 * @return The canvas height.
	 */
	public static final int getCanvasHeight() {
		return gamePanel.getHeight();
	}

}
