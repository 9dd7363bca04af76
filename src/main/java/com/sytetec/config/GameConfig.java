/*
 * Holds static client settings read at class load: the game name from Config, a font size picked
 * by display mode, window sizes and social links. It also checks for December and for staff
 * usernames.
 */
package com.sytetec.config;

import com.sytetec.Client;
import com.sytetec.Config;
import com.sytetec.input.DisplayMode;

import java.awt.Dimension;
import java.util.Date;

public final class GameConfig {

	// Debugging
	public static boolean debugEnabled = false;

	// Game data
	private static Date startDate = new Date();
	public static String NAME = Config.getString("name");
	public static int barHeight = 54;
	/**
	 * Chosen once at class load, so later display mode changes do not alter it.
	 */
	public static int fontSize = DisplayMode.isWindowed() ? 9 : 10;
	public static final String[] socialLinks = {
		"https://www.facebook.com/examplegame",
		"http://www.twitter.com/ExampleGame",
		"http://www.youtube.com/user/ExampleGameOfficial",
		"http://www.examplegame.example"
	};

	// Resolution
	public static final Dimension windowSize = new Dimension(765, 503);
	/**
	 * barHeight is set above this line, so the height is 503 + 54 = 557.
	 */
	public static final Dimension expandedWindowSize = new Dimension(765, 503 + barHeight);

	public static boolean isDecember() {
		// getMonth counts from 0, so 11 is December; startDate is fixed at class load, not the
		// current date.
		return startDate.getMonth() == 11;
	}

	private static String[] staffUsernames = {
			"Alder",
			"Mod Alder",
			"Birch",
			"Mod Cedar",
			"Mod Rowan"
	};

	public static final boolean isStaffUsername() {
		// Names are compared ignoring case, and a null username is never staff.
		if (Client.username == null) {
			return false;
		}
		final String myUsername = Client.username;
		for (final String username : staffUsernames) {
			if (username.toLowerCase().equals(myUsername.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
