package com.sytetec;

import com.sytetec.actor.Mobile;
import com.sytetec.actor.Npc;
import com.sytetec.actor.Player;
import com.sytetec.archive.FileStore;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.archive.config.FloorOverlay;
import com.sytetec.archive.config.FloorUnderlay;
import com.sytetec.archive.config.IdentityKit;
import com.sytetec.archive.config.SeqType;
import com.sytetec.archive.config.SpotAnimationDefinition;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.chat.MenuEntry;
import com.sytetec.client.LoginSession;
import com.sytetec.client.PrayerManager;
import com.sytetec.client.NormalPrayerManager;
import com.sytetec.config.GameConfig;
import com.sytetec.config.PlayerStats;
import com.sytetec.e.b.extras.ExtrasPanel;
import com.sytetec.e.b.extras.MessagePopup;
import com.sytetec.e.b.extras.PanelBackground;
import com.sytetec.e.b.extras.PopupType;
import com.sytetec.e.b.extras.chat.ChatFilterBar;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.g.Config;
import com.sytetec.g.GameOption;
import com.sytetec.f.Buffer;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.graphics.RenderBuffer;
import com.sytetec.graphics.font.Font3;
import com.sytetec.graphics.widgets.extras.minimap.MinimapFrame;
import com.sytetec.graphics.widgets.extras.minimap.MinimapWidget;
import com.sytetec.graphics.widgets.extras.minimap.TabIcon;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.input.Camera;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.KeyboardInput;
import com.sytetec.input.StringUtils;
import com.sytetec.input.collection.Node;
import com.sytetec.input.collection.NodeList;
import com.sytetec.menu.actions.MenuActions;
import com.sytetec.render.ClanChatInterface;
import com.sytetec.render.Sprite;
import com.sytetec.render.WidgetDefinition;
import com.sytetec.render.SpriteDraw;
import com.sytetec.scene.actor.effects.SpotAnimation;
import com.sytetec.settings.SectorStore;
import com.sytetec.settings.SettingsManager;
import com.sytetec.swing.CapeCustomizer;
import com.sytetec.title.ui.TitleScreen;
import com.sytetec.ui.counter.CounterWidget;
import com.sytetec.ui.navbar.NavBar;
import com.sytetec.ui.screen.LoginScreen;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.ui.screen.WorldListScreen;
import com.sytetec.ui.splash.SplashScreen;
import com.sytetec.varbit.LegacyVarBit;
import com.sytetec.varbit.ModernVarBit;
import com.sytetec.world.WorldList;
import com.sytetec.world.WorldType;
import packet.PacketDispatcher;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The client's actions: the game loop's tick and frame, loading, login and the calls that the
 * screens, widgets and packet handlers make.
 */
public final class ClientActions
{
    // game loop
    /** The canvas-sized buffer that the loading text is drawn into until a screen takes over. */
    private static RenderBuffer loadingBuffer;

    /** Sets the idle tick count, as at the start of the loop. */
    public static void resetState(int idleTicks)
    {
        GameClient.idleTicks = idleTicks;
    }

    /** One game tick: the input of the screen in use (each screen does nothing until initialized). */
    public static void processTick()
    {
        Client.loopCycle++;
        if (Client.loggedIn)
        {
            processGameFrame();
            // The camera packets hand the camera over to Camera, which moves it a step each tick.
            if (Camera.enabled)
            {
                Camera.update();
            }
        }
        else
        {
            SplashScreen.process();
            ScreenManager.process();
            TitleScreen.process();
        }
        if (Client.settingsPanel != null)
        {
            Client.settingsPanel.process();
        }
        processPackets();
    }

    /** One frame: the screens in use draw what changed; before any, the loading text. */
    public static void drawFrame()
    {
        if (GameClient.needsRedraw)
        {
            GameClient.needsRedraw = false;
            redraw();
        }
        if (Client.loggedIn)
        {
            drawGameFrame();
        }
        else if (!SplashScreen.initialized() && !ScreenManager.initialized
                && !TitleScreen.initialized)
        {
            drawLoadingText();
            return;
        }
        else
        {
            SplashScreen.renderAll();
            ScreenManager.drawAll();
            TitleScreen.render();
        }
        if (Client.settingsPanel != null)
        {
            Client.settingsPanel.render();
        }
    }

    private static void drawLoadingText()
    {
        int width = GameClient.instance.getWidth(), height = GameClient.instance.getHeight();
        if (width <= 0 || height <= 0 || GameClient.graphics == null)
        {
            return;
        }
        // Held in a local: refresh() on another thread may clear the field while this draws.
        RenderBuffer buffer = loadingBuffer;
        if (buffer == null || buffer.width != width || buffer.height != height)
        {
            loadingBuffer = buffer = RenderBuffer.create(width, height);
        }
        buffer.init();
        Rasterizer.clear();
        // chatFont is set once all the fonts are built.
        if (Client.chatFont != null)
        {
            Client.chatFont.drawCenteredString(Client.loadingText + " - " + Client.loadProgress + "%", width / 2,
                    height / 2, 0xffffff, true);
        }
        buffer.drawAt(0, 0);
    }

    /** Marks every screen for a full repaint on the next frame. */
    public static void redraw()
    {
        Client.redrawNeeded = true;
        SplashScreen.update();
        ScreenManager.update();
        TitleScreen.update();
        if (Client.settingsPanel != null)
        {
            Client.settingsPanel.setReady(true);
        }
    }

    /** Called when the client exits. */
    public static void shutdown()
    {
        closeSocket();
    }

    /** Sizes the display for the given state (0 windowed) and repaints. */
    public static void updateViewport(int state)
    {
        DisplayMode.initialize();
        refresh();
    }

    /** After a resize: the graphics buffer follows the canvas and every screen repaints. */
    public static void refresh()
    {
        loadingBuffer = null;
        GameClient.requestRedraw();
    }

    public static void onFocusGained()
    {
        redraw();
    }

    // drawing
    /**
     * The sprite archive, opened on first use: extras.idx and extras.dat in the data directory, as
     * the extras download unpacks them.
     */
    private static FileStore spriteStore;
    private static boolean spriteStoreOpened;
    /**
     * Sizes of the blank sprites that stand in for art the cache lacks, by the first path part and
     * the last name part less its number, else by that name alone, chosen for the layouts that
     * measure them so that no two hit boxes overlap; other names get 16 x 16.
     */
    private static final Map<String, int[]> blankSizes = Map.ofEntries(
            Map.entry("background", new int[] {383, 252}), Map.entry("title", new int[] {400, 250}),
            Map.entry("logo", new int[] {400, 120}), Map.entry("sslogo", new int[] {400, 168}),
            Map.entry("bar", new int[] {16, 100}), Map.entry("loadbar", new int[] {16, 30}),
            Map.entry("loadbar fill", new int[] {16, 30}), Map.entry("field", new int[] {180, 30}),
            Map.entry("dropdown", new int[] {120, 36}), Map.entry("network", new int[] {40, 30}),
            Map.entry("header", new int[] {540, 60}), Map.entry("footer", new int[] {540, 40}),
            Map.entry("button", new int[] {100, 30}), Map.entry("tab", new int[] {100, 24}),
            Map.entry("tab selected", new int[] {100, 24}), Map.entry("navlogo", new int[] {40, 40}),
            Map.entry("choose", new int[] {200, 40}), Map.entry("orb", new int[] {57, 34}),
            Map.entry("frame", new int[] {33, 36}), Map.entry("default", new int[] {57, 22}),
            Map.entry("clicked", new int[] {57, 22}), Map.entry("hover", new int[] {57, 22}),
            Map.entry("clicked hover", new int[] {57, 22}), Map.entry("report", new int[] {104, 22}),
            Map.entry("report hover", new int[] {104, 22}), Map.entry("navbar", new int[] {765, 54}),
            Map.entry("ssbg", new int[] {255, 279}), Map.entry("torvabg", new int[] {255, 279}),
            Map.entry("extras button", new int[] {36, 36}));
    /**
     * Without the sprite archive, the surfaces that screens draw under their content stand in as
     * plain fills, so each redraw covers the last and the labels drawn on them show (the splash
     * backgrounds, drawn by their pixels' alpha, opaque).
     */
    private static final Map<String, Integer> blankFills = Map.of("background", 0x101010,
            "navbar", 0x3e3529, "tab", 0x5a4d3b, "tab selected", 0x766654, "ssbg", 0xff101010, "torvabg", 0xff101010);
    /** Sizes of the game frame pieces: the chat frame's sides, top and bottom, its inside and the filter bar. */
    private static final int[][] frameSizes = {{7, 142}, {505, 7}, {7, 142}, {505, 7}, {505, 128}, {519, 23}};
    /**
     * Sizes of the numbered sprites: 6 to 10 are the sidebar's top and bottom rows, side columns
     * and inside, 13 the minimap's right piece.
     */
    private static final int[][] spriteSizes = {{16, 16}, {16, 16}, {16, 16}, {16, 16}, {16, 16}, {16, 16},
            {246, 37}, {246, 37}, {28, 261}, {28, 261}, {190, 261}, {16, 16}, {16, 16}, {41, 168}};

    /**
     * Loads the sprite named by its path parts (folder, ..., name) from the sprite archive, or a
     * blank one when the archive lacks it.
     */
    public static Sprite loadSprite(String... parts)
    {
        String name = parts[parts.length - 1].replaceAll("[0-9 ]+$", "");
        int[] size = blankSizes.getOrDefault(parts[0] + " " + name, blankSizes.getOrDefault(name, new int[] {16, 16}));
        Sprite sprite = readSprite(size[0], size[1], parts);
        if (spriteStore == null && blankFills.containsKey(name))
        {
            Arrays.fill(sprite.pixels, blankFills.get(name));
        }
        return sprite;
    }

    /** The numbered sprite id from the archive's cachesprites folder. */
    public static Sprite getSprite(int id)
    {
        int[] size = id < spriteSizes.length ? spriteSizes[id] : spriteSizes[0];
        Sprite sprite = readSprite(size[0], size[1], "cachesprites", Integer.toString(id));
        // Without the archive, the frame pieces that panels draw under their content (the sidebar's
        // and the minimap's right piece) stand in as plain stone, so each redraw covers the last.
        if (spriteStore == null && (id >= 6 && id <= 10 || id == 13))
        {
            Arrays.fill(sprite.pixels, 0x3e3529);
        }
        return sprite;
    }

    /**
     * Piece id of the game frame of the current frame version, loaded anew on each call. Without
     * the sprite archive the chat box's inside (4) stands in as plain parchment, on which the dark
     * chat text of the fixed frame shows.
     */
    public static Sprite getFrameSprite(int id)
    {
        Sprite sprite = readSprite(frameSizes[id][0], frameSizes[id][1],
                Integer.toString(ChatState.getVersion()), "frame", Integer.toString(id));
        if (id == 4 && spriteStore == null)
        {
            Arrays.fill(sprite.pixels, 0xd8c8a0);
        }
        return sprite;
    }

    private static Sprite readSprite(int width, int height, String... parts)
    {
        if (!spriteStoreOpened)
        {
            spriteStoreOpened = true;
            try
            {
                FileStore store = new FileStore("extras");
                store.load();
                spriteStore = store;
            }
            catch (IOException e)
            {
                System.out.println("[ClientActions] No sprite archive, blank sprites stand in: " + e.getMessage());
            }
        }
        byte[] data = spriteStore == null ? null : spriteStore.readFile(parts);
        return data == null ? new Sprite(width, height) : new Sprite(data);
    }

    /** Called for each buffer drawn while Client.drawHookEnabled is set (nothing sets it); does nothing. */
    public static void onBufferDraw(int x, int y)
    {
    }

    /**
     * Creates the fonts from java.awt fonts. fonts[0] to fonts[3] are the small, regular, bold and
     * fancy fonts that interfaces name by number, the higher ones the larger fonts the screens use;
     * the named fonts point into the table. Also loads the icons that text draws with img markup.
     */
    public static void loadFonts()
    {
        Component component = new Canvas();
        int[] sizes = {11, 12, 12, 13, 10, 10, 9, 13, 12, 14, 16, 16, 16, 18, 14};
        int[] styles = {0, 0, 1, 2, 0, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0};
        // Built aside, so that no screen draws with a font still missing.
        Font3[] fonts = new Font3[sizes.length];
        for (int i = 0; i < sizes.length; i++)
        {
            fonts[i] = new Font3(component, "Helvetica", styles[i], sizes[i], true);
        }
        Client.fonts = fonts;
        Client.smallFont = Client.plainFont = Client.legendFont = Client.tooltipFont = Client.fontRenderer = Client.fonts[0];
        Client.font = Client.regularFont = Client.mainFont = Client.fonts[1];
        Client.chatFont = Client.buttonFont = Client.hitFont = Client.fonts[2];
        Font3.icons = new Sprite[8];
        for (int i = 0; i < Font3.icons.length; i++)
        {
            Font3.icons[i] = readSprite(13, 13, "icons", Integer.toString(i));
        }
    }

    // start-up and loading
    /**
     * The start-up after the URL list: the settings file, the cache download (once) and the world
     * list, whose load thread then opens the splash screen or the title screen.
     */
    public static void startLoading()
    {
        loadFonts();
        SettingsManager.initialize();
        String[] extrasUrls = Client.urlList.getExtrasUrls();
        // null when the URL list could not be fetched: nothing to download from.
        if (extrasUrls != null)
        {
            SpriteDraw.downloadAndExtract("extras.dat", extrasUrls, "extras.zip", "extras");
            // The fonts' icons were looked up before the download, so the sprite archive is opened again.
            spriteStoreOpened = false;
        }
        loadDefinitions();
        // The skill icons are drawn by the nav bar's hiscores tab on the title screen as well as in the game.
        Client.skillIcons = new Sprite[24];
        for (int i = 0; i < Client.skillIcons.length; i++)
        {
            Client.skillIcons[i] = loadSprite("skill", "icon " + i);
        }
        WorldList.initialize();
    }

    /** Sets the loading screen's percent and redraws the screens that show it. */
    public static void setProgress(int percent)
    {
        Client.loadProgress = percent;
        ScreenManager.update();
        TitleScreen.update();
        GameClient.requestRedraw();
    }

    /**
     * Lays the game frame out for a display state (3: the fixed window, 1: resized or full screen):
     * in game, the frame is built anew, its chat pieces by the new state.
     */
    public static void setInterfaceMode(int mode)
    {
        if (Client.loggedIn)
        {
            resetFrame();
            initFrame();
        }
    }

    /**
     * Ends the start-up once a title screen is up (after the splash choice, or at once without the
     * splash screen): loading has finished, so the title screen shows its login form.
     */
    public static void startClient()
    {
        Client.gameLoaded = true;
        redraw();
    }

    // world list, title screens and login
    /**
     * Logs in with the username and password typed into the Sytetec login form.
     */
    public static void login(boolean selected)
    {
        login(LoginScreen.usernameField.getString(),
                LoginScreen.passwordField.getString(), selected);
    }

    /**
     * Logs in to the current world, or to the selected one when selected is set: the login
     * exchange runs on its own thread (runSession), and its answer reaches the game thread through
     * processPackets.
     */
    public static void login(String user, String password, boolean selected)
    {
        Client.username = user;
        Client.password = password;
        LoginSession.setCredentials(user, password);
        Client.loggingIn = true;
        int port = (selected ? WorldList.getSelectedWorld() : WorldList.getCurrentWorld()).getPort();
        new Thread(() -> runSession(port, selected, user, password), "Game socket").start();
    }

    /**
     * Plays on the current world from the world list. A PvP world shows the warning first, until
     * the player confirms it.
     */
    public static void play(boolean confirmed)
    {
        if (!confirmed && WorldList.getCurrentWorld().getType() == WorldType.PVP)
        {
            WorldListScreen.setPvpMode(true);
        }
        else
        {
            WorldListScreen.setPvpMode(false);
            Client.showWorldList = false;
            if (!Client.loggingIn)
            {
                login(false);
            }
        }
        ScreenManager.update();
    }

    /**
     * The PvP warning's Play button: plays on the PvP world, confirmed while the warning shows.
     */
    public static void confirmPvp(boolean warningShown)
    {
        play(warningShown);
    }

    /**
     * The PvP warning's Back button, after the warning is cleared: redraws the title screen, so
     * the world list or the login form shows again.
     */
    public static void leavePvpWarning()
    {
        ScreenManager.update();
    }

    /**
     * The world list's Back button, after the list is closed: redraws the login form.
     */
    public static void returnToLogin()
    {
        ScreenManager.update();
    }

    /**
     * Opens the url in the system browser. A url without a scheme is taken as http.
     */
    public static void openUrl(String url)
    {
        try
        {
            Desktop.getDesktop().browse(new URI(url.contains("://") ? url : "http://" + url));
        }
        catch (Exception e)
        {
            System.err.println("Could not open " + url + ": " + e);
        }
    }

    // game protocol
    /** The game socket while logged in, else null. */
    private static Socket gameSocket;
    /** What the socket threads have read, applied on the game thread by processPackets. */
    private static final Queue<Runnable> incoming = new ConcurrentLinkedQueue<>();

    /**
     * The login exchange and the session (PacketDispatcher's LOGIN_REQUEST), on the thread login
     * starts: connects, sends the username and password and reads the answer. Accepted: the
     * client is in game with the rights given, and each packet read is queued until the socket
     * ends, which logs out. Refused or unreachable: the form shows why. What is read applies on
     * the game thread, and only while the socket is the current one.
     */
    private static void runSession(int port, boolean selected, String user, String password)
    {
        Socket socket;
        PacketDispatcher.Packet answer;
        DataInputStream in;
        try
        {
            socket = GameClient.openSocket(port, selected);
            Buffer request = new Buffer(new byte[user.length() + password.length() + 3]);
            request.writeOpcode(PacketDispatcher.LOGIN_REQUEST);
            request.putString(user);
            request.putString(password);
            socket.getOutputStream().write(request.payload);
            in = new DataInputStream(socket.getInputStream());
            answer = PacketDispatcher.read(in);
        }
        catch (IOException e)
        {
            incoming.add(() -> refuseLogin("Error connecting to server."));
            return;
        }
        if (answer == null || answer.opcode() != PacketDispatcher.LOGIN_ACCEPTED)
        {
            String text = answer == null ? "No reply from server." : new Buffer(answer.payload()).readString();
            incoming.add(() -> refuseLogin(text));
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
            return;
        }
        incoming.add(() -> acceptLogin(socket, answer.payload()[0] & 0xff));
        try
        {
            for (PacketDispatcher.Packet read; (read = PacketDispatcher.read(in)) != null;)
            {
                PacketDispatcher.Packet next = read;
                incoming.add(() -> {
                    if (socket == gameSocket && !PacketDispatcher.handle(next))
                        logout();
                });
            }
        }
        catch (IOException e)
        {
        }
        incoming.add(() -> {
            if (socket == gameSocket)
                logout();
        });
    }

    /** The server accepted the login: in game, with the rights given (kept as "lastrights" for the staff panel). */
    private static void acceptLogin(Socket socket, int rights)
    {
        gameSocket = socket;
        Client.outStream.position = 0;
        Client.playerRights = rights;
        SettingsManager.changeSetting("lastrights", Integer.valueOf(rights));
        clearLoginState();
        Client.loggedIn = true;
        Client.onTitleScreen = false;
        startGame();
        GameClient.requestRedraw();
    }

    /** The login failed: the form shows the text and takes input again. */
    private static void refuseLogin(String text)
    {
        Client.loadingMessage = text;
        Client.loggingIn = false;
        GameClient.requestRedraw();
    }

    /**
     * At the end of each tick: applies what the socket threads read, then sends the packets
     * written to Client.outStream (dropped when not logged in) and empties it.
     */
    public static void processPackets()
    {
        for (Runnable read; (read = incoming.poll()) != null;)
            read.run();
        if (gameSocket != null && Client.outStream.position > 0)
        {
            try
            {
                gameSocket.getOutputStream().write(Client.outStream.payload, 0, Client.outStream.position);
            }
            catch (IOException e)
            {
                logout();
            }
        }
        Client.outStream.position = 0;
    }

    /** Closes the game socket, if open; its reader thread then ends. */
    private static void closeSocket()
    {
        Socket socket = gameSocket;
        gameSocket = null;
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /** Sends a public chat line: opcode 4, its length, the text packed by SpriteDraw.encodeText. */
    public static void sendChat(String text)
    {
        Client.outStream.writeOpcode(4);
        int start = ++Client.outStream.position;
        SpriteDraw.encodeText(text, Client.outStream);
        Client.outStream.payload[start - 1] = (byte) (Client.outStream.position - start);
    }

    /**
     * Adds a line to the chat box (ChatState holds the lines). Types as ChatBox draws them: 0 a
     * game message, 3 and 7 private from a player, 4 a trade request, 5 a line in the private chat
     * area, 8 a duel request or challenge.
     */
    public static void addChatMessage(String name, String message, int type)
    {
        ChatState.addMessage(name, message, type);
    }

    /** Adds a line without a name to the private chat area; filtered marks it as ChatState.filtered. */
    public static void addPrivateMessage(String message, boolean filtered)
    {
        addChatMessage("", message, 5);
        ChatState.filtered[0] = filtered;
    }

    /** Whether the name (any case, spaces or underscores) is on the friends list. */
    public static boolean isFriend(String name)
    {
        long hash = StringUtils.nameToLong(name);
        for (int i = 0; i < Client.friendCount; i++)
            if (Client.friendHashes[i] == hash)
                return true;
        return false;
    }

    /** Whether the name (any case, spaces or underscores) is on the ignore list. */
    public static boolean isIgnored(String name)
    {
        long hash = StringUtils.nameToLong(name);
        for (int i = 0; i < Client.ignoreCount; i++)
            if (Client.ignoreHashes[i] == hash)
                return true;
        return false;
    }

    /**
     * Shows the interface over the sidebar in place of the current tab's own; -1 shows the tab's
     * own again.
     */
    public static void setActiveTab(int interfaceId)
    {
        Client.sidebarOverlayId = interfaceId;
        SidebarPanels.redrawTabInterface = true;
        SidebarPanels.redrawNeeded = true;
    }

    /** Places spot animation id on the tile x, y of the plane (its height and delay are for the 3D scene, which the client lacks). */
    public static void playEffect(int id, int x, int y, int height, int delay, int plane)
    {
        SpotAnimation effect = new SpotAnimation();
        effect.x = x;
        effect.y = y;
        effect.plane = plane;
        BaseFrame.entityQueue.addLast(effect);
    }

    /** Starts animation on the player (type 0) or NPC (type 1) at index, after delay ticks. */
    public static void playAnimation(int index, int type, int animation, int delay)
    {
        Mobile mobile = type == 1 ? Npc.npcs[index] : Player.players[index];
        if (mobile != null)
        {
            mobile.seqId = animation;
            mobile.seqFrame = 0;
            mobile.seqDelay = delay;
        }
    }

    /** Shows a popup over the chat box with the lines; url is what a URL popup opens. */
    public static void showPopup(PopupType type, String url, String[] lines)
    {
        MessagePopup popup = new MessagePopup(type);
        popup.setLines(lines);
        popup.setURL(url);
        Client.messagePopup = popup;
    }

    /**
     * Reads one entry of GROUND_ITEMS: a tile byte (x offset << 4 | y offset from regionX,
     * regionY), then for type 0 an item id (short) and amount (int) laid on the tile, for type 1
     * an item id taken from it. Another type ends the packet, whose rest can't be read.
     */
    public static void readObjectEntry(Buffer buffer, int type)
    {
        if (type > 1)
        {
            buffer.position = buffer.payload.length;
            return;
        }
        int tile = buffer.readUnsignedByte();
        int x = Client.regionX + (tile >> 4), y = Client.regionY + (tile & 0xf);
        NodeList pile = Client.groundItems[Client.plane][x][y];
        int item = buffer.readUnsignedShort();
        if (type == 0)
        {
            buffer.getInt();
            if (pile == null)
                pile = Client.groundItems[Client.plane][x][y] = new NodeList();
            Node node = new Node();
            node.id = item;
            pile.addLast(node);
            return;
        }
        if (pile == null)
            return;
        for (Node node = pile.cursorFirst(); node != null; node = pile.cursorNext())
            if (node.id == item)
            {
                node.unlink();
                break;
            }
        if (pile.cursorFirst() == null)
            Client.groundItems[Client.plane][x][y] = null;
    }

    /** Removes what the 3D scene holds on the tile. Plain for now: the client has no 3D scene. */
    public static void clearTile(int x, int y)
    {
    }

    /** VARP_RESET: the game variables (varps) listed as shorts in the payload go back to 0. */
    public static void handleReset(int length, Buffer buffer)
    {
        while (buffer.position < length)
            Client.varps[buffer.readUnsignedShort()] = 0;
    }

    /** SERVER_MESSAGE: a line from the server, shown as a game message. */
    public static void handleServerMessage(Buffer buffer, int length)
    {
        addChatMessage("", buffer.readString(), 0);
    }

    /** Ends the login attempt once the server has accepted it: the login form's message is cleared. */
    public static void clearLoginState()
    {
        Client.loggingIn = false;
        Client.loadingMessage = "";
    }

    /**
     * Leaves the game for the title screen, the game socket closed; the friends and ignore lists
     * are the next login's.
     */
    public static void logout()
    {
        closeSocket();
        Client.loggedIn = false;
        Client.onTitleScreen = true;
        Client.friendCount = 0;
        Client.ignoreCount = 0;
        ScreenManager.update();
    }

    /** Sends a command ("::name-arguments") to the server: opcode 103, its length, its text ending with byte 10. */
    public static void sendCommand(String command)
    {
        String text = command.startsWith("::") ? command.substring(2) : command;
        Client.outStream.writeOpcode(103);
        Client.outStream.putByte(text.length() + 1);
        Client.outStream.putString(text);
    }

    /** Sends a click on the interface button id: opcode 185, the id as a short. */
    public static void sendAction(int buttonId)
    {
        Client.outStream.writeOpcode(185);
        Client.outStream.putByte(buttonId >> 8);
        Client.outStream.putByte(buttonId);
    }

    /** Mutes the player for the hours (0: until unmuted), or unmutes him, by staff command. */
    public static void mutePlayer(String name, int hours, boolean mute)
    {
        sendCommand((mute ? "::mute-" : "::unmute-") + hours + "-" + name);
    }

    // game frame
    /** The inventory tab's item container, which the server fills with ITEM_CONTAINER, and the tab interface around it. */
    private static final int INVENTORY_ID = 3214, INVENTORY_TAB_ID = 3213;
    /** The right-click menu's bottom entry, which does nothing when chosen. */
    private static final MenuEntry cancelEntry = new MenuEntry("Cancel", -1);

    /**
     * Starts the game at login: the entity tables and the local player, the inventory and clan
     * chat tabs, the game frame (initFrame) and the chat modes saved, sent to the server. Skills
     * start unknown, so their first values are not counted as gains.
     */
    public static void startGame()
    {
        Player.players = new Player[2048];
        Player.playerIndices = new int[2048];
        Npc.npcs = new Npc[16384];
        Npc.npcIndices = new int[16384];
        Client.localPlayer = new Player();
        Arrays.fill(PlayerStats.skillLevels, 0);
        WidgetDefinition inventory = SpriteDraw.createBlankWidget(INVENTORY_ID, 4, 7);
        inventory.type = 2;
        inventory.slotIds = new int[28];
        inventory.slotValues = new long[28];
        inventory.spacingX = 10;
        inventory.spacingY = 4;
        WidgetDefinition tab = SpriteDraw.createBlankWidget(INVENTORY_TAB_ID, 190, 261);
        SpriteDraw.allocWidgetSlots(tab, 1);
        SpriteDraw.setWidgetSlot(tab, 0, INVENTORY_ID, 16, 8);
        Client.tabInterfaceIds[3] = INVENTORY_TAB_ID;
        Client.tabInterfaceIds[7] = 33126;
        initFrame();
        ChatFilterBar.loadChannelModes();
    }

    /**
     * One game tick in game. The typed keys go to the chat box's input line; the frame's pieces
     * take the pointer and build the menu anew ("Cancel" at the bottom, the entry under the pointer
     * on top). A left click runs what is under it: a sidebar tab, the prayer orb (quick prayers),
     * the extras toggle, the message popup, else the menu's top entry; the chat filter bar takes
     * its own clicks.
     */
    public static void processGameFrame()
    {
        for (int key; (key = KeyboardInput.readChar()) != -1;)
        {
            typeChatKey(key);
        }
        if (BaseFrame.menuVisible)
        {
            processMenu();
            return;
        }
        Client.menuEntries[0] = cancelEntry;
        Client.menuActionCount = 1;
        ChatState.process();
        ChatState.chatFilterBar.process();
        SidebarPanels.process();
        int open = Client.sidebarOverlayId != -1 ? Client.sidebarOverlayId : Client.tabInterfaceIds[Client.currentTab];
        if (open != -1)
        {
            processInterface(547, 205 + GameConfig.barHeight, WidgetDefinition.widgets[open]);
        }
        processOrbs();
        if (Client.xpCounter.isVisible())
        {
            Client.xpCounter.process();
        }
        if (Client.extrasPanel.isVisible())
        {
            Client.extrasPanel.refreshButtons(true);
        }
        boolean popupClicked = false;
        if (Client.messagePopup != null)
        {
            // The popup's box when slid in: 70 px high at the bottom of the game view.
            int top = GameConfig.barHeight + DisplayMode.baseHeight - 75;
            int right = DisplayMode.baseWidth - 5;
            Client.messagePopup.highlighted = SpriteDraw.isPointerIn(5, right, top, top + 70);
            popupClicked = SpriteDraw.isPressedIn(5, right, top, top + 70);
            if (popupClicked)
            {
                Client.messagePopup.click();
            }
            Client.messagePopup.process();
            if (Client.messagePopup.isClosed())
            {
                Client.messagePopup = null;
            }
        }
        if (SpriteDraw.pressState == 2)
        {
            openMenu();
            return;
        }
        if (SpriteDraw.pressState != 1 || popupClicked)
        {
            return;
        }
        if (SidebarPanels.hoveredTab != -1)
        {
            openTab(SidebarPanels.hoveredTab);
        }
        else if (Client.hoveredOrb == 5)
        {
            // Tab 5 shows the curses (21356, or 22992 with Berserker) or the normal prayers.
            if (Client.tabInterfaceIds[5] == 21356 || Client.tabInterfaceIds[5] == 22992)
                PrayerManager.toggleQuickPrayers();
            else
                NormalPrayerManager.toggleQuickPrayer();
        }
        else if (Client.hoveredOrb == -3)
        {
            Client.extrasPanel.setVisible(!Client.extrasPanel.isVisible());
        }
        else
        {
            doMenuAction(Client.menuEntries[Client.menuActionCount - 1]);
        }
    }

    /** Puts an entry on top of the menu. */
    public static void addMenuEntry(String name, int action, int argument)
    {
        MenuEntry entry = new MenuEntry(name, action);
        entry.setArgument(argument);
        Client.menuEntries[Client.menuActionCount++] = entry;
    }

    /**
     * Puts what the pointer is over in the sidebar's interface, drawn at x, y as drawInterface
     * lays it out, on the menu: a widget's tooltip (1054, the widget id; with Display Widget IDs
     * on, the id shows after it) and "Customize" on an item slot that holds a cape that
     * CapeCustomizer recolours (1055, the item id).
     */
    private static void processInterface(int x, int y, WidgetDefinition widget)
    {
        if (widget == null)
        {
            return;
        }
        if (widget.type == 0 && widget.slotTypes != null)
        {
            for (int slot = 0; slot < widget.slotTypes.length; slot++)
            {
                processInterface(x + (int) widget.slotValues[slot], y + widget.slotConfigs[slot],
                        WidgetDefinition.widgets[widget.slotTypes[slot]]);
            }
        }
        else if (widget.type == 2 && widget.slotIds != null)
        {
            for (int slot = 0; slot < widget.slotIds.length; slot++)
            {
                int item = widget.slotIds[slot] - 1;
                int itemX = x + slot % widget.width * (32 + widget.spacingX);
                int itemY = y + slot / widget.width * (32 + widget.spacingY);
                if ((item == 20767 || item == 20769 || item == 20771) && SpriteDraw.isPointerIn(itemX, itemX + 32, itemY, itemY + 32))
                {
                    addMenuEntry("Customize", 1055, item);
                }
            }
        }
        else if (widget.tooltip != null && SpriteDraw.isPointerIn(x, x + widget.width, y, y + widget.height))
        {
            addMenuEntry(Config.DISPLAY_WIDGET_IDS.isEnabled() ? widget.tooltip + " [" + widget.id + "]" : widget.tooltip,
                    1054, widget.id);
        }
    }

    /** An entry's text on the menu: its name, with its action id while Display Right-Click IDs is on. */
    private static String menuText(MenuEntry entry)
    {
        return Config.DISPLAY_RIGHT_CLICK_IDS.isEnabled() ? entry.getName() + " (" + entry.getAction() + ")" : entry.getName();
    }

    /**
     * Opens the menu at the pointer with the entries built in this tick: a title line, then one
     * line 15 px high an entry, the top entry first, kept inside the canvas.
     */
    private static void openMenu()
    {
        int width = Client.chatFont.getTextWidth("Choose Option");
        for (int i = 0; i < Client.menuActionCount; i++)
        {
            width = Math.max(width, Client.chatFont.getTextWidth(menuText(Client.menuEntries[i])));
        }
        BaseFrame.menuWidth = width + 8;
        BaseFrame.menuHeight = 22 + 15 * Client.menuActionCount;
        BaseFrame.menuX = Math.max(0, Math.min(SpriteDraw.pressX - BaseFrame.menuWidth / 2,
                GameClient.instance.getWidth() - BaseFrame.menuWidth));
        BaseFrame.menuY = Math.max(0, Math.min(SpriteDraw.pressY, GameClient.instance.getHeight() - BaseFrame.menuHeight));
        BaseFrame.menuVisible = true;
    }

    /**
     * While the menu is open: a left press on an entry runs it, any press closes the menu, and so
     * does the pointer moving more than 10 px away from it; what the menu covered is redrawn.
     */
    private static void processMenu()
    {
        int x = BaseFrame.menuX, y = BaseFrame.menuY;
        if (SpriteDraw.pressState == 1 && SpriteDraw.isPressedIn(x, x + BaseFrame.menuWidth, y + 19, y + BaseFrame.menuHeight - 3))
        {
            BaseFrame.menuVisible = false;
            doMenuAction(Client.menuEntries[Client.menuActionCount - 1 - (SpriteDraw.pressY - y - 19) / 15]);
        }
        if (SpriteDraw.pressState != 0
                || !SpriteDraw.isPointerIn(x - 10, x + BaseFrame.menuWidth + 10, y - 10, y + BaseFrame.menuHeight + 10))
        {
            BaseFrame.menuVisible = false;
            redraw();
        }
    }

    /** The menu's buffer, made anew when the menu's size changes. */
    private static RenderBuffer menuBuffer;

    /**
     * Draws the open menu in the look that the Right-Click Menu option chooses: 317 a brown frame
     * around black with a brown title and the hovered entry in yellow, 562 a dark grey box with a
     * black title bar and a lighter bar under the hovered entry.
     */
    private static void drawMenu()
    {
        int width = BaseFrame.menuWidth, height = BaseFrame.menuHeight;
        if (menuBuffer == null || menuBuffer.width != width || menuBuffer.height != height)
        {
            menuBuffer = RenderBuffer.create(width, height);
        }
        menuBuffer.init();
        boolean classic = GameOption.MENU_VERSION.getChoiceValue() == 317;
        int hovered = SpriteDraw.pointerY - BaseFrame.menuY - 19 < 0 ? -1 : (SpriteDraw.pointerY - BaseFrame.menuY - 19) / 15;
        if (classic)
        {
            Rasterizer.fillRect(0, 0, width, height, 0x5d5447);
            Rasterizer.fillRect(1, 1, width - 2, 16, 0x000000);
            Rasterizer.fillRect(1, 18, width - 2, height - 19, 0x000000, 256, false, false);
        }
        else
        {
            Rasterizer.fillRect(0, 0, width, height, 0x2e2b23);
            Rasterizer.fillRect(0, 0, width, 18, 0x000000);
            Rasterizer.fillRect(0, 0, width, height, 0x6f6655, 256, false, true);
            if (hovered >= 0 && hovered < Client.menuActionCount)
            {
                Rasterizer.fillRect(2, 20 + hovered * 15, width - 4, 15, 0x6f6655);
            }
        }
        Client.chatFont.drawString("Choose Option", 3, 14, classic ? 0x5d5447 : 0xffffff, !classic);
        for (int i = 0; i < Client.menuActionCount; i++)
        {
            Client.chatFont.drawString(menuText(Client.menuEntries[Client.menuActionCount - 1 - i]), 3, 32 + i * 15,
                    classic && i == hovered ? 0xffff00 : 0xffffff, true);
        }
        menuBuffer.drawAt(BaseFrame.menuX, BaseFrame.menuY);
    }

    /**
     * Finds the minimap piece under the pointer (Client.hoveredOrb): the hitpoints (3), prayer (5),
     * run (-4) and summoning (22) orbs, which the 474 frame and older lack, the XP counter button
     * (-2), whose menu shows or hides and pauses the counter, and the extras toggle (-3).
     */
    private static void processOrbs()
    {
        int top = GameConfig.barHeight;
        int[][] orbs = {{3, 707, 15}, {5, 722, 54}, {-4, 722, 93}, {22, 707, 132}};
        Client.hoveredOrb = -1;
        for (int[] orb : orbs)
        {
            if (ChatState.getVersion() > 474 && SpriteDraw.isPointerIn(orb[1],
                    orb[1] + Client.orbSprites[0].drawWidth, top + orb[2], top + orb[2] + Client.orbSprites[0].drawHeight))
            {
                Client.hoveredOrb = orb[0];
            }
        }
        if (SpriteDraw.isPointerIn(516, 516 + Client.miscSprites[38].drawWidth, top + 46,
                top + 46 + Client.miscSprites[38].drawHeight))
        {
            Client.hoveredOrb = -2;
            Client.menuEntries[Client.menuActionCount++] = MenuActions.pauseCounter;
            Client.menuEntries[Client.menuActionCount++] = MenuActions.showCounter;
        }
        if (SpriteDraw.isPointerIn(516, 516 + Client.toggleSprites[0].drawWidth, top + 82,
                top + 82 + Client.toggleSprites[0].drawHeight))
        {
            Client.hoveredOrb = -3;
        }
    }

    /**
     * Runs a menu entry: the XP counter's show or hide (1050), pause or resume (1051), a skill's
     * XP (1052, the skill in the argument), a chat channel's mode (1053, the filter bar's tab
     * << 4 | the mode), the extras panel's shop and vote pages (1032, 1033, the nav bar's) and
     * shop purchases reclaimed from the server (1034), a sidebar widget's click (1054: a Close
     * button closes the overlay, another is sent as a button action) and a cape's colours (1055).
     * Other entries do nothing.
     */
    public static void doMenuAction(MenuEntry entry)
    {
        switch (entry.getAction())
        {
            case 1050:
                Client.xpCounter.setVisible(!Client.xpCounter.isVisible());
                MenuActions.showCounter.setName(Client.xpCounter.isVisible() ? "Hide counter" : "Show counter");
                break;
            case 1051:
                Client.xpCounter.setActive(!Client.xpCounter.isActive());
                MenuActions.pauseCounter.setName(Client.xpCounter.isActive() ? "Pause counter" : "Resume counter");
                break;
            case 1052:
                Client.xpCounter.selectSkill(entry.getArgument());
                break;
            case 1053:
                ChatFilterBar.setChannelMode(entry.getArgument() >> 4, entry.getArgument() & 0xf);
                break;
            case 1032:
            case 1033:
                openUrl(NavBar.SIDE_TAB_URLS[entry.getAction() - 1032]);
                break;
            case 1034:
                sendCommand("::reclaim");
                break;
            case 1054:
                if (WidgetDefinition.widgets[entry.getArgument()].actionType == 3)
                    setActiveTab(-1);
                else
                    clickButton(entry.getArgument());
                break;
            case 1055:
                new CapeCustomizer(entry.getArgument());
                break;
        }
    }

    /**
     * A key typed in game goes to the chat box's input line (ChatState.messageText, 80 characters
     * at most); backspace takes the last one off. Enter sends the line and empties it: a line
     * starting with "::" as a command, else as public chat, which the chat box shows under the
     * player's name.
     */
    public static void typeChatKey(int key)
    {
        String text = ChatState.messageText;
        if (key == 8 && text.length() > 0)
        {
            ChatState.messageText = text.substring(0, text.length() - 1);
        }
        else if (key == 10 && text.startsWith("::"))
        {
            sendCommand(text);
            ChatState.messageText = "";
        }
        else if (key == 10 && text.length() > 0)
        {
            sendChat(text);
            addChatMessage(StringUtils.formatName(Client.username), text, 2);
            ChatState.messageText = "";
        }
        else if (key >= 32 && key < 127 && text.length() < 80)
        {
            ChatState.messageText = text + (char) key;
        }
        ChatState.refreshAll(false);
    }

    /**
     * One frame in game: the pieces of the frame that changed (all of them after a full redraw),
     * the minimap pieces, which turn and blink, every frame, then the game view: the 3D scene is
     * a renderer the client lacks, so it stays black, under the XP counter, the extras panel,
     * the message popup and the menu's top entry. While the menu is open, only the menu.
     */
    public static void drawGameFrame()
    {
        // While the menu is open only the menu is drawn, over the frame as it was.
        if (BaseFrame.menuVisible)
        {
            drawMenu();
            return;
        }
        if (Client.redrawNeeded)
        {
            // The gaps between the pieces are cleared of what the title screens left.
            Client.redrawNeeded = false;
            Client.redrawTabArea = Client.redrawChatArea = true;
            GameClient.graphics.setColor(Color.BLACK);
            GameClient.graphics.fillRect(0, 0, GameClient.instance.getWidth(), GameClient.instance.getHeight());
        }
        if (Client.redrawChatArea)
        {
            Client.redrawChatArea = false;
            ChatState.refreshAll(true);
        }
        if (Client.redrawTabArea)
        {
            Client.redrawTabArea = false;
            SidebarPanels.update();
        }
        if (SidebarPanels.redrawNeeded)
        {
            SidebarPanels.firstPanel.setReady(true);
            SidebarPanels.secondPanel.setReady(true);
        }
        if (SidebarPanels.redrawTabInterface)
        {
            SidebarPanels.bottomPanel.setReady(true);
        }
        SidebarPanels.redrawTabInterface = false;
        SidebarPanels.redrawNeeded = false;
        SidebarPanels.updateFirstPanels();
        SidebarPanels.updateSecondPanels();
        SidebarPanels.updateBottomPanel();
        SpriteDraw.update();
        SpriteDraw.minimapPanel.render();
        SpriteDraw.minimapFrame.render();
        SpriteDraw.minimapWidget.render();
        SpriteDraw.tabIcon.render();
        ChatState.loadWidgets();
        ChatState.chatFilterBar.render();
        Client.gameViewBuffer.init();
        Rasterizer.clear();
        int width = DisplayMode.baseWidth;
        if (Client.xpCounter.isVisible())
        {
            Client.xpCounter.drawCounter((width - Client.xpCounter.getWidth()) / 2, 50);
        }
        if (Client.extrasPanel.isVisible())
        {
            Client.extrasPanel.draw(width - Client.extrasPanel.getWidth() - 5, 82);
        }
        if (Client.messagePopup != null)
        {
            Client.messagePopup.draw(0, DisplayMode.baseHeight - 75);
        }
        if (Client.menuActionCount > 1)
        {
            Client.chatFont.drawString(Client.menuEntries[Client.menuActionCount - 1].getName(), 4, 15, 0xffffff, true);
        }
        if (Config.DISPLAY_FPS.isEnabled())
        {
            Client.chatFont.drawString("Fps: " + GameClient.cycleTime, 440, 15, 0xffff00, true);
        }
        if (Boolean.parseBoolean(SettingsManager.getString("splitprivate")))
        {
            drawSplitPrivateChat();
        }
        // The nav bar's open tab covers the game view too, as it covers the widgets (Widget.render).
        if (Client.settingsPanel != null && Client.settingsPanel.canMove())
        {
            Client.settingsPanel.shiftCamera(0, -GameConfig.barHeight);
        }
        Client.gameViewBuffer.drawAt(0, GameConfig.barHeight);
    }

    /**
     * With Split Private Chat on, the latest private lines (5 at most) are drawn over the bottom of
     * the game view, above the chat box, as ChatBox draws them: from a player (3, 7), to a player
     * (6) and the private chat area's lines (5).
     */
    private static void drawSplitPrivateChat()
    {
        for (int index = 0, line = 0; index < ChatState.messages.length && line < 5; index++)
        {
            int type = ChatState.messageTypes[index];
            String name = ChatState.names[index];
            if (ChatState.messages[index] != null && (type == 3 || type == 7
                    ? (type == 7 || ChatState.privateMode == 0 || ChatState.privateMode == 1 && isFriend(name)) && !isIgnored(name)
                    : (type == 5 || type == 6) && ChatState.privateMode < 2))
            {
                String prefix = type == 5 ? "" : (type == 6 ? "To " : "From ") + name + ": ";
                Client.font.drawString(prefix + "<col=ff5256>" + ChatState.messages[index], 4, 329 - line++ * 13, 0xffffff, 0);
            }
        }
    }

    /**
     * Draws an interface with its top left at x, y, its content moved up by scroll: a container its
     * children (kept inside it), an item container its items with their amounts, a box, a text or
     * a sprite itself. An id the client holds no interface for draws nothing.
     */
    public static void drawInterface(int x, int y, int scroll, WidgetDefinition widget)
    {
        if (widget == null)
        {
            return;
        }
        if (widget.type == 0 && widget.slotTypes != null)
        {
            int left = Rasterizer.clipLeft, top = Rasterizer.clipTop;
            int right = Rasterizer.clipRight, bottom = Rasterizer.clipBottom;
            Rasterizer.setBounds(Math.max(x, left), Math.max(y, top), Math.min(x + widget.width, right),
                    Math.min(y + widget.height, bottom));
            for (int slot = 0; slot < widget.slotTypes.length; slot++)
            {
                drawInterface(x + (int) widget.slotValues[slot], y + widget.slotConfigs[slot] - scroll, 0,
                        WidgetDefinition.widgets[widget.slotTypes[slot]]);
            }
            Rasterizer.setBounds(left, top, right, bottom);
        }
        else if (widget.type == 2 && widget.slotIds != null)
        {
            // Items sit in a grid widget.width columns wide, 32 px apart plus the spacing; ids are
            // stored plus one.
            for (int slot = 0; slot < widget.slotIds.length; slot++)
            {
                if (widget.slotIds[slot] > 0)
                {
                    int itemX = x + slot % widget.width * (32 + widget.spacingX);
                    int itemY = y + slot / widget.width * (32 + widget.spacingY);
                    SpriteDraw.drawSprite(ItemDefinition.getSprite(
                            widget.slotIds[slot] - 1, widget.slotValues[slot], 0), itemX, itemY);
                    if (widget.slotValues[slot] > 1)
                    {
                        Client.smallFont.drawString(Long.toString(widget.slotValues[slot]), itemX, itemY + 9, 0xffff00, 0);
                    }
                }
            }
        }
        else if (widget.type == 3)
        {
            // opacity is 256 less the shade, so 0 is a box without shade.
            Rasterizer.fillRect(x, y, widget.width, widget.height, widget.textColor,
                    widget.opacity == 0 ? 256 : widget.opacity & 0xff, widget.filled, false);
        }
        else if (widget.type == 4 && widget.font != null)
        {
            // textMode 1 centres the text on x, 2 ends it at x.
            int textX = widget.textMode == 1 ? x - widget.font.getTextWidth(widget.message) / 2
                    : widget.textMode == 2 ? x - widget.font.getTextWidth(widget.message) : x;
            widget.font.drawString(widget.message, textX, y + widget.font.baseHeight, widget.textColor, widget.centered);
        }
        else if (widget.type == 5 && widget.defaultSprite != null)
        {
            SpriteDraw.drawSprite(widget.defaultSprite, x, y);
        }
    }

    /**
     * The rank icon a name prefix shows, plus one (0 for none): "<img=2>" gives 3, "@cr1@" gives 1.
     */
    public static int getRankIcon(String prefix)
    {
        int start = prefix.indexOf("<img=");
        if (start != -1)
        {
            return Integer.parseInt(prefix.substring(start + 5, prefix.indexOf('>', start))) + 1;
        }
        return prefix.startsWith("@cr") ? Integer.parseInt(prefix.substring(3, prefix.indexOf('@', 3))) : 0;
    }

    /**
     * Draws a scroll bar 16 px wide at x, y and height high over content contentHeight high,
     * scrolled down by scrollPos: the arrow boxes at its ends and the thumb between. Hovered
     * lightens the thumb, translucent draws it half see-through.
     */
    public static void drawScrollBar(int height, int scrollPos, int y, int x, int contentHeight, boolean hovered, boolean translucent)
    {
        int alpha = translucent ? 128 : 256;
        int track = height - 32;
        int thumb = contentHeight > height ? Math.max(8, track * height / contentHeight) : track;
        int thumbY = contentHeight > height ? y + 16 + (track - thumb) * scrollPos / (contentHeight - height) : y + 16;
        Rasterizer.fillRect(x, y + 16, 16, track, 0x23201b, alpha);
        Rasterizer.fillRect(x, y, 16, 16, 0x4d4233, alpha, true, false);
        Rasterizer.fillRect(x, y + height - 16, 16, 16, 0x4d4233, alpha, true, false);
        Rasterizer.fillRect(x, thumbY, 16, thumb, hovered ? 0x766654 : 0x4d4233, alpha);
        Rasterizer.fillRect(x, thumbY, 16, thumb, 0x766654, alpha, false, false);
    }

    /** The time of day, as chat lines record it. */
    public static String getTimestamp()
    {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** Switches the sidebar to the tab and redraws the tabs. */
    public static void openTab(int tab)
    {
        Client.currentTab = tab;
        SidebarPanels.update();
    }

    /** Sets a game variable and redraws the tab area, which shows it. */
    public static void setVarp(int id, int value)
    {
        Client.varps[id] = value;
        SidebarPanels.redrawTabInterface = true;
    }

    /** The on (1) or off (0) state of a toggle button. */
    public static int getButtonState(int id)
    {
        return Client.buttonStates[id];
    }

    /** Clicks a toggle button: flips its state and sends the click to the server. */
    public static void clickButton(int id)
    {
        Client.buttonStates[id] = 1 - Client.buttonStates[id];
        sendAction(id);
    }

    /**
     * Draws a sprite centred on a minimap spot x, y px east and north of the player, turned with
     * the minimap; offsetX, offsetY move the map's area. A spot off the round map is left out.
     */
    public static void drawMinimapIcon(int offsetX, int offsetY, Sprite sprite, int x, int y)
    {
        if (x * x + y * y > 76 * 76)
        {
            return;
        }
        double angle = (Client.minimapRotation & 0x7ff) / 326.11;
        int screenX = (int) (x * Math.cos(angle) + y * Math.sin(angle));
        int screenY = (int) (x * Math.sin(angle) - y * Math.cos(angle));
        SpriteDraw.drawSprite(sprite, offsetX + 76 + screenX - sprite.maxWidth / 2,
                offsetY + 85 + screenY - sprite.fullHeight / 2);
    }

    /** Draws the hint arrow at a minimap spot, or at the map's edge towards a spot off the map. */
    public static void drawMinimapHint(Sprite sprite, int x, int y)
    {
        double distance = Math.sqrt(x * x + y * y);
        if (distance > 70)
        {
            x = (int) (x * 70 / distance);
            y = (int) (y * 70 / distance);
        }
        // The same offset as MinimapWidget's icons: the older frames move the map 17 px right.
        drawMinimapIcon(ChatState.getVersion() <= 474 ? 17 : 0, 0, sprite, x, y);
    }

    /**
     * Drops the game frame's pieces (chat, sidebar, minimap) so that initFrame builds them anew;
     * the chat history stays.
     */
    public static void resetFrame()
    {
        ChatState.releaseResources();
        SidebarPanels.destroy();
        SpriteDraw.disposePanels();
    }

    /**
     * Builds the game frame of the current frame version: the game view's buffer, the chat box and
     * its filter bar (with an empty history the first time), the sidebar tabs and the clan chat
     * tab, the minimap pieces and their sprites, the XP counter and the extras panel.
     */
    public static void initFrame()
    {
        if (ChatState.messages == null)
        {
            ChatState.initialize();
        }
        String version = Integer.toString(ChatState.getVersion());
        Client.tabFrameSprites = new Sprite[5];
        for (int i = 0; i < Client.tabFrameSprites.length; i++)
        {
            Client.tabFrameSprites[i] = loadSprite(version, "tab", "frame " + i);
        }
        Client.tabIconSprites = new Sprite[18];
        for (int i = 0; i < Client.tabIconSprites.length; i++)
        {
            Client.tabIconSprites[i] = loadSprite(version, "tab", "icon " + i);
        }
        for (int i = 0; i < Client.miscSprites.length; i++)
        {
            Client.miscSprites[i] = getSprite(i);
        }
        for (int i = 0; i < Client.orbSprites.length; i++)
        {
            Client.orbSprites[i] = loadSprite("orbs", "orb " + i);
        }
        for (int i = 0; i < Client.toggleSprites.length; i++)
        {
            Client.toggleSprites[i] = loadSprite("extras", "toggle " + i);
        }
        Client.compassSprite = loadSprite("minimap", "compass");
        Client.itemDotSprite = loadSprite("minimap", "dot 0");
        Client.npcDotSprite = loadSprite("minimap", "dot 1");
        Client.playerDotSprite = loadSprite("minimap", "dot 2");
        Client.friendDotSprite = loadSprite("minimap", "dot 3");
        Client.teamDotSprite = loadSprite("minimap", "dot 4");
        Client.clanDotSprite = loadSprite("minimap", "dot 5");
        Client.flagSprite = loadSprite("minimap", "flag");
        Client.hintArrowSprite = loadSprite("minimap", "hint");
        // The scene's map image (stand-in: the landscape belongs to the 3D renderer, so it is blank).
        Client.minimapImage = new Sprite(512, 512);
        // The minimap's round area: 152 rows of a circle 152 px across.
        BaseFrame.minimapLineWidths = new int[152];
        BaseFrame.minimapLineOffsets = new int[152];
        for (int row = 0; row < 152; row++)
        {
            int half = (int) Math.sqrt(76 * 76 - (row - 75.5) * (row - 75.5));
            BaseFrame.minimapLineOffsets[row] = 76 - half;
            BaseFrame.minimapLineWidths[row] = half * 2;
        }
        if (Client.gameViewBuffer == null)
        {
            Client.gameViewBuffer = RenderBuffer.create(512, 334);
        }
        ChatState.createWidgets();
        ChatState.loadWidgets();
        SidebarPanels.init();
        ClanChatInterface.load();
        int top = GameConfig.barHeight;
        SpriteDraw.minimapFrame = new MinimapFrame(519, top, 32, 168, getSprite(11));
        SpriteDraw.minimapWidget = new MinimapWidget(551, top, 173, 168, getSprite(12));
        SpriteDraw.tabIcon = new TabIcon(724, top, 41, 168, getSprite(13));
        SpriteDraw.minimapPanel = new PanelBackground(516, top, 3, 338, getSprite(14));
        if (Client.xpCounter == null)
        {
            SectorStore.reset();
            SectorStore.load();
            Client.xpCounter = new CounterWidget();
        }
        if (Client.extrasPanel == null)
        {
            Client.extrasPanel = new ExtrasPanel();
        }
    }

    // nav bars and settings
    /**
     * Empties the 3D scene before BaseFrame.reloadScene rebuilds it after a scene option changes.
     * Stand-in: the client has no 3D renderer, so there is no scene to empty.
     */
    public static void clearScene()
    {
    }

    // cache definitions
    /**
     * Reads the definitions from the config archive ("config" in the data directory, which the
     * cache download unpacks there). Sequences come first, since spot animations point at them. A
     * missing or broken archive sets Client.cacheLoadError.
     */
    public static void loadDefinitions()
    {
        try
        {
            IndexedArchive archive = new IndexedArchive(SpriteDraw.readFile("config"));
            SeqType.load(archive.getFile("seq.dat"));
            IdentityKit.load(archive);
            FloorUnderlay.load(archive.getFile("underlays.dat"));
            FloorOverlay.load(archive.getFile("overlays.dat"));
            ModernVarBit.load(archive.getFile("varbit.dat"));
            LegacyVarBit.load(archive.getFile("legacyvarbit.dat"));
            ItemDefinition.load(archive);
            NpcDefinition.load(archive);
            SpotAnimationDefinition.load(archive);
        }
        catch (Exception e)
        {
            Client.cacheLoadError = true;
            e.printStackTrace();
        }
    }

    // staff panel

    private ClientActions()
    {
    }
}
