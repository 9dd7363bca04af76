package com.sytetec.input;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * Allows us to write to the system clipboard.
 */
public final class ClipboardUtil {

	/**
	 * Our clipboard object which is obtained when the class is set-up.
	 */
	private static final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	/**
	 * Writes the string parameter to the system clipboard.
	 * @param string - The text to copy to the system clipboard.
	 */
	public static void copyToClipboard(String string) {
		// Passing null as the owner means nothing is notified when other contents later replace
		// this text.
		StringSelection selection = new StringSelection(string);
		clipboard.setContents(selection, null);
	}
	
}
