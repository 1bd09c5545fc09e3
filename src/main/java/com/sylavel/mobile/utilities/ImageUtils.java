package com.sylavel.mobile.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

import timber.log.Timber;

public class ImageUtils {

    /**
     * Decodes an image file scaled down so that its longer side is at most maxSize px, and turned
     * upright by its EXIF orientation. Returns null when the file cannot be decoded.
     */
    public static Bitmap getAdjustedBitmap(String filePath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longerSide = Math.max(options.outWidth, options.outHeight);

        // Subsampling by powers of 2 keeps memory low; the exact size is reached by scaling below.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longerSide / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(getExifRotation(filePath));
        Bitmap adjusted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (adjusted != bitmap) {
            bitmap.recycle();
        }
        return adjusted;
    }

    private static int getExifRotation(String filePath) {
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException ex) {
            Timber.e(ex, "Failed to read EXIF orientation");
        }
        return 0;
    }
}
