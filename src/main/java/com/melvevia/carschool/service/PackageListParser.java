package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps "PackageList" to UserInfo entries: the package id goes to userType, the name to nickname
 * and the price text to balance.
 */
final class PackageListParser implements ServerService.DataParser {
    final SchoolApiClient service;

    PackageListParser(SchoolApiClient service) {
        this.service = service;
    }

    /**
     * Returns null for a non-object, null or empty response, and when "PackageList" is missing or
     * empty.
     */
    @Override
    public final Object parse(Object response) {
        Object value = null;

        JSONObject jResponse = null;
        try {
            jResponse = (JSONObject) response;
        } catch (ClassCastException e) {
            Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
            return value;
        }

        List packages = null;
        if (jResponse != null && jResponse.length() > 0) {
            // The total count is read but not used
            int nCount = jResponse.optInt("Count", 0);
            JSONArray jData = jResponse.optJSONArray("PackageList");
            if (jData != null && jData.length() > 0) {
                int n = jData.length();

                packages = new ArrayList(n);
                for (int i = 0; i < n; ++i) {
                    JSONObject jObj = jData.optJSONObject(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.userType = jObj.optInt("Id", -1);
                    userInfo.nickname = jObj.optString("Name", "");
                    // Price is kept as text and defaults to "" here, whereas PackageDetailParser
                    // defaults it to "0".
                    userInfo.balance = jObj.optString("TotalPrice", "");
                    userInfo.remark = jObj.optString("AttributeParent", "");
                    // The two texts are joined with no separator, e.g. "A" and "B" give "AB". A
                    // missing key adds "".
                    userInfo.remark += jObj.optString("AttributeChild", "");

                    packages.add(userInfo);
                }
            }
        }

        return packages;
    }
}
