/*
 * Builds one ServicePackage from the "PackageInfo" object, with id, name, description and total
 * price, then turns its attribute groups into a map. Each group becomes a Detail with id, title
 * and code, mapped to its options as UserItem objects with id, name and code, in option order. A
 * wrong response type, an empty response, or a missing or empty "PackageInfo" gives null.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses "PackageInfo" into a ServicePackage. Each "Attribute" becomes a Detail key mapped to
 * the list of its "Child" options.
 */
final class PackageDetailParser implements ServerService.DataParser {
    final SchoolApiClient service;

    PackageDetailParser(SchoolApiClient service) {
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

        ServicePackage servicePackage = null;
        if (jResponse != null && jResponse.length() > 0) {
            JSONObject jObj = jResponse.optJSONObject("PackageInfo");
            if (jObj != null && jObj.length() > 0) {
                servicePackage = new ServicePackage();
                servicePackage.id = jObj.optInt("Id", -1);
                servicePackage.name = jObj.optString("Name", "");
                servicePackage.description = jObj.optString("Description", "");
                // Price defaults to the text "0" here, unlike the list parser's empty default.
                servicePackage.price = jObj.optString("TotalPrice", "0");

                JSONArray jChild = jObj.optJSONArray("Attribute");
                if (jChild != null && jChild.length() > 0) {
                    int n = jChild.length();
                    // A HashMap keeps no order, so iterating the groups may not follow the array
                    // order; the options inside each list do keep theirs.
                    HashMap extras = new HashMap(n);
                    for (int i = 0; i < n; ++i) {
                        // jObj is reused for each attribute and then for each option, so it no
                        // longer points at PackageInfo here; every package field has to be read
                        // before this loop.
                        jObj = jChild.optJSONObject(i);
                        String parentName = jObj.optString("Code", "");
                        String title = jObj.optString("Name", "");

                        ServicePackage.Detail detail = new ServicePackage.Detail();
                        detail.id = jObj.optInt("Id", -1);
                        detail.title = title;
                        // The attribute's Code goes into code and its Name into title.
                        detail.code = parentName;

                        JSONArray jItems = jObj.optJSONArray("Child");
                        // An attribute with no Child array still gets a map entry, mapped to an
                        // empty list.
                        int m = jItems == null ? 0 : jItems.length();
                        List userItems = new ArrayList(m);
                        for (int j = 0; j < m; ++j) {
                            jObj = jItems.optJSONObject(j);
                            ServicePackage.UserItem userItem = new ServicePackage.UserItem();
                            userItem.id = jObj.optInt("AttributeId", -1);
                            userItem.name = jObj.optString("AttributeName", "");
                            // Each option keeps its own Code, separate from the group code stored
                            // on the Detail key.
                            userItem.code = jObj.optString("Code", "");

                            userItems.add(userItem);
                        }
                        extras.put(detail, userItems);
                    }
                    servicePackage.attributes = extras;
                } else {
                    // Without attributes, attributes stays unset and only a log line is written.
                    Log.e("MelveviaService", "Attribute value is null");
                }
            }
        }
        return servicePackage;
    }
}
