/*
 * Runnable that writes counter.dat through SectorStore.writeCounters on its own thread.
 */
package com.sytetec.settings;

final class CounterSaveTask implements Runnable {

	@Override
	public final void run() {
		SectorStore.writeCounters();
	}

}
