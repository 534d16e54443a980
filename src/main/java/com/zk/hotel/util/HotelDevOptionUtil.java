/*
 * Sends an HTTP request to a lock-device URL and parses the whole UTF-8 response body as one JSON
 * object; every lock command in HotelIssuecardResource goes through getURLContent.
 */
package com.zk.hotel.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.codehaus.jettison.json.JSONObject;

public class HotelDevOptionUtil {

	/** Milliseconds to wait for the lock device to connect and to answer */
	private static final int TIMEOUT = 10000;
	
	/**
	 * Lines are joined without separators, so the body must form one JSON object; connection,
	 * timeout, read and parse failures all surface as RuntimeException.
	 */
	public static JSONObject getURLContent(String urlStr) {
		BufferedReader bufReader = null;
		StringBuffer strBuf = new StringBuffer();
		JSONObject obj = null;
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = bufReader.readLine()) != null) {
				strBuf.append(line);
			}
			obj = new JSONObject(strBuf.toString());

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The finally block closes the reader even when parsing fails.
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return obj;
	}

	 /**
	  * Sends one hard-coded write-card request when run by hand.
	  */
	 public static void main(String[] args) { 
		 String url = "http://192.168.1.73:24009/LockOnline/ExtendedDevice?OP-DEV=1&CMD-URL=5&buzzer=1&CardType=0&CardNum=112233&ValidDate=201403061230&FalseLockAlarm=1&Count=0";
		 HotelDevOptionUtil.getURLContent(url);
	 }
}
