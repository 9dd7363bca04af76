/*
 * A single experience drop, the skill icon from miscSprites[41 + skill] with the signed amount
 * beside it, that shifts down by timer pixels and fades as process is called; the owner discards
 * it once isComplete is true.
 */
package com.sytetec.ui.counter;

import com.sytetec.Client;
import com.sytetec.input.DisplayMode;
import com.sytetec.render.SpriteDraw;

public final class CounterPopup
{

	/*
	 * Timer.
	 */
	private int timer;

	/*
	 * The alpha setting.
	 */
	private int alpha;

	/*
	 * The skill index.
	 */
	private int skillIndex;

	/*
	 * The amount.
	 */
	private int amount;

	/*
	 * The total width.
	 */
	private int width;

	public CounterPopup(int skillIndex, int amount)
	{
		this.skillIndex = skillIndex;
		this.amount = amount;
		this.alpha = 256;
		this.timer = 0;
		this.width = Client.smallFont.stringWidth((amount < 0
				? ""
				: "+") + amount);
		this.width += Client.miscSprites[41 + this.skillIndex].drawWidth + 5;
	}

	/**
	 * Draws this popup, kept inside the screen width.
	 * 
	 * @param x
	 *            The x coord.
	 * @param y
	 *            The y coord.
	 */
	public final void draw(int x, int y)
	{
		if (x + this.width >= DisplayMode.baseWidth)
		{
			// Shifts left so the right edge meets baseWidth: x 720 with width 60 and baseWidth 765
			// becomes 705.
			x -= (x + this.width) - DisplayMode.baseWidth;
		}
		SpriteDraw.drawCenteredWithAlpha(Client.miscSprites[41 + this.skillIndex], x, y + this.timer, this.alpha);
		int dx = x + (Client.miscSprites[41 + this.skillIndex].drawWidth / 2 + 5);
		int dy = y + (Client.miscSprites[41 + this.skillIndex].drawHeight / 2 - 5);
		Client.smallFont.drawString("<trans=" + this.alpha + ">" + (this.amount < 0
				? ""
				: "+") + this.amount + "</trans>", dx, dy + this.timer, 0xcc6600, 0);
	}

	public final void process()
	{
		// timer grows 2 per call and alpha falls 8 per call once timer passes 100, from the 51st
		// call; alpha reaches 0 on the 82nd call, when both are pinned to their end values.
		if (this.timer < 200)
		{
			this.timer += 2;
		}
		if (this.timer > 100)
		{
			this.alpha -= 8;
		}
		if (this.timer >= 200 || this.alpha <= 0)
		{
			this.timer = 200;
			this.alpha = 0;
		}
	}

	public final boolean isComplete()
	{
		return this.timer == 200 || this.alpha == 0;
	}

}
