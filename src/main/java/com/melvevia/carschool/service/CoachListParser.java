/*
 * Turns a server JSON object into a two-element array: the "Count" value, then an ArrayList of
 * Coach built from each entry of "CoachList". Callers receive this as a plain Object through
 * ServerService.DataParser, so changing the element order or types affects every caller. Missing
 * item fields fall back to fixed defaults, such as id -1, score "5" and counts 0.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Coach;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds {totalCount, list of Coach} from "CoachList". Returns null when obj is not a JSONObject
 * or is empty. An empty or missing "CoachList" still gives a result, holding an empty list.
 */
final class CoachListParser implements ServerService.DataParser {

	final SchoolApiClient service;

	CoachListParser(SchoolApiClient schoolApiClient) {
		this.service = schoolApiClient;
	}

	@Override
	public final Object parse(Object obj) {
		Object[] ret = null;
		JSONObject jso = null;
		try {
			jso = (JSONObject) obj;
		} catch (ClassCastException e) {
			Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
			return ret;
		}
		if (jso != null && jso.length() > 0) {
			// optInt without a default gives 0 when "Count" is absent or not numeric, so the total
			// becomes 0 rather than an error.
			int totalCount = jso.optInt("Count");
			JSONArray arr = jso.optJSONArray("CoachList");
			// A missing or non-array "CoachList" counts as length 0, so the loop is skipped and
			// the result holds an empty list.
			int jsonLen = arr == null ? 0 : arr.length();
			final ArrayList<Coach> list = new ArrayList<Coach>(jsonLen);
			for (int i = 0; i < jsonLen; i++) {
				JSONObject jsoItem = arr.optJSONObject(i);
				Coach objectEntity = new Coach();
				objectEntity.id = jsoItem.optInt("Id", -1);// 教练ID
				objectEntity.name = jsoItem.optString("Name", "");// 教练姓名
				objectEntity.avatar = jsoItem.optString("Avatar", "");// 头像
				objectEntity.seniority = jsoItem.optInt("Seniority", 0);// 教龄
				objectEntity.studentCount = jsoItem.optInt("CumulativeStudent", 0);// 累计带出多少个学生
				objectEntity.score = jsoItem.optString("ComprehensiveScore", "5");// 综合评分
				objectEntity.commentCount = jsoItem.optInt("CommentNum", 0);// 评论数
				// Driving field names are joined with two spaces and the trailing separator is
				// trimmed: ["A","B"] gives "A  B", and a missing array gives "".
				StringBuilder sb = new StringBuilder();
				JSONArray drivingFields = jsoItem.optJSONArray("DrivingFields");
				if (drivingFields != null && drivingFields.length() > 0) {
					int len = drivingFields.length();
					String temp;
					for (int j = 0; j < len; j++) {
						temp = drivingFields.optString(j, "");
						sb.append(temp).append("  ");
					}
				}
				objectEntity.drivingFields = sb.toString().trim();
				list.add(objectEntity);
			}
			ret = new Object[] { totalCount, list };
		}
		return ret;
	}
}
