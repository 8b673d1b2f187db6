/*
 * Turns the JSON object of a version check reply into a VersionInfo, and returns null when no
 * object is given. Missing fields fall back to 0 or an empty string, any non-zero ForceUpdate
 * means the update is forced, and an UpdateInfo equal to the text "null" becomes empty.
 */
package com.melvevia.carschool.service;

import com.melvevia.carschool.model.VersionInfo;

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
		VersionInfo versionInfo = null;
		if (object == null) {
			versionInfo = null;
		} else {
			versionInfo = new VersionInfo();
			versionInfo.versionCode = object.optInt("VersionCode", 0);
			versionInfo.versionName = object.optString("VersionName","");
			versionInfo.forceUpdate = object.optInt("ForceUpdate", 0) != 0;
			versionInfo.downloadUrl = object.optString("DownloadUrl", "");
			versionInfo.updateInfo = object.optString("UpdateInfo", "");
			if(versionInfo.updateInfo.contentEquals("null")){
				versionInfo.updateInfo = "";
			}
		}
		return versionInfo;
	}
}
