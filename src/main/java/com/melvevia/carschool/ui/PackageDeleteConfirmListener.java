package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.model.ServicePackage;

final class PackageDeleteConfirmListener implements View.OnClickListener {
    final int position;
    final PackageItemLongClickListener outer;

    PackageDeleteConfirmListener(PackageItemLongClickListener packageitemlongclicklistener, int i) {
        outer = packageitemlongclicklistener;
        position = i;
    }

    /**
     * Shows a loading dialog, then sends the request with the item's id. position is read
     * now, so packages must not have shifted since the long press.
     */
    @Override
    public final void onClick(View view) {
        outer.activity.showLoadingDialog("\u6B63\u5728\u5220\u9664");
        outer.activity.dataService.deletePackage(((ServicePackage)outer.activity.packages.get(position)).id, new PackageDeleteCallback(this));
    }
}
