/*
 * Converts a preorder page into {totalCount, ArrayList<OrderInfo>}. For each entry it reads the
 * top-level identity fields, then the nested "Attribute" object and the
 * "ClassTypeChildrenAttribute" string array. Both nested parts are optional. When "Attribute" is
 * missing or empty, none of its fields are assigned, so OrderInfo keeps its own initial values.
 * classTypeChildren is created only when the array has items.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds {totalCount, list of OrderInfo} from "PreorderList". Returns null when obj is not a
 * JSONObject or is empty. Unlike OrderListParser, an empty or missing "PreorderList" still gives a
 * result, holding an empty list.
 */
final class PreorderListParser implements ServerService.DataParser {

	final SchoolApiClient service;

	PreorderListParser(SchoolApiClient schoolApiClient) {
		this.service = schoolApiClient;
	}

	@Override
	public final Object parse(Object obj) {
		JSONObject jso = null;
		try {
			jso = (JSONObject) obj;
		} catch (ClassCastException e) {
			Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
			return null;
		}

		Object[] ret = null;
		if (jso != null && jso.length() > 0) {
			// A missing or non-numeric "Count" gives 0.
			int totalCount = jso.optInt("Count");
			JSONArray arr = jso.optJSONArray("PreorderList");
			int jsonLen = arr == null ? 0 : arr.length();
			final ArrayList<OrderInfo> list = new ArrayList<OrderInfo>(jsonLen);
			for (int i = 0; i < jsonLen; i++) {
				JSONObject jsoItem = arr.optJSONObject(i);
				OrderInfo objectEntity = new OrderInfo();
				objectEntity.preOrderId = jsoItem.optInt("PreOrderId", -1);// 预约单ID
				objectEntity.studentId = jsoItem.optInt("StudentId", -1);// 学员ID
				objectEntity.name = jsoItem.optString("Name", "");// 学员姓名
				objectEntity.avatar = jsoItem.optString("Avatar", "");
				objectEntity.mobile = jsoItem.optString("Mobile", "");
				// Both times are read as long numbers and become 0 when missing or not numeric.
				objectEntity.createTime = jsoItem.optLong("CreateTime", 0);// 订单创建时间
				objectEntity.remainingTime = jsoItem.optLong("RemainingTime", 0);// 剩余时间

				JSONObject jsoAttributeObject = jsoItem
						.optJSONObject("Attribute");// 订单属性
				if (jsoAttributeObject != null
						&& jsoAttributeObject.length() > 0) {
					// Inside a present Attribute object, each missing key defaults to "不限", except
					// Demand, which defaults to "无".
					objectEntity.classType = jsoAttributeObject.optString("ClassType",
							"不限");// 班别
					objectEntity.classTypeMix = jsoAttributeObject.optString(
							"ClassTypeMix", "不限");// 班别
					objectEntity.passCycle = jsoAttributeObject.optString(
							"PassCycle", "不限");// 报考年限
					objectEntity.licenseType = jsoAttributeObject.optString(
							"DriverLicenseType", "不限");// 车型
					objectEntity.area = jsoAttributeObject.optString("Area", "不限");// 所在区域
					objectEntity.siteExam = jsoAttributeObject.optString("SiteExam",
							"不限");// 现场考试
					objectEntity.price = jsoAttributeObject.optString("Price",
							"不限");// 课程价格
					objectEntity.demand = jsoAttributeObject.optString("Demand",
							"无");// 订单说明
				}
				JSONArray jsoClassTypeChildrenAttributeArray = jsoItem
						.optJSONArray("ClassTypeChildrenAttribute");
				if (jsoClassTypeChildrenAttributeArray != null
						&& jsoClassTypeChildrenAttributeArray.length() > 0) {
					int jsonLen2 = jsoClassTypeChildrenAttributeArray.length();
					// Sized to the array length; optString turns non-string entries into text, so
					// the number 3 is stored as "3".
					objectEntity.classTypeChildren = new ArrayList<String>(
							jsoClassTypeChildrenAttributeArray.length());// 班别下面的子节点

					for (int j = 0; j < jsonLen2; j++) {
						String str = jsoClassTypeChildrenAttributeArray
								.optString(j);
						objectEntity.classTypeChildren.add(str.toString());
					}
				}
				list.add(objectEntity);
			}
			ret = new Object[] { totalCount, list };
		}
		return ret;
	}
}
