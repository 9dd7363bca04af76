/*
 * Asks, in four modal colour dialogs, for the top, middle, bottom and background colours of one of
 * three cape ids. It stores each pick in CapeCustomizer's shared static fields and sends all four
 * as a recolor command of red,green,blue triples; any other id does nothing.
 */
package com.sytetec.swing;

import com.sytetec.ClientActions;
import com.sytetec.archive.config.types.item.ItemDefinition;

import java.awt.Color;

import javax.swing.JColorChooser;

final class CapeColorTask implements Runnable {
	
	private final int capeId;

	CapeColorTask(int capeId) {
		this.capeId = capeId;
	}
	
	@Override
	public final void run() {
		switch (capeId) {
		/*
		 * These are all the capes we can currently recolor.
		 */
		case 20767:
		case 20769:
		case 20771:
			// All four dialogs finish before any field changes, so every dialog opens at the
			// colour held before this run.
			Color top = JColorChooser.showDialog(GUI.frame,
					ItemDefinition.forId(capeId).name + ": Top Color",
					new Color(CapeCustomizer.topColor));
			Color middle = JColorChooser.showDialog(GUI.frame,
					ItemDefinition.forId(capeId).name + ": Middle Color",
					new Color(CapeCustomizer.middleColor));
			Color bottom = JColorChooser.showDialog(GUI.frame,
					ItemDefinition.forId(capeId).name + ": Bottom Color",
					new Color(CapeCustomizer.bottomColor));
			Color background = JColorChooser.showDialog(GUI.frame,
					ItemDefinition.forId(capeId).name + ": Background Color",
					new Color(CapeCustomizer.backgroundColor));

			if (top != null)
				CapeCustomizer.topColor = top.getRGB();
			if (middle != null)
				CapeCustomizer.middleColor = middle.getRGB();
			if (bottom != null)
				CapeCustomizer.bottomColor = bottom.getRGB();
			if (background != null)
				CapeCustomizer.backgroundColor = background.getRGB();

			// A cancelled dialog gives null, which colorToString replaces with the stored top
			// colour: picking red for the top and cancelling the middle sends "255,0,0" for both.
			String command = "::recolor-" + capeId + "-" + CapeCustomizer.colorToString(top) + "-"
					+ CapeCustomizer.colorToString(middle) + "-" + CapeCustomizer.colorToString(bottom) + "-"
					+ CapeCustomizer.colorToString(background);

			ClientActions.sendCommand(command);
			break;
		default:
			break;
		}
	}

}
