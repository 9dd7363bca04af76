package com.sytetec.swing;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The moderators' side tab: one button per moderation command. The button texts are the
 * commands that MenuActionListener handles.
 */
public final class ModeratorPanel extends JPanel {

	public ModeratorPanel() {
		setLayout(new GridLayout(0, 1, 0, 2));
		for (String command : new String[] { "Mute Player", "Jail Player", "Unjail Player", "teleto", "teletome", "Staff Zone", "Yell" }) {
			JButton button = new JButton(command);
			button.addActionListener(GUI.actionListener);
			add(button);
		}
	}

}
