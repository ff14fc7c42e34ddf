/*
 * Base class for scenes and overlays. draw stamps the scene time, then onDraw renders the items in
 * list order. touch picks one touch area and calls its listener. Subclasses fill the protected
 * items list and add areas, and where areas overlap the one added later wins.
 */
package com.eaw.livefx;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.eaw.graphics.Frame;
import com.eaw.graphics.RenderState;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of renderable items and touch areas. The items are drawn with the time since the
 * scene's first draw; the newest touch area that holds a touch gets it.
 */
public class Scene implements Layer {
  protected final List<Renderable> items = new ArrayList<>();
  private final List<TouchArea> areas = new ArrayList<>();
  /**
   * Stays -1 until the first draw, so the scene time starts at 0 on the frame the scene first
   * shows, not when it is built.
   */
  private long firstDraw = -1;

  public Context getContext() {
    return SceneManager.instance.getContext();
  }

  @Override
  public final void draw(RenderContext renderer) {
    long now = SystemClock.uptimeMillis();
    if (firstDraw < 0) {
      firstDraw = now;
    }
    renderer.state = new RenderState(now - firstDraw, 0, 0, 1);
    onDraw(renderer);
  }

  protected void onDraw(RenderContext renderer) {
    for (Renderable item : items) {
      item.render(renderer);
    }
  }

  public TouchArea addTouchArea(Frame frame, TouchListener listener) {
    TouchArea area = new TouchArea(frame, listener, null);
    areas.add(area);
    return area;
  }

  public TouchArea addDragArea(Frame frame, DragListener listener) {
    TouchArea area = new TouchArea(frame, null, listener);
    areas.add(area);
    return area;
  }

  public void removeTouchArea(TouchArea area) {
    areas.remove(area);
  }

  /**
   * Taps fire on the touch down; drag areas also get each move.
   */
  @Override
  public void touch(float x, float y, int action) {
    // Walks the areas newest first and returns after the first one that holds the point, even when
    // that area ignores the action. A move over a tap area therefore never reaches an area beneath
    // it.
    for (int i = areas.size() - 1; i >= 0; i--) {
      TouchArea area = areas.get(i);
      Frame f = area.frame;
      if (f.contains(x, y)) {
        // The point is made relative to the area: x 0.75 in a frame that starts at 0.5 and is 0.5
        // wide becomes 0.5.
        TouchEvent e = new TouchEvent(new PointF((x - f.x) / f.width, (y - f.y) / f.height));
        if (area.dragListener == null) {
          if (action == MotionEvent.ACTION_DOWN) {
            area.tapListener.onTouch(e);
          }
        } else if (action == MotionEvent.ACTION_DOWN) {
          area.dragListener.onPress(e);
        } else if (action == MotionEvent.ACTION_MOVE) {
          area.dragListener.onDrag(e);
        }
        return;
      }
    }
  }

  @Override
  public void onMenu() {
  }
}
