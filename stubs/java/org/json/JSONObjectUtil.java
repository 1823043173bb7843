package org.json;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the maker's fastjson helper: each getter is safe on a null object. */
public class JSONObjectUtil {
	public static int getInt(JSONObject json, String key) {
		return json == null ? 0 : json.getIntValue(key);
	}

	public static String getString(JSONObject json, String key) {
		return json == null ? null : json.getString(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.getJSONObject(key);
	}
}
