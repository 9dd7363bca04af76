/*
 * Hosts the game as an applet component and drives its main loop. init starts run on its own
 * thread. run attaches input listeners, then repeatedly sleeps, runs enough fixed game ticks
 * through ClientActions.processTick to keep pace with wall time, and draws one frame.
 * exitCountdown is shared between the loop and the applet lifecycle methods: zero means running, a
 * positive value counts frames down to exit, -1 asks the loop to stop, and -2 marks exit as done.
 */
package com.sytetec;

import com.sytetec.config.GameConfig;
import com.sytetec.input.DisplayMode;
import com.sytetec.input.KeyboardInput;
import com.sytetec.g.Config;
import com.sytetec.reporter.StageReporter;
import com.sytetec.reporter.UrlList;
import com.sytetec.swing.GUI;
import com.sytetec.swing.listeners.FocusHandler;
import com.sytetec.swing.listeners.KeyboardListener;
import com.sytetec.swing.listeners.MouseButtonListener;
import com.sytetec.swing.listeners.MouseMotionHandler;
import com.sytetec.swing.listeners.MouseWheelHandler;
import com.sytetec.swing.listeners.WindowCloseListener;
import com.sytetec.render.SpriteDraw;
import com.sytetec.world.WorldList;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Graphics;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public final class GameClient extends Applet implements Runnable
{
    /**
     * Target milliseconds per tick; the timing in run, cycleTime and the stop countdown all scale
     * with it.
     */
    private static int delayTime = 20;
    public static GameClient instance;
    public static Graphics graphics;
    private int exitCountdown;
    /**
     * Ring of the last ten frame timestamps; the slot about to be overwritten holds the time of
     * ten frames ago, which gives the measured pace.
     */
    private final long frameTimes[] = new long[10];
    private boolean initialized = false;
    public static boolean standalone;
    static boolean needsRedraw = true;
    static int idleTicks;
    static int cycleTime;
    static int memoryUsageKb;
    static int minSleep = 1;
    static boolean updateEnabled = true;
    static long pressTime;

    public final void run()
    {
        Thread.currentThread().setName("Main game thread");
        // Each listener is added only when none is registered, so running again does not stack
        // duplicates.
        if (this.getKeyListeners() != null
                && this.getKeyListeners().length <= 0)
        {
            this.addKeyListener(new KeyboardListener());
        }
        if (this.getMouseListeners() != null
                && this.getMouseListeners().length <= 0)
        {
            this.addMouseListener(new MouseButtonListener());
        }
        if (this.getMouseWheelListeners() != null
                && this
                        .getMouseWheelListeners().length <= 0)
        {
            this.addMouseWheelListener(new MouseWheelHandler());
        }
        if (this.getMouseMotionListeners() != null
                && this
                        .getMouseMotionListeners().length <= 0)
        {
            this.addMouseMotionListener(new MouseMotionHandler());
        }
        if (this.getFocusListeners() != null
                && this.getFocusListeners().length <= 0)
        {
            this.addFocusListener(new FocusHandler());
        }
        if (GUI.frame != null
                && (GUI.frame.getWindowListeners() == null
                        || GUI.frame
                                .getWindowListeners().length <= 0))
        {
            GUI.frame.addWindowListener(new WindowCloseListener());
        }
        this.setFocusTraversalKeysEnabled(false);
        ClientActions.resetState(0);
        int frameSlot = 0;
        int tickStep = 256;
        int sleepTime = 1;
        int tickCounter = 0;
        // Seeding every slot with the start time gives the first ten frames a real elapsed value.
        for (int i = 0; i < 10; i++)
        {
            frameTimes[i] = System.currentTimeMillis();
        }

        while (exitCountdown >= 0)
        {
            // A positive countdown, set by stop, falls by one per frame and exits on reaching
            // zero; start puts it back to zero, which cancels it.
            if (exitCountdown > 0)
            {
                exitCountdown--;
                if (exitCountdown == 0)
                {
                    this.exit();
                    return;
                }
            }
            int previousStep = tickStep;
            int previousSleep = sleepTime;
            // If the clock has not passed the stored time, the step stays 300, so the clamp below
            // gives one tick and a full delayTime sleep.
            tickStep = 300;
            sleepTime = 1;
            long timeNow = System.currentTimeMillis();
            // An empty slot reuses the previous frame's step and sleep.
            if (frameTimes[frameSlot] == 0L)
            {
                tickStep = previousStep;
                sleepTime = previousSleep;
            }
            else if (timeNow > frameTimes[frameSlot])
            {
                // tickStep is in 1/256ths of a tick. Ten frames at 20 ms each give 2560*20/200 =
                // 256, which is one tick per frame. If they took 400 ms the step is 128, and two
                // ticks run per frame to catch up.
                tickStep = (int) ((2560 * delayTime) / (timeNow - frameTimes[frameSlot]));
            }
            // The floor of 25 caps catch-up at eleven ticks per frame (0, 25, ... 250).
            if (tickStep < 25)
            {
                tickStep = 25;
            }
            // When running ahead, the loop does one tick per frame and sleeps away the surplus.
            // For example, ten frames in 150 ms give 341, clamped to 256, with a sleep of 20 - 15
            // = 5 ms.
            if (tickStep > 256)
            {
                tickStep = 256;
                sleepTime = (int) (delayTime - (timeNow - frameTimes[frameSlot]) / 10L);
            }
            if (sleepTime > delayTime)
            {
                sleepTime = delayTime;
            }
            frameTimes[frameSlot] = timeNow;
            frameSlot = (frameSlot + 1) % 10;
            // Pushing the stored times forward by the sleep keeps the sleep from counting as
            // elapsed time later, which would otherwise trigger needless catch-up ticks.
            if (sleepTime > 1)
            {
                for (int i = 0; i < 10; i++)
                {
                    if (frameTimes[i] != 0L)
                    {
                        frameTimes[i] += sleepTime;
                    }
                }
            }
            if (sleepTime < minSleep)
            {
                sleepTime = minSleep;
            }
            try
            {
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException ignored)
            {
            }
            // tickCounter carries the remainder over 256 into the next frame, so fractional steps
            // add up. With a step of 100, frames run 3, 3, 2 ticks.
            for (; tickCounter < 256; tickCounter += tickStep)
            {
                // Pending mouse input is copied into the current fields for this tick, and the
                // pending press and wheel are cleared, so each event reaches one tick only.
                SpriteDraw.pressState = SpriteDraw.pendingPressState;
                SpriteDraw.pressX = SpriteDraw.pendingPressX;
                SpriteDraw.pressY = SpriteDraw.pendingPressY;
                pressTime = SpriteDraw.pendingPressTime;
                SpriteDraw.wheelRotation = SpriteDraw.pendingWheelRotation;
                SpriteDraw.pendingWheelRotation = 0;
                SpriteDraw.pendingPressState = 0;
                ClientActions.processTick();

                // Marks every queued key as read after the tick.
                KeyboardInput.readIndex = KeyboardInput.writeIndex;
            }

            tickCounter &= 0xff;
            if (delayTime > 0)
            {
                // Ticks per second: 256*1000/(20<<8) = 50 at full pace, and 25 at a step of 128.
                cycleTime = (tickStep * 1000) / (delayTime << 8);
                memoryUsageKb = (int) ((BaseFrame.runtime
                        .totalMemory() - BaseFrame.runtime.freeMemory()) / 1024L);
                // Config here is the imported com.sytetec.g.Config, since a single-type import
                // shadows the same-package class.
                if (Config.DEVELOPER_MODE.isEnabled())
                {
                    Client.topLeftGraph.addValue(cycleTime);
                    Client.topRightGraph.addValue(memoryUsageKb);
                }
            }
            ClientActions.drawFrame();
        }
        // A -1 left by destroy ends the loop and exits here. exit sets -2, which stops destroy
        // from calling it again after its wait.
        if (exitCountdown == -1)
        {
            this.exit();
        }
    }

    /**
     * Priority is clamped only from above and applied after start, so the thread begins at the
     * default priority.
     */
    public static void startThread(final Runnable target, int priority)
    {
        if (priority > Thread.MAX_PRIORITY)
        {
            priority = Thread.MAX_PRIORITY;
        }
        final Thread thread = new Thread(target);
        thread.start();
        thread.setPriority(priority);
    }

    public final void start()
    {
        if (exitCountdown >= 0)
        {
            exitCountdown = 0;
        }
    }

    public final void stop()
    {
        if (exitCountdown >= 0)
        {
            // The countdown is a frame count: 4000/20 = 200 frames, about four seconds at full
            // pace.
            exitCountdown = 4000 / delayTime;
        }
    }

    public final void destroy()
    {
        // Asks the loop to exit, waits five seconds, then calls exit itself only if the loop has
        // not done so.
        exitCountdown = -1;
        try
        {
            Thread.sleep(5000L);
        }
        catch (Exception ignored)
        {
        }
        if (exitCountdown == -1)
        {
            this.exit();
        }
    }

    public final void update(Graphics g)
    {
        // The first Graphics seen is kept; later calls only mark the screen for redraw.
        if (graphics == null)
        {
            graphics = g;
        }
        GameClient.needsRedraw = true;
        ClientActions.redraw();
    }

    public final void paint(Graphics g)
    {
        if (graphics == null)
        {
            graphics = g;
        }
        needsRedraw = true;
        ClientActions.redraw();
    }

    public final AppletContext getAppletContext()
    {
        // Never returns
        while (true)
        {
        }
    }

    public final URL getCodeBase()
    {
        try
        {
            // Inside the frame, the code base points at the current world's address on port 80;
            // any failure falls back to the applet's own.
            if (GUI.frame != null)
            {
                return new URL("http://"
                        + WorldList.getCurrentWorld().getAddress() + ":80");
            }
        }
        catch (Exception ignored)
        {
        }
        return super.getCodeBase();
    }

    public final void exit()
    {
        // -2 ends the loop and blocks the -1 checks in run and destroy. System.exit runs only in
        // the frame, after a one-second pause following shutdown.
        exitCountdown = -2;
        ClientActions.shutdown();
        if (GUI.frame != null)
        {
            try
            {
                Thread.sleep(1000L);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                System.exit(0);
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    public final void init()
    {
        StageReporter.reportStage("client_loading");
        ClientActions.resetState(0);
        Client.loadingText = "Loading...";

        standalone = GUI.frame == null;
        graphics = getGraphics();
        // The loop starts at priority 1 before the rest of init runs, so it can tick while the
        // display sizes and loading state are still being set.
        startThread(this, 1);

        Client.urlList = new UrlList();
        if (standalone)
        {
            new BaseFrame();
        }
        Client.loadingStage = 0;
        Client.startedLoading = true;

        DisplayMode.maxWidth = DisplayMode.defaultWidth = GameConfig.expandedWindowSize.width;
        DisplayMode.defaultHeight = DisplayMode.maxHeight = GameConfig.expandedWindowSize.height;
        ClientActions.updateViewport(0);
        DisplayMode.appletWidth = GameConfig.windowSize.width;
        DisplayMode.appletHeight = GameConfig.windowSize.height;
        Client.clientReady = true;
        ClientActions.startLoading();
    }

    public static Socket openSocket(int port, boolean selected)
            throws IOException
    {
        return new Socket(resolveHost(selected), port);
    }

    private static InetAddress resolveHost(boolean selected) throws UnknownHostException
    {
        InetAddress inetaddress = null;
        try
        {
            // Host order is the selected world, then the localhost option, then the current world.
            // A failed lookup is thrown on, so the caller's I/O error handling reports it.
            if (selected)
            {
                inetaddress = InetAddress.getByName(WorldList.getSelectedWorld().getAddress());
            }
            else if (Config.LOCALHOST.isEnabled())
            {
                inetaddress = InetAddress.getByName("localhost");
            }
            else
            {
                inetaddress = InetAddress.getByName(WorldList.getCurrentWorld().getAddress());
            }
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
            throw e;
        }
        return inetaddress;
    }

    static final void useLongDelay(int delaysSeconds)
    {
        // The argument is not read; the delay becomes one second, which also cuts stop's countdown
        // to 4 frames.
        delayTime = 1000;
    }

    public static void resetIdle()
    {
        idleTicks = 0;
    }

    public static void setUpdateEnabled(boolean updateEnabled)
    {
        GameClient.updateEnabled = updateEnabled;
    }

    public static void requestRedraw()
    {
        GameClient.needsRedraw = true;
    }

    public static String getPlaceholder()
    {
        return null;
    }

    public final Component getCanvas()
    {
        return this;
    }
}
