package com.sytetec.ui;

import com.sytetec.g.GameOption;
import com.sytetec.settings.Setting;
import com.sytetec.settings.SettingWidget;

/**
 * Settings widget. options is static and shared by every panel, and each entry pairs a label with
 * a GameOption or a Setting.
 */
public abstract class SettingsPanel extends Widget {

	/**
	 * A list of all the setting widgets.
	 */
	public static final SettingWidget[] options = {
			new SettingWidget("Tweening", GameOption.TWEENING),
			new SettingWidget("HD Shading", GameOption.HD_SHADING),
			new SettingWidget("HD Minimap", GameOption.HD_MINIMAP),
			new SettingWidget("Hitpoints Bar", GameOption.HITBAR_VERSION),
			new SettingWidget("Hitsplats", GameOption.HITSPLAT_VERSION),
			new SettingWidget("Right-Click Menu", GameOption.MENU_VERSION),
			new SettingWidget("Split Private Chat", Setting.SPLIT_PRIVATE_CHAT),
			new SettingWidget("Censor Chat", Setting.CENSOR_CHAT),
			new SettingWidget("Constitution (x10)", Setting.DAMAGE_X10),
			new SettingWidget("Special Attack Shortcut", Setting.DISPLAY_SPEC_SHORT),
			new SettingWidget("Display Idle Anims", GameOption.IDLE_ANIMS),
			new SettingWidget("Display Roofs", GameOption.DISPLAY_ROOFS),
			new SettingWidget("Display Ground Decorations", GameOption.DISPLAY_GROUND_DEC)
	};

	/**
	 * Creates a new empty settings panel.
	 *
	 * @param x      - The x coordinate.
	 * @param y      - The y coordinate.
	 * @param width  - The width of this panel.
	 * @param height - The height of this panel.
	 */
	public SettingsPanel(int x, int y, int width, int height) {
		// A negative width or height gives a panel with no buffer that never draws, as in Widget.
		super(x, y, width, height);
	}

	/**
	 * Decides whether the camera is supposed to move while this widget is open.
	 *
	 * @return {@code true} if the camera can move.
	 */
	public abstract boolean canMove();

	/**
	 * Determines whether or not this widget is active.
	 *
	 * @return {@code true} if this widget has been opened.
	 */
	public abstract boolean isActive();

	/**
	 * Called when this widget is first to load.
	 */
	protected abstract void onEnter();

	/**
	 * Called when another widget has been selected or closed.
	 */
	protected abstract void onExit();

	/**
	 * Useful when dealing with widgets with scrolls. As they move, the
	 * actual viewport does not.
	 *
	 * @param x - The camera x offset.
	 * @param y - The camera y offset.
	 */
	public abstract void shiftCamera(int x, int y);

	/**
	 * Updates this widget after a settings option is changed.
	 */
	public abstract void update();
}
