package com.sytetec.input;

import com.sytetec.graphics.font.Font3;

/**
 * Text helpers: player names packed into a long (base 37: a-z, 0-9 and '_' for a space, up to 12
 * characters), name formatting, password masking and word wrapping.
 */
public final class StringUtils {

	public static long nameToLong(String name) {
		long hash = 0L;
		for (int idx = 0; idx < name.length() && idx < 12; idx++) {
			char c = Character.toLowerCase(name.charAt(idx));
			hash *= 37L;
			if (c >= 'a' && c <= 'z')
				hash += c - 'a' + 1;
			else if (c >= '0' && c <= '9')
				hash += c - '0' + 27;
		}
		return hash;
	}

	public static String longToName(long hash) {
		StringBuilder name = new StringBuilder();
		for (; hash > 0L; hash /= 37L) {
			int digit = (int) (hash % 37L);
			name.insert(0, digit == 0 ? '_' : digit <= 26 ? (char) ('a' + digit - 1) : (char) ('0' + digit - 27));
		}
		return name.toString();
	}

	/**
	 * Upper-cases the first letter and every letter that follows a space.
	 */
	public static String capitalize(String text) {
		char[] chars = text.toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			if (idx == 0 || chars[idx - 1] == ' ')
				chars[idx] = Character.toUpperCase(chars[idx]);
		return new String(chars);
	}

	/**
	 * A name as shown: underscores become spaces and each word starts upper-case.
	 */
	public static String formatName(String name) {
		return capitalize(name.replace('_', ' ').toLowerCase());
	}

	public static String mask(String text) {
		return "*".repeat(text.length());
	}

	/**
	 * Splits the text at spaces into lines no wider than the width in the font (a single word
	 * wider than that keeps its own line).
	 */
	public static String[] wrapText(Font3 font, String text, int width) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		String line = "";
		for (String word : text.split(" ")) {
			if (line.length() > 0 && font.getTextWidth(line + " " + word) > width) {
				lines.add(line);
				line = word;
			} else
				line = line.length() > 0 ? line + " " + word : word;
		}
		lines.add(line);
		return lines.toArray(new String[0]);
	}
}
