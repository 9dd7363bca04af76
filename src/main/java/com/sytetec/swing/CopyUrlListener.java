package com.sytetec.swing;

import com.sytetec.input.ClipboardUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the click event for the 'Copy Url' button located in the main menu
 * bar.
 */

final class CopyUrlListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent action) {
		// Copies whatever text the field holds, even its initial placeholder.
		ClipboardUtil.copyToClipboard(GUI.screenshotUrlField.getText());
		GUI.copyUrlButton.setText("Copied!");
		// The label is reset on another thread, so this handler returns at once.
		new Thread(new CopyResetTask()).start();
	}
}
