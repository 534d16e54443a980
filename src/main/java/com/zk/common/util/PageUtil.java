package com.zk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Page helpers: the messages of the i18n bundle com.zk.hotel.local.hotel and the page XML files.
 */
public class PageUtil {

	private static final String BUNDLE_FILE = "com/zk/hotel/local/hotel.properties";

	/**
	 * Group 1 is the key between the braces; "${}" does not match.
	 */
	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");

	private static Properties messages;

	/**
	 * Loaded once and kept; a change to the file needs a restart.
	 */
	private static synchronized Properties load() {
		if (messages == null) {
			Properties props = new Properties();
			InputStream in = PageUtil.class.getClassLoader().getResourceAsStream(BUNDLE_FILE);
			// A missing bundle gives an empty one, so every key resolves to itself.
			if (in != null) {
				// Read as UTF-8, unlike Properties.load(InputStream), which reads ISO-8859-1.
				try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					props.load(reader);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			messages = props;
		}
		return messages;
	}

	/**
	 * The message of a bundle key; the key itself when the bundle has no such key.
	 */
	static String message(String key) {
		return load().getProperty(key, key);
	}

	/** The keys of the bundle. */
	public static Set<String> keys() {
		return load().stringPropertyNames();
	}

	/**
	 * Replaces each "${key}" in the text by its message, e.g. "${hotel_module}" gives the
	 * message of hotel_module. Text without "${...}" comes back unchanged.
	 */
	public static String i18n(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = KEY.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement keeps a "$" or "\" in a message from being read as a group
			// reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(message(matcher.group(1))));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * The file of a page XML: "/" + packageName + "/xml/" + xmlFileName + ".xml" under the web
	 * application folder, e.g. &lt;webapp&gt;/hotel/xml/HotelReception.xml.
	 */
	public static String getXMLFilePath(HttpServletRequest request, String packageName, String xmlFileName) {
		// getRealPath gives null when the application is not unpacked on disk.
		return request.getServletContext().getRealPath("/" + packageName + "/xml/" + xmlFileName + ".xml");
	}
}
