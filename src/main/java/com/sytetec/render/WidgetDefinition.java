package com.sytetec.render;

import com.sytetec.ClientActions;
import com.sytetec.graphics.font.Font3;

/**
 * An interface (widget) definition: a container of children, an item container, a box, a text or
 * a sprite. The static table holds every definition by id; the client's own panels (clan chat,
 * SpriteDraw's builders) write into it and the packet handlers and the tab area read it.
 */
public final class WidgetDefinition {

	/**
	 * Every definition by id. Ids arrive as unsigned shorts, so the table covers 0 to 65535.
	 */
	public static WidgetDefinition[] widgets = new WidgetDefinition[65536];

	public int id;
	public int parentId;
	/** 0 container, 2 item container, 3 box, 4 text, 5 sprite, 8 tooltip text. */
	public int type;
	public int actionType;
	public int contentType;
	public int hoverType;
	public int clickable;
	public int width;
	public int height;
	public int scrollHeight;
	public int spriteNumber;
	public int widgetType;
	public int mainInterface;

	/** Children: the child id, x and y by slot. */
	public int[] slotTypes;
	public long[] slotValues;
	public int[] slotConfigs;
	/** Item container: the item id plus one by slot (0 is empty); the amounts are in slotValues. */
	public int[] slotIds;

	public String message;
	public String enabledMessage;
	public String tooltip;
	public int textColor;
	public int secondaryColor;
	public byte opacity;
	public boolean filled;
	public boolean centered;
	public int textMode;
	public int spacingX;
	public int spacingY;
	public int fontId;
	public Font3 font;

	public Sprite defaultSprite;
	public Sprite activeSprite;
	public Sprite hoverSprite;
	public Sprite activeHoverSprite;

	/**
	 * The sprite named "name index" in the given sprite group, e.g. ("clan", 4, "sprite") is
	 * clan/"sprite 4".
	 */
	public static Sprite getSprite(String group, int index, String name) {
		return ClientActions.loadSprite(group, name + " " + index);
	}
}
