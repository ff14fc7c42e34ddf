/*
 * Decides whether the app was installed or updated within the last 24 hours, using the
 * modification time of its APK file.
 */
package com.sybelix.core.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class RecentInstallCheck {
   // True when the installed APK was modified less than a day ago
   public static boolean isRecentlyInstalled(Context context) {
      boolean recent = false;

      try {
         String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
         Date modified = new Date(new File(sourceDir).lastModified());
         // 86400000 ms is 24 hours; e.g. a file modified 23 h ago gives a difference of 82800000,
         // so it counts as recent.
         if(Calendar.getInstance().getTime().getTime() - modified.getTime() < 86400000L) {
            recent = true;
         }
      } catch (PackageManager.NameNotFoundException e) {
         // If the package cannot be found, the method reports not recent.
         e.printStackTrace();
      }

      return recent;
   }
}
