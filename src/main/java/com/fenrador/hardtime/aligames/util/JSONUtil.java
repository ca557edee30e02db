/*
 * Builds a new org.json object holding one key and value, turning any JSON error into an unchecked
 * exception.
 */
package com.fenrador.hardtime.aligames.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * 生成json对象
	 */
	public static JSONObject createJSON(String key,Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put(key, data);
		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown unchecked, so callers need no try block and never receive an object missing
			// the key.
			throw new RuntimeException(e);
		}
		
		return json;
	}
}
