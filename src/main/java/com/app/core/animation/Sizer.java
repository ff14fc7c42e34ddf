/*
 * Lets an item's scale depend on state that complete() changes.
 */
package com.app.core.animation;

/**
 * The scale an item is drawn at.
 */
public interface Sizer {
  float getScale();

  void complete();
}
