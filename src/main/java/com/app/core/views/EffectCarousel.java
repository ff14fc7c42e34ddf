/*
 * Draws the live preview through the currently selected effect, plus a border quad and the
 * effect's title label, and lets callers step or search through the effect list. The preview quad
 * and its frame are rebuilt inside render when the shot count changes or the view has been
 * cleared, for example after the purchase state flips the scale; each rebuild also tells an
 * EffectMenu overlay which frame takes touch points. Selection is a single index taken modulo the
 * effect count, so next can grow it without bound while previous wraps it back into range. Render
 * queue entries for the border and label are added once and then only updated, and are added again
 * after a rebuild or a title change.
 */
package com.app.core.views;

import com.sybelix.core.app.EffectsController;
import com.app.core.items.EffectView;
import com.app.core.menu.Checkable;
import com.app.core.menu.EffectMenu;
import com.eaw.graphics.Dimension;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;
import com.eaw.graphics.Quad;
import com.eaw.graphics.RenderQueue;
import com.eaw.graphics.RenderState;
import com.eaw.graphics.Sprite;
import com.eaw.graphics.Tint;
import com.eaw.livefx.PreviewSettings;
import com.eaw.livefx.RenderContext;
import com.eaw.livefx.RenderTargets;
import com.eaw.livefx.Renderable;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.Shaders;
import com.eawapps.livefx.R;

public final class EffectCarousel extends EffectView implements Renderable {
  /**
   * Raw resources handed together to the preview Quad on each rebuild.
   */
  public static final int FRAME_RES[] = {R.raw.lastpass, R.raw.hatch00, R.raw.hatch0, R.raw.hatch1, R.raw.hatch2, R.raw.hatch3, R.raw.hatch4, R.raw.pixeldisplay, R.raw.lastframe};
  /**
   * Static, so enabling or disabling applies to every carousel; when false, the preview and label
   * are not queued, but the border still is.
   */
  private static boolean enabled = true;
  private Sprite view;
  private String currentTitle;
  private String currentHint;
  private Sprite labelView;
  private Sprite borderView;
  private RenderQueue.Entry borderHandle;
  private RenderQueue.Entry labelHandle;
  private Frame frameRect;
  /**
   * Shot count seen at the last rebuild; a different count forces the next render to rebuild.
   */
  private int sceneStamp;
  private int index = 0;
  /**
   * Tracks the purchase state: true gives a frame at scale 1.0, false gives 0.85.
   */
  private boolean smallScale;
  private final Tint tint = Tint.withOutline(0xF9F9F9, 0x02243C);

  public EffectCarousel() {
  }

  @Override
  public void render(RenderContext renderer) {
    RenderState state = renderer.state;
    if (sceneStamp != EffectsController.instance.getShotCount()) {
      view = null;
    }

    if (view == null) {
      // Without a preview, nothing is built or drawn this frame, and the check repeats on the next
      // one.
      if (!PreviewSettings.hasPreview()) {
        return;
      }

      Frame viewport = SceneManager.instance.getViewport().copy();
      viewport.setTexCoords(new float[] { 0, PreviewSettings.getAspectRatio() * 5, 0, 5 }, 0);

      float scale =  smallScale ? 1.0f : 0.85f;
      // The frame width follows the preview aspect ratio; a ratio of 1.5 at scale 0.85 gives 1.275
      // by 0.85.
      frameRect = viewport.subFrame(0, 0, scale * PreviewSettings.getAspectRatio(), scale, 3, 1);

      sceneStamp = EffectsController.instance.getShotCount();
      fitFrame(frameRect, true);
      
      if (frameRect != null) {
        view = new Quad(frameRect, FRAME_RES);
      }
      
      // The border covers the whole viewport copy; clearing its handle makes the code below queue
      // it again.
      borderView = new Quad(viewport);
      borderHandle = null;

      // Tell the menu the frame that takes touch points.
      Checkable overlay = SceneManager.instance.getOverlay();
      if (overlay instanceof EffectMenu) {
        ((EffectMenu) overlay).setTouchPointFrame(frameRect);
      }
    }
    
    if (view != null) {
      // Keeps the current quad, because a purchase change below may clear view while this frame
      // still draws the old one.
      Sprite v = view;
      int effectCount = Shaders.instance.getEffectCount();
      // After repeated next calls the index can exceed the effect count, so it is reduced modulo
      // the count here.
      Effect effect = Shaders.instance.getEffect(index % effectCount);
      if (effect != null) {
        String title = effect.getTitle();
        // Label and scale are redone only when the title changes, which also covers the first
        // frame, when currentTitle is null.
        if (!title.equals(currentTitle)) {
          currentTitle = title;
          if (labelView != null) {
            labelView.release();
            labelView = null;
          }
          labelHandle = null;

          boolean purchased = EffectsController.instance.getShop().isPurchased();
          // A changed purchase state flips the scale and clears view, so the next render rebuilds
          // the frame at the new size.
          if (smallScale != purchased) {
            smallScale = purchased;
            view = null;
          }

          labelView = RenderTargets.Instance.getMediumBuffer().createText(title, 0.0f, 0.02f, 3, 1);
        }

        String hint = effect.getHint();
        // A null-safe comparison; a toast is shown only when the hint changes to a non-null value.
        if (hint == null ? currentHint != null : !hint.equals(currentHint)) {
          currentHint = hint;
          if (currentHint != null) {
            EffectsController.instance.showToast(currentHint);
          }
        }
      }
      
      if (enabled) {
        renderer.getQueue().add(100, v, state, effect, null);
      }

      // The border is queued once per rebuild, and later frames only refresh its render state.
      if (borderHandle == null) {
        borderHandle = renderer.getQueue().add(400, borderView, state, Shaders.instance.getPlainShader(), Tint.of(0));
      } else {
        renderer.getQueue().update(borderHandle, state);
      }

      if (enabled && labelView != null) {
        // The label entry is added once per title and later only updated; a title change clears
        // the handle, so the new label gets queued.
        if (labelHandle == null) {
          labelHandle = renderer.getQueue().add(4000, labelView, state, Shaders.instance.getLabelShader(), tint);
        } else {
          renderer.getQueue().update(labelHandle, state);
        }
      }
    }
  }

  /**
   * Sets texture coordinates from the preview size over the pow2 dimensions, so width 640 over
   * pow2Width 1024 gives 0.625; with topLeftCorner, the height is also multiplied by the texture's
   * width-to-height ratio.
   */
  public static void fitFrame(Frame frame, boolean topLeftCorner) {
    Dimension previewSize = PreviewSettings.getFrame();
    if (topLeftCorner) {
      // 1024 by 512 gives 2, and 512 by 1024 gives 0.5.
      float textureRatio = (float) PreviewSettings.getTextureWidth()/PreviewSettings.getTextureHeight();
      frame.setTexCoords(new float[] { 0,
                            (float) previewSize.getWidth()/PreviewSettings.pow2Width,
                            0, 
                            previewSize.getHeight() * textureRatio/PreviewSettings.pow2Height }, 0);
    } else {
      frame.setTexCoords(new float[] { 0, 
                            (float) previewSize.getWidth()/PreviewSettings.pow2Width,
                            0, 
                            (float) previewSize.getHeight()/PreviewSettings.pow2Height }, 0);
    }   
  }

  /**
   * Advances without wrapping, since currentEffect applies the modulo; the result tells whether
   * the new effect is ready.
   */
  public boolean next() {
    ++index;
    return isCurrentReady();
  }
  
  public boolean isCurrentReady() {
    return currentEffect().isReady();
  }

  public Effect currentEffect() {
    int effectCount = Shaders.instance.getEffectCount();
    return Shaders.instance.getEffect(index % effectCount);
  }

  /**
   * Steps back, then adds the effect count until the index is non-negative; index 0 with 5 effects
   * becomes 4.
   */
  public boolean previous() {
    --index;
    while (index < 0) {
      index += Shaders.instance.getEffectCount();
    }

    return isCurrentReady();
  }

  public static void setEnabled(boolean b) {
    enabled = b;
  }

  /**
   * Picks the first effect whose title equals the argument; with no match the index is left alone,
   * and either way the current effect's readiness is returned.
   */
  public boolean selectByTitle(String title) {
    Shaders items = Shaders.instance;
    for (int i = 0, n = items.getEffectCount(); i < n; i++) {
      Effect item = items.getEffect(i);
      if (item.getTitle().equals(title)) {
        index = i;
        return isCurrentReady();
      }
    }
    return isCurrentReady();
  }
  
  /**
   * Same search as selectByTitle, but matching on each effect's link.
   */
  public boolean selectByLink(String link) {
    Shaders items = Shaders.instance;
    for (int i = 0, n = items.getEffectCount(); i < n; i++) {
      Effect item = items.getEffect(i);
      if (item.getLink().equals(link)) {
        index = i;
        return isCurrentReady();
      }
    }
    return isCurrentReady();
  }
  
  /**
   * Null until the first render that finds a preview.
   */
  public Frame getFrameRect() {
    return frameRect;
  }
}
