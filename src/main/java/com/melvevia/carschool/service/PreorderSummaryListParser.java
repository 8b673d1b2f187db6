/*
 * Parses the same "Count"/"PreorderList" layout as PreorderListParser into {totalCount,
 * ArrayList<OrderInfo>}. It reads the student name from "StudentName" instead of "Name", adds
 * coachName and status, and does not read RemainingTime. It returns null for a non-JSONObject or
 * empty input, while a missing list still gives an empty list.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class PreorderSummaryListParser implements ServerService.DataParser {

	final SchoolApiClient service;

	PreorderSummaryListParser(SchoolApiClient schoolApiClient) {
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
			int totalCount = jso.optInt("Count");
			JSONArray arr = jso.optJSONArray("PreorderList");
			int jsonLen = arr == null ? 0 : arr.length();
			final ArrayList<OrderInfo> list = new ArrayList<OrderInfo>(jsonLen);
			for (int i = 0; i < jsonLen; i++) {
				JSONObject jsoItem = arr.optJSONObject(i);
				OrderInfo orderEntity = new OrderInfo();
				orderEntity.preOrderId = jsoItem.optInt("PreOrderId", -1);// 预约单ID
				orderEntity.studentId = jsoItem.optInt("StudentId", -1);// 学员ID
				// The key differs from PreorderListParser, which reads "Name"; both fill the same
				// name field.
				orderEntity.name = jsoItem.optString("StudentName", "");// 学员姓名
				orderEntity.avatar = jsoItem.optString("Avatar", "");
				orderEntity.mobile = jsoItem.optString("Mobile", "");
				// CreateTime is read as long, as in PreorderListParser.
				orderEntity.createTime = jsoItem.optLong("CreateTime", 0);// 订单创建时间
				orderEntity.coachName = jsoItem.optString("CoachName", "");// 教练姓名
				orderEntity.status = jsoItem.optString("Status", "");// 订单状态

				JSONObject jsoAttributeObject = jsoItem.optJSONObject("Attribute");// 订单属性
				// An absent or empty Attribute leaves all attribute fields unassigned. A present
				// one fills missing keys with "不限", and Demand with "无".
				if (jsoAttributeObject != null && jsoAttributeObject.length() > 0) {
					orderEntity.classType = jsoAttributeObject.optString("ClassType",
							"不限");// 班别
                    orderEntity.classTypeMix = jsoAttributeObject.optString("ClassTypeMix", "不限");// 班别
					orderEntity.passCycle = jsoAttributeObject.optString("PassCycle",
							"不限");// 报考年限
					orderEntity.licenseType = jsoAttributeObject.optString(
							"DriverLicenseType", "不限");// 车型
					orderEntity.area = jsoAttributeObject.optString("Area", "不限");// 所在区域
					orderEntity.siteExam = jsoAttributeObject.optString("SiteExam",
							"不限");// 现场考试
					orderEntity.price = jsoAttributeObject.optString("Price",
							"不限");// 课程价格
					orderEntity.demand = jsoAttributeObject.optString("Demand",
							"无");// 订单说明
				}
				JSONArray jsoClassTypeChildrenAttributeArray = jsoItem
						.optJSONArray("ClassTypeChildrenAttribute");
				// classTypeChildren stays unassigned unless the array has at least one entry;
				// numeric entries are stored as their text form.
				if (jsoClassTypeChildrenAttributeArray != null
						&& jsoClassTypeChildrenAttributeArray.length() > 0) {
					int jsonLen2 = jsoClassTypeChildrenAttributeArray.length();
					orderEntity.classTypeChildren = new ArrayList<String>(
							jsoClassTypeChildrenAttributeArray.length());// 班别下面的子节点

					for (int j = 0; j < jsonLen2; j++) {
						String str = jsoClassTypeChildrenAttributeArray
								.optString(j);
						orderEntity.classTypeChildren.add(str.toString());
					}
				}
				list.add(orderEntity);
			}
			ret = new Object[] { totalCount, list };
		}
		return ret;
	}
}
