/*
 * Fills a SchoolDetail from the school info object: id, name, logo URL and the file name after its
 * last slash, phone and address, bank details, province, city and district names with their ids,
 * and the training fields. The result is wrapped in an AdminInfo whose other fields stay at their
 * defaults.
 */
package com.melvevia.carschool.service;

import android.text.TextUtils;
import android.util.Log;

import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.model.SchoolDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds an AdminInfo whose schoolDetail is filled from the "SchoolInfo" object of the response.
 */
final class SchoolInfoParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  SchoolInfoParser(SchoolApiClient service)
  {
    this.service = service;
  }

  /**
   * Returns null when the response is not a JSONObject, is null, or is empty. Any other object
   * yields an AdminInfo, with schoolDetail left unset if "SchoolInfo" is missing.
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

    AdminInfo loginInfo = null;
    if (jResponse != null && jResponse.length() > 0) {
      loginInfo = new AdminInfo();
      JSONObject jObj = jResponse.optJSONObject("SchoolInfo");
      // Unlike the other parsers, an empty SchoolInfo object still produces a SchoolDetail, with
      // ids at -1 and strings empty.
      if (jObj != null) {
        SchoolDetail school = new SchoolDetail();

        school.schoolId = jObj.optInt("Id", -1);
        school.schoolName = jObj.optString("Name", "");
        school.logoUrl = jObj.optString("Logo", "");
        // An empty logo URL gets an empty logoName; otherwise the part after the last slash is
        // used, e.g. "logos/s1.jpg" gives "s1.jpg", and a URL with no slash is kept whole.
        if (TextUtils.isEmpty(school.logoUrl)) {
          school.logoName = "";
        }
        else {
          school.logoName = school.logoUrl.substring(school.logoUrl
                  .lastIndexOf("/") + 1);
        }
        school.contactPhone = jObj.optString("Phone", "");
        school.address = jObj.optString("Address", "");
        school.bankName = jObj.optString("BankName", "");
        school.bankUserName = jObj.optString("BankUserName", "");
        school.bankAccount = jObj.optString("BankAccount", "");
        school.provinceName = jObj.optString("Province", "");
        school.cityName = jObj.optString("City", "");
        school.districtName = jObj.optString("District", "");
        // Missing region ids default to -1, matching the school id default.
        school.provinceId = jObj.optInt("ProvinceId", -1);
        school.cityId = jObj.optInt("CityId", -1);
        school.districtId = jObj.optInt("DistrictId", -1);

        // Each entry becomes a DrivingField with id, name and address; an absent or empty array
        // leaves drivingFields unset.
        JSONArray jArray = jObj.optJSONArray("Fields");
        if (jArray != null && jArray.length() > 0) {
          int n = jArray.length();

          ArrayList list = new ArrayList(n);
          for (int i = 0; i < n; i++) {
            DrivingField field = new DrivingField();

            // jObj is reused for the field entries, so every SchoolInfo key must be read before
            // this loop.
            jObj = jArray.optJSONObject(i);
            field.id = jObj.optInt("Id", -1);
            field.name = jObj.optString("Name", "");
            field.address = jObj.optString("Address", "");

            list.add(field);
          }
          school.drivingFields = list;
        }
        // schoolDetail is attached only here, after the school and its fields are complete.
        loginInfo.schoolDetail = school;
      }
    }

    return loginInfo;
  }
}
