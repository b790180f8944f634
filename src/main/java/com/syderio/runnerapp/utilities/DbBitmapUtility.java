package com.syderio.runnerapp.utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class DbBitmapUtility {

    private static final int MAX_SIDE = 1024;

    /**
     * The file path of a MediaStore image Uri, or null when the store has none.
     */
    public static String getRealPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image at path scaled down by a power of two until its longer side is at most
     * MAX_SIDE, turned upright as its EXIF data says.
     */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (Math.max(options.outWidth, options.outHeight) / scale > MAX_SIDE) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return FileUtil.checkImageRotation(BitmapFactory.decodeFile(path, options), path);
    }
}
