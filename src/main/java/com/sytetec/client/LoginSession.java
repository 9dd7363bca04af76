/*
 * Holds the login name, password and an active flag in static fields shared by all callers.
 * initialize resets them to empty strings and inactive, setCredentials leaves the flag alone, and
 * before any call the strings are null.
 */
package com.sytetec.client;

public final class LoginSession {
	
	private static String username;
	private static String password;
	private static boolean active = false;
	
	public static void initialize() {
		LoginSession.username = "";
		LoginSession.password = "";
		LoginSession.active = false;
	}
	
	public static void setCredentials(final String username, final String password) {
		LoginSession.username = username;
		LoginSession.password = password;
	}
	
	public static void setActive(boolean active) {
		LoginSession.active = active;
	}
	
	public static String getName() {
		return LoginSession.username;
	}
	
	public static String getPassword() {
		return LoginSession.password;
	}
	
	public static boolean isActive() {
		return LoginSession.active;
	}
}
