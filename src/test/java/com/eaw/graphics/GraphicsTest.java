/*
 * Robolectric tests of frame layout and mirroring, of timing offsets, and of the render queue's
 * ordering and handle updates.
 */
package com.eaw.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;

import com.app.core.animation.SeekTarget;
import com.app.core.items.CombinedTiming;
import com.app.core.items.SlideTiming;
import com.app.core.items.TimingInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
  /**
   * Checks only the position, to within 1e-5.
   */
  private static void assertFrame(Frame f, float x, float y) {
    assertEquals(x, f.x, 1e-5f);
    assertEquals(y, f.y, 1e-5f);
  }

  @Test
  public void subFrameAnchorsAndMirror() {
    Frame viewport = new Frame(0, 0, 1.5f, 1);
    // In a 1.5 by 1 viewport the sub-frame stays at its offsets here. With the last two arguments
    // swapped it lands at 1.5 - 0.02 - 0.15 = 1.33 across and 1 - 0.1 - 0.2 = 0.7 down.
    assertFrame(viewport.subFrame(0.02f, 0.1f, 0.15f, 0.2f, 2, 1), 0.02f, 0.1f);
    assertFrame(viewport.subFrame(0.02f, 0.1f, 0.15f, 0.2f, 1, 2), 1.33f, 0.7f);
    // The expected (0.6, 0.4) is (1.5 - 0.5) / 2 + 0.1 across and (1 - 0.2) / 2 + 0 down.
    assertFrame(viewport.subFrame(0.1f, 0, 0.5f, 0.2f, 3, 3), 0.6f, 0.4f);
    // Inside a parent at (0.5, 0.5) the result shifts by the parent's position: 0.5 + 1 - 0 - 0.5
    // = 1 on each axis.
    Frame inner = new Frame(0.5f, 0.5f, 1, 1).subFrame(0, 0, 0.5f, 0.5f, 1, 2);
    assertFrame(inner, 1, 1);
    viewport.setTexCoords(new float[] { 0.1f, 0.9f, 0, 1 }, 0);
    // Mirroring swaps the first two texture coordinates and keeps the position.
    Frame mirrored = viewport.mirrored();
    assertFrame(mirrored, 0, 0);
    assertArrayEquals(new float[] { 0.9f, 0.1f, 0, 1 }, mirrored.getTexCoords(), 0);
  }

  @Test
  public void timings() {
    TimingInfo fromLeft = new TimingInfo(100, 2);
    // Before its start at 100 there is no offset; at 100 x is -1, and by 1000 it has settled at 0.
    assertNull(fromLeft.offset(99));
    assertEquals(-1, fromLeft.offset(100).x, 1e-5f);
    assertEquals(0, fromLeft.offset(1000).x, 0);
    assertEquals(new PointF(0, 0.5f), new TimingInfo(0, 1).offset(125));
    assertEquals(new PointF(0, -0.5f), new TimingInfo(0, 0).offset(125));

    SeekTarget seek = new SeekTarget();
    seek.seekTo(500);
    Toggle toggle = new Toggle(new TimingInfo(0, 3), true, true);
    Timing knob = new CombinedTiming(toggle, new SlideTiming(0.4f, seek));
    // The expected x is written as 0.2 + 0.5. While hidden the combination gives null, and after
    // show only the 0.2 remains at 1000.
    assertEquals(new PointF(0.2f + 0.5f, 0), knob.offset(125));
    toggle.hide();
    assertNull(knob.offset(1000));
    toggle.show();
    assertEquals(new PointF(0.2f, 0), knob.offset(1000));
    // With these flags the toggle gives a zero offset, not null, before its start time of 500.
    assertEquals(new PointF(0, 0), new Toggle(new TimingInfo(500, 3), true, false).offset(0));
  }

  @Test
  public void renderQueueTakesLayersInOrderAndKeepsHandles() {
    RenderQueue queue = new RenderQueue();
    Sprite top = new Sprite(null, "top");
    Sprite bottom = new Sprite(null, "bottom");
    // Added at layer 400 but taken after the layer-100 entry, and the returned handle is the very
    // entry that appears in the frame.
    RenderQueue.Entry handle = queue.add(400, top, new RenderState(0, 0, 0, 1), null, null);
    queue.add(100, bottom, null, null, null);
    List<RenderQueue.Entry> frame = queue.take();
    assertSame(bottom, frame.get(0).sprite);
    assertSame(handle, frame.get(1));
    // A second take is empty; after update, only that handle comes back, carrying the new state.
    assertEquals(0, queue.take().size());
    RenderState next = new RenderState(16, 0, 0, 1);
    queue.update(handle, next);
    frame = queue.take();
    assertEquals(1, frame.size());
    assertSame(next, frame.get(0).state);
  }
}
