/*
 * Parses the student-list response object into a two-element Object array: the server's Count and
 * an ArrayList of OrderItem, one per StudentList entry, each with its SubjectProgress entries as
 * StudentSubject items. A null, empty or non-JSONObject input gives null. A missing or empty
 * StudentList also gives null, whatever Count says.
 */
package com.melvevia.carschool.service;

import android.util.Log;

import com.melvevia.carschool.model.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class StudentListParser implements ServerService.DataParser
{ // 我的学员

    final SchoolApiClient owner;
    StudentListParser(SchoolApiClient owner) { this.owner = owner; }

    @Override
    public final Object parse(Object extra)
    {
        Object[] resultData = null;
        try
        {
            JSONObject jsonData = (JSONObject) extra;
            if (jsonData != null && jsonData.length() > 0)
            {
                // Count is taken from the response as is, defaulting to 0, not from the length of
                // StudentList.
                int count = jsonData.optInt("Count", 0);
                JSONArray jsonList = jsonData.optJSONArray("StudentList");
                if (jsonList != null && jsonList.length() > 0)
                {
                    int jsonListSize = jsonList.length();
                    ArrayList orderList = new ArrayList(jsonListSize);

                    for (int i = 0; i < jsonListSize; i++)
                    {
                        JSONObject jsonOrder    = jsonList.optJSONObject(i);
                        OrderItem order         = new OrderItem();
                        order.id                = jsonOrder.optInt("Id",                    -1);
                        order.name              = jsonOrder.optString("Name",               "");
                        order.avatar            = jsonOrder.optString("Avatar",             "");
                        order.mobile            = jsonOrder.optString("Mobile",             "");
                        order.coachName         = jsonOrder.optString("CoachName",          "");
                        // TotalAmountPaid defaults to "0" rather than an empty string, so an
                        // absent amount still reads as a number.
                        order.totalAmountPaid   = jsonOrder.optString("TotalAmountPaid",    "0");
                        order.packageName       = jsonOrder.optString("PackageName",        "");
                        order.packagePrice      = jsonOrder.optString("PackagePrice",       "");
                        order.changeTotalFee    = jsonOrder.optBoolean("ChangeTotalFee",    false);

                        JSONArray subjectProgress = jsonOrder.optJSONArray("SubjectProgress");
                        // With no SubjectProgress entries, order.subjects keeps whatever value
                        // OrderItem gives it by default.
                        if (subjectProgress != null && subjectProgress.length() > 0)
                        {
                            int subjectProgressSize = subjectProgress.length();
                            ArrayList studentSubjectList = new ArrayList(subjectProgressSize);

                            for (int j = 0; j < subjectProgressSize; j++)
                            {
                                JSONObject subjectProgressJson = subjectProgress.optJSONObject(j);

                                OrderItem.StudentSubject studentSubject = new OrderItem.StudentSubject();
                                studentSubject.name     = subjectProgressJson.optString("Name", "");
                                studentSubject.describe = subjectProgressJson.optString("Describe", "");
                                studentSubjectList.add(studentSubject);
                            }

                            order.subjects = studentSubjectList;
                        }

                        orderList.add(order);
                    }

                    // Element 0 is the boxed Count and element 1 the list; for example
                    // {"Count":25,"StudentList":[a,b]} gives {25, [order a, order b]}.
                    resultData = new Object[]{count, orderList};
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
