/*
 * Turns a JSON array of status objects into an ArrayList of Option, taking id from StatusCode
 * (default -1) and label from StatusName (default empty). A null or empty array, or input that is
 * not a JSONArray, returns null instead of an empty list.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Option;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class StatusListParser implements ServerService.DataParser
{ // 状态列表

    final SchoolApiClient owner;
    StatusListParser(SchoolApiClient owner) { this.owner = owner; }

    @Override
    public final Object parse(Object extra)
    {
        ArrayList resultData = null;
        try
        {
            // Input of any other type raises ClassCastException, which is logged below and leaves
            // the result null.
            JSONArray statusList = (JSONArray) extra;
            if (statusList != null && statusList.length() > 0)
            {
                int statusCount = statusList.length();

                // Sized to the element count, with items in array order.
                resultData = new ArrayList(statusCount);
                for (int i = 0; i < statusCount; i++)
                {
                    JSONObject statusJson   = statusList.optJSONObject(i);
                    Option statusInfo       = new Option();
                    statusInfo.id           = statusJson.optInt("StatusCode", -1);
                    statusInfo.label        = statusJson.optString("StatusName", "");
                    resultData.add(statusInfo);
                }
            }
        }
        catch (ClassCastException e)
        {
            Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
        }

        return resultData;
    }
}
