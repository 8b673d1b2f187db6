/*
 * Builds a full CoachInfo profile from the "CoachInfo" object of a response: identity and contact
 * fields, a formatted birthday, licence and car details, and the nested driving fields and service
 * packages. The avatar and certificate URLs also yield bare file names taken after the last slash.
 * The quasi-driving-type code is rewritten into display labels, and the nested lists stay unset
 * when their arrays are absent or empty. A wrong response type, an empty response, or a missing or
 * empty "CoachInfo" gives null.
 */
package com.melvevia.carschool.service;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoachDetailParser implements ServerService.DataParser {
    final SchoolApiClient service;

    CoachDetailParser(SchoolApiClient service) {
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

        CoachInfo coachInfo = null;
        if (jResponse != null && jResponse.length() > 0) {
            JSONObject jObj = jResponse.optJSONObject("CoachInfo");
            if (jObj != null && jObj.length() > 0) {
                coachInfo = new CoachInfo();
                coachInfo.id = jObj.optInt("Id", -1);
                coachInfo.trueName = jObj.optString("TrueName", "");

                coachInfo.avatar = jObj.optString("Avatar", "");
                if (!TextUtils.isEmpty(coachInfo.avatar)) {
                    // Keeps the text after the last slash, e.g. "img/a.png" gives "a.png"; with no
                    // slash lastIndexOf returns -1, so the whole string is kept.
                    coachInfo.avatarFileName = coachInfo.avatar.substring(coachInfo.avatar.lastIndexOf("/") + 1);
                }

                coachInfo.mobile = jObj.optString("Mobile", "");

                // BirthDay is sent in seconds
                coachInfo.birthday = DateFormat.format("yyyy-MM-dd", 1000L * jObj.optLong("BirthDay", 0L));
                coachInfo.gender = jObj.optInt("Gender", 0);

                coachInfo.idCard = jObj.optString("IdCard", "");

                coachInfo.coachCardId = jObj.optString("CoachCardId", "");
                coachInfo.coachCertificate = jObj.optString("CoachCertificate", "");
                if (!TextUtils.isEmpty(coachInfo.coachCertificate)) {
                    // Same last-slash file-name extraction as for the avatar, applied to the
                    // certificate URL.
                    coachInfo.certificateFileName = coachInfo.coachCertificate.substring(coachInfo.coachCertificate.lastIndexOf("/") + 1);
                }
                coachInfo.quasiDrivingType = jObj.optString("QuasiDrivingType", "");
                // The server code is matched by substring after upper-casing: "c1" gives the C1
                // label only, "C1,C2" gives both labels joined by a comma, and a value with
                // neither, such as "A1", becomes an empty string.
                String drivingTypes = coachInfo.quasiDrivingType.toUpperCase();
                StringBuilder newTypes = new StringBuilder();
                if (drivingTypes.contains("C1")) {
                    newTypes.append("C1手动档");
                    // The comma is added only when a C2 label will follow, so the text never ends
                    // with a separator.
                    if (drivingTypes.contains("C2")) {
                        newTypes.append(",");
                    }
                }
                if (drivingTypes.contains("C2")) {
                    newTypes.append("C2自动档");
                }
                coachInfo.quasiDrivingType = newTypes.toString();

                coachInfo.carBrand = jObj.optString("CarBrand", "");
                coachInfo.licensePlate = jObj.optString("LicensePlate", "");

                // Each entry becomes a DrivingField with id, name and address; an absent or empty
                // array leaves drivingFields unset.
                JSONArray jChild = jObj.optJSONArray("DrivingFields");
                if ((jChild != null) && (jChild.length() > 0)) {
                    int n = jChild.length();
                    ArrayList classItems = new ArrayList(n);
                    for (int i = 0; i < n; ++i) {
                        JSONObject jItem = jChild.optJSONObject(i);
                        DrivingField item = new DrivingField();
                        item.id = jItem.optInt("Id", -1);
                        item.name = jItem.optString("Name", "");
                        item.address = jItem.optString("Address", "");
                        classItems.add(item);
                    }
                    coachInfo.drivingFields = classItems;
                }

                // jChild is reused for the packages array; each entry becomes a ServicePackage
                // with id, name, description and price.
                jChild = jObj.optJSONArray("Packages");
                if ((jChild != null) && (jChild.length() > 0)) {
                    int n = jChild.length();
                    ArrayList packages = new ArrayList(n);
                    for (int i = 0; i < n; ++i) {
                        JSONObject jItem = jChild.optJSONObject(i);
                        ServicePackage pkg = new ServicePackage();
                        pkg.id = jItem.optInt("Id", -1);
                        pkg.name = jItem.optString("Name", "");
                        pkg.description = jItem.optString("Description", "");
                        // Unlike the other fields this has no explicit fallback; org.json's
                        // single-argument optString returns an empty string for a missing key.
                        pkg.price = jItem.optString("TotalPrice");
                        packages.add(pkg);

                    }
                    coachInfo.packages = packages;
                }


                coachInfo.introduce = jObj.optString("Introduce", "");
                coachInfo.seniority = jObj.optInt("Seniority", 0);

            }
        }

        return coachInfo;
    }
}
