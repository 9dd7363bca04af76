package com.sytetec.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the click event for the 'Screenshot' button located in the main menu
 * bar. It currently does nothing.
 *
 */

final class ScreenshotListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent action) {
	}
}
