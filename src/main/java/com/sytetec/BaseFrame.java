package com.sytetec;

import com.sytetec.input.collection.NodeList;

/**
 * The client's frame state that does not belong to a window: the runtime, the scene queue and the
 * frame's menu, prompt and panel values. GUI extends it; a standalone client creates a plain one.
 */
public class BaseFrame
{
    public static Runtime runtime = Runtime.getRuntime();
    public static NodeList entityQueue = new NodeList();
    public static boolean[] sectionFlags = new boolean[5];
    /** Whether the right-click menu is open, and whether a click waits to be handled. */
    public static boolean menuVisible, clickPending;
    /** The open menu's box on the canvas. */
    public static int menuX, menuY, menuWidth, menuHeight;

    /**
     * Sets the mouse cursor for the interface opened in the chat box. Plain for now: the client
     * has no cursor set per interface, so the cursor stays as it is.
     */
    public static void setCursorType(int interfaceId)
    {
    }
    /**
     * Second recolour palette of appearance colour 1, indexed like Client.appearanceColours[1]. The
     * palettes are model data, which the client does not have: each holds only its default entry.
     */
    public static int[] secondaryColours = new int[1];
    /** The chat box: the prompt, the message that waits for a click, the scroll position and the height of its lines. */
    public static String promptText;
    public static String pendingMessage;
    public static int scrollPos;
    public static int panelHeight;
    /** The minimap's round area: the width and the left edge of each row. */
    public static int[] minimapLineWidths, minimapLineOffsets;
    /** The compass's round area, 33 rows: the width and the left edge of each row. */
    public static int[] compassLineWidths = new int[33], compassLineOffsets = new int[33];
    static
    {
        for (int row = 0; row < 33; row++)
        {
            int half = (int) Math.sqrt(16.5 * 16.5 - (row - 16) * (row - 16));
            compassLineOffsets[row] = 16 - half;
            compassLineWidths[row] = half * 2 + 1;
        }
    }

    /**
     * Ground height at a scene position. Stand-in: the landscape belongs to the 3D renderer, which
     * this client does not have, so the ground is flat at height 0.
     */
    public static int getTileHeight(int plane, int sceneY, int sceneX)
    {
        return 0;
    }

    /**
     * Rebuilds the 3D scene after a scene option changes. Stand-in: the client has no 3D renderer,
     * so there is no scene to rebuild.
     */
    public static void reloadScene()
    {
    }

    public BaseFrame()
    {
    }
}
