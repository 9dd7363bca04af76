/*
 * Wraps an int pixel array in a BufferedImage sharing that array, so pixels the rasterizer writes
 * appear when draw paints the image; attach must run before draw.
 */
package com.sytetec.graphics;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

final class BufferedImageBuffer extends RenderBuffer {

	private Image image;

	private Canvas canvas;

	@Override
	public final void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, canvas);
	}

	@Override
	public final void attach(Canvas canvas) {
		this.canvas = canvas;

		Rectangle rect = new Rectangle();
		Dimension dimension = canvas.getSize();
		width = dimension.width;
		height = dimension.height;
		pixels = new int[width * height];

		// The data buffer wraps pixels directly, so no copy step is needed.
		DataBufferInt dbi = new DataBufferInt(pixels, pixels.length);
		// Red, green and blue masks only, so each pixel's top byte is ignored.
		DirectColorModel dcm = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xff);
		WritableRaster wr = Raster.createWritableRaster(dcm.createCompatibleSampleModel(width, height), dbi, null);
		image = new BufferedImage(dcm, wr, false, new Hashtable<>());
	}
}
