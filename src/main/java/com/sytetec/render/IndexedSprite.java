/*
 * Decodes one frame of a palette sprite from an archive's name.dat plus the shared index.dat,
 * keeping pixels as palette index bytes and the palette as ints. A frame can be trimmed:
 * drawWidth×drawHeight pixels sit at offsetX, offsetY inside a maxWidth×fullHeight box. halveSize
 * and expandToFullSize both rewrite pixels to fill that box and zero the offsets.
 */
package com.sytetec.render;

import com.sytetec.archive.IndexedArchive;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.f.Buffer;

/**
 * A sprite whose pixels are stored as indices into a colour palette.
 */
public final class IndexedSprite extends Rasterizer {

	public byte pixels[];
	public final int palette[];
	public int drawWidth;
	public int drawHeight;
	private int offsetX;
	private int offsetY;
	public int maxWidth;
	private int fullHeight;

	public IndexedSprite(IndexedArchive archive, String spriteName, int id) {
		Buffer data = new Buffer(archive.getFile(spriteName + ".dat"));
		Buffer index = new Buffer(archive.getFile("index.dat"));
		// The .dat file's first unsigned short is where this sprite's header starts in index.dat.
		index.position = data.readUnsignedShort();
		maxWidth = index.readUnsignedShort();
		fullHeight = index.readUnsignedShort();
		int paletteSize = index.readUnsignedByte();
		palette = new int[paletteSize];
		// Only paletteSize − 1 colours are read, into slots 1 onward; slot 0 stays 0.
		for(int i = 0; i < paletteSize - 1; i++)
			palette[i + 1] = index.getInt();

		// Skips the earlier frames: a 7-byte index record each, and width * height bytes of data.
		for(int i = 0; i < id; i++) {
			// Skips offsetX and offsetY, reads that frame's width and height, then skips its type
			// byte.
			index.position += 2;
			data.position += index.readUnsignedShort() * index.readUnsignedShort();
			index.position++;
		}

		offsetX = index.readUnsignedByte();
		offsetY = index.readUnsignedByte();
		drawWidth = index.readUnsignedShort();
		drawHeight = index.readUnsignedShort();
		// Type 0 stores pixels row by row, type 1 column by column; any other type leaves every
		// index 0.
		int type = index.readUnsignedByte();
		int pixelCount = drawWidth * drawHeight;
		pixels = new byte[pixelCount];
		if(type == 0) {
			for(int i = 0; i < pixelCount; i++)
				pixels[i] = data.getByte();

			return;
		}
		if(type == 1) {
			for(int x = 0; x < drawWidth; x++) {
				for(int y = 0; y < drawHeight; y++)
					pixels[x + y * drawWidth] = data.getByte();

			}

			return;
		} else {
			return;
		}
	}

	/**
	 * Works in full-box coordinates, so a trimmed frame lands in place; each pixel goes to half
	 * its coordinates, e.g. (5,3) to (2,1), and in a 2×2 block the pixel read last wins.
	 */
	public final void halveSize() {
		maxWidth /= 2;
		fullHeight /= 2;
		byte resized[] = new byte[maxWidth * fullHeight];
		int i = 0;
		for(int y = 0; y < drawHeight; y++) {
			for(int x = 0; x < drawWidth; x++)
				resized[(x + offsetX >> 1) + (y + offsetY >> 1) * maxWidth] = pixels[i++];

		}

		pixels = resized;
		drawWidth = maxWidth;
		drawHeight = fullHeight;
		offsetX = 0;
		offsetY = 0;
	}

	public final void expandToFullSize() {
		// Already full size means there is nothing to move, so the copy is skipped.
		if(drawWidth == maxWidth && drawHeight == fullHeight)
			return;
		byte expanded[] = new byte[maxWidth * fullHeight];
		int i = 0;
		for(int y = 0; y < drawHeight; y++) {
			for(int x = 0; x < drawWidth; x++)
				expanded[x + offsetX + (y + offsetY) * maxWidth] = pixels[i++];

		}

		pixels = expanded;
		drawWidth = maxWidth;
		drawHeight = fullHeight;
		offsetX = 0;
		offsetY = 0;
	}

}
