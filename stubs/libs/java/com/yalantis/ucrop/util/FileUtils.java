// A small stand-in replacing the uCrop library's FileUtils (not served by the registries here at
// a version that takes an androidx Fragment), with only the members this app calls.
package com.yalantis.ucrop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file system path behind a Uri: the path of a file: Uri, or the MediaStore data column
     * of a content: Uri. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
