/*
 * Receives the class attribute values for the package editor and stores them in
 * packageData.attributes under a cached placeholder Detail. Before refilling the form, it copies
 * the typed name, price and description into packageData. A failure either hides the
 * class-attribute row or turns it into a retry.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.util.Log;

import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.service.ServerService;

import java.util.ArrayList;

final class PackageClassAttributeCallback implements ServerService.Callback {
    final PackageEditActivity activity;

    PackageClassAttributeCallback(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // obj must be an ArrayList or null. Null and empty both remove the attribute entry and
        // clear the shown text.
        ArrayList list = (ArrayList)obj;
        ServicePackage.Detail detail = (ServicePackage.Detail)activity.attributeMap.get("ClassAttributeForShow");
        // A placeholder Detail with id -1 is created once and cached in attributeMap, so every
        // call uses the same key object in attributes.
        if (detail == null)
        {
            detail = new ServicePackage.Detail();
            detail.id = -1;
            detail.code = "ClassAttributeForShow";
            detail.title = "\u73ED\u522B\u5C5E\u6027";
            activity.attributeMap.put("ClassAttributeForShow", detail);
        }
        if (list != null && !list.isEmpty())
            activity.packageData.attributes.put(detail, list);
        else
        {
            activity.packageData.attributes.remove(detail);
            activity.classPropertyText.setText("");
        }
        // The fields are copied before fillForm, so packageData already holds the typed values
        // when the form is rebuilt.
        activity.packageData.name = activity.nameEdit.getText().toString();
        activity.packageData.price = activity.priceEdit.getText().toString();
        activity.packageData.description = activity.descriptionEdit.getText().toString();
        activity.fillForm();
        // The row stops reacting to clicks once data has arrived; only the error path makes it
        // clickable again.
        activity.classPropertyLayout.setClickable(false);
    }

    @Override
    public final void onError(int i, String s) {
        Log.e("PackageEditActivity", (new StringBuilder("get banks failed =>")).append(i).append(",").append(s).toString());
        // Code -55 hides the row entirely. Any other code shows a retry text and turns the click
        // back on.
        if (i == -55)
        {
            activity.classPropertyLayout.setVisibility(View.GONE);
        } else
        {
            activity.classPropertyText.setText("\u52A0\u8F7D\u5931\u8D25\uFF0C\u70B9\u51FB\u91CD\u8BD5");
            activity.classPropertyLayout.setClickable(true);
            activity.classPropertyLayout.setVisibility(View.VISIBLE);
        }
    }
}
