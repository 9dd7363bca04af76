/*
 * Software-renders sprites into the shared Rasterizer pixel array, and also holds a mix of client
 * helpers: hitsplats and stat orbs, widget builders, the friend, ignore and blocked lists with the
 * packets that act on them, chat text packing, and download, unzip and world-list parsing. Every
 * blit first offsets by the sprite's trim offsets and trims the rectangle against Rasterizer's
 * clip bounds. It then hands off to one of three inner loops: transparent copy, constant-alpha
 * blend or per-pixel alpha. The social lists and pointer state are public statics that
 * initialize() must allocate before handleMenuAction or removeBlocked read them.
 * loadHitsplatSprites() must run before drawHitsplat, and init() before getRevisionInfo returns
 * anything but null.
 */
package com.sytetec.render;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonWriter;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.PathManager;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.revision.RevisionInfo;
import com.sytetec.revision.RevisionTable;
import com.sytetec.config.ChatPrivacy;
import com.sytetec.config.GameConfig;
import com.sytetec.config.PlayerStats;
import com.sytetec.client.LoginSession;
import com.sytetec.client.PrayerManager;
import com.sytetec.client.NormalPrayerManager;
import com.sytetec.actor.Mobile;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.graphics.font.Font3;
import com.sytetec.e.b.extras.PanelBackground;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.graphics.widgets.extras.minimap.MinimapFrame;
import com.sytetec.graphics.widgets.extras.minimap.MinimapWidget;
import com.sytetec.graphics.widgets.extras.minimap.TabIcon;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.StringUtils;
import com.sytetec.f.Buffer;
import com.sytetec.g.GameOption;
import com.sytetec.reporter.StageReporter;
import com.sytetec.settings.SettingsManager;
import com.sytetec.swing.GUI;
import com.sytetec.world.World;
import com.sytetec.world.WorldType;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

public class SpriteDraw {

	/**
	 * Set only by init(); getRevisionInfo returns null until then.
	 */
	private static RevisionInfo revisionInfo;

	/**
	 * Four hitmark sprites from the media archive; the 317 hitsplat style uses index 0 for zero
	 * damage and 1 to 3 for hit types 0 to 2.
	 */
	private static Sprite hitmarkSprites[];

	/**
	 * Seven sprites: index 0 plus three pairs, where the second sprite of each pair is chosen when
	 * damage is 100 or more.
	 */
	private static Sprite splatSprites[];

	/**
	 * Friend name hashes, parallel to friendNames, friendStatus and friendFlags; initialize()
	 * gives all four 1000 slots and only the first friendCount entries are meaningful.
	 */
	public static long[] nameHashes;
	public static byte[] friendFlags;
	/** Friend display names. */
	public static String[] friendNames;
	/**
	 * Menu action 640 opens the message prompt only for a friend whose entry here is above zero.
	 */
	public static byte[] friendStatus;
	public static int friendCount;
	public static String pendingText;
	public static String pendingInput;
	/**
	 * Sent as the sender by menu action 311 and by sendAddIgnore; initialize() sets it to -1,
	 * which sendPrivateMessage replaces with the hash of Client.username.
	 */
	public static long ownNameHash;
	public static byte selectedIndex;
	public static int ignoreCount;
	/**
	 * Number of valid leading entries in blockedHashes, blockedNames and blockedFlags;
	 * removeBlocked decrements it.
	 */
	public static int blockedCount;
	public static long[] ignoreHashes;
	public static String[] ignoreNames;
	public static byte[] ignoreFlags;
	public static long[] blockedHashes;
	public static String[] blockedNames;
	public static byte[] blockedFlags;
	/**
	 * Six per-slot levels written by menu action 317, each change also sent to the server as
	 * packet 66.
	 */
	public static byte[] privacyLevels;
	public static int pendingCount;
	/**
	 * Set to true by update() after the panels are marked ready.
	 */
	public static boolean needsRefresh;
	/**
	 * These four panels may be null; update() and resetPanels() skip null ones, while
	 * disposePanels() needs the first three set.
	 */
	public static MinimapFrame minimapFrame;
	public static MinimapWidget minimapWidget;
	public static TabIcon tabIcon;
	public static PanelBackground minimapPanel;
	public static int regionLeft;
	public static int pendingWheelRotation;
	public static int wheelRotation;
	public static int pendingPressState;
	public static int heldButton;
	/** Mouse down x. */
	public static int pressX;
	/** Mouse down y. */
	public static int pressY;
	/** Mouse current x. */
	public static int pointerX;
	/** Mouse current y. */
	public static int pointerY;
	/** Mouse button state. */
	public static int pressState;
	public static int pendingPressX;
	public static int pendingPressY;
	public static long pendingPressTime;

	/**
	 * Turns pure 255/0/255 pixels into 0, the value the transparent and blended blits skip, so
	 * those pixels stop drawing. Only the low three bytes are compared, so 0xFFFF00FF is cleared
	 * just as 0x00FF00FF is.
	 */
	public static void clearMagentaPixels(Sprite sprite, int red, int green, int blue) {
		for (int pixel = 0; pixel < sprite.pixels.length; pixel++) {
			// Any channel that differs keeps the pixel, so 0x00FE00FF survives while 0x00FF00FF is
			// zeroed.
			if (((sprite.pixels[pixel] >> 16) & 0xFF) != 255 || ((sprite.pixels[pixel] >> 8) & 0xFF) != 0 || (sprite.pixels[pixel] & 0xFF) != 255)
				continue;
			sprite.pixels[pixel] = 0;
		}
	}

	/**
	 * Rebuilds the pixel array by reading each row right to left, then mirrors offsetX inside
	 * maxWidth so the trimmed image keeps its place in the full frame. With maxWidth 32, drawWidth
	 * 20 and offsetX 2 the new offsetX is 32 - 20 - 2 = 10.
	 */
	public static void flipHorizontal(Sprite sprite) {
		int[] pixels = new int[sprite.drawWidth * sprite.drawHeight];
		int index = 0;

		for (int y = 0; y < sprite.drawHeight; ++y) {
			for (int x = sprite.drawWidth - 1; x >= 0; --x) {
				pixels[index++] = sprite.pixels[y * sprite.drawWidth + x];
			}
		}

		sprite.pixels = pixels;
		sprite.offsetX = sprite.maxWidth - sprite.drawWidth - sprite.offsetX;
	}

	/**
	 * Copies rows bottom to top into a new array and mirrors offsetY inside fullHeight. With
	 * fullHeight 30, drawHeight 10 and offsetY 5 the new offsetY is 15.
	 */
	public static void flipVertical(Sprite sprite) {
		int[] pixels = new int[sprite.drawWidth * sprite.drawHeight];
		int index = 0;

		for (int y = sprite.drawHeight - 1; y >= 0; --y) {
			for (int x = 0; x < sprite.drawWidth; ++x) {
				pixels[index++] = sprite.pixels[x + y * sprite.drawWidth];
			}
		}

		sprite.pixels = pixels;
		sprite.offsetY = sprite.fullHeight - sprite.drawHeight - sprite.offsetY;
	}

	/**
	 * Returns null for a sprite with no width or height. Otherwise it copies the pixels into a
	 * BufferedImage, ARGB when the sprite has alpha and RGB otherwise. It then returns a toolkit
	 * Image whose producer runs that image through a ColorKeyFilter built with black.
	 */
	public static Image toFilteredImage(Sprite sprite) {
		if (sprite.drawWidth <= 0 || sprite.drawHeight <= 0) {
			return null;
		} else {
			BufferedImage bi = new BufferedImage(sprite.drawWidth, sprite.drawHeight, sprite.hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			bi.setRGB(0, 0, sprite.drawWidth, sprite.drawHeight, sprite.pixels, 0, sprite.drawWidth);
			Color filter = new Color(0, 0, 0);
			ColorKeyFilter colorfilter = new ColorKeyFilter(filter);
			final FilteredImageSource filteredSrc = new FilteredImageSource(bi.getSource(), colorfilter);
			return Toolkit.getDefaultToolkit().createImage(filteredSrc);
		}
	}

	public static void drawCenteredAt(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		drawCenteredWithAlpha(sprite, x, y, 256);
	}

	/**
	 * Centring subtracts half the trimmed size with integer division, so a drawWidth of 21 starts
	 * at x - 10. Sprites with alpha take the per-pixel path; others are blended at one constant
	 * alpha.
	 */
	public static void drawCenteredWithAlpha(Sprite sprite, int x, int y, int alpha) {
		if (sprite == null) return;
		if (sprite.hasAlpha()) {
			drawSpriteAlpha(sprite, x - sprite.drawWidth / 2, y - sprite.drawHeight / 2, alpha);
		} else {
			drawAlphaBlended(sprite, x - sprite.drawWidth / 2, y - sprite.drawHeight / 2, alpha);
		}
	}

	/**
	 * Alpha sprites go through the per-pixel path at full strength 256; other sprites go through
	 * drawClipped, where 0 pixels are transparent.
	 */
	public static void drawSprite(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		if (sprite.hasAlpha()) {
			drawSpriteAlpha(sprite, x, y, 256);
		} else {
			drawClipped(sprite, x, y);
		}
	}

	/**
	 * Same split as drawSprite but with a caller-supplied alpha, where 256 means fully opaque.
	 */
	public static void drawSpriteWithAlpha(Sprite sprite, int x, int y, int alpha) {
		if (sprite == null) return;
		if (sprite.hasAlpha()) {
			drawSpriteAlpha(sprite, x, y, alpha);
		} else {
			drawAlphaBlended(sprite, x, y, alpha);
		}
	}

	/**
	 * Copies every pixel, zeros included, so the whole rectangle of the sprite overwrites the
	 * background.
	 */
	public static void drawOpaque(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		// Trim offsets move the drawn pixels to where they sit inside the sprite's full frame.
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		int srcOffset = 0;
		int blitHeight = sprite.drawHeight;
		int blitWidth = sprite.drawWidth;
		// After writing blitWidth pixels, destInc moves the destination to the same column on the
		// next raster row.
		int destInc = Rasterizer.width - blitWidth;
		int srcInc = 0;
		// Top clip example: with clipTop 0, y1 -3, drawHeight 10 and drawWidth 20, three rows are
		// dropped, so blitHeight becomes 7 and the source skips 60 pixels while the destination
		// skips three raster rows.
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			blitHeight -= clip;
			y1 = Rasterizer.clipTop;
			srcOffset += clip * blitWidth;
			destOffset += clip * Rasterizer.width;
		}
		// Rows below clipBottom are simply never reached, so only the height shrinks. For y1 95,
		// height 10 and clipBottom 100, 5 rows remain.
		if (y1 + blitHeight > Rasterizer.clipBottom) {
			blitHeight -= (y1 + blitHeight) - Rasterizer.clipBottom;
		}
		// Left clip example: x1 -5 and clipLeft 0 drop 5 pixels from every row. Both starts move
		// by 5 and both per-row increments grow by 5, so a row still spans a full raster row in
		// the destination.
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			blitWidth -= clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		// Pixels cut on the right are at the end of each row, so they only add to the increments
		// and the start offsets stay put.
		if (x1 + blitWidth > Rasterizer.clipRight) {
			int clip = (x1 + blitWidth) - Rasterizer.clipRight;
			blitWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		// A non-positive size means the sprite lies wholly outside the clip area, and nothing is
		// written.
		if (blitWidth > 0 && blitHeight > 0) {
			int src[] = sprite.pixels;
			int dest[] = Rasterizer.pixels;
			// Counters run from negative values up to zero. The row is copied four pixels at a
			// time and then the leftover: a width of 15 gives three blocks and three single
			// pixels.
			int blocks = -(blitWidth >> 2);
			int remainder = -(blitWidth & 3);
			for (int row = -blitHeight; row < 0; row++) {
				for (int px = blocks; px < 0; px++) {
					dest[destOffset++] = src[srcOffset++];
					dest[destOffset++] = src[srcOffset++];
					dest[destOffset++] = src[srcOffset++];
					dest[destOffset++] = src[srcOffset++];
				}
				for (int px = remainder; px < 0; px++) {
					dest[destOffset++] = src[srcOffset++];
				}
				destOffset += destInc;
				srcOffset += srcInc;
			}
		}
	}

	/**
	 * Uses the same clipping as drawOpaque, then copies with blitTransparent so 0 pixels leave the
	 * background visible.
	 */
	public static void drawClipped(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		int srcOffset = 0;
		int blitHeight = sprite.drawHeight;
		int blitWidth = sprite.drawWidth;
		int destInc = Rasterizer.width - blitWidth;
		int srcInc = 0;
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			blitHeight -= clip;
			y1 = Rasterizer.clipTop;
			srcOffset += clip * blitWidth;
			destOffset += clip * Rasterizer.width;
		}
		if (y1 + blitHeight > Rasterizer.clipBottom) {
			blitHeight -= (y1 + blitHeight) - Rasterizer.clipBottom;
		}
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			blitWidth -= clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		if (x1 + blitWidth > Rasterizer.clipRight) {
			int clip = (x1 + blitWidth) - Rasterizer.clipRight;
			blitWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		if (blitWidth > 0 && blitHeight > 0) {
			blitTransparent(Rasterizer.pixels, sprite.pixels, srcOffset, destOffset, blitWidth, blitHeight, destInc, srcInc);
		}
	}

	/**
	 * Uses the same clipping, then mixes each non-zero pixel with the background at the given
	 * alpha through blitBlended.
	 */
	public static void drawAlphaBlended(Sprite sprite, int x, int y, int alpha) {
		if (sprite == null) return;
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		int srcOffset = 0;
		int blitHeight = sprite.drawHeight;
		int blitWidth = sprite.drawWidth;
		int destInc = Rasterizer.width - blitWidth;
		int srcInc = 0;
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			blitHeight -= clip;
			y1 = Rasterizer.clipTop;
			srcOffset += clip * blitWidth;
			destOffset += clip * Rasterizer.width;
		}
		if (y1 + blitHeight > Rasterizer.clipBottom) {
			blitHeight -= (y1 + blitHeight) - Rasterizer.clipBottom;
		}
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			blitWidth -= clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		if (x1 + blitWidth > Rasterizer.clipRight) {
			int clip = (x1 + blitWidth) - Rasterizer.clipRight;
			blitWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		if (blitWidth > 0 && blitHeight > 0) {
			blitBlended(srcOffset, blitWidth, Rasterizer.pixels, sprite.pixels, srcInc, blitHeight, destInc, alpha, destOffset);
		}
	}

	/**
	 * Draws the sprite with a one-pixel border of colour col around its non-zero pixels. It copies
	 * the sprite into a buffer padded by one pixel on each side, colours empty pixels that touch a
	 * drawn one, and blits the result transparently.
	 */
	public static void drawOutline(Sprite sprite, int x, int y, int col) {
		if (sprite == null) return;
		int newWidth = sprite.drawWidth + 2;
		int newHeight = sprite.drawHeight + 2;
		int[] newPixels = new int[newWidth * newHeight];
		// Pixels land one column and one row in from the buffer edge, which leaves room for the
		// outline on every side.
		for (int x2 = 0; x2 < sprite.drawWidth; x2++) {
			for (int y2 = 0; y2 < sprite.drawHeight; y2++) {
				if (sprite.pixels[x2 + (y2 * sprite.drawWidth)] == 0)
					continue;
				newPixels[(x2 + 1) + ((y2 + 1) * newWidth)] = sprite.pixels[x2
						+ (y2 * sprite.drawWidth)];
			}
		}
		// An empty pixel takes col when any of its four neighbours is a positive value other than
		// col. Pixels already turned into outline therefore do not spread it further along the
		// scan. Neighbours with the top bit set are negative ints and do not count.
		for (int x2 = 0; x2 < newWidth; x2++) {
			for (int y2 = 0; y2 < newHeight; y2++)
				if (newPixels[x2 + y2 * newWidth] == 0) {
					if (x2 < newWidth - 1 && newPixels[(x2 + 1) + y2 * newWidth] > 0
							&& newPixels[(x2 + 1) + y2 * newWidth] != col) {
						newPixels[x2 + y2 * newWidth] = col;
					}
					if (x2 > 0 && newPixels[(x2 - 1) + y2 * newWidth] > 0
							&& newPixels[(x2 - 1) + y2 * newWidth] != col) {
						newPixels[x2 + y2 * newWidth] = col;
					}
					if (y2 < newHeight - 1 && newPixels[x2 + (y2 + 1) * newWidth] > 0
							&& newPixels[x2 + (y2 + 1) * newWidth] != col) {
						newPixels[x2 + y2 * newWidth] = col;
					}
					if (y2 > 0 && newPixels[x2 + (y2 - 1) * newWidth] > 0
							&& newPixels[x2 + (y2 - 1) * newWidth] != col) {
						newPixels[x2 + y2 * newWidth] = col;
					}
				}
		}
		// Moving one pixel up and left makes the padded buffer's interior line up with where
		// drawClipped would put the plain sprite.
		x -= 1;
		y -= 1;
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		int srcOffset = 0;
		int blitHeight = newHeight;
		int blitWidth = newWidth;
		int destInc = Rasterizer.width - newWidth;
		int srcInc = 0;
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			// Here blitHeight starts as newHeight, so the assignment matches the subtraction used
			// by the other clippers.
			blitHeight = newHeight - clip;
			y1 = Rasterizer.clipTop;
			srcOffset += clip * newWidth;
			destOffset += clip * Rasterizer.width;
		}
		if (y1 + blitHeight > Rasterizer.clipBottom) {
			blitHeight -= (y1 + blitHeight) - Rasterizer.clipBottom;
		}
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			blitWidth = newWidth - clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		if (x1 + blitWidth > Rasterizer.clipRight) {
			int clip = (x1 + blitWidth) - Rasterizer.clipRight;
			blitWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		if (blitWidth > 0 && blitHeight > 0) {
			// The transparent copy keeps the zeros around the outline from painting over the
			// background.
			blitTransparent(Rasterizer.pixels, newPixels, srcOffset, destOffset, blitWidth, blitHeight, destInc, srcInc);
		}
	}

	/** Copies every non-zero source pixel; zero pixels leave the destination untouched. */
	private static void blitTransparent(int[] dest, int[] src, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
		// The row loop is unrolled into blocks of four plus a remainder, like drawOpaque. A 0
		// source pixel only advances the destination index.
		int blocks = -(width >> 2);
		int remainder = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int px = blocks; px < 0; px++) {
				int colour = src[srcOffset++];
				if (colour != 0) {
					dest[destOffset++] = colour;
				} else {
					destOffset++;
				}
				colour = src[srcOffset++];
				if (colour != 0) {
					dest[destOffset++] = colour;
				} else {
					destOffset++;
				}
				colour = src[srcOffset++];
				if (colour != 0) {
					dest[destOffset++] = colour;
				} else {
					destOffset++;
				}
				colour = src[srcOffset++];
				if (colour != 0) {
					dest[destOffset++] = colour;
				} else {
					destOffset++;
				}
			}
			for (int px = remainder; px < 0; px++) {
				int colour = src[srcOffset++];
				if (colour != 0) {
					dest[destOffset++] = colour;
				} else {
					destOffset++;
				}
			}
			// The step values skip the clipped columns and the rest of the raster row; they come
			// from the caller's clip trimming.
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * Blends each non-zero source pixel over the destination with weight alpha out of 256 and the
	 * background weight 256 - alpha; 0 pixels are skipped. At alpha 256 the inverse is 0 and the
	 * source colour is copied.
	 */
	private static void blitBlended(int srcOffset, int width, int[] dest, int[] src, int srcStep, int height, int destStep, int alpha, int destOffset) {
		int inverse = 256 - alpha;
		for (int row = -height; row < 0; row++) {
			for (int px = -width; px < 0; px++) {
				int colour = src[srcOffset++];
				if (colour != 0) {
					int background = dest[destOffset];
					// Red and blue are multiplied together through the 0xff00ff mask and green on
					// its own, and the masks keep 8 bits of each product before the shift. For
					// alpha 128, 0xFF0000 over 0x0000FF gives 0x7F807F80 masked to 0x7F007F00,
					// which shifts to 0x7F007F.
					dest[destOffset++] = ((colour & 0xff00ff) * alpha + (background & 0xff00ff) * inverse & 0xff00ff00)
							+ ((colour & 0xff00) * alpha + (background & 0xff00) * inverse & 0xff0000) >> 8;
				} else {
					destOffset++;
				}
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * Centres with integer halving, then always takes the per-pixel alpha path at 256.
	 */
	public static void drawCenteredSprite(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		drawSpriteOpaque(sprite, x - sprite.drawWidth / 2, y - sprite.drawHeight / 2);
	}

	/**
	 * Goes through drawSpriteAlpha at 256, so each pixel's own alpha byte still decides how
	 * strongly it covers the background.
	 */
	public static void drawSpriteOpaque(Sprite sprite, int x, int y) {
		if (sprite == null) return;
		drawSpriteAlpha(sprite, x, y, 256);
	}

	/**
	 * Uses the same clipping as the other draw methods, then blends every pixel by its own alpha
	 * scaled with the given alpha in blitAlpha.
	 */
	public static void drawSpriteAlpha(Sprite sprite, int x, int y, int alpha) {
		if (sprite == null) return;
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		int srcOffset = 0;
		int blitHeight = sprite.drawHeight;
		int blitWidth = sprite.drawWidth;
		int destInc = Rasterizer.width - blitWidth;
		int srcInc = 0;
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			blitHeight -= clip;
			y1 = Rasterizer.clipTop;
			srcOffset += clip * blitWidth;
			destOffset += clip * Rasterizer.width;
		}
		if (y1 + blitHeight > Rasterizer.clipBottom) {
			blitHeight -= (y1 + blitHeight) - Rasterizer.clipBottom;
		}
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			blitWidth -= clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		if (x1 + blitWidth > Rasterizer.clipRight) {
			int clip = (x1 + blitWidth) - Rasterizer.clipRight;
			blitWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		if (blitWidth > 0 && blitHeight > 0) {
			blitAlpha(sprite, blitWidth, blitHeight, Rasterizer.pixels, alpha, destOffset, srcOffset, destInc, srcInc);
		}
	}

	/**
	 * Draws a regionWidth by regionHeight block that starts at row startRow of the sprite. Unlike
	 * the other draw methods it has no null guard, so sprite must be non-null.
	 */
	public static void drawRegion(Sprite sprite, int x, int y, int srcX, int srcY, int startRow, int regionWidth, int regionHeight) {
		int x1 = x + sprite.offsetX;
		int y1 = y + sprite.offsetY;
		int destOffset = x1 + y1 * Rasterizer.width;
		// With drawWidth 30, regionWidth 20 and startRow 4 the source starts at 120. srcInc is 10,
		// which skips the unused right part of each sprite row.
		int srcOffset = 0 + startRow * sprite.drawWidth;
		int destInc = Rasterizer.width - regionWidth;
		int srcInc = 0 + (sprite.drawWidth - regionWidth);
		if (y1 < Rasterizer.clipTop) {
			int clip = Rasterizer.clipTop - y1;
			regionHeight -= clip;
			y1 = Rasterizer.clipTop;
			// A top clip skips whole sprite rows, hence drawWidth here and not the region width.
			srcOffset += clip * sprite.drawWidth;
			destOffset += clip * Rasterizer.width;
		}
		if (y1 + regionHeight > Rasterizer.clipBottom) {
			regionHeight -= (y1 + regionHeight) - Rasterizer.clipBottom;
		}
		if (x1 < Rasterizer.clipLeft) {
			int clip = Rasterizer.clipLeft - x1;
			regionWidth -= clip;
			x1 = Rasterizer.clipLeft;
			srcOffset += clip;
			destOffset += clip;
			srcInc += clip;
			destInc += clip;
		}
		if (x1 + regionWidth > Rasterizer.clipRight) {
			int clip = (x1 + regionWidth) - Rasterizer.clipRight;
			regionWidth -= clip;
			srcInc += clip;
			destInc += clip;
		}
		if (regionWidth > 0 && regionHeight > 0) {
			blitAlpha(sprite, regionWidth, regionHeight, Rasterizer.pixels, 256, destOffset, srcOffset, destInc, srcInc);
		}
	}

	/** Blends using each pixel's own alpha channel scaled by the given alpha; skips 0 and 0xffffff. */
	private static void blitAlpha(Sprite sprite, int width, int height, int[] dest, int alpha, int destOffset, int srcOffset, int destStep, int srcStep) {
		// A null destination, or a start offset beyond the array, draws nothing.
		if (dest != null && destOffset <= dest.length - 1) {
			try {
				for (int row = -height; row < 0; row++) {
					for (int px = -width; px < 0; px++) {
						// A source index past the end leaves that pixel out without advancing
						// either offset, so the rest of the row shifts in position.
						if (srcOffset <= sprite.pixels.length - 1) {
							// Scales by the pixel's top byte: with alpha 200 and a top byte of 100
							// the weight is 200 - 155 = 45. With alpha 256 and a top byte of 255
							// the weight is 256. The result is then clamped to 0..256.
							int pixelAlpha = alpha - (255 - (sprite.pixels[srcOffset] >>> 24));
							if (pixelAlpha < 0) {
								pixelAlpha = 0;
							}
							if (pixelAlpha > 256) {
								pixelAlpha = 256;
							}
							int inverse = 256 - pixelAlpha;
							int colour = sprite.pixels[srcOffset++];
							// Only the exact values 0 and 0x00FFFFFF are skipped; white with a
							// non-zero alpha byte is still drawn.
							if (colour != 0 && colour != 0xffffff) {
								int background = dest[destOffset];
								dest[destOffset++] = ((colour & 0xff00ff) * pixelAlpha + (background & 0xff00ff) * inverse & 0xff00ff00)
										+ ((colour & 0xff00) * pixelAlpha + (background & 0xff00) * inverse & 0xff0000) >> 8;
							} else {
								destOffset++;
							}
						}
					}
					destOffset += destStep;
					srcOffset += srcStep;
				}
			} catch (Exception e) {
				// an out-of-range write ends the draw silently
			}
		}
	}

	/**
	 * Only checks that field is non-null, throwing NullPointerException otherwise.
	 */
	public SpriteDraw(Field field) {
		checkNotNull(field);
	}

	/**
	 * Returns its argument so the check can be used inline in an expression.
	 */
	public static Object checkNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	/**
	 * Throws IllegalArgumentException with no message when expression is false.
	 */
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Serialises the whole element tree to writer through Gson's built-in JsonElement adapter.
	 */
	public static void writeElement(JsonElement element, JsonWriter writer) throws IOException {
		TypeAdapters.JSON_ELEMENT.write(writer, element);
	}

	/**
	 * Does nothing when the marker file name already exists in the data directory. Otherwise it
	 * tries each URL in order: it downloads to tempName, unzips into the data directory, creates
	 * the marker and returns on the first success. An IOException is printed and the next URL is
	 * tried. The temp file is deleted after every attempt. If all URLs fail, no marker is made, so
	 * the next call tries again.
	 */
	public static void downloadAndExtract(String name, String[] urls, String tempName, String taskMsg) {
		File myDir = new File(PathManager.getDataDirectory());
		if (!myDir.exists()) {
			// mkdir creates only the last directory level, so the parent of the data directory
			// must already exist.
			myDir.mkdir();
		}
		File myFile = new File(myDir, name);
		if (myFile.exists()) return;

		StageReporter.reportStage("client_updating_" + taskMsg);

		File dat = new File(myDir, tempName);
		byte[] buffer = new byte[65536];
		for (String element : urls) {
			try {
				int downloaded = 0;
				OutputStream os = new BufferedOutputStream(new FileOutputStream(dat));
				URLConnection uc = new URL(element).openConnection();
				int contentLength = uc.getContentLength();
				// The loop below stops when exactly contentLength bytes have arrived, so a
				// response with no declared length is rejected and the next URL is tried.
				if (contentLength < 0) {
					throw new IOException("No content length from " + element);
				}
				InputStream is = uc.getInputStream();
				while (downloaded != contentLength) {
					int read = contentLength - downloaded;
					// Each read asks for at most the remaining bytes or the 65536-byte buffer,
					// whichever is smaller.
					if (read >= buffer.length) {
						read = buffer.length;
					}
					read = is.read(buffer, 0, read);
					// A stream that ends early throws EOFException, which the IOException handler
					// treats like any failed URL.
					if (read < 0) {
						throw new EOFException();
					}
					os.write(buffer, 0, read);
					downloaded += read;
					// With contentLength 200000 and 50000 bytes read, the text shows 25% and
					// 50kb/200kb and the progress bar is set to 25.
					int percentDownloaded = (int) (100.0F * downloaded / contentLength);
					Client.loadingText = "Updating " + taskMsg + " (" + percentDownloaded + "% - "
							+ downloaded / 1000 + "kb/" + contentLength / 1000 + "kb)";
					ClientActions.setProgress(percentDownloaded);
				}
				is.close();
				os.close();

				ZipFile zf = null;
				try {
					zf = new ZipFile(dat);
					// The trailing separator makes the prefix test match only paths inside the
					// directory itself.
					String rootPath = myDir.getCanonicalPath() + File.separator;
					for (Enumeration<? extends ZipEntry> ent = zf.entries(); ent.hasMoreElements();) {
						ZipEntry entry = ent.nextElement();
						File destFile = new File(myDir, entry.getName());
						// An entry whose canonical path leaves the data directory, such as one
						// named ../x, is skipped and not written.
						if (!destFile.getCanonicalPath().startsWith(rootPath)) {
							continue;
						}
						if (entry.isDirectory()) {
							destFile.mkdir();
						} else {
							InputStream istr = zf.getInputStream(entry);
							OutputStream ostr = new BufferedOutputStream(new FileOutputStream(destFile));
							int read;
							while ((read = istr.read(buffer)) >= 0) {
								ostr.write(buffer, 0, read);
							}
							istr.close();
							ostr.close();
						}
					}
				} catch (Throwable t) {
					if (zf != null) {
						zf.close();
					}
					throw t;
				}
				zf.close();
				// The empty marker file is what the existence check at the top looks for on later
				// calls.
				myFile.createNewFile();
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				dat.delete();
			}
		}
	}

	/**
	 * Always returns true after storing a fixed revision description.
	 */
	public static boolean init() {
		revisionInfo = new RevisionInfo(317, 0, new RevisionTable(317, 0, 0, 1, -1));
		return true;
	}

	public static RevisionInfo getRevisionInfo() {
		return revisionInfo;
	}

	/**
	 * Reads i bytes from buffer, maps each to the character at that index in Client.allowedChars,
	 * and collects them in the shared Client.textChars array. Each byte must be below
	 * allowedChars.length and i must fit in textChars. The new String copies the chars, so the
	 * shared buffer can be reused afterwards.
	 */
	public static String decodeText(int i, Buffer buffer) {
		int length = 0;
		for (int k = 0; k < i; k++) {
			int index = buffer.readUnsignedByte();
			Client.textChars[length++] = Client.allowedChars.charAt(index);
		}
		// upper-case the first letter of every sentence
		boolean flag = true;
		// Adding 0xFFE0 to a char wraps around and subtracts 32, turning 'a' (97) into 'A' (65).
		// The flag survives spaces, digits and capitals, so "hi. 1ok" becomes "Hi. 1Ok".
		for (int k = 0; k < length; k++) {
			char letter = Client.textChars[k];
			if (flag && letter >= 'a' && letter <= 'z') {
				Client.textChars[k] += '\uFFE0';
				flag = false;
			}
			if (letter == '.' || letter == '!' || letter == '?') {
				flag = true;
			}
		}
		return new String(Client.textChars, 0, length);
	}

	/**
	 * Truncates to 80 characters, lower-cases, and writes one byte per character holding its index
	 * in Client.allowedChars. A character not in that string falls back to index 0, the same byte
	 * as the first allowed character.
	 */
	public static void encodeText(String s, Buffer buffer) {
		if (s.length() > 80) {
			s = s.substring(0, 80);
		}
		s = s.toLowerCase();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int index = 0;
			for (int j1 = 0; j1 < Client.allowedChars.length(); j1++) {
				if (c == Client.allowedChars.charAt(j1)) {
					index = j1;
					break;
				}
			}
			buffer.putByte(index);
		}
	}

	/**
	 * Normalises text by packing it into Client.textStream and unpacking it again. The result is
	 * cut to 80 characters, lower-cased, has unknown characters replaced by the first allowed one,
	 * and starts each sentence with a capital. Any data already in textStream is overwritten.
	 */
	public static String formatText(String in) {
		Client.textStream.position = 0;
		encodeText(in, Client.textStream);
		// The write position after encoding equals the number of characters packed.
		int length = Client.textStream.position;
		Client.textStream.position = 0;
		return decodeText(length, Client.textStream);
	}

	/**
	 * Each hit type takes two adjacent slots in miscSprites: type 1 reads index 123, and
	 * drawHitsplat uses the next slot, 124, as the right end.
	 */
	public static Sprite getHitSprite(int type) {
		return Client.miscSprites[121 + (type << 1)];
	}

	/**
	 * Hit icon sprites start at miscSprites index 107, so icon 2 reads index 109.
	 */
	public static Sprite getHitIconSprite(int icon) {
		return Client.miscSprites[icon + 107];
	}

	/**
	 * Must run before drawHitsplat with hitsplat version 317 or 562, or the sprite arrays are
	 * null.
	 */
	public static void loadHitsplatSprites() {
		hitmarkSprites = new Sprite[4];
		hitmarkSprites[0] = new Sprite(Client.mediaArchive, "hitmarks", 0);
		hitmarkSprites[1] = new Sprite(Client.mediaArchive, "hitmarks", 1);
		hitmarkSprites[2] = new Sprite(Client.mediaArchive, "hitmarks", 2);
		hitmarkSprites[3] = new Sprite(Client.mediaArchive, "hitmarks", 3);
		splatSprites = new Sprite[7];
		splatSprites[0] = ClientActions.loadSprite("562", "shield");
		splatSprites[1] = ClientActions.loadSprite("562", "regular");
		splatSprites[2] = ClientActions.loadSprite("562", "regular_2");
		splatSprites[3] = ClientActions.loadSprite("562", "poison");
		splatSprites[4] = ClientActions.loadSprite("562", "poison_2");
		splatSprites[5] = ClientActions.loadSprite("562", "disease");
		splatSprites[6] = ClientActions.loadSprite("562", "disease_2");
	}

	/**
	 * Draws hit number i of the mob in one of three styles chosen by the HITSPLAT_VERSION option;
	 * any other option value draws nothing. A hit whose expiry cycle has been reached is skipped.
	 */
	public static void drawHitsplat(Mobile mob, int i, int cycle, int x, int y) {
		int damage = mob.hitDamages[i];
		byte type = mob.hitTypes[i];
		int version = GameOption.HITSPLAT_VERSION.getChoiceValue();
		if (mob.hitExpiries[i] <= cycle)
			return;
		// Zero damage always uses sprite 0. Types 0 to 2 with damage use sprites 1 to 3, and any
		// other type with damage also falls back to 0.
		if (version == 317) {
			int spr = 0;
			if (damage != 0) {
				if (type == 0)
					spr = 1;
				if (type == 1)
					spr = 2;
				if (type == 2)
					spr = 3;
			}
			drawCenteredAt(hitmarkSprites[spr], x, y - 2);
			Client.smallFont.drawCenteredString(Integer.toString(damage), x - 1, y + 3, 0xffffff, 0);
			return;
		}
		if (version == 562) {
			int spr = 0;
			if (damage != 0) {
				if (type == 0)
					spr = 1; // regular
				if (type == 1)
					spr = 3; // poison
				if (type == 2)
					spr = 5; // disease
			}
			// The second sprite of a pair is used from 100 damage up: poison with 150 damage reads
			// index 4. An unlisted type with 120 damage reads index 1.
			drawCenteredAt(splatSprites[spr + (damage >= 100 ? 1 : 0)], x, y + 5);
			Client.smallFont.drawCenteredString(Integer.toString(damage), x - 1, y + 9, 0xffffff, 0);
			return;
		}
		if (version == 634) {
			String hitString = Integer.toString(damage);
			Font3 font = Client.hitFont;
			// Because drawing stops at expiry, hitDelta is negative while the hit shows. The step
			// is the integer quotient by 5, so -23 gives -4.
			int hitDelta = cycle - mob.hitExpiries[i];
			int hitDeltaStep = Math.round(hitDelta / 5);
			// The bar is the text width plus 10 pixels. The icon counts only when its sprite
			// exists and the type is not 1, 2 or 3.
			int hitBarWidth = font.getTextWidth(hitString) + 10;
			int hasSkullSprite = getHitIconSprite(mob.hitIcons[i]) != null
					&& type != 1 && type != 2 && type != 3 ? 1 : 0;
			int skullSpriteWidth = hasSkullSprite != 0 ? getHitIconSprite(mob.hitIcons[i]).drawWidth
					: 0;
			int totalWidth = skullSpriteWidth + hitBarWidth + 2;
			// The offset falls as expiry nears, so the splat rises: 30 cycles left gives step -6
			// and y + 14, while 5 left gives step -1 and y + 9.
			mob.hitYOffsets[i] = (y - hitDeltaStep) + 8;
			// For the last 34 cycles before expiry (step above -7), each call lowers the fade by
			// 16 while it is in 1..256, clamped at 0. A fade of 256 therefore reaches 0 after 16
			// draws, and the rate follows how often this is called.
			if (hitDeltaStep > -7) {
				mob.hitFades[i] -= mob.hitFades[i] <= 256 && mob.hitFades[i] > 0 ? 16
						: 0;
				mob.hitFades[i] = mob.hitFades[i] <= 0 ? 0 : mob.hitFades[i];
			}
			// A zero hit draws only the first miss sprite, centred on x.
			if (damage == 0) {
				drawSpriteWithAlpha(Client.missSprites[0], x - Client.missSprites[0].drawWidth / 2, mob.hitYOffsets[i] - 25,
						mob.hitFades[i]);
				return;
			}
			// The whole group (icon, 2-pixel gap, bar) is centred on x, and the bar starts after
			// the icon.
			int hitX = x - totalWidth / 2;
			if (hasSkullSprite != 0) {
				drawSpriteWithAlpha(getHitIconSprite(mob.hitIcons[i]), hitX, mob.hitYOffsets[i] - 24,
						mob.hitFades[i]);
				hitX += getHitIconSprite(mob.hitIcons[i]).drawWidth + 2;
			}
			drawSpriteWithAlpha(getHitSprite(type), hitX, mob.hitYOffsets[i] - 25, mob.hitFades[i]);
			int barY = mob.hitYOffsets[i] - 25, fade = mob.hitFades[i];
			int x1 = hitX;
			x1 += getHitSprite(type).drawWidth;
			// The middle is tiled every 3 pixels: text 14 pixels wide gives a bar of 24 and (24 -
			// 8) / 3 = 5 tiles.
			int tileCount = (hitBarWidth - 8) / 3;
			for (int sx = 0; sx < tileCount; sx++) {
				drawSpriteAlpha(Client.miscSprites[type + 114], x1 + sx * 3, barY, fade);
			}
			// The right end piece is the slot after the left end from getHitSprite, placed 5
			// pixels before the bar's right edge.
			drawSpriteWithAlpha(Client.miscSprites[122 + (type << 1)], (hitX + hitBarWidth) - 5,
					mob.hitYOffsets[i] - 25, mob.hitFades[i]);
			int textX = hitX + hitBarWidth / 2;
			font.drawCenteredString("<trans=" + mob.hitFades[i] + ">" + hitString, textX - 1,
					mob.hitYOffsets[i] + 19, 0xFFFFFF, 0);
			return;
		}
	}

	/**
	 * Handles five menu action codes and returns true for each of them, even when no list entry
	 * matches; any other code returns false so the caller can handle it. The target name is the
	 * text after the last '>' in the menu entry, trimmed and hashed with nameToLong, so
	 * "prefix>Bob " looks up "Bob".
	 */
	public static boolean handleMenuAction(int action, int index, int option, int setting) {
		switch (action) {
		case 311: {
			String entryName = Client.menuEntries[index].getName();
			int split = entryName.lastIndexOf(">");
			if (split != -1) {
				String targetName = entryName.substring(split + 1).trim();
				long targetHash = StringUtils.nameToLong(targetName);
				int p = -1;
				for (int i = 0; i < SpriteDraw.friendCount; i++) {
					if (SpriteDraw.nameHashes[i] != targetHash)
						continue;
					p = i;
					break;
				}
				if (p != -1) {
					long friendId = SpriteDraw.nameHashes[p];
					// Option 0 sends packet 64 from ownNameHash to the friend; option 1 sends an
					// add-ignore packet; other options send nothing.
					switch (option) {
					case 0:
						SpriteDraw.sendPrivateMessage(SpriteDraw.ownNameHash,
								friendId, (byte) 0);
						break;
					case 1:
						SpriteDraw.sendAddIgnore(friendId);
						break;
					}
				}
			}
			return true;
		}
		case 314: {
			String entryName = Client.menuEntries[index].getName();
			int split = entryName.lastIndexOf(">");
			if (split != -1) {
				String targetName = entryName.substring(split + 1).trim();
				long targetHash = StringUtils.nameToLong(targetName);
				int r = -1;
				for (int i = 0; i < SpriteDraw.blockedCount; i++)
					if (SpriteDraw.blockedHashes[i] == targetHash) {
						r = i;
						break;
					}
				// Sender -1 makes sendPrivateMessage use the hash of Client.username, with -1 as
				// the icon byte.
				if (r != -1)
					SpriteDraw.sendPrivateMessage(-1L,
							SpriteDraw.blockedHashes[r], (byte) -1);
			}
			return true;
		}
		case 316: {
			String entryName = Client.menuEntries[index].getName();
			int split = entryName.lastIndexOf(">");
			if (split != -1) {
				String targetName = entryName.substring(split + 1).trim();
				long targetHash = StringUtils.nameToLong(targetName);
				int q = -1;
				for (int i = 0; i < SpriteDraw.ignoreCount; i++)
					if (SpriteDraw.ignoreHashes[i] == targetHash) {
						q = i;
						break;
					}
				// The menu option is passed on as the status byte of packet 63.
				if (q != -1)
					SpriteDraw.sendFriendStatus(SpriteDraw.ignoreHashes[q],
							(byte) option);
			}
			return true;
		}
		case 317: {
			byte slot = (byte) setting;
			byte level = (byte) option;
			// Unless Client.privacyDirect is set, the option is ignored and the level steps from
			// the stored one. It advances by one, jumps over the FRIEND ordinal, and wraps to
			// ANYONE once the level is OWNER or beyond.
			if (!Client.privacyDirect) {
				byte current = SpriteDraw.privacyLevels[slot];
				if (current < ChatPrivacy.OWNER.ordinal()) {
					level = (byte) (current + 1);
					if (level == ChatPrivacy.FRIEND.ordinal())
						level++;
				} else
					level = (byte) ChatPrivacy.ANYONE.ordinal();
			}
			// Only a slot within privacyLevels is stored and sent; packet 66 carries the slot byte
			// then the level byte.
			if (slot >= 0 && slot < SpriteDraw.privacyLevels.length) {
				SpriteDraw.privacyLevels[slot] = level;
				Client.outStream.writeOpcode(66);
				Client.outStream.putByte(slot);
				Client.outStream.putByte(level);
			}
			return true;
		}
		case 640: {
			String entryName = Client.menuEntries[index].getName();
			int split = entryName.lastIndexOf(">");
			if (split != -1) {
				String targetName = entryName.substring(split + 1).trim();
				long targetHash = StringUtils.nameToLong(targetName);
				int friendIndex = -1;
				for (int i1 = 0; i1 < SpriteDraw.friendCount; i1++) {
					if (SpriteDraw.nameHashes[i1] != targetHash)
						continue;
					friendIndex = i1;
					break;
				}
				// The friend must be found and have a status above zero; then chat input is
				// cleared, input dialog state 3 is set and the friend becomes the message target.
				if (friendIndex != -1 && SpriteDraw.friendStatus[friendIndex] > 0) {
					ChatState.refreshAll(false);
					ChatState.chatMode = 0;
					ChatState.forceVisible = true;
					ChatState.currentInput = "";
					Client.inputDialogState = 3;
					Client.messageTargetHash = SpriteDraw.nameHashes[friendIndex];
					ChatState.sourceName = "Enter message to send to " + SpriteDraw.friendNames[friendIndex];
				}
			}
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * Writes opcode 67 and the 8-byte hash; unlike the other senders it applies no check for 0 or
	 * -1.
	 */
	public static void sendAddFriend(long hash) {
		Client.outStream.writeOpcode(67);
		Client.outStream.writeLong(hash);
	}

	/**
	 * Hashes 0 and -1 are dropped; -1 is the value initialize() gives ownNameHash.
	 */
	public static void sendFriendStatus(long hash, byte status) {
		if (hash == 0L || hash == -1L)
			return;
		Client.outStream.writeOpcode(63);
		Client.outStream.writeLong(hash);
		Client.outStream.putByte(status);
	}

	/**
	 * A receiver of 0 or -1 sends nothing. The packet is opcode 64, sender hash, receiver hash and
	 * one icon byte.
	 */
	public static void sendPrivateMessage(long senderHash, long receiverHash, byte chatIcon) {
		if (receiverHash == 0L || receiverHash == -1L)
			return;
		if (senderHash == -1L)
			senderHash = StringUtils.nameToLong(Client.username);
		Client.outStream.writeOpcode(64);
		Client.outStream.writeLong(senderHash);
		Client.outStream.writeLong(receiverHash);
		Client.outStream.putByte(chatIcon);
	}

	/**
	 * Packet 65 carries the player's own hash before the ignored hash.
	 */
	public static void sendAddIgnore(long hash) {
		if (hash == 0L || hash == -1L)
			return;
		Client.outStream.writeOpcode(65);
		Client.outStream.writeLong(SpriteDraw.ownNameHash);
		Client.outStream.writeLong(hash);
	}

	/**
	 * Removes the first blocked entry with this hash by shifting later entries left across all
	 * three parallel arrays. With blockedCount 3, removing index 0 moves entries 1 and 2 to 0 and
	 * 1 and leaves the count at 2. The old last slot keeps a stale copy beyond the count.
	 */
	public static void removeBlocked(long hash) {
		if (hash == 0)
			return;
		for (int i = 0; i < SpriteDraw.blockedCount; i++) {
			if (SpriteDraw.blockedHashes[i] != hash)
				continue;
			SpriteDraw.blockedCount--;
			for (int n = i; n < SpriteDraw.blockedCount; n++) {
				SpriteDraw.blockedHashes[n] = SpriteDraw.blockedHashes[n + 1];
				SpriteDraw.blockedNames[n] = SpriteDraw.blockedNames[n + 1];
				SpriteDraw.blockedFlags[n] = SpriteDraw.blockedFlags[n + 1];
			}
			return;
		}
	}

	/**
	 * Replaces every list array, so earlier contents are dropped. Capacities are 1000 friends, 500
	 * ignore and 500 blocked entries and 6 privacy slots; counts go to 0 and ownNameHash to the
	 * unset value -1.
	 */
	public static void initialize() {
		SpriteDraw.nameHashes = new long[1000];
		SpriteDraw.friendNames = new String[1000];
		SpriteDraw.friendStatus = new byte[1000];
		SpriteDraw.friendFlags = new byte[1000];
		SpriteDraw.ignoreHashes = new long[500];
		SpriteDraw.ignoreNames = new String[500];
		SpriteDraw.blockedHashes = new long[500];
		SpriteDraw.ignoreFlags = new byte[500];
		SpriteDraw.blockedFlags = new byte[500];
		SpriteDraw.blockedNames = new String[500];
		SpriteDraw.privacyLevels = new byte[6];
		SpriteDraw.friendCount = 0;
		SpriteDraw.ignoreCount = 0;
		SpriteDraw.blockedCount = 0;
		SpriteDraw.ownNameHash = -1L;
		SpriteDraw.pendingText = "";
		SpriteDraw.selectedIndex = -1;
	}

	/**
	 * Marks each panel that exists as ready and then flags a refresh.
	 */
	public static void update() {
		if (SpriteDraw.minimapFrame != null) {
			SpriteDraw.minimapFrame.setReady(true);
		}

		if (SpriteDraw.minimapWidget != null) {
			SpriteDraw.minimapWidget.setReady(true);
		}

		if (SpriteDraw.tabIcon != null) {
			SpriteDraw.tabIcon.setReady(true);
		}

		if (SpriteDraw.minimapPanel != null) {
			SpriteDraw.minimapPanel.setReady(true);
		}

		SpriteDraw.needsRefresh = true;
	}

	/**
	 * Resets all four panels, then disposes and clears three of them; minimapPanel stays in place.
	 */
	public static void disposePanels() {
		SpriteDraw.resetPanels();
		SpriteDraw.minimapFrame.dispose();
		SpriteDraw.minimapFrame = null;
		SpriteDraw.tabIcon.dispose();
		SpriteDraw.tabIcon = null;
		SpriteDraw.minimapWidget.dispose();
		SpriteDraw.minimapWidget = null;
	}

	public static void resetPanels() {
		if (SpriteDraw.minimapFrame != null) {
			SpriteDraw.minimapFrame.reset();
		}

		if (SpriteDraw.minimapWidget != null) {
			SpriteDraw.minimapWidget.reset();
		}

		if (SpriteDraw.tabIcon != null) {
			SpriteDraw.tabIcon.reset();
		}

		if (SpriteDraw.minimapPanel != null) {
			SpriteDraw.minimapPanel.reset();
		}
	}

	/**
	 * Skipped while a main interface is open or when the chat version is 474 or below. Draws four
	 * orbs at fixed screen heights for stat 3, stat 5, run energy (code -4) and stat 22, each with
	 * its icon sprite on top.
	 */
	public static void drawStatBars(int x, int y) {
		if (Client.openMainInterface != -1) return;
		if (ChatState.getVersion() <= 474) return;

		SpriteDraw.drawStatBar(x, 15, 3);
		SpriteDraw.drawClipped(Client.orbSprites[3], x + 9, 26);
		SpriteDraw.drawStatBar(x + 15, 54, 5);
		SpriteDraw.drawClipped(Client.orbSprites[5], x + 22, 61);
		SpriteDraw.drawStatBar(x + 15, 93, -4);
		SpriteDraw.drawClipped(Client.orbSprites[Client.running ? 9 : 7], x + 25, 100);
		SpriteDraw.drawStatBar(x, 132, 22);
		SpriteDraw.drawClipped(Client.orbSprites[15], x + 9, 141);
	}

	/**
	 * Draws one orb: the background, the value in a colour chosen by percentage, an icon, and a
	 * top overlay covering the unfilled part.
	 */
	public static void drawStatBar(int x, int y, int stat) {
		int percent;
		if (stat >= 0) {
			// Current over base level as a truncated percentage. A base of 0 gives NaN or
			// Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
			percent = (int) ((double) PlayerStats.currentLevels[stat] / PlayerStats.skillLevels[stat] * 100D);
		} else {
			percent = (int) (Client.runEnergy / 100.0 * 100D);
		}

		// Background sprite 12 replaces 0 while this orb's code is the hovered one.
		SpriteDraw.drawClipped(Client.orbSprites[Client.hoveredOrb == stat ? 12 : 0], x, y);

		int extraColor = 65280;

		// At 75% or more, boosted values included, the text stays 65280. Below that it moves
		// through three colours by band: 30 of 99 gives 30% and colour 16557575. A negative
		// percentage also keeps 65280.
		if (percent <= 74 && percent >= 50) {
			extraColor = 16776960;
		} else if (percent <= 49 && percent >= 25) {
			extraColor = 16557575;
		} else if (percent <= 24 && percent >= 0) {
			extraColor = 16059661;
		}

		String amount;
		if (stat >= 0) {
			amount = Integer.toString(PlayerStats.currentLevels[stat]);
		} else {
			amount = Integer.toString(Client.runEnergy);
		}

		// With the damagex10 setting on, stat 3's displayed value is multiplied by ten (45 shows
		// as 450); the fill level is unaffected.
		if (stat == 3 && Boolean.parseBoolean(SettingsManager.getString("damagex10"))) {
			amount = Integer.toString(Integer.parseInt(amount) * 10);
		}

		Client.smallFont.drawCenteredString(amount, x + 42, y + 26, extraColor, 0);

		double d = percent / 100.0D;
		int index = 0;
		int sprite = 0;
		// Chooses the orbFill slot and icon sprite for each code. An unlisted code keeps slot 0
		// and sprite 0, so it shares the slot used by stat 3.
		switch (stat) {
		case -4:
			index = 2;
			sprite = Client.running ? 8 : 6;
			break;

		case 3:
			index = 0;
			sprite = 2;
			break;

		case 5:
			index = 1;
			sprite = !NormalPrayerManager.isQuickPrayerOn() && !PrayerManager.isQuickPrayersOn() ? 4 : 10;
			break;

		case 22:
			index = 3;
			sprite = LoginSession.isActive() ? 16 : 14;
			break;

		default:
			break;
		}

		SpriteDraw.drawClipped(Client.orbSprites[sprite], x + 3, y + 3);

		// The fill is measured in 27 rows: 40% gives 10.8, truncated to 10, so the top 17 rows are
		// covered by orb sprite 1. At 100% or more, nothing is covered.
		Client.orbFill[index] = d * 27D;
		int remaining = 27 - (int) Client.orbFill[index];
		if (remaining > 0) {
			// draws the top rows of orb sprite 1 over the part that is not filled
			Sprite overlay = Client.orbSprites[1];
			int regionWidth = Client.orbSprites[1].drawWidth;
			int regionHeight = remaining;
			if (overlay != null) {
				int x1 = x + 3 + overlay.offsetX;
				int y1 = y + 3 + overlay.offsetY;
				int destOffset = x1 + y1 * Rasterizer.width;
				int srcOffset = 0;
				int destInc = Rasterizer.width - regionWidth;
				int srcInc = 0 + (overlay.drawWidth - regionWidth);
				// Top clipping here skips rows by regionWidth, which still equals the overlay's
				// drawWidth at this point.
				if (y1 < Rasterizer.clipTop) {
					int clip = Rasterizer.clipTop - y1;
					regionHeight -= clip;
					y1 = Rasterizer.clipTop;
					srcOffset += clip * regionWidth;
					destOffset += clip * Rasterizer.width;
				}
				if (y1 + regionHeight > Rasterizer.clipBottom) {
					regionHeight -= (y1 + regionHeight) - Rasterizer.clipBottom;
				}
				if (x1 < Rasterizer.clipLeft) {
					int clip = Rasterizer.clipLeft - x1;
					regionWidth -= clip;
					x1 = Rasterizer.clipLeft;
					srcOffset += clip;
					destOffset += clip;
					srcInc += clip;
					destInc += clip;
				}
				if (x1 + regionWidth > Rasterizer.clipRight) {
					int clip = (x1 + regionWidth) - Rasterizer.clipRight;
					regionWidth -= clip;
					srcInc += clip;
					destInc += clip;
				}
				if (regionWidth > 0 && regionHeight > 0) {
					// Alpha 256 copies each non-zero overlay pixel as it is and leaves zero pixels
					// showing the orb below.
					blitBlended(srcOffset, regionWidth, Rasterizer.pixels, overlay.pixels, srcInc, regionHeight, destInc, 256, destOffset);
				}
			}
		}
	}

	/**
	 * Hands the compass sprite, the current minimap rotation and BaseFrame's per-line width and
	 * offset tables to drawRotated at the given position.
	 */
	public static void drawFrameSprite(int x, int y) {
		Client.compassSprite.drawRotated(33, Client.minimapRotation, BaseFrame.compassLineWidths, 256,
				BaseFrame.compassLineOffsets, 25, y, x, 33, 25);
	}

	/**
	 * Draws misc sprite 38 at a fixed height of 46, and sprite 39 over it while hoveredOrb is -2.
	 */
	public static void drawIconPair(int x, int y) {
		if (Client.openMainInterface != -1) return;

		SpriteDraw.drawClipped(Client.miscSprites[38], x, 46);
		if (Client.hoveredOrb == -2) {
			SpriteDraw.drawClipped(Client.miscSprites[39], x, 46);
		}
	}

	/**
	 * Draws the button base at a fixed height of 82, then centres an icon on it. The icon is
	 * sprite 2 while hovered (code -3), otherwise 3 when the extras panel is visible and 1 when
	 * not.
	 */
	public static void drawToggleButton(int x, int y) {
		if (Client.openMainInterface != -1) return;

		SpriteDraw.drawClipped(Client.toggleSprites[0], x, 82);
		SpriteDraw.drawCenteredAt(Client.toggleSprites[Client.hoveredOrb == -3 ? 2 : Client.extrasPanel.isVisible() ? 3 : 1],
				x + Client.toggleSprites[0].drawWidth / 2,
				82 + Client.toggleSprites[0].drawHeight / 2);
	}

	/**
	 * The slot must be below the array sizes given by allocWidgetSlots; x is stored as a long slot
	 * value and y as the slot config.
	 */
	public static void setWidgetSlot(WidgetDefinition cache, int slot, int childId, int x,
			int y) {
		cache.slotTypes[slot] = childId;
		cache.slotValues[slot] = x;
		cache.slotConfigs[slot] = y;
	}

	/**
	 * Allocates three fresh arrays of size i, discarding any slots already set.
	 */
	public static void allocWidgetSlots(WidgetDefinition cache, int i) {
		cache.slotTypes = new int[i];
		cache.slotValues = new long[i];
		cache.slotConfigs = new int[i];
	}

	/**
	 * Registers a new widget at index id, replacing whatever was there. The widget is its own
	 * parent, has type 0 and no hover target (-1).
	 */
	public static WidgetDefinition createBlankWidget(int id, int width, int height) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = id;
		result.width = width;
		result.height = height;
		result.type = 0;
		result.actionType = 0;
		result.contentType = 0;
		result.hoverType = -1;
		return result;
	}

	/**
	 * Like createBlankWidget but with type 8 and the given message.
	 */
	public static WidgetDefinition createLabelWidget(int id, int width, int height, String s) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = id;
		result.width = width;
		result.height = height;
		result.type = 8;
		result.actionType = 0;
		result.contentType = 0;
		result.hoverType = -1;
		result.message = s;
		return result;
	}

	/**
	 * Opacity is 256 - shade cast back to a byte: shade 0 gives 256 and stores 0, shade 100 gives
	 * 156 and stores -100.
	 */
	public static void createShadedWidget(int id, int pid, int width, int height, int color,
			byte shade, boolean verticalFlag) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = pid;
		result.type = 3;
		result.actionType = 0;
		result.contentType = 0;
		result.textColor = color;
		result.secondaryColor = 0;
		result.opacity = (byte) (256 - shade);
		result.width = width;
		result.height = height;
		result.filled = true;
		result.hoverType = -1;
	}

	/**
	 * Width is the text width in the chosen font, or 0 when textMode is 1; height is the font's
	 * base height. Both messages and both colours get the same values, and font must index a
	 * loaded entry of Client.fonts.
	 */
	public static void createFontWidget(int id, int pid, String s, int font, int color,
			int hoverColor, boolean centered, int textMode) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = pid;
		result.type = 4;
		result.actionType = 0;
		result.contentType = 0;
		result.message = s;
		result.enabledMessage = s;
		result.textColor = color;
		result.secondaryColor = color;
		result.spacingX = 0;
		result.spacingY = 0;
		result.centered = centered;
		result.textMode = textMode;
		result.fontId = font;
		result.font = Client.fonts[font];
		result.width = textMode == 1 ? 0 : result.font.getTextWidth(s);
		result.height = result.font.baseHeight;
		result.hoverType = -1;
	}

	/**
	 * Size comes from the first image, so image must be non-null.
	 */
	public static void createImageWidget(int id, int pid, Sprite image, Sprite image2) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = pid;
		result.type = 5;
		result.actionType = 0;
		result.contentType = 0;
		result.defaultSprite = image;
		result.activeSprite = image2;
		result.hoverSprite = null;
		result.activeHoverSprite = null;
		result.width = image.drawWidth;
		result.height = image.drawHeight;
		result.hoverType = -1;
	}

	/**
	 * Size comes from active, and overlay becomes the hover sprite; actionType, contentType and
	 * the tooltip are taken as given.
	 */
	public static void createSpriteWidget(int id, int pid, Sprite active, Sprite inactive, Sprite overlay,
			Sprite icon, int actionType, int contentType, String s) {
		WidgetDefinition result = WidgetDefinition.widgets[id] = new WidgetDefinition();
		result.id = id;
		result.parentId = pid;
		result.type = 5;
		result.actionType = actionType;
		result.contentType = contentType;
		result.defaultSprite = active;
		result.activeSprite = null;
		result.hoverSprite = overlay;
		result.activeHoverSprite = null;
		result.width = active.drawWidth;
		result.height = active.drawHeight;
		result.hoverType = -1;
		result.tooltip = s;
	}

	/**
	 * Tries each URL in turn and returns the lines of the first one that downloads, with lines
	 * starting with "//" dropped. Returns null when baseUrls is null or every URL fails. An empty
	 * response gives an empty list, not null.
	 */
	public static List fetchLines(String[] baseUrls) {
		if (baseUrls == null)
			return null;
		for (String url2 : baseUrls) {
			try {
				byte[] data = download(new URL(url2));
				if (data == null) {
					System.out.println("The data retrieved from the url '" + url2 + "' was null.");
					continue;
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
				String line = null;
				List lines = new ArrayList();
				while ((line = br.readLine()) != null) {
					if (line.startsWith("//"))
						continue;
					lines.add(line);
				}
				return lines;
			} catch (MalformedURLException e) {
				System.out.println("The lines were requested from a Malformed URL.");
			} catch (IOException e2) {
				System.out.println("The lines were requested and received incorrectly.");
			}
		}
		return null;
	}

	/**
	 * Upper-cases the name, then each character multiplies the hash by 61, adds the char code and
	 * subtracts 32, with int wrap-around. "AB" gives 65 - 32 = 33, then 33 * 61 + 66 - 32 = 2047;
	 * an empty name gives 0.
	 */
	public static int hashName(String name) {
		int hash = 0;
		name = name.toUpperCase();
		for (int i = 0; i < name.length(); i++)
			hash = (hash * 61 + name.charAt(i)) - 32;
		return hash;
	}

	public static byte[] readFile(String path) {
		// The path is appended to the data directory string as it is, so the caller must supply
		// any separator.
		File file = new File(PathManager.getDataDirectory() + path);
		if (!file.exists()) {
			System.out.println("file '" + file.getAbsolutePath() + "' doesn't exist");
			return null;
		}
		byte[] archiveData = null;
		try {
			// The whole file is read into one array sized from its length.
			archiveData = new byte[(int) file.length()];
			try (DataInputStream inputStream = new DataInputStream(new FileInputStream(file))) {
				inputStream.readFully(archiveData);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return archiveData;
	}

	/**
	 * Downloads a body of the declared length into one array, reading at most 1000 bytes per call.
	 * Returns null when no length is declared, on any IOException, or when the stream ends early.
	 * A declared length of 0 returns an empty array.
	 */
	public static byte[] download(URL url) {
		try {
			URLConnection urlC = url.openConnection();
			int contentLen = urlC.getContentLength();
			if (contentLen < 0) {
				return null;
			}
			byte[] totalData = new byte[contentLen];
			InputStream is = urlC.getInputStream();
			int count;
			for (int offset = 0; offset < contentLen; offset += count) {
				count = contentLen - offset;
				if (count > 1000)
					count = 1000;
				count = is.read(totalData, offset, count);
				if (count < 0) {
					throw new EOFException();
				}
			}
			is.close();
			return totalData;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the decompressed bytes. Because input is replaced only after the whole stream has
	 * been read, an IOException returns the original compressed array unchanged.
	 */
	public static byte[] gunzip(byte[] input) {
		ByteArrayOutputStream bos = null;
		try {
			GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(input));
			bos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = gzipInputStream.read(data)) > 0) {
				bos.write(data, 0, bytesRead);
			}
			input = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return input;
	}

	/**
	 * A "staff of light" name match for itemId wins. Otherwise the result depends on the first
	 * entry of Client.equipmentIds, not on itemId, and is -1 when that entry is not listed. The
	 * item definition must be non-null here.
	 */
	public static int getPrimaryAnimation(int itemId) {
		String itemName = ItemDefinition.forId(itemId).name;
		if (itemName != null) {
			itemName = itemName.toLowerCase();
			if (itemName.equalsIgnoreCase("staff of light")) {
				return 7599;
			}
		}
		switch (Client.equipmentIds[0]) {
		default:
			break;
		case 12290:
			return 12323;
		case 2423:
			return 7599;
		case 3796:
			return 7624;
		case 7762:
			return 7800;
		case 1764:
			return 7549;
		case 4679:
			return 7674;
		case 1698:
			return 7499;
		case 2276:
			return 7574;
		case 8460:
			return 8493;
		case 425:
			return 7474;
		}
		return -1;
	}

	/**
	 * A null definition skips the name test. Every value here is 12 above the one
	 * getPrimaryAnimation returns for the same case.
	 */
	public static int getSecondaryAnimation(int itemId) {
		ItemDefinition itemDef = ItemDefinition.forId(itemId);
		String itemName = itemDef != null ? ItemDefinition.forId(itemId).name : null;
		if (itemName != null) {
			itemName = itemName.toLowerCase();
			if (itemName.equalsIgnoreCase("staff of light")) {
				return 7611;
			}
		}
		switch (Client.equipmentIds[0]) {
		default:
			break;
		case 12290:
			return 12335;
		case 2423:
			return 7611;
		case 3796:
			return 7636;
		case 7762:
			return 7812;
		case 1764:
			return 7561;
		case 4679:
			return 7686;
		case 1698:
			return 7511;
		case 2276:
			return 7586;
		case 8460:
			return 8505;
		case 425:
			return 7486;
		}
		return -1;
	}

	/**
	 * Case-insensitive linear search that skips null entries; a null s never matches, so it
	 * returns false.
	 */
	public static boolean containsIgnoreCase(String[] ss, String s) {
		for (String s1 : ss) {
			if (s1 == null)
				continue;
			if (s1.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	public static boolean contains(int[] is, int i) {
		for (int j : is) {
			if (j == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When DisplayMode reports a state other than -1, x is shifted left by half the gap between
	 * the maximum and applet widths: 1000 and 800 give 100. y is stored unchanged.
	 */
	public static void setPointer(int xOffset, int yOffset) {
		if (DisplayMode.getState() != -1) {
			xOffset -= (DisplayMode.maxWidth - DisplayMode.getAppletWidth()) / 2;
		}
		if (Client.stretchedMode) {
			int barHeight = GameConfig.barHeight;
		}
		pointerX = xOffset;
		pointerY = yOffset;
	}

	/**
	 * True only while pressState is 1 and the press point lies in the half-open box: with leftX 10
	 * and rightX 20, x 19 counts and 20 does not.
	 */
	public static boolean isPressedIn(int leftX, int rightX, int topY, int bottomY) {
		if (pressState == 1) {
			if (pressX >= leftX && pressX < rightX && pressY >= topY && pressY < bottomY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same half-open bounds as isPressedIn, tested against the current pointer with no
	 * button check.
	 */
	public static boolean isPointerIn(int leftX, int rightX, int topY, int bottomY) {
		if (pointerX >= leftX && pointerX < rightX && pointerY >= topY && pointerY < bottomY) {
			return true;
		}
		return false;
	}

	/**
	 * Modal dialog parented to GUI.frame; the call blocks until it is closed.
	 */
	public static void displayMessage(String message) {
		JOptionPane.showMessageDialog(GUI.frame, message, "Sytetec Message", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(String message) {
		JOptionPane.showMessageDialog(GUI.frame, message, "Sytetec Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Blocks like displayMessage and returns the entered text, or null when the dialog is
	 * cancelled.
	 */
	public static String showInput(String message) {
		return JOptionPane.showInputDialog(GUI.frame, message, "Sytetec Input", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns null when no URL yields lines; otherwise every parsed world in order.
	 */
	public static World[] loadWorlds(String[] urls) {
		List lines = fetchLines(urls);
		if (lines != null) {
			return parseWorlds(lines);
		}
		return null;
	}

	private static World[] parseWorlds(List linesList) {
		List worldsLines = new ArrayList();
		// Lines containing commas are split into one entry per comma field; lines without a comma
		// are dropped here.
		for (String current : (List<String>) linesList) {
			if (current.contains(",")) {
				for (String worldLine : current.split(",")) {
					worldsLines.add(worldLine);
				}
			}
		}
		// If no line had a comma, each whole line becomes one entry instead.
		if (worldsLines.isEmpty() && !linesList.isEmpty()) {
			worldsLines = linesList;
			System.out.println("[World List] worldLines empty - lines used instead.");
		}
		int count = worldsLines.size();
		// 1 while the current line carries a region field
		int hasRegion = 1;
		// Each entry is split on ':'. With seven or more fields the layout is
		// id:name:region:address:flag:loc:highlight. Otherwise it is id:name:address:flag,
		// optionally followed by loc and highlight. "2:Members:host:0" gives world 2, type
		// MEMBERS, address "host" and flag 0 through the single-flag constructor.
		World[] worlds = new World[count];
		for (int i = 0; i < count; i++) {
			String[] fields = ((String) worldsLines.get(i)).split(":");
			// The default id i + 1 (3 for the third entry) is kept only when the first field is
			// not a number.
			int id = i + 1;
			String region = "N/A";
			String name;
			try {
				id = Integer.parseInt(fields[0]);
				name = fields[1];
				if (fields.length >= 7) {
					region = fields[2];
					hasRegion = 1;
				} else {
					hasRegion = 0;
				}
			} catch (NumberFormatException e) {
				// With no numeric id, the first field becomes the name and the later fields are
				// read by the no-region layout.
				name = fields[0];
				hasRegion = 0;
				System.out.println("[World List] Invalid world ID: " + fields[0]);
			}
			// Keywords are tested in order and the first match wins, so a name with both "members"
			// and "pvp" becomes PVP.
			WorldType wt = WorldType.NORMAL;
			if (name.toLowerCase().contains("pvp")) {
				wt = WorldType.PVP;
			} else if (name.toLowerCase().contains("members")) {
				wt = WorldType.MEMBERS;
			} else if (name.toLowerCase().contains("oldschool")) {
				wt = WorldType.OLDSCHOOL;
			} else if (name.toLowerCase().contains("development")) {
				wt = WorldType.DEVELOPMENT;
			} else if (name.toLowerCase().contains("alpha")) {
				wt = WorldType.ALPHA;
			} else if (name.toLowerCase().contains("beta")) {
				wt = WorldType.BETA;
			} else if (name.toLowerCase().contains("torva")) {
				wt = WorldType.TORVA;
			}
			String address = fields[hasRegion != 0 ? 3 : 2];
			// Non-numeric flag, loc or highlight fields throw NumberFormatException out of the
			// method, since only the id parse is caught.
			int flag = Integer.parseInt(fields[hasRegion != 0 ? 4 : 3]);
			// Extra fields after the flag put flag, loc and highlight into one codes array for the
			// other World constructor.
			if (fields.length > (hasRegion != 0 ? 5 : 4)) {
				int loc = Integer.parseInt(fields[hasRegion != 0 ? 5 : 4]);
				int highlightCode = Integer.parseInt(fields[hasRegion != 0 ? 6 : 5]);
				int[] codes = {flag, loc, highlightCode};
				worlds[i] = new World(name, address, id, codes, wt, region);
			} else {
				worlds[i] = new World(name, address, id, flag, wt, region);
			}
		}
		return worlds;
	}

}
