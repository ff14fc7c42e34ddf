/*
 * Holds one position that seekTo writes and getPosition reads; volatile makes a write on one
 * thread visible to readers on another.
 */
package com.app.core.animation;

/**
 * A position in thousandths that a slider seeks to.
 */
public final class SeekTarget {
  private volatile long position;

  public void seekTo(long position) {
    this.position = position;
  }

  public long getPosition() {
    return position;
  }
}
