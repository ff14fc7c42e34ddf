/*
 * Keeps one URI for the whole process in a volatile static, so a value set on one thread is seen
 * by the others.
 */
package com.eaw.graphics;

import android.net.Uri;

/**
 * The URI of a saved picture, shared by the whole process; null while there is none.
 */
public final class ImageUriStore {
  private static volatile Uri uri;

  public static Uri getUri() {
    return uri;
  }

  public static void setUri(Uri uri) {
    ImageUriStore.uri = uri;
  }
}
