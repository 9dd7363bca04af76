package com.sytetec.swing;

/**
 * The copy url task is used to reset the copy url button text.
 */
final class CopyResetTask implements Runnable {

	@Override
	public final void run() {
		try {
			// The label changes back after one second. If the thread is interrupted, it changes
			// back early.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		GUI.copyUrlButton.setText("Copy URL");
	}
}
