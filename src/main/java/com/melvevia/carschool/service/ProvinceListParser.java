package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.Paging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a top-level JSON array to Paging entries: Id goes to pageNo, Name to keyword, Type to
 * status and ParentId to sortType.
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
         jsonArray = (JSONArray) response;
      }
      catch (ClassCastException e) {
         Log.e("MelveviaService", "ClassCastException:" + e.getMessage());
         return value;
      }

      List paging = null;

      if (jsonArray != null && jsonArray.length() > 0) {
         int n = jsonArray.length();

         paging = new ArrayList(n);

         for (int i = 0; i < n; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            Paging page = new Paging();
            page.pageNo = jsonObject.optInt("Id", -1);
            page.keyword = jsonObject.optString("Name", "");
            page.status = jsonObject.optInt("Type", -1);
            page.sortType = jsonObject.optInt("ParentId", -1);

            paging.add(page);
         }
      }

      return paging;
   }
}
