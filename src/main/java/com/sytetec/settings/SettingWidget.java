package com.sytetec.settings;

import com.sytetec.Client;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.g.GameOption;

public final class SettingWidget {

	/**
	 * Constructs a new setting widget.
	 * 
	 * @param name
	 *            The name of the widget and setting.
	 * @param setting
	 *            The setting of this widget.
	 */
	public SettingWidget(String name, Setting setting) {
		this.name = name;
		this.setting = setting;
		width = Client.fonts[0].stringWidth(name) + 10;
	}

	/**
	 * Constructs a new setting widget.
	 * 
	 * @param name
	 *            The name of the widget and setting.
	 * @param option
	 *            The game option of this widget.
	 */
	public SettingWidget(String name, GameOption option) {
		this.name = name;
		this.option = option;
		width = Client.fonts[0].stringWidth(name) + 10;
	}

	public final void draw(int x, int y) {
		int color = 0xE9B139;
		if (setting != null && setting.getType() == SettingType.BOOLEAN)
			if (Boolean.parseBoolean(setting.getValue().toString()))
				color = 0x6B81D;
			else
				color = 0xFF0000;
		if (option != null && option.isBoolean()) {
			if (option.getBooleanValue())
				color = 0x6B81D;
			else
				color = 0xFF0000;
		}
		boolean isInt = option != null && option.isIntegerType() || setting != null && setting.getType() == SettingType.INTEGER ? true
				: false;
		Rasterizer.drawBox(x, y, width, 35, color, 100, true, true);
		Client.fonts[0].drawCenteredString(name, x + width / 2, y + (isInt ? 15 : 22),
				0xE9B139, true);
		if (isInt) {
			int choiceValue = option != null ? option.getChoiceValue() : Integer
					.parseInt(setting.getValue().toString());
			Client.fonts[0].drawCenteredString(String.valueOf(choiceValue), x + width
					/ 2, y + 30, 0xFFFFFF, true);
		}
	}

	/**
	 * The associated {@link Setting}.
	 */
	private Setting setting;

	/**
	 * Gets the setting.
	 * 
	 * @return The setting.
	 */
	public final Setting getSetting() {
		return setting;
	}

	/**
	 * The width of the widget.
	 */
	private final int width;

	/**
	 * The associated {@link GameOption}.
	 */
	private GameOption option;

	/**
	 * Gets the option.
	 * 
	 * @return The option.
	 */
	public final GameOption getOption() {
		return option;
	}

	/**
	 * The name of the widget.
	 */
	private final String name;

	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public final String getName() {
		return name;
	}

	public final int getWidth() {
		return width;
	}

}
