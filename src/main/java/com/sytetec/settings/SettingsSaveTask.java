/*
 * Runnable that writes clientsettings.dat by calling SettingsManager.saveSettings on its own
 * thread.
 */
package com.sytetec.settings;

final class SettingsSaveTask implements Runnable {

	@Override
	public final void run() {
		SettingsManager.saveSettings();
	}

}
