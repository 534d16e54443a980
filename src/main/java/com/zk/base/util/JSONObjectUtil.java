package com.zk.base.util;

import com.zk.common.exception.ZKBusinessException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class JSONObjectUtil {

	/**
	 * Puts the value under the key: null as "", a Timestamp as "yyyy-MM-dd HH:mm:ss", a
	 * StringBuffer/StringBuilder as its text, anything else as it is.
	 */
	public static void setToJson(JSONObject json, String key, Object value) {
		Object jsonValue = value;
		// null becomes "" rather than JSON null, so the key always carries text.
		if (value == null) {
			jsonValue = "";
		} else if (value instanceof Timestamp) {
			jsonValue = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
		} else if (value instanceof CharSequence) {
			jsonValue = value.toString();
		}
		try {
			json.put(key, jsonValue);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
}
