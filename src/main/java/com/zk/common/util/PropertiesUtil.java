package com.zk.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * The settings of config.properties on the classpath, read once. A system property of the same
 * name (-Dkey=value) overrides a key.
 */
public class PropertiesUtil {

	private static final String FILE_NAME = "config.properties";

	private static Properties properties;

	private static synchronized Properties load() {
		if (properties == null) {
			Properties props = new Properties();
			InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(FILE_NAME);
			if (in == null) {
				throw new IllegalStateException(FILE_NAME + " is not on the classpath");
			}
			try {
				props.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
			properties = props;
		}
		return properties;
	}

	public static String getValue(String key) {
		// A system property wins over the file, even when it is empty.
		String value = System.getProperty(key);
		return value != null ? value : load().getProperty(key);
	}

	/**
	 * A copy of all settings, system property overrides applied.
	 */
	public static synchronized Properties getProperties() {
		Properties copy = new Properties();
		for (String key : load().stringPropertyNames()) {
			// Goes through getValue so that overrides show; keys set only as system properties are
			// not included.
			copy.setProperty(key, getValue(key));
		}
		return copy;
	}

	/**
	 * Sets a value in memory (and in an overriding system property) and writes the settings back
	 * to config.properties when that is a writable file on disk.
	 */
	public static synchronized void setProperty(String key, String value) {
		// null is stored as "", since Properties rejects null values.
		String newValue = value == null ? "" : value;
		load().setProperty(key, newValue);
		// An existing override is updated too; otherwise getValue would go on returning the old
		// system property.
		if (System.getProperty(key) != null) {
			System.setProperty(key, newValue);
		}
		File file = settingsFile();
		// Inside a jar the URL is not a file and nothing is written; the change then lasts only
		// until restart.
		if (file != null && file.canWrite()) {
			try (OutputStream out = new FileOutputStream(file)) {
				// store rewrites the whole file, so its comments and key order are lost.
				properties.store(out, null);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private static File settingsFile() {
		URL url = PropertiesUtil.class.getClassLoader().getResource(FILE_NAME);
		if (url == null || !"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			return null;
		}
	}
}
