/*
 * Writes a bitmap into the shared image collection: a MediaStore row is inserted first, and the
 * PNG bytes are then streamed into the URI that the insert returns.
 */
package com.aldeto.artmall.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Saves pictures to the gallery.
 */
public class SaveImageUtils {

    /** Adds the bitmap to the gallery as a PNG; null when the gallery refused it. */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives successive saves different file names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "artmall_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "保存图片失败");
            // After a write failure the caller gets null rather than the URI of the inserted row.
            return null;
        }
        return uri;
    }
}
