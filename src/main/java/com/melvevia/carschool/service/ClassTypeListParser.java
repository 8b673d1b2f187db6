/*
 * Implements ServerService.DataParser for class types. parse casts the decoded response to
 * JSONArray and turns each element into a ServicePackage.UserItem, returning the raw list as an
 * Object.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a top-level JSON array, not an object, to UserItem entries holding id and name.
 */
final class ClassTypeListParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  ClassTypeListParser(SchoolApiClient service)
  {
    this.service = service;
  }

  /**
   * Returns null for a non-array, null or empty response. Missing ids become -1 and missing names
   * "".
   */
  @Override
  public final Object parse(Object response)
  {
    Object value = null;

    JSONArray jResponse = null;
    try {
      // Any other reply type is logged and returns null; a null reply passes the cast and is then
      // rejected by the length check.
      jResponse = (JSONArray) response;
    } catch (ClassCastException e) {
      Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
      return value;
    }

    List userItems = null;
    if (jResponse != null && jResponse.length() > 0) {
      int n = jResponse.length();

      userItems = new ArrayList(n);
      for (int i = 0; i < n; ++i) {
        JSONObject jObj = jResponse.optJSONObject(i);
        ServicePackage.UserItem userItem = new ServicePackage.UserItem();
        // Only Id and Name are read, so code stays null; {"Id":7} gives id 7 and name "".
        userItem.id = jObj.optInt("Id", -1);
        userItem.name = jObj.optString("Name", "");

        userItems.add(userItem);
      }
    }

    return userItems;
  }
}
