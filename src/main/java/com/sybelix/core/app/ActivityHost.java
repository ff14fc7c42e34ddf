/*
 * Lets controllers launch activities through a host that supplies the Context, with an optional
 * result handler or completion callback.
 */
package com.sybelix.core.app;

import android.content.Context;
import android.content.Intent;

public interface ActivityHost {
   Context getContext();

   void startActivityForResult(Intent intent, ResultHandler handler);

   void startActivityWithCallback(Intent intent, DoneCallback callback);

   void startActivity(Intent intent);
}
