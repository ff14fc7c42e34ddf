/*
 * Robolectric tests that build Shaders from the test assets before each case. They check the
 * carousel's wrapping and selection, frame fitting against PreviewSettings, and how FilterStore
 * adds parsed filters to the effect list and rejects bad text.
 */
package com.eaw.livefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.app.core.views.EffectCarousel;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;
import com.sybelix.core.app.AssetsHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The effect list of assets/effects.txt: the carousel over it, and filters loaded into it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void loadEffects() {
    // The assets must be set before Shaders is built, since its constructor reads effects.txt.
    AssetsHolder.Instance.setAssets(context.getAssets());
    Shaders.instance = new Shaders();
  }

  @Test
  public void carouselWrapsAndSelects() {
    EffectCarousel carousel = new EffectCarousel();
    assertEquals("Normal", carousel.currentEffect().getTitle());
    // From the first entry, previous returns false and wraps to the last, Thermal; next then
    // returns true and comes back to Normal.
    assertFalse(carousel.previous());
    assertEquals("Thermal", carousel.currentEffect().getTitle());
    assertTrue(carousel.next());
    assertEquals("Normal", carousel.currentEffect().getTitle());
    assertTrue(carousel.selectByTitle("Sepia"));
    // An unknown title leaves the sepia selection in place.
    carousel.selectByTitle("No such effect");
    assertEquals("sepia", carousel.currentEffect().getId());
    // Returns false yet still selects the Pixel display effect.
    assertFalse(carousel.selectByLink("fx://pixel"));
    assertEquals("Pixel display", carousel.currentEffect().getTitle());

    PreviewSettings.set(480, 640);
    Frame frame = new Frame(0, 0, 1, 1);
    EffectCarousel.fitFrame(frame, true);
    // Expected 640 * 0.5 / 1024 = 0.3125 for the fourth texture coordinate with a 480 by 640
    // preview.
    assertEquals(640 * 0.5f / 1024, frame.getTexCoords()[3], 1e-6f);
  }

  @Test
  public void filterTextLoadsAndIsKept() {
    // Spaces around = are accepted.
    new FilterStore(context).loadFilter("effect = sepia\nstrength=2\n", "Warm", false);
    // A fresh Shaders holds only the file's effects, so the new FilterStore must be what appends
    // the stored Warm filter at the end.
    Shaders.instance = new Shaders();
    new FilterStore(context);
    List<Effect> effects = Shaders.instance.getEffects();
    Effect warm = effects.get(effects.size() - 1);
    assertEquals("Warm", warm.getName());
    assertEquals("sepia", warm.getId());
    assertEquals(FilterStore.link("Warm"), warm.getLink());
  }

  @Test
  public void badFilterTextThrowsAndAddsNothing() {
    FilterStore store = new FilterStore(context);
    for (String text : new String[] { "sepia", "effect=none" }) {
      try {
        store.loadFilter(text, "Bad", false);
        fail(text);
      } catch (IllegalArgumentException e) {
        // Text without = gives an Unexpected token error, and effect=none gives an Unknown effect
        // error.
        assertTrue(e.getMessage(), e.getMessage().startsWith(text.contains("=") ? "Unknown effect" : "Unexpected token"));
      }
    }
    // Still 7 entries, so neither failed load added one.
    assertEquals(7, Shaders.instance.getEffectCount());
  }
}
