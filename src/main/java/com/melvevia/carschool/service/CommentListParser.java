/*
 * Turns a response object into a list of Comment objects, one per element of its comments array,
 * in array order.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps "Comments" to Comment entries, the score from ComprehensiveScore.
 */
final class CommentListParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  CommentListParser(SchoolApiClient service)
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

    List comments = null;
    if (jResponse != null && jResponse.length() > 0) {
      JSONArray jData = jResponse.optJSONArray("Comments");
      // A missing array sets n to 0, so the loop is skipped and a non-empty response gives an
      // empty list rather than null; null comes only from a wrong type or a null or empty
      // response.
      int n = jData == null ? 0 : jData.length();

      comments = new ArrayList(n);
      for (int i = 0; i < n; ++i) {
        JSONObject jObj = jData.optJSONObject(i);

        Comment comment = new Comment();
        comment.id = jObj.optInt("Id", -1);
        comment.studentName = jObj.optString("StudentName", "");
        comment.studentAvatar = jObj.optString("StudentAvatar", "");
        // CreateTime is stored as the raw long with no unit conversion; absent gives 0.
        comment.createTime = jObj.optLong("CreateTime", 0L);
        // Score text defaults to "5" and the subject to "N/A" when their keys are absent.
        comment.score = jObj.optString("ComprehensiveScore", "5");
        comment.subjectName = jObj.optString("SubjectName", "N/A");
        comment.content = jObj.optString("Content", "");

        comments.add(comment);
      }
    }

    return comments;
  }
}
