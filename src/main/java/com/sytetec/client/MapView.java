package com.sytetec.client;

/**
 * Stand-in for the world map's view, which this client does not have: the position the server
 * sets (MAP_POSITION) has no view to move.
 */
public final class MapView {

	public void setMapPosition(int mapFunction, int mapX) {
	}
}
