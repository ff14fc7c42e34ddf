/*
 * A Layer that can also be asked to take a touch point and report whether it did.
 */
package com.app.core.menu;

import com.eaw.livefx.Layer;

public interface Checkable extends Layer {
  boolean consumeTouchPoint();
}
