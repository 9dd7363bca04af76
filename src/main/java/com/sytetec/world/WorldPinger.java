/*
 * Runs WorldList.loadWorlds on the thread that refresh starts, only while the refreshing flag is
 * still set.
 */
package com.sytetec.world;

final class WorldPinger implements Runnable {

    private final boolean selectDefault;

    WorldPinger(boolean selectDefault) {
        this.selectDefault = selectDefault;
    }

    @Override
    public void run() {

        if(WorldList.refreshing) {
            WorldList.loadWorlds(selectDefault);
        }

    }
}
