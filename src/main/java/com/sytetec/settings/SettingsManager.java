/*
 * Keeps a registry of Setting constants keyed by lower-case name and stores their values in
 * clientsettings.dat. initialize must run first: it builds the registry, loads the saved values,
 * and writes the file back when loading fails. Lookups and changes use the same lower-cased names.
 * Each change, and each load whose entry count differs from the registry, schedules a save on a
 * SettingsSaveTask thread.
 */
package com.sytetec.settings;

import com.sytetec.PathManager;
import com.sytetec.g.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class SettingsManager {

	private static final File settingsFile = new File(
			PathManager.getWorkingDirectory() + "clientsettings.dat");

	/**
	 * Null until initialize runs. Lookups and changes return without effect while it is null, but
	 * saveSettings and loadSettings need it set.
	 */
	private static HashMap<String, Setting> settingsByName;

	/**
	 * Keys must be lower case because findSetting, changeSetting and loadSettings lower-case names
	 * before the lookup. A repeated name replaces the earlier entry.
	 */
	private static final void registerSettings() {
		settingsByName.put("quicklogin", Setting.QUICK_LOGIN);
		settingsByName.put("quickuser", Setting.QUICK_USERNAME);
		settingsByName.put("quickpass", Setting.QUICK_PASSWORD);
		settingsByName.put("debugmode", Setting.DEBUG_MODE);
		settingsByName.put("sumorbaction", Setting.SUMMONING_ORB_ACTION);
		settingsByName.put("brightness", Setting.GAME_BRIGHTNESS);
		settingsByName.put("soundvolume", Setting.SOUND_VOLUME);
		settingsByName.put("musicvolume", Setting.MUSIC_VOLUME);
		settingsByName.put("zoom", Setting.CAMERA_ZOOM);
		settingsByName.put("splitprivate", Setting.SPLIT_PRIVATE_CHAT);
		settingsByName.put("displaygameworld", Setting.DISPLAY_GAME_WORLD);
		settingsByName.put("memmode", Setting.MEMORY_MODE);
		settingsByName.put("rasterizermem", Setting.RASTERIZER_MEM);
		settingsByName.put("gameobjmem", Setting.GAMEOBJECT_MEM);
		settingsByName.put("scenegraphmem", Setting.SCENEGRAPH_MEM);
		settingsByName.put("censorchat", Setting.CENSOR_CHAT);
		settingsByName.put("damagex10", Setting.DAMAGE_X10);
		settingsByName.put("lastrights", Setting.LAST_RIGHTS);
		settingsByName.put("lastlogin", Setting.LAST_LOGIN);
		settingsByName.put("spec_short", Setting.DISPLAY_SPEC_SHORT);
		settingsByName.put("gamemode", Setting.GAME_MODE);
		settingsByName.put("pubmode", Setting.PUBLIC_MODE);
		settingsByName.put("privmode", Setting.PRIVATE_MODE);
		settingsByName.put("clanmode", Setting.CLAN_MODE);
		settingsByName.put("yellmode", Setting.YELL_MODE);
		settingsByName.put("trademode", Setting.TRADE_MODE);
		settingsByName.put("favworld", Setting.FAVORITE_WORLD);
		// Settings not listed above are registered only if some GameOption returns them.
		for (GameOption option : GameOption.values())
			settingsByName.put(option.getSetting().getName(), option.getSetting());
	}

	public static final void initialize() {
		settingsByName = new HashMap<>();
		registerSettings();

		// When loading fails, the save writes whatever values the settings hold after the attempt,
		// which are the defaults for any entry that was not read.
		if (!loadSettings()) {
			scheduleSave();
		}
	}

	/**
	 * Returns null when the registry is not built or the name is unknown, so callers must check
	 * the result.
	 */
	public static final Setting findSetting(String name) {
		String name2 = name.toLowerCase();
		if (settingsByName == null) {
			return null;
		}
		if (settingsByName.containsKey(name2)) {
			return settingsByName.get(name2);
		} else {
			new StringBuilder("Setting not found: ").append(name2).append(".");
			return null;
		}
	}

	public static final Object getValue(String name) {
		Setting setting = findSetting(name);

		if (setting == null) {
			return null;
		}

		return setting.getValue();
	}

	/**
	 * Returns null for unknown names; otherwise returns the value's toString, so an Integer 3
	 * gives "3".
	 */
	public static final String getString(String key) {
		return getValue(key) != null ? getValue(key).toString() : null;
	}

	/**
	 * Unknown names are ignored and nothing is saved. The value is stored as given, without
	 * conversion to the setting's type.
	 */
	public static final void changeSetting(String name, Object value) {
		String name2 = name.toLowerCase();
		if (settingsByName == null) {
			return;
		}
		if (settingsByName.containsKey(name2)) {
			Setting setting = settingsByName.get(name2);

			new StringBuilder("changed: ").append(name2).append(" to: ").append(value);
			setting.setValue(value);
			// Each successful change starts its own save thread.
			scheduleSave();
		}
	}

	/**
	 * Requires initialize to have run. Entries are written in map iteration order; loading matches
	 * them by name, so the order does not matter.
	 */
	static final void saveSettings() {
		if (settingsByName != null) {
			settingsByName.size();
		}
		try (DataOutputStream buf = new DataOutputStream(
					new FileOutputStream(settingsFile))) {
			// The file may hold the quick-login password, so only its owner may read it.
			settingsFile.setReadable(false, false);
			settingsFile.setReadable(true, true);
			buf.writeShort(settingsByName.size());
			for (Setting s : settingsByName.values()) {
				buf.writeUTF(s.getName());
				buf.writeByte(s.getType().getValue());
				// Each entry holds the name in modified UTF-8, the type's numeric id, the data
				// length as a short, then the toString bytes of the value in the platform default
				// charset.
				buf.writeShort(s.getData().length);
				buf.write(s.getData());
				new StringBuilder(String.valueOf(s.getName())).append(", ").append(s.getValue())
						.append(", ").append(s.getType());
			}
			new StringBuilder("Saved ").append(settingsByName.size()).append(" settings.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns true. If the save thread cannot be started, the save runs on the caller's
	 * thread.
	 */
	private static boolean scheduleSave() {
		try {
			new Thread(new SettingsSaveTask()).start();
		} catch (Exception e) {
			saveSettings();
		}
		return true;
	}

	/**
	 * Returns false when the file is absent or an entry fails to read or parse; entries applied
	 * before a failure keep their loaded values.
	 */
	public static final boolean loadSettings() {
		if (!settingsFile.exists()) {
			new StringBuilder("Settings file not found: ").append(settingsFile.getPath()).append(".");
			return false;
		}
		try (DataInputStream buf = new DataInputStream(new FileInputStream(
					settingsFile))) {
			int length = buf.readShort();
			for (int i = 0; i < length; i++) {
				String name = buf.readUTF();
				byte type = buf.readByte();
				byte buffer[] = new byte[buf.readShort()];
				buf.read(buffer);
				String value = new String(buffer);
				Object value2 = null;
				// The stored type id chooses the parsed type, not the registered setting's type: 0
				// gives boolean, 1 int, 2 double and 4 long, while 3 and any other id keep the
				// text. A stored "3" with id 1 becomes Integer 3.
				switch (type) {
				case 0:
					value2 = Boolean.parseBoolean(value);
					break;
				case 1:
					value2 = Integer.parseInt(value);
					break;
				case 2:
					value2 = Double.parseDouble(value);
					break;
				case 4:
					value2 = Long.parseLong(value);
					break;
				default:
					value2 = value;
					break;
				}
				if (value2 != null) {
					String name2 = name.toLowerCase();
					// Saved names that match no registered setting are skipped.
					if (settingsByName.containsKey(name2)) {
						Setting setting = settingsByName.get(name2);
						new StringBuilder("set: ").append(name2).append(" to: ").append(value2);
						setting.setValue(value2);
					}
				}
			}
			new StringBuilder("Found ").append(length).append(" saved settings.");
			// Rewrite the file when its entry count differs from the known settings.
			if (length != settingsByName.size()) {
				scheduleSave();
			}
			return true;
		} catch (IOException | NumberFormatException e) {
			// Re-registering puts the same constants back under their names; it does not reset
			// values that were already loaded.
			registerSettings();
			return false;
		}
	}
}
