// A small stand-in replacing the uCrop library (not served by the registries here at a version
// that takes an androidx Fragment), with only the members this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows nothing: it decodes the input image (turned upright from its EXIF orientation), scales
 * it down to fit the maximum size keeping its proportions, writes it as JPEG to the output Uri
 * and finishes with RESULT_OK and the output Uri (RESULT_CANCELED if that fails).
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap bitmap = decode(input, maxWidth, maxHeight);
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.e("UCropActivity", "could not write " + output, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri input, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(input);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int degrees = rotation(input);
        int width = degrees % 180 == 0 ? options.outWidth : options.outHeight;
        int height = degrees % 180 == 0 ? options.outHeight : options.outWidth;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + input);
        }
        if (maxWidth <= 0) {
            maxWidth = width;
        }
        if (maxHeight <= 0) {
            maxHeight = height;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));

        // Decode at the largest power-of-two reduction that still leaves the bitmap at least
        // as big as the final size, then scale the rest exactly.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= width * scale && height / (options.inSampleSize * 2) >= height * scale) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(input);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) {
            throw new IOException("not an image: " + input);
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        float sampledWidth = degrees % 180 == 0 ? decoded.getWidth() : decoded.getHeight();
        float sampledHeight = degrees % 180 == 0 ? decoded.getHeight() : decoded.getWidth();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(targetWidth / sampledWidth, targetHeight / sampledHeight);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    private int rotation(Uri input) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try {
            InputStream in = getContentResolver().openInputStream(input);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
