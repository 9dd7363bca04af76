/*
 * Masks chat text for display by stripping closed angle-bracket tags, blanking link-like tokens
 * unless a listed domain appears, then blanking listed words when the "censorchat" setting is
 * true. The static block builds both mask tables once, mapping each token to asterisks of its own
 * length.
 */
package com.sytetec.client;

import com.sytetec.settings.SettingsManager;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ChatFilter {

	/**
	 * If a message contains any of these anywhere, no link masking happens at all, so
	 * "google.com/x" keeps its ".com".
	 */
	private static final String[] domains = {
		"google.com",
		"examplegame.example",
		"alder.example",
		"youtube.com",
		"runelocus.com",
		"rune-server.org",
		"twitter.com",
		"facebook.com"
	};

	private static final String[] markupTokens = {
		"<img=",
		"<col=",
		"<trans=",
		"<shad",
		"<u>",
		"<clan=",
		".com",
		".org",
		".biz",
		".info",
		".net",
		".me",
		".es",
		"www.",
		"http:",
		".tk",
		".co",
		".co.cc",
		"dotcom",
		"dotorg",
		"dotbiz",
		"dotinfo",
		"dotnet",
		"dotme",
		"dotes",
		"wwwdot",
		"http:",
		"dottk",
		"dotco",
		"dotcodotcc",
		"dot com",
		"dot org",
		"dot biz",
		"dot info",
		"dot net",
		"dot me",
		"dot es",
		"wwwdot ",
		"http:",
		"dot tk",
		"dot co",
		"dot co dot cc"
	};

	private static final String[] badWords = {
		"fuck",
		"shit",
		"asshole",
		"bitch",
		"cunt",
		"twat",
		"nigger",
		"nigga",
		"faggot",
		"penis",
		"queer",
		"vagina",
		"pussy",
		"sandnigger",
		"kike",
		"cum",
		"jizz",
		"clit",
		"tit",
		"blowjob",
		"sex"
	};

	private static final char asterisk = "*".charAt(0);
	private static Hashtable<String, String> badWordMasks = new Hashtable<>();
	private static Hashtable<String, String> markupMasks = new Hashtable<>();

	public static final String censor(final String message) {
		String temp = message;
		// Only closed tags are removed, so an unclosed "<col=ff" survives and is then caught by
		// the "<col=" token.
		if (temp.contains("<")) {
			temp = temp.replaceAll("<[^>]*>", "");
		}
		if (containsAny(temp, markupTokens)) {
			// Hashtable key order is not fixed, so overlapping tokens can mask differently: ".co"
			// first turns ".com" into "***m", while ".com" first gives "****".
			final Enumeration<String> e = markupMasks.keys();
			while (e.hasMoreElements()) {
				final String s = e.nextElement();
				if (temp.contains(s) && !containsAny(temp, domains)) {
					temp = temp.replace(s, markupMasks.get(s));
				}
			}
		}
		// parseBoolean gives false for anything but "true" in any case, so a missing setting
		// leaves words unmasked.
		final boolean censorChat = Boolean.parseBoolean(SettingsManager.getString("censorchat"));
		if (!censorChat) {
			return temp;
		}
		final Enumeration<String> e2 = badWordMasks.keys();
		while (e2.hasMoreElements()) {
			final String s2 = e2.nextElement();
			// Matching is case sensitive and ignores word bounds, so "title" becomes "***le".
			if (temp.contains(s2)) {
				temp = temp.replaceAll(s2, badWordMasks.get(s2));
			}
		}
		return temp;
	}

	private static final boolean containsAny(final String s, final String[] token) {
		for (final String s2 : token) {
			if (s.contains(s2)) {
				return true;
			}
		}
		return false;
	}

	private static String repeatAsterisks(final String token) {
		String temp = "";
		for (int i = 0; i < token.length(); ++i) {
			temp = temp + asterisk;
		}
		return temp;
	}

	static {
		// The maps are declared above this block, so they already exist here; the repeated "http:"
		// becomes a single key.
		for (final String s : badWords) {
			badWordMasks.put(s, repeatAsterisks(s));
		}
		for (final String s2 : markupTokens) {
			markupMasks.put(s2, repeatAsterisks(s2));
		}
	}
}
