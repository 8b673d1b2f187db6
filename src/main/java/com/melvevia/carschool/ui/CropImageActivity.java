/*
 * Decodes the image whose Uri arrives in the intent, scaled down toward the screen width, and
 * hands it to a CropImageView for cropping. The decode runs twice: the first pass only reads the
 * dimensions, and the second decodes pixels using a sample size derived from them. The
 * "image_type" extra picks the size passed to setImage, and a failed load shows a toast and closes
 * the screen. The toolbar's back and "use" actions go to CropBackClickListener and
 * CropSaveClickListener.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.melvevia.carschool.R;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.view.CropImageView;
import com.melvevia.carschool.view.CustomToast;

import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends BaseActivity {

    CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        setToolbarWithIconAndTextRes(getResources().getDrawable(R.drawable.ic_arrow_left), new CropBackClickListener(this),
                R.string.title_use, new CropSaveClickListener(this), R.string.empty);

        cropView = (CropImageView) findViewById(R.id.civ_avatar);

        // Defaults to 1 when the extra is missing, which takes the 300 branch below.
        int type = getIntent().getIntExtra("image_type", 1);
        Uri imageUri = getIntent().getParcelableExtra("image_uri");
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        try {
            InputStream input = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            new StringBuilder("options.outWidth =").append(options.outWidth)
                    .append(",outHeight=").append(options.outHeight);
            // Sample size is the image width divided by 1.5 screen widths, truncated, e.g. a
            // 3240-pixel-wide image on a 1080-pixel screen gives 3240 / 1620 = 2. Images narrower
            // than that give 0, which BitmapFactory treats as 1, i.e. no downsampling.
            options.inSampleSize = (int) (options.outWidth / (1.5 * DensityUtil.getScreenWidth(this)));
            new StringBuilder("options.inSampleSize = ").append(options.inSampleSize);
            options.inJustDecodeBounds = false;
            // The stream is reopened because the first decode has already consumed it.
            input = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            if (bitmap != null) {
                new StringBuilder("bit map width =").append(bitmap.getWidth())
                        .append(",height=").append(bitmap.getHeight());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // bitmap stays null when opening or reading the Uri throws, or when the second decode
        // fails.
        if (bitmap == null) {
            CustomToast.showText(this, "加载图片出错");
            finish();
        } else {
            // Type 2 passes 210 to setImage; every other type passes 300.
            if (type == 2) {
                cropView.setImage(new BitmapDrawable(getResources(), bitmap), 210);
            } else {
                cropView.setImage(new BitmapDrawable(getResources(), bitmap), 300);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
