package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps "Comments" to OrderDetail entries: Id goes to status, StudentName to coachName,
 * StudentAvatar to orderNo, SubjectName to address and Content to phone.
 */
final class CommentListParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  CommentListParser(SchoolApiClient service)
  {
    this.service = service;
  }

  /**
   * Unlike the other list parsers, an empty "Comments" array yields an empty list rather than
   * null.
   */
  @Override
  public final Object parse(Object response)
  {
    Object value = null;

    JSONObject jResponse = null;
    try {
      jResponse = (JSONObject) response;
    } catch (ClassCastException e) {
      Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
      return value;
    }

    List comments = null;
    if (jResponse != null && jResponse.length() > 0) {
      JSONArray jData = jResponse.optJSONArray("Comments");
      int n = jData == null ? 0 : jData.length();

      comments = new ArrayList(n);
      for (int i = 0; i < n; ++i) {
        JSONObject jObj = jData.optJSONObject(i);

        OrderDetail orderInfo = new OrderDetail();
        orderInfo.status = jObj.optInt("Id", -1);
        orderInfo.coachName = jObj.optString("StudentName", "");
        orderInfo.orderNo = jObj.optString("StudentAvatar", "");
        orderInfo.createTime = jObj.optLong("CreateTime", 0L);
        // The score is kept as text and is "5" when absent. A numeric 4.5 becomes "4.5".
        orderInfo.remark = jObj.optString("ComprehensiveScore", "5");
        orderInfo.address = jObj.optString("SubjectName", "N/A");
        orderInfo.phone = jObj.optString("Content", "");

        comments.add(orderInfo);
      }
    }

    return comments;
  }
}
