package com.sytetec.client;

/**
 * Stand-in for the world map's view, which this client does not have: it keeps the position the
 * server last set (WIDGET_MOVE), for a map view to show.
 */
public final class MapView {

	public int mapFunction;

	public int mapX;

	public void setMapPosition(int mapFunction, int mapX) {
		this.mapFunction = mapFunction;
		this.mapX = mapX;
	}
}
