package com.sytetec.g;

/**
 * The client's option toggles: developer and debug switches that the staff panel turns on and off
 * while the client runs. All start off.
 */
public enum Config {

	LOCALHOST, DEVELOPER_MODE, DISPLAY_WIDGET_IDS, DISPLAY_RIGHT_CLICK_IDS, DEBUG_OBJECTS, DISPLAY_FPS;

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
