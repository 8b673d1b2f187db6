/*
 * Parses a JSON object response into an ArrayList of Photo for ServerService's parser hook. A null
 * or empty object, or input that is not a JSONObject, gives null, while an object without an
 * Images array gives an empty list.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns {"Images":[...]} into Photo items, with thumbnailUrl from CoachthumbUrl and url from
 * CoachUrl.
 */
final class ImageListParser implements ServerService.DataParser
{ // 图片列表

    final SchoolApiClient owner;
    ImageListParser(SchoolApiClient owner) { this.owner = owner; }

    @Override
    public final Object parse(Object extra)
    {
        ArrayList resultData = null;
        try
        {
            JSONObject resultJson = (JSONObject) extra;
            if (resultJson != null && resultJson.length() > 0)
            {
                JSONArray imageList = resultJson.optJSONArray("Images");
                // A missing or non-array Images value counts as zero items, so the result is an
                // empty list rather than null.
                int imageCount = imageList == null ? 0 : imageList.length();

                resultData = new ArrayList(imageCount);
                for (int i = 0; i < imageCount; i++)
                {
                    JSONObject imageJson = imageList.optJSONObject(i);
                    Photo imageInfo = new Photo();
                    // optString with no default returns an empty string for a missing key.
                    imageInfo.thumbnailUrl      = imageJson.optString("CoachthumbUrl");
                    imageInfo.url   = imageJson.optString("CoachUrl");
                    resultData.add(imageInfo);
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
