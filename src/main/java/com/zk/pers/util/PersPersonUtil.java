package com.zk.pers.util;

import com.zk.common.util.ApplicationContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

public class PersPersonUtil {

	/**
	 * Splits a comma-separated id list, e.g. "3,5,8" gives ["3", "5", "8"]. Blank items are
	 * skipped. The list returned may be changed by the caller.
	 */
	public static List<String> cutToArray(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			// split drops trailing empty items, and blank ones are skipped below, so " 3, ,5,"
			// gives ["3", "5"] with spaces trimmed.
			for (String id : ids.split(",")) {
				if (id.trim().length() > 0) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}

	/**
	 * Deletes a person photo. The path is relative to the web application root and may end with a
	 * "?t=..." cache suffix, e.g. "hotel/photo/1500000000000.jpg?t=1500000000000". A path outside
	 * the web folder is left alone.
	 */
	public static void delHeadportrait(String photoPath) {
		if (photoPath == null || photoPath.trim().length() == 0) {
			return;
		}
		String path = photoPath.trim();
		// Drops the "?t=..." suffix, which is not part of the file name.
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		ServletContext application = ApplicationContextUtil.getApplication();
		String rootPath = application.getRealPath("/");
		// getRealPath takes a path starting with "/", so one is added when missing.
		String realPath = application.getRealPath(path.startsWith("/") ? path : "/" + path);
		// getRealPath answers null when the application is not served from an unpacked folder.
		// Nothing is deleted then.
		if (rootPath == null || realPath == null) {
			return;
		}
		try {
			File root = new File(rootPath).getCanonicalFile();
			File photo = new File(realPath).getCanonicalFile();
			// Canonical paths resolve ".." and links, so "../x" cannot point above the root. The
			// separator keeps a sibling like "webapp2" from matching root "webapp". A folder is
			// never deleted.
			if (photo.isFile() && photo.getPath().startsWith(root.getPath() + File.separator)) {
				photo.delete();
			}
		} catch (IOException e) {
			// an unreadable path names no photo to delete
		}
	}
}
