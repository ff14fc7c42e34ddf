/*
 * Single-method callback signalling that something has become ready.
 */
package com.sybelix.core.app;

public interface ReadyCallback {
   void onReady();
}
