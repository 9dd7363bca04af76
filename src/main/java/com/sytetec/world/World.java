package com.sytetec.world;

import com.sytetec.g.Config;
import com.sytetec.input.StringUtils;

/**
 * Represents a single game world.
 *
 */
public final class World {

	/** World information */
	private String name;
	private String address;
	private int id;
	private int[] ports;
	private WorldType type;
	private boolean markedUnreachable;

	/** Online activity */
	private String activity;

	/** Ping time */
	private long pingTime;

	/**
	 * Construct a new world.
	 *
	 * @param name     the name.
	 * @param address  the address.
	 * @param id       the id.
	 * @param port     the port.
	 * @param type     the world type.
	 * @param activity the online activity.
	 */
	public World(String name, String address, int id, int port, WorldType type, String activity) {
		this.name = name;
		this.address = address;
		this.id = id;
		// Two fixed u-server ports follow the game port. pingTime stays 0 here, so the world
		// counts as reachable until a ping result is set.
		this.ports = new int[]{port, 42590, 42592};
		this.type = type;
		this.markedUnreachable = false;
		this.activity = activity;
	}

	public World(String name, String address, int id, int[] ports, WorldType type, String activity) {
		this.name = name;
		this.address = address;
		this.id = id;
		// The array is stored as passed. It needs at least three entries, since toString and
		// getUServerPorts read indices 1 and 2.
		this.ports = ports;
		this.type = type;
		this.markedUnreachable = false;
		this.activity = activity;
		// -1 is what a failed ping stores, so this world shows as unreachable until pinged.
		pingTime = -1;
	}

	public void setPingTime(long pingTime) {
		this.pingTime = pingTime;
	}

	public String[] getDisplayColumns() {
		// Red when unreachable, green otherwise. The id comes from getId, so localhost mode shows
		// 10.
		return new String[]{
				(isUnreachable() ? "<col=FF0000>" : ("<col=00FF00>")) + this.getId() + "</col>",
				(isUnreachable() ? "<col=FF0000>" : ("<col=00FF00>")) + this.name + "</col>",
				(isUnreachable() ? "<col=FF0000>" : ("<col=00FF00>")) + this.activity + "</col>"
		};
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("[name: ").append(name).append(", id: ").append(id)
				.append(", address: ").append(address).append(", port: ").append(ports[0])
				.append(", u-server ports: ").append("{").append(ports[1]).append(",").append(ports[2]).append("}]")
				.toString();
	}

	public String getTypeName() {
		return StringUtils.capitalize(type.toString().toLowerCase());
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getId() {
		// Localhost mode replaces the id with 10 and the port with 43599 for every world.
		return Config.LOCALHOST.isEnabled() ? 10 : id;
	}

	public int getPort() {
		return Config.LOCALHOST.isEnabled() ? 43599 :ports[0];
	}
	public int[] getUServerPorts() {
		// Each u-server port is read one above the stored value. Example: 42590 and 42592 give
		// 42591 and 42593.
		return new int[]{ (ports[1] + 1), ports[2] + 1};
	}

	public WorldType getType() {
		return type;
	}

	public void markUnreachable(boolean unreachable) {
		// The flag is only ever set, never cleared, whatever the argument.
		this.markedUnreachable = true;
	}

	/** A world counts as unreachable when it was marked or its ping failed. */
	private boolean isUnreachable() {
		if (!markedUnreachable && pingTime != -1) {
			return false;
		}
		return true;
	}
}
