/*
 * Experience counter overlay with two states: compressed (0), a bar showing the stored total with
 * a stack of CounterPopup drops below it, and expanded (1), a fixed 300 by 150 panel of skill
 * icons in rows of ten with the selected skill's total. addXp adds to the totals in SectorStore,
 * saves them and queues a popup. process advances and removes finished popups in state 0, or in
 * state 1 puts a per-skill menu entry under the pointer, while drawCounter renders the current
 * state. update recomputes the size after a change of total or state, and every state or
 * visibility change empties the popup list.
 */
package com.sytetec.ui.counter;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.config.PlayerStats;
import com.sytetec.input.StringUtils;
import com.sytetec.menu.actions.MenuActions;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.graphics.font.Font3;
import com.sytetec.settings.SectorStore;

import java.util.Iterator;
import java.util.LinkedList;

public final class CounterWidget
{
	private static final int BOX_W = 300;

	private static final int BOX_H = 150;

	private LinkedList<CounterPopup> entries;

	private int state;

	private int selectedSkill;

	private int x;

	private int y;

	private int width;

	private int height;

	private int middleWidth;

	/**
	 * Left end, middle piece tiled across the bar, and right end of the compressed bar.
	 */
	private Sprite[] parts = new Sprite[3];

	private Sprite background;

	private boolean visible;

	private boolean active;

	public CounterWidget()
	{
		parts[0] = Client.miscSprites[100];
		parts[1] = Client.miscSprites[101];
		parts[2] = Client.miscSprites[102];
		this.background = ClientActions.loadSprite("counter", "background");
		this.entries = new LinkedList<>();
		this.visible = false;
		this.active = true;
		MenuActions.showCounter.setName("Show counter");
		MenuActions.pauseCounter.setName("Pause counter");
		this.state = 0;
		this.selectedSkill = -1;
		update();
	}

	private void update()
	{
		if (this.state == 0)
		{
			// Bar width is the total's text width plus both end pieces, so middleWidth is just the
			// text width; height is set only in state 1, so after collapsing getHeight still
			// returns 150.
			this.width = Client.font.stringWidth("Total: " + Client.numberFormat.format(SectorStore.counter)) + parts[0].drawWidth + parts[2].drawWidth;
			this.middleWidth = this.width - (parts[0].drawWidth + parts[2].drawWidth);
		}
		else if (this.state == 1)
		{
			this.width = BOX_W;
			this.height = BOX_H;
		}
	}

	/**
	 * Records experience gained in a skill.
	 * 
	 * @param skill
	 *            The skill index.
	 * @param amount
	 *            The amount of experience gained.
	 */
	public final void addXp(int skill, int amount)
	{
		// While paused nothing is recorded or queued.
		if (!this.active)
		{
			return;
		}
		SectorStore.counterSlots[skill] += amount;
		SectorStore.counter += amount;
		SectorStore.save();
		this.entries.add(new CounterPopup(skill, amount));
		update();
	}

	public final void drawCounter(int x, int y)
	{
		if (this.x != x)
		{
			this.x = x;
		}
		// y is pinned to 50 whatever is passed; the state 1 hit tests in process use these stored
		// x and y.
		if (this.y != 50)
		{
			this.y = 50;
		}

		if (this.state == 0)
		{
			SpriteDraw.drawClipped(parts[0], x, 50);
			// The middle piece is drawn once per pixel column, middleWidth times, filling the bar
			// between the ends.
			for (int i = 0; i < this.middleWidth; i++)
			{
				SpriteDraw.drawClipped(parts[1], x + parts[0].drawWidth + i, 50);
			}
			SpriteDraw.drawSprite(parts[2], x + (this.width - parts[2].drawWidth), 50);
			Font3 font = Client.font;
			String text = "Total: " + Client.numberFormat.format(SectorStore.counter);
			font.drawCentered(text, x + this.width / 2, 63, 0xffffff, 0);

			y = 50 + (parts[1].drawHeight + 2);
			if (!this.active)
			{
				return;
			}

			if (!this.entries.isEmpty())
			{
				for (int i = 0; i < this.entries.size(); i++)
				{
					CounterPopup popup = this.entries.get(i);
					// Popups stack 25 pixels apart below the bar, oldest first, each also offset
					// by its own timer.
					int heightOff = i * 25;
					popup.draw(x, y + heightOff);
				}
			}
		}
		else if (this.state == 1)
		{
			SpriteDraw.drawSpriteAlpha(this.background, x, 50, 220);
			Client.fonts[0].drawCenteredText("Experience Counter", x + this.width / 2, 70, 0xff7f2a, 256, true);
			int offsetX = x + 25;
			int offsetY = 82;
			int columnIndex;
			for (int i = 0; i < Client.skillIcons.length; i++)
			{
				// Skills 0 to 9, 10 to 19 and 20 onward form rows at y 82, 112 and 142, each
				// restarting at column 0, so skill 13 is row two, column 3. The selected skill and
				// skills with stored XP are drawn at full alpha, others at half.
				columnIndex = i;
				if (i >= 10 && i < 20)
				{
					offsetY = 112;
					columnIndex = i - 10;
				}
				else if (i >= 20)
				{
					offsetY = 142;
					columnIndex = i - 20;
				}
				Sprite icon = Client.skillIcons[i];
				SpriteDraw.drawSpriteAlpha(icon, offsetX + columnIndex * icon.drawWidth, offsetY, this.selectedSkill == i || SectorStore.counterSlots[i] > 0 ? 256 : 128);
			}
			if (this.selectedSkill != -1)
			{
				// offsetY here is the last row's y, so the line sits 43 pixels under the bottom
				// row.
				Client.fonts[0].drawCenteredText(StringUtils.formatName(PlayerStats.skillNames[this.selectedSkill]) + " XP: " + Client.numberFormat.format(SectorStore.counterSlots[this.selectedSkill]), x
						+ this.width / 2, offsetY + 43, 0xffffff, 200, true);
			}
		}
	}

	public final void process()
	{
		if (this.state == 0)
		{
			for (Iterator<CounterPopup> it = this.entries.iterator(); it.hasNext();)
			{
				CounterPopup popup;
				if ((popup = it.next()).isComplete())
				{
					it.remove();
					continue;
				}
				popup.process();
			}
		}
		else if (this.state == 1)
		{
			int offsetX = x + 25;
			// Same rows as the expanded drawing, but offset from the stored y and shifted by
			// GameConfig.barHeight.
			int offsetY = y + 32 + GameConfig.barHeight;
			int columnIndex;
			for (int i = 0; i < Client.skillIcons.length; i++)
			{
				columnIndex = i;
				if (i >= 10 && i < 20)
				{
					offsetY = y + 62 + GameConfig.barHeight;
					columnIndex = i - 10;
				}
				else if (i >= 20)
				{
					offsetY = y + 92 + GameConfig.barHeight;
					columnIndex = i - 20;
				}
				Sprite current = Client.skillIcons[i];
				if (SpriteDraw.isPointerIn(offsetX + columnIndex * current.drawWidth, offsetX + columnIndex * current.drawWidth + current.drawWidth, offsetY, offsetY
						+ current.drawHeight))
				{
					MenuActions.viewSkillXp.setName("View " + PlayerStats.skillNames[i] + " XP");
					MenuActions.viewSkillXp.setArgument(i);
					// The hovered icon's entry is written into menu slot 1 and the count set to 2.
					Client.menuEntries[1] = MenuActions.viewSkillXp;
					Client.menuActionCount = 2;
				}
			}
		}
	}

	public final int getWidth()
	{
		return this.width;
	}

	public final int getHeight()
	{
		return this.height;
	}

	public final boolean isVisible()
	{
		return this.visible;
	}

	public final boolean isActive()
	{
		return this.active;
	}

	/**
	 * 0 = Compressed, 1 = Expanded.
	 */
	public final int getState()
	{
		return this.state;
	}

	public final void setVisible(boolean visible)
	{
		// Changing visibility drops pending popups.
		this.entries.clear();
		this.visible = visible;
	}

	public final void setActive(boolean active)
	{
		this.active = active;
	}

	public final void resetCounter(boolean resetSkills)
	{
		// The total is always cleared, per-skill slots only when asked, and the store is saved
		// either way.
		SectorStore.counter = 0;
		if (resetSkills)
		{
			SectorStore.reset();
		}
		SectorStore.save();
		this.entries.clear();
		update();
	}

	/**
	 * 0 = Compressed, 1 = Expanded.
	 */
	public final void setState(int state)
	{
		this.entries.clear();
		this.state = state;
		update();
	}

	public final void selectSkill(int skillId)
	{
		// Choosing the selected skill again clears the selection to -1.
		if (this.selectedSkill == skillId)
		{
			skillId = -1;
		}
		this.selectedSkill = skillId;
	}

}
