package com.melvevia.carschool.service;

import com.melvevia.carschool.model.Message2;

import org.json.JSONObject;

//版本更新
final class VersionInfoParser implements ServerService.DataParser {
	final SchoolApiClient apiClient;
	VersionInfoParser(SchoolApiClient apiClient) {
		this.apiClient = apiClient;
	}
	@Override
	public final Object parse(Object data) {
		JSONObject object = (JSONObject) data;
		Message2 applet = null;
		if (object == null) {
			applet = null;
		} else {
			applet = new Message2();
			applet.type = object.optInt("VersionCode", 0);
			applet.title = object.optString("VersionName","");
			applet.read = object.optInt("ForceUpdate", 0) != 0;
			applet.content = object.optString("DownloadUrl", "");
			applet.time = object.optString("UpdateInfo", "");
			// optString returns the text "null" for a JSON null, so UpdateInfo becomes empty
			// instead.
			if(applet.time.contentEquals("null")){
				applet.time = "";
			}
		}
		return applet;
	}
}
