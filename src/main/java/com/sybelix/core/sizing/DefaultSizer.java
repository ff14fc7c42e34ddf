/*
 * A pause flag that starts false and is volatile, so a change made on one thread is seen by
 * others.
 */
package com.sybelix.core.sizing;

/**
 * Starts running.
 */
public final class DefaultSizer implements Sizer {
   private volatile boolean paused;

   public final boolean isPaused() {
      return this.paused;
   }

   public final void pause() {
      this.paused = true;
   }

   public final void resume() {
      this.paused = false;
   }
}
