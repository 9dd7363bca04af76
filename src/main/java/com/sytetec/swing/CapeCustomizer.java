package com.sytetec.swing;

import com.sytetec.ClientActions;
import com.sytetec.graphics.ColorPalette;

import java.awt.Color;

/**
 * Used for customizing capes, still in-progress.
 *
 */

public final class CapeCustomizer {

	/**
	 * The current cape colours, starting from palette entries and updated with
	 * the colours the user picks.
	 */
	public static int topColor = ColorPalette.ct[65214],
			middleColor = ColorPalette.ct[65200], bottomColor = ColorPalette.ct[65186],
			backgroundColor = ColorPalette.ct[62995];

	/**
	 * The colour dialogs run on a new thread, so the constructor returns before any colour is
	 * chosen.
	 */
	public CapeCustomizer(int itemId) {
		ClientActions.addChatMessage("",
				"Cape customization is still in progress. This is a temporary solution, and it may be",
				0);
		ClientActions.addChatMessage("", "inaccurate when selecting certain colors.", 0);
		(new Thread(new CapeColorTask(itemId))).start();
	}

	/**
	 * A null colour, as from a cancelled chooser, is written as the current top colour. For
	 * example, Color(255, 128, 0) gives "255,128,0".
	 */
	public static String colorToString(Color col) {
		if (col == null) {
			col = new Color(topColor);
		}
		return col.getRed() + "," + col.getGreen() + "," + col.getBlue();
	}

}
