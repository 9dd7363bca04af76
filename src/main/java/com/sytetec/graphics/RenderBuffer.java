package com.sytetec.graphics;

import com.sytetec.ClientActions;
import com.sytetec.Client;
import com.sytetec.GameClient;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.input.DisplayMode;

import java.awt.Canvas;
import java.awt.Graphics;

/**
 * Off-screen pixel buffer. attach must set width, height and pixels before init runs, because init
 * hands them to the Rasterizer.
 */
public abstract class RenderBuffer {

	/**
	 * The width of the buffer.
	 */
	public int width;

	/**
	 * The height of the buffer.
	 */
	public int height;

	/**
	 * The pixel array of the buffer.
	 */
	protected int[] pixels;

	/**
	 * Creates a new <tt>RenderBuffer</tt> with the specified width and height.
	 *
	 * @param w - The width of the buffer.
	 * @param h - The height of the buffer.
	 *
	 * @return A new <tt>RenderBuffer</tt>.
	 */
	public static RenderBuffer create(int w, int h) {
		Canvas c = new Canvas();
		c.setSize(w, h);
		return createForCanvas(c);
	}

	/**
	 * Creates a new <tt>RenderBuffer</tt> for the specified canvas.
	 *
	 * @param c - The canvas to create this <tt>RenderBuffer</tt> for
	 *
	 * @return A new <tt>RenderBuffer</tt>.
	 */
	private static RenderBuffer createForCanvas(Canvas c) {
		RenderBuffer r = null;

		try {
			// The class is loaded by name, and any Throwable falls back to ImageProducerBuffer.
			// This includes a missing class or a failing attach, so create always returns a usable
			// buffer.
			Class<?> class_ = Class.forName("com.sytetec.graphics.BufferedImageBuffer");
			r = (RenderBuffer) class_.newInstance();
			r.attach(c);
		} catch(Throwable e) {
			// Falls back to the image producer based buffer.
			r = new ImageProducerBuffer();
			r.attach(c);
		}

		// This makes the new buffer the Rasterizer target, so drawing right after create lands in
		// it.
		r.init();
		return r;
	}

	/**
	 * Sets up the viewport for this <tt>RenderBuffer</tt>.
	 */
	public final void init() {
		Rasterizer.setTarget(width, height, pixels);
	}

	/**
	 * Draws this <tt>RenderBuffer</tt>'s pixel data on screen.
	 *
	 * @param g - The graphics context.
	 * @param x - The x coordinate to draw at.
	 * @param y - The y coordinate to draw at.
	 */
	public abstract void draw(Graphics g, int x, int y);

	/**
	 * Draws this <tt>RenderBuffer</tt>'s pixel data on screen.
	 *
	 * @param x - The x coordinate to draw at.
	 * @param y - The y coordinate to draw at.
	 */
	public final void drawAt(int x, int y) {
		// The hook gets the coordinates before the windowed offset is added.
		if(Client.drawHookEnabled) {
			ClientActions.onBufferDraw(x, y);
		}

		if(DisplayMode.isWindowed()) {
			// In windowed mode the applet area is centred horizontally. For example, a client 800
			// wide with an applet 760 wide shifts x by 20.
			x += (GameClient.instance.getWidth() - DisplayMode.getAppletWidth()) / 2;
		}

		draw(GameClient.graphics, x, y);
	}

	/**
	 * Attaches this <tt>RenderBuffer</tt> to the specified canvas.
	 *
	 * @param canvas - The canvas.
	 */
	public abstract void attach(Canvas canvas);
}
