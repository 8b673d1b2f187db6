/*
 * Builds a summary CoachInfo from the "CoachInfo" object: identity, avatar URL, mobile, score text
 * and introduction, plus student and seniority counts. Unlike the detailed coach parser it derives
 * no file names and reads no lists. A wrong response type, an empty response, or a missing or
 * empty object yields null.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.CoachInfo;

import org.json.JSONObject;

final class CoachInfoParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  CoachInfoParser(SchoolApiClient service)
  {
    this.service = service;
  }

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

    CoachInfo coachInfo = null;
    if (jResponse != null && jResponse.length() > 0) {
      JSONObject jObj = jResponse.optJSONObject("CoachInfo");
      if (jObj != null && jObj.length() > 0) {
        coachInfo = new CoachInfo();
        coachInfo.id = jObj.optInt("Id", -1);
        coachInfo.trueName = jObj.optString("TrueName", "");
        coachInfo.avatar = jObj.optString("Avatar", "");
        coachInfo.mobile = jObj.optString("Mobile", "");

        // The score is kept as text and defaults to "5" when absent.
        coachInfo.score = jObj.optString("Socre", "5");
        coachInfo.introduce = jObj.optString("Introduce", "");
        // the server may send the text "null" for a missing introduction
        if ("null".contains(coachInfo.introduce))
          coachInfo.introduce = "";
        // Each count defaults to 0 when its key is missing.
        coachInfo.cumulativeStudent = jObj.optInt("CumulativeStudent", 0);
        coachInfo.scoreCount = jObj.optInt("ScoreCount", 0);
        coachInfo.seniority = jObj.optInt("Seniority", 0);
        coachInfo.scoreCount = jObj.optInt("CommentNum", 0);
      }
    }

    return coachInfo;
  }
}
