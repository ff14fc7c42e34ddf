/*
 * Collects one frame's draws. Items add entries while drawing, and the renderer calls take once
 * per frame to get them sorted by layer and empty the queue. A caller that keeps an entry can
 * submit it again next frame with a new state, without building another.
 */
package com.eaw.graphics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The draws submitted for the current frame. An entry handle stays valid across frames, so it can
 * be submitted again with update.
 */
public final class RenderQueue {
  public static final class Entry {
    public final int layer;
    public final Sprite sprite;
    public final Shader shader;
    public final Tint tint;
    public RenderState state;

    Entry(int layer, Sprite sprite, RenderState state, Shader shader, Tint tint) {
      this.layer = layer;
      this.sprite = sprite;
      this.state = state;
      this.shader = shader;
      this.tint = tint;
    }
  }

  private final List<Entry> entries = new ArrayList<>();

  public Entry add(int layer, Sprite sprite, RenderState state, Shader shader, Tint tint) {
    Entry entry = new Entry(layer, sprite, state, shader, tint);
    entries.add(entry);
    return entry;
  }

  public void update(Entry entry, RenderState state) {
    entry.state = state;
    // Adds the same object again. An entry updated twice before take appears twice, and both
    // copies show the last state.
    entries.add(entry);
  }

  /**
   * The frame's entries in layer order (submission order within a layer); the queue starts the
   * next frame empty.
   */
  public List<Entry> take() {
    List<Entry> frame = new ArrayList<>(entries);
    // List.sort is stable, and that is what keeps submission order within a layer.
    frame.sort(Comparator.comparingInt(e -> e.layer));
    entries.clear();
    return frame;
  }
}
