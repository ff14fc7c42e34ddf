/*
 * Single-method callback invoked once some operation has finished.
 */
package com.sybelix.core.app;

public interface DoneCallback {
   void onDone();
}
