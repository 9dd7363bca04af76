/*
 * Kinds of MessagePopup; each sets the popup's text color, and URL also changes its click, footer
 * and timeout behavior.
 */
package com.sytetec.e.b.extras;

public enum PopupType {
	MESSAGE, SUCCESS, WARNING, URL
}
