/*
 * Shows a license dialog until the user accepts it, remembering the acceptance in the eula
 * SharedPreferences file. Accepting stores eula.accepted=true. Refusing, pressing back or any
 * other cancel finishes the activity, so the user can continue only after accepting. The text is
 * read line by line from EULA.txt in the assets.
 */
package com.sybelix.core.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.eawapps.livefx.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public final class EulaDialog {
   // Returns true if the EULA was already accepted, otherwise shows it and returns false
   public static boolean showEula(final Activity activity) {
      boolean accepted = false;
      final SharedPreferences preferences = activity.getSharedPreferences("eula", 0);
      // The key defaults to false, so a key that is missing or was never written shows the dialog.
      if(!preferences.getBoolean("eula.accepted", false)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setIcon(R.drawable.icon);
         builder.setTitle(R.string.eula_title);
         // Cancelable, but a cancel goes through the cancel listener, which finishes the activity
         // just as refusing does.
         builder.setCancelable(true);
         DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
               // commit writes synchronously, so the acceptance is stored before the click handler
               // returns.
               preferences.edit().putBoolean("eula.accepted", true).commit();
            }
         };
         builder.setPositiveButton(R.string.eula_accept, acceptListener);
         DialogInterface.OnClickListener refuseListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
               activity.finish();
            }
         };
         builder.setNegativeButton(R.string.eula_refuse, refuseListener);
         DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
               activity.finish();
            }
         };
         builder.setOnCancelListener(cancelListener);
         CharSequence text = loadEulaText(activity);
         builder.setMessage(text);
         builder.create().show();
      } else {
         accepted = true;
      }

      // Returns false right after showing the dialog, before the user answers; a caller learns of
      // the acceptance only on a later call.
      return accepted;
   }

   private static CharSequence loadEulaText(Activity activity) {
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA.txt")));
         StringBuilder builder = new StringBuilder();
         String line;
         while((line = reader.readLine()) != null) {
            // Line endings become \n and a final newline is always appended.
            builder.append(line).append('\n');
         }
         return builder;
      } catch (IOException e) {
         // An asset that cannot be read yields an empty message rather than an error.
         return "";
      } finally {
         closeQuietly(reader);
      }
   }

   /**
    * Close failures are ignored, since by then the text has been read or the read has already
    * failed.
    */
   private static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
            ;
         }
      }

   }
}
