package com.sytetec.input;

import java.awt.event.KeyEvent;

public final class KeyboardInput {

	public static final boolean[] keyStates = new boolean[128];

	private static int[] charQueue = new int[128];

	public static int readIndex;

	public static int writeIndex;

	public static char translateKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_LEFT:
			return '\u0001';

		case KeyEvent.VK_RIGHT:
			return '\u0002';

		case KeyEvent.VK_UP:
			return '\u0003';

		case KeyEvent.VK_DOWN:
			return '\u0004';

		case KeyEvent.VK_CONTROL:
			return '\u0005';

		case KeyEvent.VK_HOME:
			return '\u03E8';

		case KeyEvent.VK_END:
			return '\u03E9';

		case KeyEvent.VK_PAGE_UP:
			return '\u03EA';

		case KeyEvent.VK_PAGE_DOWN:
			return '\u03EB';
		case KeyEvent.VK_DELETE:

		case KeyEvent.VK_BACK_SPACE:
			return '\b';

		case KeyEvent.VK_ENTER:
			return '\n';

		case KeyEvent.VK_TAB:
			return '\t';

		case KeyEvent.VK_F1:
		case KeyEvent.VK_F2:
		case KeyEvent.VK_F3:
		case KeyEvent.VK_F4:
		case KeyEvent.VK_F5:
		case KeyEvent.VK_F6:
		case KeyEvent.VK_F7:
		case KeyEvent.VK_F8:
		case KeyEvent.VK_F9:
		case KeyEvent.VK_F10:
		case KeyEvent.VK_F11:
		case KeyEvent.VK_F12:
			return (char) (1008 + (keyCode - KeyEvent.VK_F1));
			
		default:
			return '\uFFFF';
		}
	}

	public static final int readChar() {
		int value = -1;

		if (writeIndex != readIndex) {
			value = charQueue[readIndex];
			readIndex = readIndex + 1 & 0x7f;
		}
		return value;
	}

	public static void queueChar(char ch) {
		charQueue[writeIndex] = ch;
		writeIndex = writeIndex + 1 & 0x7f;
	}

	public static void pressKey(char i) {
		keyStates[i] = true;
	}

	public static void releaseKey(char i) {
		keyStates[i] = false;
	}

	public static void clearKeys() {
		for (int i = 0; i < 128; i++) {
			keyStates[i] = false;
		}
	}


}
