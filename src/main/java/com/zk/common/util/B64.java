package com.zk.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;

/**
 * Base64 images.
 */
public class B64 {

	/**
	 * Decodes a base64 image (a "data:...;base64," prefix is dropped) and writes it to filePath,
	 * creating the parent folders.
	 */
	public static void GenerateImage(String base64, String filePath) {
		String data = base64;
		// Only a "data:" URL loses its prefix; plain base64 is decoded as given.
		if (data.startsWith("data:") && data.indexOf(";base64,") > 0) {
			data = data.substring(data.indexOf(";base64,") + ";base64,".length());
		}
		// The MIME decoder skips line breaks and other characters outside the alphabet; wrong
		// padding still throws IllegalArgumentException.
		byte[] bytes = Base64.getMimeDecoder().decode(data);
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// An existing file is overwritten.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
