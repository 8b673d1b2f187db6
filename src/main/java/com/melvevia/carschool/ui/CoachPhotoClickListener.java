package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.model.CoachInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Opens the coach photo full-screen in BrowseImageActivity as a one-item photo list.
 */
final class CoachPhotoClickListener implements android.view.View.OnClickListener {
    final CoachDescFragment fragment;
    final CoachInfo coachInfo;

    CoachPhotoClickListener(CoachDescFragment fragment, CoachInfo coachInfo) {
        this.fragment = fragment;
        this.coachInfo = coachInfo;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, BrowseImageActivity.class);
        ArrayList<Photo> photoList = new ArrayList<>(1);
        Photo photo = new Photo();
        // The decoded URL goes into both url and thumbnailUrl of the Photo. A null photoUrl throws
        // here.
        photo.url = photo.thumbnailUrl = URLDecoder.decode(this.coachInfo.coachCertificate);
        photoList.add(photo);
        // This uses the Serializable putExtra overload, so Photo must stay serializable.
        intent.putExtra("photo_list", photoList);
        this.fragment.startActivity(intent);
    }
}
