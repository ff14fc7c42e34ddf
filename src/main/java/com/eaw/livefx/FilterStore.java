/*
 * Turns short key=value texts into extra Effect entries. loadFilter parses the text, finds the
 * listed effect whose id it names, and adds a copy under the filter's own name, replacing any
 * entry with the same link. The constructor replays every stored text with temporary true, so
 * loading does not write the same text back. It edits the list that Shaders.instance.getEffects
 * returns, so that list must already hold the base effects when this store is built.
 */
package com.eaw.livefx;

import android.content.Context;
import android.content.SharedPreferences;

import com.eaw.graphics.Effect;

import java.util.List;
import java.util.Map;

/**
 * Named filters: each is one of the listed effects under a name of its own, added to the effect
 * list with the link link(name). The text of a saved filter is kept in the "filters" preferences,
 * where the next start loads it from.
 */
public final class FilterStore {
  public static FilterStore instance;
  private final SharedPreferences saved;

  public FilterStore(Context context) {
    saved = context.getSharedPreferences("filters", Context.MODE_PRIVATE);
    for (Map.Entry<String, ?> filter : saved.getAll().entrySet()) {
      // A stored text that fails to parse throws out of the constructor.
      loadFilter((String) filter.getValue(), filter.getKey(), true); // already kept
    }
  }

  public static String link(String name) {
    return "filter:" + name;
  }

  public void saveFilter(Effect effect, String name) {
    loadFilter("effect=" + effect.getId(), name, false);
  }

  public void saveCustomFilter(Effect effect) {
    saveFilter(effect, "Custom");
  }

  /**
   * Filter text is key=value lines; the key "effect" names the id of a listed effect, and other
   * keys are ignored. A filter of the same name is replaced. The text is kept unless temporary.
   *
   * @throws IllegalArgumentException for a line without '=' or an unknown effect
   */
  public void loadFilter(String source, String name, boolean temporary) {
    String id = null;
    for (String line : source.split("\n")) {
      line = line.trim();
      int split = line.indexOf('=');
      // Blank lines pass. A line that starts with '=' has split 0, so it is neither rejected nor
      // read.
      if (split < 0 && !line.isEmpty()) {
        throw new IllegalArgumentException("Unexpected token: " + line);
      }
      if (split > 0 && line.substring(0, split).trim().equals("effect")) {
        // The last effect line wins; "effect=sepia\nlevel=2" gives the id "sepia".
        id = line.substring(split + 1).trim();
      }
    }
    List<Effect> effects = Shaders.instance.getEffects();
    Effect base = null;
    for (Effect effect : effects) {
      if (effect.getId().equals(id)) {
        base = effect;
        break;
      }
    }
    // A text with no effect line leaves id null, which matches no effect and ends here.
    if (base == null) {
      throw new IllegalArgumentException("Unknown effect: " + id);
    }
    // The filter's name and title are the given name, its id is the base effect's id, and its
    // ready flag is copied from the base.
    Effect filter = new Effect(name, id, name, null, link(name), base.isReady());
    effects.removeIf(effect -> effect.getLink().equals(filter.getLink()));
    effects.add(filter);
    if (!temporary) {
      saved.edit().putString(name, source).apply();
    }
  }
}
