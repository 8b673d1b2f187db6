/*
 * Saves the cropped area as a JPEG file in the cache directory and returns the file's absolute
 * path to the caller of CropImageActivity with RESULT_OK.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.melvevia.carschool.util.StorageUtils;
import com.melvevia.carschool.view.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存被裁剪区域事件监听器
 */
final class CropSaveClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropSaveClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap croppedImage = activity.cropView.getCropImage();
        File avatarFile;
        // The external cache is used only while external storage is mounted; otherwise the
        // internal cache is used.
        File cacheDir = StorageUtils.isExternalStorageMounted() ? activity.getExternalCacheDir()
                : activity.getCacheDir();
        // The file name is fixed, so each save overwrites the previous avatar file.
        avatarFile = new File(cacheDir, "/avatar");
        new StringBuilder().append("get crop image path=>")
                .append(avatarFile.getAbsolutePath());
        // If the file cannot be created, the activity shows a toast and finishes without setting a
        // result.
        if (!avatarFile.exists()) {
            try {
                avatarFile.createNewFile();
            } catch (IOException e) {
                Log.e("CropImageActivity", "create avatar file failed," + e.getMessage());
                e.printStackTrace();
                CustomToast.showText(activity, "无法创建" + avatarFile.getAbsolutePath());
                activity.finish();
                return;
            }
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(avatarFile);
        } catch (FileNotFoundException e) {
            fos = null;
            e.printStackTrace();
        }
        // Quality 100 asks the JPEG encoder for its highest quality setting.
        croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled once it has been written, so it must not be drawn afterwards.
        croppedImage.recycle();

        Intent i = new Intent();
        // The extra named avatar_bitmap carries the file path, not the bitmap itself.
        i.putExtra("avatar_bitmap", avatarFile.getAbsolutePath());
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
