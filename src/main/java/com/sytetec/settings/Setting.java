package com.sytetec.settings;

/**
 * Represents a client setting.
 */
public enum Setting {

	QUICK_USERNAME("quickuser", "", SettingType.STRING), QUICK_PASSWORD(1,
			"quickpass", "", SettingType.STRING, true), SUMMONING_ORB_ACTION(
			"sumorbaction", -1, SettingType.INTEGER), GAME_BRIGHTNESS(
			"brightness", 2, SettingType.INTEGER), CAMERA_ZOOM("zoom", 3,
			SettingType.INTEGER), SOUND_VOLUME("soundvolume", 8,
			SettingType.INTEGER), MUSIC_VOLUME("musicvolume", 0,
			SettingType.INTEGER), SCENEGRAPH_MEM("scenegraphmem", 0, SettingType.INTEGER),
	RASTERIZER_MEM("rasterizermem", 0, SettingType.INTEGER), GAMEOBJECT_MEM("gameobjmem", 0, SettingType.INTEGER),
	MEMORY_MODE("memmode", 0, SettingType.INTEGER), LAST_RIGHTS("lastrights", 0, SettingType.INTEGER),
	GAME_MODE("gamemode", 0, SettingType.INTEGER), PUBLIC_MODE("pubmode", 0, SettingType.INTEGER), PRIVATE_MODE("privmode", 0, SettingType.INTEGER), CLAN_MODE(
			"clanmode", 0, SettingType.INTEGER), YELL_MODE("yellmode", 0, SettingType.INTEGER), TRADE_MODE("trademode", 0, SettingType.INTEGER),
	FAVORITE_WORLD("favworld", -1, SettingType.INTEGER), LAST_LOGIN("lastlogin", -1, SettingType.LONG), QUICK_LOGIN("quicklogin", false,
						SettingType.BOOLEAN), DEBUG_MODE(
			"debugmode", false, SettingType.BOOLEAN), DISPLAY_GAME_WORLD("displaygameworld", false, SettingType.BOOLEAN),
	SPLIT_PRIVATE_CHAT("splitprivate", false, SettingType.BOOLEAN), CENSOR_CHAT("censorchat", false, SettingType.BOOLEAN), DAMAGE_X10("damagex10", false,
						SettingType.BOOLEAN), DISPLAY_SPEC_SHORT("spec_short", true, SettingType.BOOLEAN),
	TWEENING("tweening", true, SettingType.BOOLEAN), HD_SHADING("hdshading", false, SettingType.BOOLEAN), HD_MINIMAP("hdminimap", false, SettingType.BOOLEAN),
	HITBAR_VERSION("hitbarversion", 317, SettingType.INTEGER), HITSPLAT_VERSION("hitsplatversion", 317, SettingType.INTEGER), MENU_VERSION("menuversion", 317, SettingType.INTEGER),
	IDLE_ANIMS("idleanims", true, SettingType.BOOLEAN), DISPLAY_ROOFS("roofs", true, SettingType.BOOLEAN), DISPLAY_GROUND_DEC("grounddec", true, SettingType.BOOLEAN),
	CONTENT_VERSION("contentversion", 317, SettingType.INTEGER), GAMEFRAME_VERSION("gameframeversion", 317, SettingType.INTEGER);

	/**
	 * Constructs a new setting.
	 * 
	 * @param name
	 *            The name of the setting.
	 * @param value
	 *            The default value of the setting.
	 * @param type
	 *            The type of the setting.
	 */
	private Setting(String name, Object value, SettingType type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	/**
	 * Constructs a new setting. The id and flag are not stored.
	 * 
	 * @param id
	 *            The id of the setting.
	 * @param name
	 *            The name of the setting.
	 * @param value
	 *            The default value of the setting.
	 * @param type
	 *            The type of the setting.
	 * @param b2
	 *            An unused flag.
	 */
	private Setting(int id, String name, Object value, SettingType type, boolean b2) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	/**
	 * The name of the setting.
	 */
	private String name;

	/**
	 * The type of the setting.
	 */
	private SettingType type;

	/**
	 * The value of the setting.
	 */
	private Object value;

	public final void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public final String getName() {
		return name;
	}

	public final SettingType getType() {
		return type;
	}

	/**
	 * Gets the value.
	 * 
	 * @return The value.
	 */
	public final Object getValue() {
		return value;
	}

	public final byte[] getData() {
		return value.toString().getBytes();
	}

}
