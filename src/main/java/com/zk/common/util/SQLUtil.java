/*
 * Loads statements.xml on the first lookup and hands out its statements by key. getHQL and getSQL
 * read the same table, so any key serves either one.
 */
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The SQL and HQL statements of statements.xml (java.util.Properties XML format) on the
 * classpath, read once.
 */
public class SQLUtil {

	private static final String FILE_NAME = "statements.xml";

	private static Properties statements;

	private static synchronized Properties load() {
		if (statements == null) {
			Properties props = new Properties();
			InputStream in = SQLUtil.class.getClassLoader().getResourceAsStream(FILE_NAME);
			if (in == null) {
				// Throws before statements is set, so a later call tries the load again.
				throw new IllegalStateException(FILE_NAME + " is not on the classpath");
			}
			try {
				props.loadFromXML(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			statements = props;
		}
		return statements;
	}

	private static String get(String key) {
		String statement = load().getProperty(key);
		if (statement == null) {
			// An unknown key fails here with its name rather than passing null into a query.
			throw new IllegalArgumentException("No statement for key " + key + " in " + FILE_NAME);
		}
		// Strips the whitespace and line breaks around a statement's text in the XML.
		return statement.trim();
	}

	public static String getHQL(String key) {
		return get(key);
	}

	public static String getSQL(String key) {
		return get(key);
	}
}
