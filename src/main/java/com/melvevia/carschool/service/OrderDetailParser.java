/*
 * Maps a single order JSON object to an OrderItem, with missing numbers becoming -1 and missing
 * strings becoming "". Unlike the list parsers, it accepts an empty object: {} yields an OrderItem
 * holding only defaults. Only a null or non-JSONObject input gives null.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderItem;

import org.json.JSONObject;

final class OrderDetailParser implements ServerService.DataParser {

	final SchoolApiClient service;

	OrderDetailParser(SchoolApiClient schoolApiClient) {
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
		if (jso == null) {
			return null;
		}
		OrderItem orderItem = new OrderItem();
		orderItem.id = jso.optInt("Id", -1);// 订单ID
		orderItem.studentName = jso.optString("StudentName", "");// 学员名字
		// orderId is read from the same "Id" key as id, so both hold the same value.
		orderItem.orderId = jso.optInt("Id", -1);// 订单ID
		orderItem.packageName = jso.optString("PackageName", "");// 驾校套餐名字
		orderItem.price = jso.optString("InitialPrice", "");// 驾校套餐的初始价格
		orderItem.actualPrice = jso.optString("ActualPrice", "");// 实际报名费
		orderItem.coachName = jso.optString("CoachName", "");// 教练名字
		orderItem.detailStatus = jso.optString("Status", "");// 订单状态
		orderItem.remark = jso.optString("Remark", "");// 备注
		return orderItem;
	}
}
