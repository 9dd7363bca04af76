/*
 * Shows a translucent notice bar that slides in from below, waits, and slides back out. offset
 * falls by 10 per process call from 75 to 0, and rises again by 10 once both dismissed and closing
 * are set. When it reaches 75 or more, closed is set and lines and type are nulled, so draw and
 * click must not be called after isClosed returns true. A URL popup needs two clicks: the first
 * opens the URL and stops the slide-in, the second starts closing.
 */
package com.sytetec.e.b.extras;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.input.DisplayMode;

public final class MessagePopup {

	private PopupType type;
	private String[] lines;
	private String url;
	// Vertical slide offset; 75 is fully hidden, 0 fully shown
	private int offset;
	private boolean closing;
	private boolean closed;
	private boolean dismissed;

	private int ticks;

	public boolean highlighted;

	public MessagePopup(PopupType type) {
		this.type = type;
		dismissed = false;
		closed = false;
		highlighted = false;
		closing = false;
		// Starts fully hidden.
		offset = 75;
	}

	public final void draw(int sx, int sy) {
		int y = sy + offset;
		int textColor = 0xFFFFFF;
		switch (type) {
		case MESSAGE:
			textColor = 0xFFFFFF;
			break;
		case SUCCESS:
			textColor = 0x5BE762;
			break;
		case WARNING:
			textColor = 0xFF0000;
			break;
		case URL:
			textColor = 0x83CEFF;
			break;
		}

		Rasterizer.drawAlphaBox(5, y, DisplayMode.baseWidth - 10, 70, textColor, 175, true, false);
		Rasterizer.drawAlphaBox(5, y, DisplayMode.baseWidth - 10, 70, 0x000000, 175, true, false);
		Rasterizer.drawAlphaBox(6, y + 1, DisplayMode.baseWidth - 12, 68, textColor, 200, false, false);

		if (highlighted)
			Rasterizer.drawAlphaBox(6, y + 1, DisplayMode.baseWidth - 12, 68, 0xFFFFFF, 100, false, false);

		for (int index = 0; index < lines.length; index++) {
			// Lines are centered on y + 38 with 15 px spacing; with two lines, 2 * 15 / 2 = 15, so
			// they sit at y + 23 and y + 38.
			Client.regularFont.drawCenteredText("<trans=200>" + lines[index] + "</trans>", 5 + DisplayMode.baseWidth / 2,
					y + 38 - lines.length * 15 / 2 + 15 * index, textColor, 0);
		}

		Client.smallFont.drawCenteredText(
				"<trans=200>(click to " + (type == PopupType.URL && !dismissed ? "open " + url : "close")
						+ ")" + (type == PopupType.URL ? " (automatically closes within 10 seconds)" : "") + "</trans>",
				5 + DisplayMode.baseWidth / 2, y + 62, 0xFFFFFF, 0);

	}

	public final void process() {
		ticks += 1;

		// Past this limit the popup closes on its own: after 1000 calls, or 500 for URL popups.
		int tickLimit = type != PopupType.URL ? 1000 : 500;
		if (ticks > tickLimit) {
			dismissed = true;
			closing = true;
		}

		if (!dismissed) {
			if (offset > 0) {
				offset -= 10;
			}
		}

		if (dismissed) {
			if (closing) {
				// From 0 the slide-out goes 10, 20, ... 80; closed is set on the call after offset
				// reaches 80.
				if (offset < 75) {
					offset += 10;
				} else {
					closed = true;
					lines = null;
					type = null;
				}
			}
		}

		// The slide-in goes 75, 65, ... 5, -5, so the last step overshoots and is clamped here.
		if (offset < 0) {
			offset = 0;
		}
	}

	public final void setLines(String... lines) {
		this.lines = lines;
	}

	public final void setURL(String url) {
		this.url = url;
	}

	public final void click() {
		switch (type) {
		case MESSAGE:
		case WARNING:
		case SUCCESS:
			dismissed = true;
			closing = true;
			break;
		case URL:
			// The first click opens the URL and marks the popup dismissed without closing it, so
			// it stays in place and its footer switches to "close". The next click, or the tick
			// limit, starts the slide-out.
			if (!dismissed) {
				ClientActions.openUrl(url);
				dismissed = true;
			} else {
				closing = true;
			}
			break;

		default:
			dismissed = true;
			closing = true;
		}

	}

	public final boolean isClosed() {
		return closed;
	}

}
