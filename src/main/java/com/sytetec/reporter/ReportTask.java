/*
 * Holds a URL and its key/value pairs so StageReporter.sendRequest can send them on a separate
 * thread.
 */
package com.sytetec.reporter;

final class ReportTask implements Runnable {

	private final String url;
	private final String[][]params;

	ReportTask(String url, String[][] params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		StageReporter.sendRequest(url, params);
	}
}
