/*
 * Static holder for one Handler; init must run on a Looper thread before post is used.
 */
package com.sybelix.core.app;

import android.os.Handler;

public final class UiHandler {
   private static volatile Handler handler;

   public static void init() {
      handler = new Handler();
   }

   /**
    * Throws NullPointerException if init has not run.
    */
   public static void post(Runnable runnable) {
      handler.post(runnable);
   }
}
