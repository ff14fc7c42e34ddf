/*
 * Contract for an object holding one paused-or-running flag.
 */
package com.sybelix.core.sizing;

/**
 * A state that is either paused or running.
 */
public interface Sizer {
   boolean isPaused();

   void pause();

   void resume();
}
