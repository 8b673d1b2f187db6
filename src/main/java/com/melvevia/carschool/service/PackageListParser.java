/*
 * Converts a paged package response into a list of ServicePackage summaries in array order. Each
 * entry gets id, name and price text, and its description is built from two attribute strings. A
 * wrong type, an empty response, or an absent or empty "PackageList" gives null.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps "PackageList" to ServicePackage entries with id, name and price text.
 */
final class PackageListParser implements ServerService.DataParser {
    final SchoolApiClient service;

    PackageListParser(SchoolApiClient service) {
        this.service = service;
    }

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
                    ServicePackage servicePackage = new ServicePackage();
                    servicePackage.id = jObj.optInt("Id", -1);
                    servicePackage.name = jObj.optString("Name", "");
                    // Price defaults to an empty string here when the key is absent.
                    servicePackage.price = jObj.optString("TotalPrice", "");
                    // The description joins the two strings with no separator, e.g. parent
                    // "Standard" and child "C1" give "StandardC1"; if either is missing only the
                    // other remains, and both missing leave it empty.
                    servicePackage.description = jObj.optString("AttributeParent", "");
                    servicePackage.description += jObj.optString("AttributeChild", "");

                    packages.add(servicePackage);
                }
            }
        }

        return packages;
    }
}
