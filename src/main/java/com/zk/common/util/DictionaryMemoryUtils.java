/*
 * Parses dictionary.properties by hand, line by line, into named, ordered maps that one lazily
 * built instance holds. Each line splits at its first dot and its first "=". The text before the
 * dot names the dictionary, the text between the dot and "=" is the key, and the rest is the
 * value.
 */
package com.zk.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dictionaries (code to text) of dictionary.properties on the classpath, read once. Each
 * line is "dictName.key=value"; a dictionary keeps the order of its lines.
 */
public class DictionaryMemoryUtils {

	private static final String FILE_NAME = "dictionary.properties";

	/**
	 * Built on the first getInstance call, so the file is read only once.
	 */
	private static DictionaryMemoryUtils instance;

	private final Map<String, Map<String, String>> dictionarys = new LinkedHashMap<String, Map<String, String>>();

	private DictionaryMemoryUtils() {
		InputStream in = DictionaryMemoryUtils.class.getClassLoader().getResourceAsStream(FILE_NAME);
		if (in == null) {
			// The constructor throws, so instance stays null and the next getInstance call tries
			// again.
			throw new IllegalStateException(FILE_NAME + " is not on the classpath");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int dot = line.indexOf('.');
				int eq = line.indexOf('=');
				// Skips blank lines, comments, lines with no dot or a leading dot, and lines whose
				// "=" is missing or comes before the first dot. "room.status.1=Free" goes to
				// dictionary "room" under key "status.1".
				if (line.isEmpty() || line.startsWith("#") || dot <= 0 || eq < dot) {
					continue;
				}
				String name = line.substring(0, dot).trim();
				Map<String, String> dictionary = dictionarys.get(name);
				if (dictionary == null) {
					dictionary = new LinkedHashMap<String, String>();
					dictionarys.put(name, dictionary);
				}
				// A repeated key overwrites the value but keeps its first position in the order.
				dictionary.put(line.substring(dot + 1, eq).trim(), line.substring(eq + 1).trim());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized DictionaryMemoryUtils getInstance() {
		if (instance == null) {
			instance = new DictionaryMemoryUtils();
		}
		return instance;
	}

	/**
	 * All dictionaries by name.
	 */
	public Map<String, Map<String, String>> getDictionarysMap() {
		// Returns the live map, so a caller's change is seen by every other caller.
		return dictionarys;
	}

	/**
	 * The dictionary of that name, or null.
	 */
	public Map<String, String> getMapByNickName(String name) {
		return dictionarys.get(name);
	}
}
