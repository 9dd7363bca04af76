package com.sytetec.reporter;

import com.sytetec.GameClient;
import com.sytetec.render.SpriteDraw;

import java.util.List;

public final class UrlList {

	private String[][] urls;

	public UrlList() {
		String[] urlPaths = new String[] { "http://cs042.game.example/clientfiles/urllist.dat", };
		parse(urlPaths);
	}

	private void parse(String[] urlPaths) {
		List<String> urlList = SpriteDraw.fetchLines(urlPaths);
		// On failure urls stays null, and every lookup then returns null.
		if (urlList != null) {
			urls = new String[urlList.size()][];
			for (int i = 0; i < urls.length; i++) {
				// Each line becomes one entry, with fields separated by single spaces.
				String[] url = urlList.get(i).split(" ");
				urls[i] = url;
			}
		} else {
			System.out.println("An error occurred while creating the URL list.");
		}
	}

	public final String[] getWorldUrls() {
		return findUrls("world");
	}

	public final String[] getExtrasUrls() {
		return findUrls("extras");
	}

	/**
	 * Returns the first line in which any field contains type as a substring. For "world", a copy
	 * of that line with the client flag appended to its first field, so the stored line stays as
	 * read.
	 */
	private String[] findUrls(String type) {
		if (urls == null) {
			return null;
		}

		for (String[] line : urls) {
			for (String field : line) {
				if (field.contains(type)) {
					if (type.equals("world")) {
						line = line.clone();
						line[0] += GameClient.standalone ? "&client=w" : "&client=d";
					}
					return line;
				}
			}
		}
		System.out.println("could not find url: " + type);
		return null;
	}
}
