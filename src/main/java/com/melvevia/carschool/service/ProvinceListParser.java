/*
 * Implements ServerService.DataParser for province lists. parse casts the decoded response to
 * JSONArray and creates one Region per element from its Id, Name, Type and ParentId. It returns
 * the list untyped as an Object.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Region;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a top-level JSON array to Region entries: Id, Name, Type and ParentId.
 */
final class ProvinceListParser implements ServerService.DataParser
{
   final SchoolApiClient service;

   ProvinceListParser(SchoolApiClient service)
   {
      this.service = service;
   }

   /**
    * Returns null for a non-array, null or empty response. Missing ints become -1 and a missing
    * name "".
    */
   @Override
   public final Object parse(Object response)
   {
      Object value = null;

      JSONArray jsonArray = null;
      try {
         // Only a ClassCastException returns early here; a null reply gets through the cast and
         // returns null at the length check.
         jsonArray = (JSONArray) response;
      }
      catch (ClassCastException e) {
         Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
         return value;
      }

      List regions = null;

      if (jsonArray != null && jsonArray.length() > 0) {
         int n = jsonArray.length();

         regions = new ArrayList(n);

         for (int i = 0; i < n; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            Region region = new Region();
            // Each missing key takes its default: {"Id":1,"Name":"C","Type":1} gives id 1, name
            // "C", type 1 and parentId -1.
            region.id = jsonObject.optInt("Id", -1);
            region.name = jsonObject.optString("Name", "");
            region.type = jsonObject.optInt("Type", -1);
            region.parentId = jsonObject.optInt("ParentId", -1);

            regions.add(region);
         }
      }

      return regions;
   }
}
