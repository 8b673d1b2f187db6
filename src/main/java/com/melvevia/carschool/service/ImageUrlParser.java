/*
 * Reads the "ImageUrl" string from a JSON object, giving "" when the key is absent, and null when
 * obj is not a JSONObject or has no keys.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import org.json.JSONObject;

final class ImageUrlParser implements ServerService.DataParser {

	final SchoolApiClient service;

	ImageUrlParser(SchoolApiClient schoolApiClient) {
		this.service = schoolApiClient;
	}

	@Override
	public final Object parse(Object obj) {
		String ret = null;
		JSONObject jso = null;
		try {
			jso = (JSONObject) obj;
		} catch (ClassCastException e) {
			Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
			return ret;
		}
		if (jso != null && jso.length() > 0) {
			ret = jso.optString("ImageUrl", "");
		}
		return ret;
	}
}
