/*
 * Receives start and stop notifications from whatever object registers it.
 */
package com.sybelix.core.actionmode;

public interface LifecycleListener {
   void onStart();

   void onStop();
}
