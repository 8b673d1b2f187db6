/*
 * Casts the response to a JSONObject and, when it holds a non-empty "Banks" array, returns a list
 * of Bank objects. A wrong type, a null or empty object, or a missing or empty array each give
 * null.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Bank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the "Banks" array of a response object to Bank entries, in array order.
 */
final class BankListParser implements ServerService.DataParser{
  final SchoolApiClient service;

  BankListParser(SchoolApiClient service)
  {
    this.service = service;
  }

  @Override
  public final Object parse(Object response)
  {
    Object value = null;

    JSONObject jResponse = null;
    try {
      // A ClassCastException here, for example when the body is a JSONArray, is logged and becomes
      // a null result instead of propagating.
      jResponse = (JSONObject) response;
    } catch (ClassCastException e) {
      Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
      return value;
    }

    List banks = null;
    if (jResponse != null && jResponse.length() > 0) {
      JSONArray jData = jResponse.optJSONArray("Banks");
      if (jData != null && jData.length() > 0) {
        int n = jData.length();

        banks = new ArrayList(n);

        for (int i = 0; i < n; ++i) {
          JSONObject jObj = jData.optJSONObject(i);

          Bank bankInfo = new Bank();
          // Absent fields default to id -1 and to empty name and logo URL strings.
          bankInfo.id = jObj.optInt("Id", -1);
          bankInfo.name = jObj.optString("Name", "");
          bankInfo.logoUrl = jObj.optString("Logo", "");

          banks.add(bankInfo);
        }
      }
    }

    return banks;
  }
}
