/*
 * Owns the five sidebar widgets: the two tab rows, the left and right strips, and the tab
 * interface panel. init builds them at fixed positions shifted down by GameConfig.barHeight.
 * update marks them and the minimap panel ready and raises all redraw flags. The render methods
 * draw them in groups, and process tracks which tab the pointer is over.
 */
package com.sytetec.graphics.widgets.extras.sidebar;

import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.render.SpriteDraw;

/**
 * Handles the interactions and logic for the whole list of clickable tabs of
 * the sidebar interface.
 */
public final class SidebarPanels {
	
	public static CombatToolbarRow firstPanel;
	
	public static SkillToolbarRow secondPanel;
	
	public static TabInterfacePanel bottomPanel;
	
	private static SpriteWidget thirdPanel;
	
	private static SpriteWidget fourthPanel;
	
	/**
	 * -1 means no tab is hovered. process clears it, and each row's process sets it.
	 */
	public static int hoveredTab = -1;
	
	public static boolean redrawTabInterface = false;
	
	/**
	 * Set by update and whenever the hovered tab changes, which is how hovering triggers a
	 * repaint.
	 */
	public static boolean redrawNeeded = false;
	
	public static boolean redrawFlagC = false;
	
	public static void init() {
		// Each panel gets a frame sprite by index from 6 to 10, in order.
		firstPanel = new CombatToolbarRow(519, 168 + GameConfig.barHeight, 246, 37, ClientActions.getSprite(6));
		secondPanel = new SkillToolbarRow(519, 466 + GameConfig.barHeight, 246, 37, ClientActions.getSprite(7));
		thirdPanel = new SpriteWidget(519, 205 + GameConfig.barHeight, 28, 261, ClientActions.getSprite(8));
		fourthPanel = new SpriteWidget(737, 205 + GameConfig.barHeight, 28, 261, ClientActions.getSprite(9));
		bottomPanel = new TabInterfacePanel(547, 205 + GameConfig.barHeight, 190, 261, ClientActions.getSprite(10));
	}
	
	public static void update() {
		if (firstPanel != null) {
			firstPanel.setReady(true);
		}
		if (secondPanel != null) {
			secondPanel.setReady(true);
		}
		if (thirdPanel != null) {
			thirdPanel.setReady(true);
		}
		if (fourthPanel != null) {
			fourthPanel.setReady(true);
		}
		if (bottomPanel != null) {
			bottomPanel.setReady(true);
		}
		if (SpriteDraw.minimapPanel != null) {
			SpriteDraw.minimapPanel.setReady(true);
		}
		// update raises all three redraw flags together.
		redrawTabInterface = redrawNeeded = redrawFlagC = true;
	}
	
	/**
	 * reset leaves the minimap panel alone, although update also touches it.
	 */
	public static void reset() {
		if (firstPanel != null) {
			firstPanel.reset();
		}
		if (secondPanel != null) {
			secondPanel.reset();
		}
		if (thirdPanel != null) {
			thirdPanel.reset();
		}
		if (fourthPanel != null) {
			fourthPanel.reset();
		}
		if (bottomPanel != null) {
			bottomPanel.reset();
		}
	}
	
	/**
	 * The panels are disposed without null checks, so init must have run before destroy.
	 */
	public static void destroy() {
		reset();
		firstPanel.dispose();
		firstPanel = null;
		secondPanel.dispose();
		secondPanel = null;
		bottomPanel.dispose();
		bottomPanel = null;
		thirdPanel.dispose();
		thirdPanel = null;
		fourthPanel.dispose();
		fourthPanel = null;
	}
	
	/**
	 * Renders the top and bottom rows of tabs.
	 */
	public static void updateFirstPanels() {
		if (firstPanel != null) {
			firstPanel.render();
		}
		if (secondPanel != null) {
			secondPanel.render();
		}
	}
	
	/**
	 * Renders the left and right side panels.
	 */
	public static void updateSecondPanels() {
		if (thirdPanel != null) {
			thirdPanel.render();
		}
		
		if (fourthPanel != null) {
			fourthPanel.render();
		}
	}
	
	public static void updateBottomPanel() {
		if (bottomPanel != null) {
			bottomPanel.render();
		}
	}
	
	/**
	 * Hovering is recomputed from scratch each call: the old value is kept, cleared, and then set
	 * again by whichever row is under the pointer.
	 */
	public static void process() {
		final int previousHoveredTab = hoveredTab;
		hoveredTab = -1;
		if (firstPanel != null) {
			firstPanel.process();
		}
		
		if (secondPanel != null) {
			secondPanel.process();
		}
		
		// Only a change in the hovered tab, including moving off all tabs, requests a redraw.
		if (hoveredTab != previousHoveredTab) {
			redrawNeeded = true;
		}
	}
}
