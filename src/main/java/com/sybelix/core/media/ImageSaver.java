/*
 * Does all its work in the constructor, on the calling thread. It inserts a JPEG row named after
 * the file, copies the file into that row's output stream, and then calls the listener with the
 * row's Uri.
 */
package com.sybelix.core.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a saved JPEG file into the media store and reports the new entry's Uri. On failure the
 * error is logged and nothing is reported.
 */
public final class ImageSaver {
   public ImageSaver(Context context, File file, Listener listener) {
      ContentResolver resolver = context.getContentResolver();
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
      values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      // Both streams are closed when the copy ends or fails.
      try(InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
         byte[] buffer = new byte[8192];
         // Copies in 8192-byte chunks until read returns -1 at the end of the file.
         for(int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
         }
      } catch (IOException e) {
         Log.e("ImageSaver", "Could not save " + file, e);
         // A failed copy returns without calling the listener.
         return;
      }

      listener.onImageSaved(uri);
   }

   public interface Listener {
      void onImageSaved(Uri uri);
   }
}
