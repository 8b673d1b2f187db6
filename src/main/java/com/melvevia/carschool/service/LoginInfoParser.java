/*
 * Reads the login response's top-level fields into an AdminInfo: admin and school ids, mobile,
 * name, school name and logo, admin type, customer service number and a session id. Any non-empty
 * JSON object yields an AdminInfo even if every key is missing, with both ids then -1.
 */
package com.melvevia.carschool.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.AdminInfo;

import org.json.JSONObject;

/**
 * Maps a login response to AdminInfo. As a side effect, it stores the customer service number in
 * shared preferences.
 */
final class LoginInfoParser implements ServerService.DataParser {
    final SchoolApiClient service;

    LoginInfoParser(SchoolApiClient service) {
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

        AdminInfo loginInfo = null;
        if (jResponse != null && jResponse.length() > 0) {
            loginInfo = new AdminInfo();

            loginInfo.adminId = jResponse.optInt("AdminId", -1);
            loginInfo.schoolId = jResponse.optInt("SchoolId", -1);
            loginInfo.mobile = jResponse.optString("Mobile", "");
            loginInfo.name = jResponse.optString("Name", "");
            // These three use the single-argument optString, which returns an empty string for
            // absent keys, so the isEmpty check below never meets null.
            loginInfo.schoolName = jResponse.optString("SchoolName");
            loginInfo.adminTypeName = jResponse.optString("AdminTypeName", "");
            loginInfo.schoolLogo = jResponse.optString("SchoolLogo");
            loginInfo.customerServiceMobile = jResponse.optString("CustomerServiceMobile");
            // A missing session id becomes the text "invalid" rather than an empty string.
            loginInfo.customSessionId = jResponse.optString("CustomSessionId","invalid");

            // Mode 0 is Context.MODE_PRIVATE. The stored number is overwritten only when the
            // response carries a non-empty value, so a login without one keeps the previously
            // saved number; apply writes asynchronously.
            SharedPreferences prefs = service.context.getSharedPreferences(AppConfig.appPackage, 0);
            if(!loginInfo.customerServiceMobile.isEmpty())
                prefs.edit().putString("server_phone", loginInfo.customerServiceMobile).apply();
        }

        return loginInfo;
    }
}
