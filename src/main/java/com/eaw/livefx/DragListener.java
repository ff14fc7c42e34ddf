package com.eaw.livefx;

/**
 * onPress gets the touch down and onDrag each move inside the area.
 */
public interface DragListener {
  void onPress(TouchEvent e);

  void onDrag(TouchEvent e);
}
