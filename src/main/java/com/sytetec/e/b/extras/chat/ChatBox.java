/*
 * Draws the chat box widget, a 505 by 128 panel that shows a single prompt or dialog while chat is
 * active and otherwise the filtered, scrollable message list with the player's input line under
 * it. process turns mouse-wheel notches into BaseFrame.scrollPos. drawMessages writes
 * BaseFrame.panelHeight back, and process then uses it as the scroll limit. prepare repaints only
 * while the static redraw flag is set and clears it afterwards, so a change to chat state shows up
 * only once something sets redraw again, as setReady(true) does. Messages come from ChatState's
 * parallel arrays, all indexed by the same slot.
 */
package com.sytetec.e.b.extras.chat;

import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.Rank;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.StringUtils;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.Sprite;
import com.sytetec.render.WidgetDefinition;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;
import com.sytetec.graphics.ColorPalette;
import com.sytetec.ui.Widget;

public final class ChatBox extends Widget
{
	/**
	 * Shared by every ChatBox; prepare repaints only while this is true and then resets it, so one
	 * set yields exactly one repaint.
	 */
	public static boolean redraw = false;

	private static Sprite chatBuffer;

	public ChatBox(int x, int y, int width, int height)
	{
		// chatBuffer is static, so each new ChatBox replaces the background for all instances;
		// only y is taken from the arguments, while x and the 505 by 128 size are fixed.
		chatBuffer = ClientActions.getFrameSprite(4);
		setBounds(7, y, 505, 128, chatBuffer);
		redraw = false;
	}

	@Override
	public final void process()
	{
		// The tick's wheel notches scroll whole lines while the pointer is over the box; away from
		// the user (negative) shows older lines, as far as the oldest one at the top.
		if (SpriteDraw.wheelRotation != 0 && SpriteDraw.isPointerIn(getX(), getX() + getWidth(), getY(), getY() + getHeight()))
		{
			// Each notch moves 14 pixels, one line. The allowed range is 0 to panelHeight - 114:
			// with 20 shown lines panelHeight is 292, so scrollPos stays in 0..178; at the minimum
			// panelHeight of 111 the upper bound is -3 and the outer max pins it to 0, so a short
			// list cannot scroll.
			BaseFrame.scrollPos = Math.max(0, Math.min(BaseFrame.panelHeight - 114, BaseFrame.scrollPos - SpriteDraw.wheelRotation * 14));
			ChatState.refreshAll(false);
		}
	}

	@Override
	public final void prepare()
	{
		ColorPalette.effectPalette = ChatState.effectValues;
		if (redraw)
		{
			// Painting the stored background first wipes what the previous repaint left before the
			// new content goes on top.
			SpriteDraw.drawClipped(chatBuffer, 0, 0);
			// While chat is active, only one prompt is drawn, in this priority: forced input,
			// amount, name, pending message, then the chat interface or the input dialog. The message
			// list is drawn only when chat is inactive.
			if (ChatState.isChatActive())
			{
				if (ChatState.forceVisible)
				{
					Client.chatFont.drawCentered(ChatState.sourceName, 252, 53, 0, -1);
					Client.chatFont.drawCentered(ChatState.currentInput + "*", 252, 73, 128, -1);
				}
				else if (ChatState.chatMode == 1)
				{
					Client.chatFont.drawCentered("Enter amount:", 252, 53, 0, -1);
					Client.chatFont.drawCentered(Client.input + "*", 252, 73, 128, -1);
				}
				else if (ChatState.chatMode == 2)
				{
					Client.chatFont.drawCentered("Enter name:", 252, 53, 0, -1);
					Client.chatFont.drawCentered(Client.input + "*", 252, 73, 128, -1);
				}
				else if (BaseFrame.pendingMessage != null)
				{
					Client.chatFont.drawCentered(BaseFrame.pendingMessage, 252, 53, 0, -1);
					Client.chatFont.drawCentered("Click to continue", 252, 73, 128, -1);
				}
				else if (Client.openSubInterface != -1)
				{
					ClientActions.drawInterface(13, 13, 0, WidgetDefinition.widgets[Client.openSubInterface]);
				}
				else if (Client.inputDialogId != -1)
				{
					ClientActions.drawInterface(13, 13, 0, WidgetDefinition.widgets[Client.inputDialogId]);
				}
			}
			else
			{
				drawMessages(-7, -7);
			}
			redraw = false;
		}
	}

	@Override
	public final void setReady(boolean visible)
	{
		ready = visible;
		// Showing the box schedules one repaint; hiding it cancels any pending one.
		redraw = ready;
	}

	public final void open(boolean visible)
	{
		// Unlike setReady, this marks the box ready without scheduling a repaint, and the argument
		// is not read.
		ready = true;
		redraw = false;
	}

	private static void drawMessages(int offsetX, int offsetY)
	{
		// yPos = 70 - yOff * 14 + scrollPos + 6, so with scrollPos 0 the first shown line sits at
		// 118 (drawn at 111 after the -7), and each shown line raises yOff so the next is 14
		// pixels higher; lower slots end up lower in the box. Slots that no branch accepts do not
		// advance yOff and leave no gap.
		int yOff = -3;
		int count = 0;
		// With Split Private Chat on, private lines show only under the Private tab.
		boolean split = Boolean.parseBoolean(SettingsManager.getString("splitprivate"));
		// Clips to the box minus its margins, 488 by 114 for the fixed size, so lines pushed down
		// by scrolling are cut off at the input row.
		Rasterizer.setBounds(0, 0, ChatState.chatBox.getWidth() - 7 - 10, ChatState.chatBox.getHeight() - 7 - 7);
		for (int index = 0; index < 100; index++)
		{
			if (ChatState.messages[index] != null)
			{
				int type = ChatState.messageTypes[index];
				int yPos = 70 - yOff * 14 + BaseFrame.scrollPos + 6;
				String name;
				String otherName = name = ChatState.names[index];
				int prefixWidth = 0;
				// name becomes the bare name: a leading @ drops the first five characters, and
				// everything up to the last > is cut off. The part of the full name before the
				// bare name goes to getRankIcon; prefixWidth then holds 0 for no icon, or a
				// positive value that adds 14 pixels before the text and is checked by
				// Rank.isStaff.
				if (name != null)
				{
					if (name.indexOf("@") == 0)
					{
						name = name.substring(5);
					}
					if (name.contains(">"))
					{
						name = name.substring(name.lastIndexOf(">") + 1, name.length());
					}
					prefixWidth = ClientActions.getRankIcon(otherName.substring(0, otherName.indexOf(name)));
				}
				// Every branch below includes filterType 0 in its tab test; any other value picks
				// one kind: 5 for plain type 0, 1 for types 1 and 2, 2 for types 3, 5, 6 and 7, 3
				// for types 4 and 8, 12 for type 9 and 13 for yelled type 0. The branches are
				// mutually exclusive, so each slot yields at most one line.
				if (type == 0 && !ChatState.yell[index])
				{
					if (ChatState.gameMode == 4 && ChatState.repeated[index])
					{
						continue;
					}
					if (ChatState.filterType == 5 || ChatState.filterType == 0)
					{
						// Lines at or above the top edge (yPos not above 0) are not drawn but are
						// still counted, so they keep their place in the scroll height.
						if (yPos > 0 && yPos < 7000)
						{
							Client.font.drawString(ChatState.messages[index], 4, yPos - 7, DisplayMode.isWindowed()
									? 0
									: 0xffffff, DisplayMode.isWindowed() ? -1 : 0);
						}
						count++;
						yOff++;
					}
				}
				if (type == 1 || type == 2)
				{
					// && binds tighter than ||, so a sender whose icon Rank.isStaff accepts gets
					// past publicMode, yet ignored names stay hidden.
					if ((ChatState.filterType == 1 || ChatState.filterType == 0)
							&& (ChatState.publicMode == 0 || ChatState.publicMode == 1 && ClientActions.isFriend(name)
									|| Rank.isStaff(prefixWidth)) && !ClientActions.isIgnored(name))
					{
						if (yPos > 0 && yPos < 7000)
						{
							final int color = DisplayMode.isWindowed() ? 0 : 0xffffff;
							int newX = 11;
							// A filtered slot drops the name and starts the text at x 4; otherwise
							// the text starts after the name: with a 30-pixel name and an icon, 11
							// + 30 + 7 + 14 = 62, drawn at 55.
							if (!ChatState.filtered[index])
							{
								Client.font.drawString(otherName + ":", 4, yPos - 7, color, DisplayMode.isWindowed() ? -1
										: 0);
								newX += Client.font.stringWidth(name) + 7;
								newX += prefixWidth > 0
										? 14
										: 0;
							}
							Client.font.drawString(ChatState.messages[index], newX - 7, yPos - 7, DisplayMode.isWindowed()
									? 255
									: 8366591, DisplayMode.isWindowed() ? -1 : 0);
						}
						count++;
						yOff++;
					}
				}
				if ((type == 3 || type == 7)
						&& (!split || ChatState.filterType == 2)
						&& (type == 7 || ChatState.privateMode == 0 || ChatState.privateMode == 1 && ClientActions.isFriend(name))
						&& !ClientActions.isIgnored(name) && (ChatState.filterType == 2 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString("From", 4, yPos - 7, DisplayMode.isWindowed() ? 0 : 0xffffff, DisplayMode.isWindowed()
								? -1
								: 0);
						int x = 11;
						x += Client.font.stringWidth("From ");
						Client.font.drawString("<img=" + (prefixWidth - 1) + ">" + name + ":", x - 7, yPos - 7, DisplayMode.isWindowed()
								? 0
								: 0xffffff, DisplayMode.isWindowed() ? -1 : 0);
						x += Client.font.stringWidth(name) + 7;
						x += prefixWidth > 0
								? 14
								: 0;
						Client.font.drawString(ChatState.messages[index], x - 7, yPos - 7, DisplayMode.isWindowed()
								? 0x800000
								: 0xff5256, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
				if (type == 4
						&& (ChatState.tradeMode == 0 || ChatState.tradeMode == 1 && ClientActions.isFriend(name))
						&& (ChatState.filterType == 3 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString(name + " " + ChatState.messages[index], 4, yPos - 7, DisplayMode.isWindowed()
								? 0x800080
								: 0xff00d4, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
				if (type == 5 && !split && ChatState.privateMode < 2
						&& (ChatState.filterType == 2 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString(ChatState.messages[index], 4, yPos - 7, DisplayMode.isWindowed()
								? 0x800000
								: 0xff5256, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
				if (type == 6
						&& (!split || ChatState.filterType == 2)
						&& ChatState.privateMode < 2
						&& (ChatState.filterType == 2 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString("To " + name + ":", 4, yPos - 7, DisplayMode.isWindowed()
								? 0
								: 0xffffff, DisplayMode.isWindowed() ? -1 : 0);
						Client.font.drawString(ChatState.messages[index], 15 + Client.font.stringWidth("To :" + name) - 7
								+ (prefixWidth > 0
										? 14
										: 0), yPos - 7, DisplayMode.isWindowed()
								? 0x800000
								: 0xff5256, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
				if (type == 8
						&& (ChatState.tradeMode == 0 || ChatState.tradeMode == 1 && ClientActions.isFriend(name))
						&& (ChatState.filterType == 3 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString(name + " " + ChatState.messages[index], 4, yPos - 7, 0x7e3200,
								DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
				if (type == 9
						&& (ChatState.clanMode == 0 || ChatState.clanMode == 1 && ClientActions.isFriend(name))
						&& (ChatState.filterType == 12 || ChatState.filterType == 0))
				{
					if (yPos > 0 && yPos < 7000)
					{
						String prefix = DisplayMode.isWindowed() ? "<col=0000FF>" : "<col=7FA9FF>";
						prefix += ChatState.prefixes[index] + "</col>";	
						String icon = ChatState.times[index] > 0
								? "<img=" + (ChatState.times[index] - 1) + ">"
								: "";
						name = icon + StringUtils.formatName(ChatState.names[index]);
						String message = DisplayMode.isWindowed() ? "<col=800000>" : "<col=FF5256>";
						message += ChatState.messages[index] + "</col>";
						Client.font.drawString((ChatState.filtered[index] ? "" : "[" + prefix + "] " + name + ": ") + message, 4, yPos - 7, DisplayMode.isWindowed()
								? 0
								: 0xffffff, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}

				if (type == 0
						&& ChatState.yell[index]
						&& (ChatState.filterType == 13 || ChatState.filterType == 0)
						&& (ChatState.yellMode == 0 || ChatState.yellMode == 1 && ClientActions.isFriend(name)))
				{
					if (yPos > 0 && yPos < 7000)
					{
						Client.font.drawString(ChatState.messages[index], 4, yPos - 7, DisplayMode.isWindowed() ? 0 : 0xffffff, DisplayMode.isWindowed() ? -1 : 0);
					}
					count++;
					yOff++;
				}
			}
		}
		Rasterizer.clearClip();
		// Content height is 14 per counted line plus 12, at least 111: 5 lines give 82, raised to
		// 111, while 10 lines give 152, letting process scroll up to 38.
		BaseFrame.panelHeight = count * 14 + 7 + 5;
		if (BaseFrame.panelHeight < 111)
		{
			BaseFrame.panelHeight = 111;
		}
		ClientActions.drawScrollBar(114, BaseFrame.panelHeight - BaseFrame.scrollPos - 113, 0, ChatState.chatBox.getWidth()
				- 16 + 7 - 7 - (ChatState.getVersion() == 317
						? 8
						: 0), BaseFrame.panelHeight, false, !DisplayMode.isWindowed());
		String cursorText = "";
		String name;
		// The input row at y 126 is labelled with the local player's name, or the formatted login
		// username while no player name exists, after an image for rankIcon - 1 when rankIcon is
		// positive.
		if (Client.localPlayer != null && Client.localPlayer.name != null)
		{
			name = Client.localPlayer.name;
		}
		else
		{
			name = StringUtils.formatName(Client.username);
		}
		if (Client.rankIcon > 0)
		{
			cursorText = "<img=" + (Client.rankIcon - 1) + ">";
		}
		cursorText += name + ": ";
		Client.font.drawString(cursorText, 4, 126, DisplayMode.isWindowed() ? 0 : 0xffffff, DisplayMode.isWindowed()
				? -1
				: 0);
		Client.font.drawString(ChatState.messageText + "*", 4 + Client.font.stringWidth(cursorText), 126, DisplayMode.isWindowed()
				? 255
				: 8366591, DisplayMode.isWindowed() ? -1 : 0);
		if (DisplayMode.isWindowed())
		{
			Rasterizer.fillRect(0, 114, ChatState.chatBox.getWidth() - (ChatState.getVersion() == 317
					? 8
					: 0), DisplayMode.isWindowed() ? 8418912 : 0xffffff);
		}
	}

	public final void clearSprite()
	{
		this.renderer = null;
	}

	public final void dispose()
	{
		// Clearing the static chatBuffer affects every instance until a new ChatBox is
		// constructed.
		renderer = null;
		chatBuffer = null;
	}
}
