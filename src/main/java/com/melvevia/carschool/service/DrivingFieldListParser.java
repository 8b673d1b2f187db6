/*
 * Casts the response to a JSONObject and returns its driving fields as a list, each with id, name
 * and address, in array order.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.DrivingField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the "DrivingFields" array to DrivingField entries.
 */
final class DrivingFieldListParser implements ServerService.DataParser{
  final SchoolApiClient service;

  DrivingFieldListParser(SchoolApiClient service)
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

    List drivingfieldInfos = null;
    if (jResponse != null && jResponse.length() > 0) {
      JSONArray jData = jResponse.optJSONArray("DrivingFields");
      // An absent or empty array returns null, not an empty list, so callers get null both for no
      // fields and for a bad response.
      if (jData != null && jData.length() > 0) {
        int n = jData.length();

        drivingfieldInfos = new ArrayList(n);

        for (int i = 0; i < n; ++i) {
          JSONObject jObj = jData.optJSONObject(i);
          DrivingField drivingField = new DrivingField();
          // Missing keys give id -1 and empty name and address strings.
          drivingField.id = jObj.optInt("Id", -1);
          drivingField.name = jObj.optString("Name", "");
          drivingField.address = jObj.optString("Address", "");

          drivingfieldInfos.add(drivingField);
        }
      }
    }

    return drivingfieldInfos;
  }
}
