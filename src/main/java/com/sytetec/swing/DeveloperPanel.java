package com.sytetec.swing;

import com.sytetec.g.Config;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The developers' side tab: the developer toggles, each with a label showing its state, and the
 * developer commands. The button texts are the commands that MenuActionListener handles.
 */
public final class DeveloperPanel extends JPanel {

	/**
	 * The toggle labels, rewritten by MenuActionListener each time their toggle is pressed.
	 */
	public JLabel localhostLabel;
	public JLabel developerModeLabel;
	public JLabel widgetIdsLabel;
	public JLabel rightClickIdsLabel;
	public JLabel debugObjectsLabel;
	public JLabel fpsLabel;

	public DeveloperPanel() {
		setLayout(new GridLayout(0, 1, 0, 2));
		localhostLabel = addToggle("Localhost", "Localhost: ", Config.LOCALHOST);
		developerModeLabel = addToggle("Developer Mode", "Developer Mode: ", Config.DEVELOPER_MODE);
		widgetIdsLabel = addToggle("Display Widget IDs", "Display widget IDs: ", Config.DISPLAY_WIDGET_IDS);
		rightClickIdsLabel = addToggle("Display Right-Click IDs", "Display right-click IDs: ", Config.DISPLAY_RIGHT_CLICK_IDS);
		debugObjectsLabel = addToggle("Debug Objects", "Debug objects: ", Config.DEBUG_OBJECTS);
		fpsLabel = addToggle("Frames Per Second", "Frames per second: ", Config.DISPLAY_FPS);
		for (String command : new String[] { "Item List", "Npc List", "invincible", "invisible", "Bank Other", "Meet Up" }) {
			addButton(command);
		}
	}

	/**
	 * Adds a toggle button and, below it, the label that shows the toggle's current state.
	 */
	private JLabel addToggle(String command, String labelPrefix, Config option) {
		addButton(command);
		JLabel label = new JLabel(labelPrefix + (option.isEnabled() ? "Enabled" : "Disabled"), JLabel.CENTER);
		add(label);
		return label;
	}

	/**
	 * Adds a button whose text is also its action command.
	 */
	private void addButton(String command) {
		JButton button = new JButton(command);
		button.addActionListener(GUI.actionListener);
		add(button);
	}

}
