/*
 * Holds the app's shader objects, a background tint and the list of effects. The constructor reads
 * effects.txt through AssetsHolder, so the assets must be set before it runs. Later code can
 * append to the same list, because getEffects returns the list itself. getAvailableEffects filters
 * that list by the upgrade's purchase state, read from Purchases, so a Shop must have set
 * Purchases up before that call.
 */
package com.eaw.livefx;

import com.eaw.graphics.Effect;
import com.eaw.graphics.Shader;
import com.eaw.graphics.Tint;
import com.eaw.shop.Purchases;
import com.sybelix.core.app.AssetsHolder;
import com.sybelix.core.products.UpgradeProduct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The shader programs, and the effects listed in assets/effects.txt followed by the stored
 * filters.
 */
public final class Shaders {
  /**
   * Assigned by whoever builds the app's Shaders; null until then.
   */
  public static Shaders instance;
  private final Shader plain = new Shader("plain");
  private final Shader background = new Shader("background");
  private final Shader arrow = new Shader("arrow");
  private final Shader icon = new Shader("icon");
  private final Shader label = new Shader("label");
  private final Tint backgroundColor = Tint.of(0x3A3A3A);
  private final List<Effect> effects = new ArrayList<>();

  /**
   * Each line of effects.txt but blank and # lines is id;title;hint;link;free, with an empty hint
   * for none and free 1 for an effect that needs no upgrade.
   */
  public Shaders() {
    // An IOException from opening or reading becomes an IllegalStateException below, so an absent
    // or unreadable file fails construction.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(AssetsHolder.Instance.getAssets().open("effects.txt")))) {
      for (String line; (line = reader.readLine()) != null; ) {
        if (!line.isEmpty() && !line.startsWith("#")) {
          // The -1 limit keeps trailing empty fields, so "a;A;;;" still yields five entries. A
          // line with fewer than five fields throws ArrayIndexOutOfBoundsException.
          String[] f = line.split(";", -1);
          // The id field is passed as both of the first two arguments. An empty hint becomes null,
          // and only a free field of exactly "1" gives true.
          effects.add(new Effect(f[0], f[0], f[1], f[2].isEmpty() ? null : f[2], f[3], f[4].equals("1")));
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read effects.txt", e);
    }
  }

  public Shader getPlainShader() {
    return plain;
  }

  public Shader getBackgroundShader() {
    return background;
  }

  public Shader getArrowShader() {
    return arrow;
  }

  public Shader getIconShader() {
    return icon;
  }

  public Shader getLabelShader() {
    return label;
  }

  public Tint getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Returns the list itself, not a copy, so effects added to it show up in getEffectCount and
   * getEffect.
   */
  public List<Effect> getEffects() {
    return effects;
  }

  /**
   * The effects that need no upgrade, or all of them once it is purchased.
   */
  public Effect[] getAvailableEffects() {
    // Read on every call, so a purchase made later is seen by the next call.
    boolean purchased = Purchases.isPurchased(new UpgradeProduct());
    List<Effect> available = new ArrayList<>();
    for (Effect effect : effects) {
      if (purchased || effect.isReady()) {
        available.add(effect);
      }
    }
    // Returns a fresh array on each call, in list order, and empty when nothing qualifies.
    return available.toArray(new Effect[0]);
  }

  public int getEffectCount() {
    return effects.size();
  }

  public Effect getEffect(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0..getEffectCount()-1.
    return effects.get(index);
  }
}
