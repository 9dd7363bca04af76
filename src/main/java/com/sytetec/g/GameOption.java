package com.sytetec.g;

import com.sytetec.settings.Setting;
import com.sytetec.settings.SettingType;
import com.sytetec.settings.SettingsManager;

/**
 * The game options of the settings tab: on/off switches and version choices that cycle through the
 * revisions the client can draw. Each value lives in its {@link Setting}, so SettingsManager saves it
 * with the other settings.
 */
public enum GameOption {

	TWEENING(Setting.TWEENING),
	HD_SHADING(Setting.HD_SHADING),
	HD_MINIMAP(Setting.HD_MINIMAP),
	HITBAR_VERSION(Setting.HITBAR_VERSION, 317, 562),
	HITSPLAT_VERSION(Setting.HITSPLAT_VERSION, 317, 562, 634),
	MENU_VERSION(Setting.MENU_VERSION, 317, 562),
	IDLE_ANIMS(Setting.IDLE_ANIMS),
	DISPLAY_ROOFS(Setting.DISPLAY_ROOFS),
	DISPLAY_GROUND_DEC(Setting.DISPLAY_GROUND_DEC),
	CONTENT_VERSION(Setting.CONTENT_VERSION, 317, 562),
	GAMEFRAME_VERSION(Setting.GAMEFRAME_VERSION, 317, 474, 562);

	private final Setting setting;

	/**
	 * The values a version option cycles through; empty for an on/off option.
	 */
	private final int[] choices;

	private GameOption(Setting setting, int... choices) {
		this.setting = setting;
		this.choices = choices;
	}

	public Setting getSetting() {
		return setting;
	}

	public boolean isBoolean() {
		return setting.getType() == SettingType.BOOLEAN;
	}

	public boolean isIntegerType() {
		return setting.getType() == SettingType.INTEGER;
	}

	public boolean isMultipleChoice() {
		return choices.length > 1;
	}

	public boolean getBooleanValue() {
		return Boolean.parseBoolean(setting.getValue().toString());
	}

	public int getChoiceValue() {
		return Integer.parseInt(setting.getValue().toString());
	}

	/**
	 * Stores the value and saves the settings file.
	 */
	public void setValue(Object value) {
		SettingsManager.changeSetting(setting.getName(), value);
	}

	/**
	 * Moves to the next choice, from the last back to the first. A stored value that is no choice
	 * moves to the first.
	 */
	public void next() {
		int index = 0;
		for (int i = 0; i < choices.length; i++) {
			if (choices[i] == getChoiceValue()) {
				index = (i + 1) % choices.length;
			}
		}
		setValue(choices[index]);
	}
}
