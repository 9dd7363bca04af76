package com.sytetec.swing;

import com.sytetec.config.GameConfig;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * Adds tabs to the right-side of the client panel that holds different side
 * tabs.
 */
public final class SideTabs extends JTabbedPane {

	public SideTabs() {
		// The width is fixed at 250, and the height matches the expanded game window so the panel
		// lines up beside the game panel.
		Dimension sidePanelResizedDim = new Dimension(250,
				GameConfig.expandedWindowSize.height);
		this.setMinimumSize(sidePanelResizedDim);
		this.setPreferredSize(sidePanelResizedDim);
	}

}
