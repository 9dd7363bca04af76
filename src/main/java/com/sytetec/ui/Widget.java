package com.sytetec.ui;

import com.sytetec.Client;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.graphics.RenderBuffer;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

/**
 * Base for panels drawn through their own RenderBuffer. A widget redraws only while ready is set,
 * then clears it.
 */
public abstract class Widget {

	/**
	 * The x coordinate of this widget.
	 */
	private int x;

	/**
	 * The y coordinate of this widget.
	 */
	private int y;

	/**
	 * The width of this widget.
	 */
	private int width;

	/**
	 * The height of this widget.
	 */
	private int height;

	/**
	 * If the buffer needs to be updated.
	 */
	protected boolean ready;

	/**
	 * If the camera should be locked while this widget is being drawn.
	 */
	public boolean lockCamera;

	/**
	 * The render buffer that is being drawn to.
	 */
	protected RenderBuffer renderer;

	/**
	 * Renders this widget on screen.
	 */
	public final void render() {
		if(ready) {
			// A widget made with the empty constructor, or with a negative size, has no buffer and
			// never draws.
			if(renderer == null) return;
			// The buffer must become the Rasterizer target before prepare draws. The target is
			// global, so another widget may have replaced it.
			renderer.init();
			prepare();
			// While the settings panel can move and lockCamera is off, it receives the negated
			// widget position on every render.
			if(!lockCamera && Client.settingsPanel != null && Client.settingsPanel.canMove()) {
				Client.settingsPanel.shiftCamera(-x, -y);
			}
			renderer.drawAt(x, y);
			// After this, render does nothing until something calls setReady(true).
			setReady(false);
		}
	}

	/**
	 * Prepares the buffer to be drawn.
	 */
	public abstract void prepare();

	/**
	 * Processes the widgets input actions.
	 */
	public abstract void process();

	/**
	 * Creates a new <tt>RenderBuffer</tt> for this widget.
	 *
	 * @param w          - The width of the buffer.
	 * @param h          - The height of the buffer.
	 * @param background - The background sprite.
	 */
	private void createBuffer(int w, int h, Sprite background) {
		renderer = RenderBuffer.create(w, h);
		// create has already made the new buffer the Rasterizer target, so the clear and the
		// background both go into it.
		Rasterizer.clear();
		if(background != null) {
			SpriteDraw.drawOpaque(background, 0, 0);
		}
	}

	/**
	 * Sets up boundaries in this <tt>Widget</tt> allowing it to be drawn.
	 *
	 * @param x          - The x offset.
	 * @param y          - The y offset.
	 * @param w          - The width of this widget.
	 * @param h          - The height of this widget.
	 * @param background - The background sprite.
	 */
	public final void setBounds(int x, int y, int w, int h, Sprite background) {
		width = w;
		height = h;
		this.x = x;
		this.y = y;
		// Any earlier buffer is replaced and dropped.
		createBuffer(w, h, background);
		ready = true;
	}

	/**
	 * Creates a new Widget with the specific width and height.
	 *
	 * @param x - The x offset.
	 * @param y - The y offset.
	 * @param w - The width of this widget.
	 * @param h - The height of this widget.
	 */
	protected Widget(int x, int y, int w, int h) {
		// A negative size leaves the widget with no buffer and not ready.
		if(w < 0 || h < 0) return;
		width = w;
		height = h;
		this.x = x;
		this.y = y;
		createBuffer(w, h, null);
		ready = true;
	}

	/**
	 * Creates a new Empty Widget.
	 */
	protected Widget() {

	}

	/**
	 * @return The X coordinate of this widget.
	 */
	public final int getX() {
		return x;
	}

	/**
	 * @return The Y coordinate of this widget.
	 */
	public final int getY() {
		return y;
	}

	/**
	 * @return The width of this widget.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * @return The height of this widget.
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * @return {@code true} if this widget is ready to be drawn.
	 */
	public final boolean isReady() {
		return ready;
	}

	/**
	 * Sets the ready status for this buffer.
	 *
	 * @param ready - The value to save.
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public String toString() {
		String className = super.toString();
		if(className != null && className.contains("@")) {
			// Keeps only the fully qualified class name by cutting the @hash suffix from
			// Object.toString.
			className = className.substring(0, className.indexOf("@"));
		}
		return className;
	}
}
