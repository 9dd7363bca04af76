package com.sytetec;

import com.sytetec.actor.Player;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.chat.MenuEntry;
import com.sytetec.client.MapView;
import com.sytetec.e.b.extras.ExtrasPanel;
import com.sytetec.e.b.extras.MessagePopup;
import com.sytetec.f.Buffer;
import com.sytetec.graphics.RenderBuffer;
import com.sytetec.graphics.font.Font3;
import com.sytetec.input.Graph;
import com.sytetec.input.collection.NodeList;
import com.sytetec.render.Sprite;
import com.sytetec.reporter.UrlList;
import com.sytetec.ui.SettingsPanel;
import com.sytetec.ui.counter.CounterWidget;

import java.text.NumberFormat;

/**
 * The client's shared game state: the fields that the screens, widgets and packet handlers set and
 * read.
 */
public final class Client
{
    // game loop
    /** Set when the whole canvas must be drawn again (a resize or a display change). */
    public static boolean redrawNeeded;

    // start-up and loading
    /** The loading screen's percent; loadingText is its step. */
    public static int loadProgress;
    public static UrlList urlList;
    /** true: the splash screen's choice of world; false: the title screen at once. */
    public static boolean sytetecUi = true;
    public static boolean displayLoaded;
    public static int worldId;
    public static boolean fixedMode = true, resizableMode;
    public static boolean redrawTabArea, redrawChatArea;
    public static boolean usesDefaultName = true;
    public static String loadingText = "";
    public static int loadingStage;
    public static boolean startedLoading;
    public static boolean clientReady;

    // drawing
    /** When set, every RenderBuffer draw calls ClientActions.onBufferDraw; nothing sets it. */
    public static boolean drawHookEnabled;
    public static Font3[] fonts;
    public static Font3 font, smallFont, chatFont, regularFont, plainFont, legendFont,
            buttonFont, mainFont, tooltipFont, hitFont, fontRenderer;

    // world list, title screens and login
    /** Whether the world list popup shows over the login form. */
    public static boolean showWorldList;
    /** The message the login form shows in place of the form ("" for none). */
    public static String loadingMessage = "";
    /** The text field that takes the typed keys: 0 username, 1 password, 2 the hiscores name. */
    public static int focusedField;
    /** The characters a username or password may hold. */
    public static String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            + " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
    public static boolean loggingIn, loggedIn;
    public static String username = "", password = "";
    /** Whether a title screen shows rather than the game. */
    public static boolean onTitleScreen = true;
    /** Whether loading has finished: from then on the title screens show their login form. */
    public static boolean gameLoaded;
    /** The login form's button sprites (3 parts and their 3 overlays) and field sprites (3 parts). */
    public static Sprite[] buttonSprites, fieldSprites;

    // game protocol
    /** Outgoing packets, each an opcode (writeOpcode) and its values, for the game socket. */
    public static Buffer outStream = new Buffer(new byte[5000]);
    /** Sent at login: the server's client version and flags, membership, the host name hash and the local player's index. */
    public static int clientVersion, serverFlags, memberFlag, localPlayerIndex;
    public static long hostNameHash;
    public static String loginInput = "";
    public static boolean loginFlag;
    /**
     * The hint icon: hintIconType 0 none, 1 an NPC (Npc.npcCounter), 2 a tile (hintTileX/Y, drawn
     * hintHeight high, hintOffsetX/Y its place within the tile, 64 the middle), 10 a player (Player.playerIndex).
     */
    public static int hintIconType, hintTileX, hintTileY, hintHeight, hintOffsetX, hintOffsetY;
    /** Friends (by name hash; world 0 is logged out) and ignored names (by name hash). */
    public static int friendCount;
    public static long[] friendHashes = new long[200];
    public static String[] friendNames = new String[200];
    public static int[] friendWorlds = new int[200];
    public static int ignoreCount;
    public static long[] ignoreHashes = new long[100];
    /** The interfaces open (-1: none): over the game view, in the chat box and over the sidebar. */
    public static int openMainInterface = -1, openSubInterface = -1, sidebarOverlayId = -1;
    /** The popup over the chat box (MessagePopup), null when none was shown. */
    public static MessagePopup messagePopup;
    /** The world map that MAP_POSITION moves (a stand-in: the client has no world map). */
    public static MapView mapView = new MapView();
    public static int runEnergy;
    public static int plane, regionX, regionY;
    /** The item piles on each tile of the scene, by plane, x and y. */
    public static NodeList[][][] groundItems = new NodeList[4][104][104];
    public static boolean privateChat, hotZone, safeZone, autocastEnabled;
    public static int autocastSpell, requestBlock, resetCounter, chatPrefix, displayMode, gameState;
    /** The experience each level needs: xpTable[n] is that of level n + 2. */
    public static int[] xpTable = new int[99];
    static
    {
        for (int level = 1, points = 0; level < 100; level++)
        {
            points += (int) (level + 300 * Math.pow(2, level / 7.0));
            xpTable[level - 1] = points / 4;
        }
    }

    // game frame
    /** The sidebar tab shown (3, the inventory, at start) and the interface of each tab (-1: none). */
    public static int currentTab = 3;
    public static int[] tabInterfaceIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static int flashingTab = -1;
    public static int hoveredButton = -1;
    public static boolean tabChanged;
    public static boolean forceRedraw;
    /** The right-click menu: its entries, the last one on top. */
    public static MenuEntry[] menuEntries = new MenuEntry[500];
    public static int menuActionCount;
    /** The palettes handed to ColorPalette while the sidebar and the game view draw. */
    public static int[] sidebarDrawTarget, defaultDrawTarget, chatPalette;
    /** The game view's buffer. */
    public static RenderBuffer gameViewBuffer;
    /**
     * The chat box: the input dialog open (-1: none), the amount or name typed at its prompt and
     * the local player's rank icon plus one (0: none).
     */
    public static int inputDialogId = -1;
    public static String input = "";
    public static int rankIcon;
    /** While set, the frame's edge pieces leave their sprites undrawn. */
    public static boolean skipFrameSprites;
    /** The sidebar tabs' frames and icons, and the skill icons of the XP counter. */
    public static Sprite[] tabFrameSprites, tabIconSprites, skillIcons;
    /** The minimap: its sprites, its turn (2048 a full turn), the map icons and the walk flag's tile. */
    public static Sprite minimapImage, itemDotSprite, npcDotSprite, playerDotSprite, friendDotSprite,
            teamDotSprite, clanDotSprite, flagSprite, hintArrowSprite;
    public static int minimapRotation;
    public static int mapIconCount;
    public static int[] mapIconX = new int[1000], mapIconY = new int[1000];
    public static Sprite[] mapIconSprites = new Sprite[1000];
    public static int destinationX, destinationY;
    public static int regionBaseX, regionBaseY;
    public static NumberFormat numberFormat = NumberFormat.getInstance();
    /** The on (1) or off (0) state of each toggle button, by button id. */
    public static int[] buttonStates = new int[65536];
    /** The XP counter and the extras panel. */
    public static CounterWidget xpCounter;
    public static ExtrasPanel extrasPanel;

    // nav bars and settings
    /** The nav bar over the title screens and the game: NavBar or TopNavBar. */
    public static SettingsPanel settingsPanel;
    /** The debug tab's graphs: frame rate and memory, fed by the game loop, and the packets. */
    public static Graph topLeftGraph = new Graph("FPS"),
            topRightGraph = new Graph("Memory (KB)"),
            bottomLeftGraph = new Graph("Packets", Graph.TYPE_HISTOGRAM),
            bottomRightGraph = new Graph("Packet Size");

    // staff panel
    /** The player this client plays. */
    public static Player localPlayer;
    /** The rights the server gave at login (0: none); the staff panel opens by them. */
    public static int playerRights;
    /** Chat text packed as indexes into allowedChars (SpriteDraw.encodeText) and read back through textChars. */
    public static Buffer textStream = new Buffer(new byte[5000]);
    public static char[] textChars = new char[100];
    /** The sprites of the hit splats (media archive), the stat orbs, the extras toggle and other numbered pieces. */
    public static IndexedArchive mediaArchive;
    public static Sprite[] miscSprites = new Sprite[130], missSprites = new Sprite[1],
            orbSprites = new Sprite[17], toggleSprites = new Sprite[4];
    /** The compass, drawn turned with the minimap. */
    public static Sprite compassSprite;
    /** How far each orb is filled (0 to 27 rows), the orb under the mouse (-1: none) and whether the player runs. */
    public static double[] orbFill = new double[4];
    public static int hoveredOrb = -1;
    public static boolean running;
    /** Clan chat: whether a privacy click sets the level given rather than the next one. */
    public static boolean privacyDirect;
    /** The chat box's input dialog (3: a private message to messageTargetHash). */
    public static int inputDialogState;
    public static long messageTargetHash;
    /** The item ids worn, by equipment slot. */
    public static int[] equipmentIds = new int[14];
    public static boolean stretchedMode;

    // cache definitions
    public static boolean cacheLoadError;
    public static int loopCycle;
    /**
     * Recolour palettes of the five appearance colours: entry 0 is the model's colour, the others
     * what a player's choice turns it into. The palettes are model data, which the client does not
     * have: each holds only its default entry, so every choice shows the default colour.
     */
    public static int[][] appearanceColours = new int[5][1];
    /** Values of the game's variables (varps), which varbits and NPC transforms read. */
    public static int[] varps = new int[2000];

    private Client()
    {
    }
}
