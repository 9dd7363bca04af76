/*
 * Feeds an int pixel array to AWT as an ImageProducer: attach creates an image backed by this
 * producer, the toolkit registers one consumer, and each draw pushes the whole array as a finished
 * frame before painting.
 */
package com.sytetec.graphics;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public final class ImageProducerBuffer extends RenderBuffer implements ImageProducer {

	/**
	 * The image used to draw the pixels with.
	 */
	private Image image;

	/**
	 * The canvas to draw with.
	 */
	private Canvas canvas;

	/**
	 * The used color model.
	 */
	private ColorModel colorModel;

	/**
	 * The image consumer that receives the pixel data.
	 */
	private ImageConsumer consumer;

	@Override
	public final synchronized void addConsumer(ImageConsumer c) {
		// Only one consumer is kept; a later one replaces the earlier.
		consumer = c;
		consumer.setDimensions(width, height);
		consumer.setProperties(null);
		consumer.setColorModel(colorModel);
		consumer.setHints(14);
	}

	@Override
	public final synchronized boolean isConsumer(ImageConsumer c) {
		if(consumer == c) {
			return true;
		}
		return false;
	}

	@Override
	public final synchronized void removeConsumer(ImageConsumer c) {
		if(consumer == c) {
			consumer = null;
		}
	}

	@Override
	public final void startProduction(ImageConsumer c) {
		addConsumer(c);
	}

	@Override
	public final void requestTopDownLeftRightResend(ImageConsumer c) {

	}

	@Override
	public final void attach(Canvas canvas) {
		this.canvas = canvas;
		width = canvas.getSize().width;
		height = canvas.getSize().height;
		pixels = new int[width * height];
		colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
		image = canvas.createImage(this);
		// Sends nothing until prepareImage has led the toolkit to add a consumer.
		flush();
		canvas.prepareImage(image, canvas);
		flush();
		canvas.prepareImage(image, canvas);
		flush();
		canvas.prepareImage(image, canvas);
	}

	@Override
	public final void draw(Graphics graphics, int x, int y) {
		flush();
		graphics.drawImage(image, x, y, canvas);
	}

	/**
	 * Flushes the data to the consumer.
	 */
	private synchronized void flush() {
		if(consumer != null) {
			// Offset 0 and scan size width send the full array, for example 765 by 503 pixels.
			consumer.setPixels(0, 0, width, height, colorModel, pixels, 0, width);
			consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}
}
