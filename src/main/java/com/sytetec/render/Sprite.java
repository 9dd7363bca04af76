package com.sytetec.render;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

import com.sytetec.archive.IndexedArchive;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.f.Buffer;

/**
 * A sprite with an ARGB pixel buffer.
 * <p>It is loaded either from an indexed palette archive
 * ({@link #Sprite(IndexedArchive, String, int)}) or from encoded image bytes
 * ({@link #Sprite(byte[])}, via an {@link Image} decode).
 */
public final class Sprite extends Rasterizer {

    /** Logical (unscaled) width/height of the full sprite. */
    public int maxWidth, fullHeight;

    /** Top-left offset of this frame inside the logical bounds. */
    public int offsetX, offsetY;

    /** Actual (possibly trimmed) draw width/height of the pixel data. */
	public int drawWidth, drawHeight;

    /** ARGB pixel buffer, indexed {@code [x + y * drawWidth]}. */
	public int[] pixels;

    /** True once any pixel carries a non-opaque, non-transparent alpha byte. */
	private boolean alphaFound = false;

    /** Palette used while decoding an indexed sprite. */
    private int[] palette;

    /**
     * Allocates an empty sprite of the given size with a zeroed (fully
     * transparent) pixel buffer.
     */
	public Sprite(final int width, final int height) {
		this.pixels = new int[width * height];
		this.maxWidth = this.drawWidth = width;
		this.fullHeight = this.drawHeight = height;
		this.offsetY = 0;
		this.offsetX = 0;
	}

    /** Releases the pixel and palette buffers for GC. */
	public final void dispose() {
		this.pixels = null;
		this.palette = null;
	}

    /** Scans the pixel buffer for any semi-translucent alpha and records it. */
	private void detectAlpha() {
		if (this.pixels == null)
			return;
		for (int i = 0; i < this.pixels.length; i++) {
            // The unsigned shift gives alpha from 0 to 255; a signed shift would make opaque
            // pixels negative.
            final int alpha = pixels[i] >>> 24;
            if (alpha != 255 && alpha != 0)
                alphaFound = true;
        }
	}

    /** Decodes a sprite from encoded image bytes. */
    public Sprite(final byte[] data) {
        try {
            final Image image = Toolkit.getDefaultToolkit().createImage(data);
            final ImageIcon icon = new ImageIcon(image);
            this.drawWidth = icon.getIconWidth();
            this.drawHeight = icon.getIconHeight();
            this.maxWidth = drawWidth;
            this.fullHeight = drawHeight;
            this.offsetX = 0;
            this.offsetY = 0;
            this.pixels = new int[this.drawWidth * this.drawHeight];
            final PixelGrabber pg = new PixelGrabber(image, 0, 0, this.drawWidth, this.drawHeight, this.pixels, 0, this.drawWidth);
            pg.grabPixels();
            // Alpha is detected on the decoded pixels before clearMagenta runs on them.
            detectAlpha();
            SpriteDraw.clearMagentaPixels(this, 255, 0, 255);
            image.flush();
            if (this.drawWidth > 512) {
                return;
            }
        } catch (final Exception e) {
            // On failure the stack trace is printed and the sprite keeps whatever fields were set
            // before the exception.
            e.printStackTrace();
        }
    }

	/**
	 * Sets up sprite loader.
	 * @param archive The archive to load from.
	 * @param spriteName The name of the sprite file inside the loaded archive.
	 * @param id The frameID of this sprite.
	 */
	public Sprite(final IndexedArchive archive, final String spriteName, final int id) {
        final String name = spriteName + "," + id;
		final Buffer stream = new Buffer(archive.getFile(spriteName + ".dat"));
		final Buffer indexStream = new Buffer(archive.getFile("index.dat"));

		indexStream.position = stream.readUnsignedShort();
		maxWidth = indexStream.readUnsignedShort();
		fullHeight = indexStream.readUnsignedShort();

		int paletteSize = indexStream.readUnsignedByte();
		palette = new int[paletteSize];
		for (int i = 0; i < paletteSize - 1; i++) {
			palette[i + 1] = indexStream.getInt();

			// 16711935 is 0xFF00FF. Such entries become 0, so they draw with zero alpha, the same
			// as palette entry 0.
			if (palette[i + 1] == 16711935) {
				palette[i + 1] = 0;
			}
		}

		// Skips the earlier frames. Each index record is 7 bytes: two offset bytes, a width short,
		// a height short and a type byte. The data position moves on by width * height, so a 10 x
		// 4 frame skips 40 bytes.
		for (int i = 0; i < id; i++) {
			indexStream.position += 2;
			stream.position += indexStream.readUnsignedShort()
					* indexStream.readUnsignedShort();
			indexStream.position++;
		}

		offsetX = indexStream.readUnsignedByte();
		offsetY = indexStream.readUnsignedByte();
		drawWidth = indexStream.readUnsignedShort();
		drawHeight = indexStream.readUnsignedShort();
		int type = indexStream.readUnsignedByte();
		int pixelCount = drawWidth * drawHeight;
		// A frame wider or taller than 512 becomes 0 x 0 and pixels stays null.
		if (drawWidth > 512 || drawHeight > 512) {
			drawWidth = drawHeight = 0;
			return;
		}
		pixels = new int[pixelCount];
		if (type == 0) {
			for (int i = 0; i < pixelCount; i++) {
				// Every palette index read from the data must be below paletteSize, or the lookup
				// throws.
				pixels[i] = palette[stream.readUnsignedByte()];
			}
		} else if (type == 1) {
			// Type 1 data is stored column by column. Any other type leaves the pixels zeroed.
			for (int x = 0; x < drawWidth; x++) {
				for (int y = 0; y < drawHeight; y++) {
					pixels[x + y * drawWidth] = palette[stream
							.readUnsignedByte()];
				}
			}
		}
	}

    /**
     * Expands the pixel data to the full logical size, placing the frame at
     * its offset.
     */
	public final void expandToFullSize() {
		// Needs offsetX + drawWidth <= maxWidth and offsetY + drawHeight <= fullHeight, or
		// arraycopy throws.
		int[] temp = new int[maxWidth * fullHeight];

		for (int y = 0; y < drawHeight; y++) {
            System.arraycopy(pixels, y * drawWidth, temp, (y + offsetY) * maxWidth + offsetX, drawWidth);
        }

		pixels = temp;
		drawWidth = maxWidth;
		drawHeight = fullHeight;
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Draws the sprite rotated and scaled, one scanline at a time.
	 * @param lineCount The number of scanlines to draw.
	 * @param angle The angle to rotate.
	 * @param lineWidths The number of pixels drawn on each scanline.
	 * @param zoom The zoom factor.
	 * @param lineOffsets The x offset at which each scanline starts.
	 * @param sourceY The y coordinate in the sprite of the rotation centre.
	 * @param destY The y coordinate on screen.
	 * @param destX The x coordinate on screen.
	 * @param areaWidth The width of the drawn area.
	 * @param sourceX The x coordinate in the sprite of the rotation centre.
	 */
	public final void drawRotated(final int lineCount, final int angle, final int[] lineWidths, final int zoom, final int[] lineOffsets, final int sourceY, final int destY, final int destX, final int areaWidth, final int sourceX) {
		// Any out-of-range read or write ends the whole draw silently, leaving the rows already
		// drawn in place.
		try {
			int left = -areaWidth / 2;
			int top = -lineCount / 2;
			// Dividing by 326.11 makes roughly 2049 angle units one full turn, since 2 * pi *
			// 326.11 is about 2049. Sin and cos are kept in 16.16 fixed point.
			int sin = (int) (Math.sin((double) angle / 326.11) * 65536D);
			int cos = (int) (Math.cos((double) angle / 326.11) * 65536D);
			// A zoom of 256 keeps the scale at 1. A zoom of 512 steps two source pixels per screen
			// pixel, so the sprite draws at half size.
			sin = sin * zoom >> 8;
			cos = cos * zoom >> 8;
			// Starts at the rotation centre and backs off half the area along both rotated axes,
			// giving the top-left source point.
			int rowX = (sourceX << 16) + (top * sin + left * cos);
			int rowY = (sourceY << 16) + (top * cos - left * sin);
			int destOffset = destX + destY * Rasterizer.width;
			for (int row = 0; row < lineCount; row++) {
				int lineOffset = lineOffsets[row];
				int dest = destOffset + lineOffset;
				int x = rowX + cos * lineOffset;
				int y = rowY - sin * lineOffset;
				for (int step = -lineWidths[row]; step < 0; step++) {
					Rasterizer.pixels[dest++] = pixels[(x >> 16) + (y >> 16) * drawWidth];
					x += cos;
					y -= sin;
				}

				// Moves the row start one step along the rotated vertical axis.
				rowX += sin;
				rowY += cos;
				destOffset += Rasterizer.width;
			}

		} catch (final Exception ex) {
		}
	}

    /**
     * @return {@code true} if any pixel of the sprite is semi-transparent.
     */
	public final boolean hasAlpha() {
		return alphaFound;
	}
}
