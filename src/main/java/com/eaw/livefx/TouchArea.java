/*
 * Pairs a frame with the listeners that receive touches inside it. The class only stores them and
 * checks neither listener for null.
 */
package com.eaw.livefx;

import com.eaw.graphics.Frame;

/**
 * A frame of a scene that reports taps to a TouchListener, or presses and drags to a DragListener.
 */
public final class TouchArea {
  public final Frame frame;
  final TouchListener tapListener;
  final DragListener dragListener;

  TouchArea(Frame frame, TouchListener tapListener, DragListener dragListener) {
    this.frame = frame;
    this.tapListener = tapListener;
    this.dragListener = dragListener;
  }
}
