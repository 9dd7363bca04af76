/*
 * Holds the shared world list and two picks from it: the current world, whose id is copied into
 * Client.worldId, and the selected world, chosen by ping. refresh starts a WorldPinger thread that
 * calls loadWorlds, which fetches the worlds, pings each one, and chooses both picks. On the first
 * success it also starts music and the display. The refreshing flag and lastRefresh throttle
 * reloads, and initialize must run first because it creates the list.
 */
package com.sytetec.world;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.Config;
import com.sytetec.music.MusicPlayer;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.splash.SplashScreen;
import com.sytetec.reporter.StageReporter;
import com.sytetec.settings.SettingsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Manages the list of worlds.
 *
 */
public final class WorldList {

	/** Last world list refresh */
	public static long lastRefresh = -1;

	/** Favorite world parameter */
	public static int favoriteWorldId = -1;

	/** A flag that indicates if we're already running the world loader */
	public static boolean refreshing = false;

	/** The list of worlds */
	private static LinkedList<World> worlds;

	/** The current world */
	private static World currentWorld;

	/** The selected world */
	private static World selectedWorld;

	/**
	 * Initializes the world manager.
	 */
	public static void initialize() {
		worlds = new LinkedList<>();
		refresh(true);
	}

	public static void setFavoriteWorld(int favWorld) {
		favoriteWorldId = favWorld;
		SettingsManager.changeSetting("favworld", Integer.valueOf(favWorld));
		// The choice is saved to settings before the title screen and its world list redraw.
		com.sytetec.ui.screen.ScreenManager.update();
	}

	/**
	 * Refreshes the world list.
	 *
	 * @param login
	 *            whether a default world should be selected.
	 */
	public static void refresh(final boolean login) {
		// Returns early while a load runs or within 5000 ms of the last one finishing; lastRefresh
		// starts at -1, so the first call passes.
		if (refreshing || System.currentTimeMillis() - lastRefresh < 5000) {
			return;
		}
		// Set before the thread starts so that a second call returns at once and WorldPinger sees
		// the flag and loads.
		refreshing = true;
		try {
			new Thread(new WorldPinger(login)).start();
		} catch(Exception e) {
			// If the thread cannot be started, the load runs on the caller's thread instead.
			loadWorlds(login);
		}
	}

	/**
	 * Loads the world list, pings the worlds and selects the current and selected world.
	 */
	static void loadWorlds(boolean login) {
		refreshing = true;
		Client.loadingText = "Parsing worldlist...";
		ClientActions.setProgress(45);

		if (worlds != null && worlds.size() > 0) {
			worlds.clear();
		}

		try {

			String favWorld = SettingsManager.getString("favworld");

			// A stored value that is not a number, or null, gives -1, meaning no favourite.
			favoriteWorldId = Integer.parseInt(favWorld);

		} catch (NumberFormatException e) {
			favoriteWorldId = -1;
		}
		World[] worldArr;

		if ((worldArr = SpriteDraw.loadWorlds(Client.urlList.getWorldUrls())) != null) {
			worlds.clear();
			for (World w : worldArr) {
				// Copying stops at the first null entry, so any entries after it are dropped.
				if (w == null) {
					break;
				}
				else {
					worlds.add(w);
				}
			}
		} else {
			System.out.println("An error occurred while building the World list.");
		}

		Client.loadingText = "Establishing connections...";
		ClientActions.setProgress(65);

		// When loading fails, the list is empty: pinging and selection are skipped and the failure text shows.
		if (!worlds.isEmpty()) {

			World world;
			int index = 0;
			// time starts at 4000, so only u-server pings under 4000 ms compete; if none do, index
			// stays 0 and the first world is selected.
			long time = 4000;

			int pingProgress = 75;
			Client.loadingText = "Pinging worlds...";
			ClientActions.setProgress(75);
			for (int i = 0; i < worlds.size(); i++) {
				world = worlds.get(i);
				Client.loadingText = "Pinging world: " + world.getName() + "...";
				ClientActions.setProgress(pingProgress++);
				// Each world is probed twice, on its game port and on its first u-server port;
				// pingHost gives -1 when the connect fails.
				long gamePing = pingHost(world.getAddress(), world.getPort(), 1);
				long uServerPing = pingHost(world.getAddress(), world.getUServerPorts()[0], 1);
				world.setPingTime(gamePing);
				// Only NORMAL worlds are marked here, but a -1 ping stored by setPingTime still
				// makes any world display as unreachable.
				if (world.getType() == WorldType.NORMAL)
					if(gamePing == -1 || gamePing >= 4000) {
						world.markUnreachable(true);
					}
				// Example: u-server pings of 120, -1 and 80 leave time at 80 and index at 2.
				if (uServerPing != -1 && uServerPing < 4000) {
					if (uServerPing < time) {
						time = uServerPing;
						index = i;
					}
				}
			}

			Client.loadingText = "Setting default world...";
			ClientActions.setProgress(85);
			// With no favourite, a configured default-world id picks the matching world, or the
			// first world when it is -1; an id with no match leaves the current world unchanged.
			if (login && favoriteWorldId == -1) {
				World defaultSelection = null;
				int defaultWorld;
				if ((defaultWorld = Config.getInt("default-world")) != -1) {
					for (World _world : worlds) {
						if ((_world.getId() == defaultWorld)) {
							defaultSelection = _world;
							break;
						}
					}
				} else {
					defaultSelection = worlds.get(0);
				}
				if (defaultSelection != null) {
					setCurrentWorld(defaultSelection);
				}
			} else if(login && favoriteWorldId != -1) {
				setCurrentWorld(worlds.get(favoriteWorldId));
			}
			// On a sister server the first TORVA world, if any, replaces the choice made above.
			if (Config.isSisterServer())
				selectTorvaWorld();
			selectedWorld = worlds.get(index);
			// currentWorld stays null when nothing set it, for example on a first load with login
			// false.
			if (currentWorld == null || selectedWorld == null) {
				Client.loadingText = "Error - failed to establish connections";
				ClientActions.setProgress(90);
			} else {
				Client.loadingText = "Connections established!";
				ClientActions.setProgress(90);

				if(!StageReporter.enabled)
					StageReporter.reportStage("client_worldlist_success");

				try {
					MusicPlayer.start(InetAddress.getByName(currentWorld.getAddress()));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				// The display is started only once; later refreshes just update the worlds.
				if(!Client.displayLoaded) {
					Client.loadingText = "Loading display...";
					ClientActions.setProgress(100);
					if (!Client.sytetecUi) {
						com.sytetec.ui.screen.ScreenManager.initialize();
						ClientActions.startClient();
					} else
						SplashScreen.initialize();
					Client.displayLoaded = true;
				}
			}
		} else {
			Client.loadingText = "Error - failed to establish connections";
			ClientActions.setProgress(90);
		}
		// Stamped at the end, so the 5000 ms window in refresh counts from completion.
		refreshing = false;
		lastRefresh = System.currentTimeMillis();
	}
	public static void selectTorvaWorld() {
		for (World world : worlds) {
			if (world.getType() == WorldType.TORVA) {
				setCurrentWorld(world);
				return;
			}
		}
	}
	/**
	 * Keeps the first world per address, pings both its u-server ports, and selects the host with
	 * the lowest sum where both pings succeed under 4000 ms. Example: host A at 50 and 60 and host
	 * B at 30 and -1 give A; with no qualifying host, offset stays 0.
	 */
	public static void selectFastestWorld() {
		ArrayList<String> hosts = new ArrayList<>();
		ArrayList<World> hostWorlds = new ArrayList<>();
		for (World w : worlds) {
			if (w == null) {continue;}
			if (!hosts.contains(w.getAddress())) {
				hosts.add(w.getAddress());
				hostWorlds.add(w);
			}
		}
		long[] times = new long[hostWorlds.size()];
		long[] timesSecond = new long[hostWorlds.size()];

		for (int i = 0; i < hosts.size(); i++) {
			times[i] = pingHost(hosts.get(i), hostWorlds.get(i).getUServerPorts()[0], 1);
			timesSecond[i] = pingHost(hosts.get(i), hostWorlds.get(i).getUServerPorts()[1], 1);
		}
		long lowestPing = Long.MAX_VALUE;
		int offset = 0;
		for (int i = 0; i < times.length; i++) {
			long ping = times[i];
			long pingS = timesSecond[i];
			if (ping + pingS < lowestPing) {
				if (ping != -1) {
					if (ping < 4000) {
						if (pingS != -1) {
							if (pingS < 4000) {
								lowestPing = ping + pingS;
								offset = i;
							}
						}
					}
				}
			}
		}
		selectedWorld = hostWorlds.get(offset);
	}
	/**
	 * Resolves the host, then times one socket connect with a 1000 ms limit, returning the elapsed
	 * milliseconds or -1 when the connect throws.
	 */
	private static long pingHost(String host, int port, int timeout) {
		String ip = "";
		try {
			InetAddress address = InetAddress.getByName(host);
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			System.out.println("Invalid Host entered.");
		}
		int count = 0;
		long start = 0;
		long totalTime = 0;
		boolean failed = false;
		Socket socket = null;

		// a single connection attempt is timed
		while (count <= 0) {
			count++;
			start = System.currentTimeMillis();
			try {
				InetSocketAddress sockaddr = new InetSocketAddress(ip, port);
				socket = new Socket();

				socket.connect(sockaddr, 1000);

			} catch (SocketTimeoutException e) {
				failed = true;
				continue;
			} catch (UnknownHostException e) {
				failed = true;
			} catch (IOException e) {
				failed = true;
			}
			long diff = System.currentTimeMillis() - start;
			totalTime = totalTime + diff;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (failed) {
			return -1;
		} else {
			return totalTime / count;
		}
	}

	/** Getters and setters */

	public static LinkedList<World> getWorlds() {
		return worlds;
	}

	public static World getCurrentWorld() {
		return currentWorld;
	}

	public static World getSelectedWorld() {
		return selectedWorld;
	}

	/**
	 * world must be non-null because its id is read; World.getId gives 10 when the LOCALHOST
	 * setting is enabled.
	 */
	public static void setCurrentWorld(final World world) {
		currentWorld = world;
		Client.worldId = world.getId();
	}

	/**
	 * Unlike setCurrentWorld, this leaves Client.worldId unchanged, and with duplicate ids the
	 * last match wins.
	 */
	public static void selectWorldById(int id) {
		for (World world : worlds) {
			if (world.getId() == id) {
				currentWorld = world;
			}
		}
	}
}
