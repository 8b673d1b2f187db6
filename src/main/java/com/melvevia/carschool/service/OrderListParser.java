/*
 * Builds {totalCount, ArrayList<OrderItem>} from the "Count" and "OrderList" keys of a JSON
 * response. It returns null for a non-JSONObject or empty object, and also when "OrderList" is
 * missing or empty. A null result therefore covers both an empty page and unusable input.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListParser implements ServerService.DataParser {

	final SchoolApiClient service;

	OrderListParser(SchoolApiClient schoolApiClient) {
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
			int totalCount = jso.optInt("Count", 0);
			JSONArray arr = jso.optJSONArray("OrderList");
			if (arr != null && arr.length() > 0) {
				final int count = arr.length();
				ArrayList<OrderItem> list = new ArrayList<OrderItem>(count);
				for (int index = 0; index < count; index++) {
					JSONObject item = arr.optJSONObject(index);
					OrderItem objectEntity = new OrderItem();
					objectEntity.id = item.optInt("Id", -1);
					objectEntity.studentName = item.optString("StudentName", "");// 学员名字
					objectEntity.studentAvatar = item.optString("StudentAvatar", "");// 学员头像
					objectEntity.studentMobile = item.optString("StudentMobile", "");// 学员电话号码
					objectEntity.packageName = item.optString("PackageName", "");// 驾校套餐名字
					// The price here comes from "TotalFee", whereas OrderDetailParser reads
					// "InitialPrice".
					objectEntity.price = item.optString("TotalFee", "");
					objectEntity.status = item.optString("Status", "");// 订单状态
					// optBoolean accepts a JSON boolean or the text "true"/"false"; anything else
					// gives false.
					objectEntity.canModifyPrice = item.optBoolean("IsCanModifyPrice", false);
					objectEntity.createTime = item.optString("CreateTime", "");// 订单创建时间
					list.add(objectEntity);
				}
				ret = new Object[] { totalCount, list };
			}
		}
		return ret;
	}
}
