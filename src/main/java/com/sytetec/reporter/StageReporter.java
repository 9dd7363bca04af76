/*
 * Sends stage and error reports as HTTP GET requests with their parameters in the query string,
 * each on its own thread through ReportTask. sendRequest builds the query, opens the connection
 * and reads the reply to the end. Any failure is only printed.
 */
package com.sytetec.reporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StageReporter {

	public static boolean enabled = false;
	private static String stageUrl = "http://reporter.game.example:8080/stagereporter";
	private static String errorUrl = "http://reporter.game.example:8080/errors";

	public static void reportError(String stage, String error) {
		sendAsync(errorUrl, new String[] {"stage", stage}, new String[] {"error", error});
	}

	public static void reportStage(String stage) {
		sendAsync(stageUrl, new String[][] { { "stage", stage } });
	}

	private static void sendAsync(String url, String[]... params) {
		try {
			new Thread(new ReportTask(url, params)).start();
		} catch (Exception ex) {
			// If the thread cannot be created or started, the request is sent on the caller's
			// thread instead.
			sendRequest(url, params);
		}
	}

	public static void sendRequest(String url, String[]... options) {
		//set up options
		try {
			
			// A LinkedHashMap keeps the pairs in the order given; a repeated key keeps its first
			// position but takes the later value.
			Map<String,Object> prms = new LinkedHashMap<>();
			for(String[] option : options) {
				prms.put(option[0], option[1]);
			}
			
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String,Object> param : prms.entrySet()) {
				// The first pair is prefixed with ? and the rest with &, so stage "load 1" becomes
				// ?stage=load+1.
				if (sb.length() != 0){
				    sb.append('&');
				} else {
					sb.append('?');
				}
				sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			
			URL r = new URL(url + sb.toString());
		    HttpURLConnection conn = (HttpURLConnection) r.openConnection(); 
		    conn.setRequestProperty("Content-Type", "text/html");
		    conn.setDoOutput(true); 
		//load the result.	    
		    try (Reader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
		    	// The reply is read and discarded; opening the input stream above is what makes
		    	// HttpURLConnection send the request.
		    	while (rd.read() >= 0) {
		    		
		    	}
		    }

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
