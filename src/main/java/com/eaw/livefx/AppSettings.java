/*
 * Reads the user's settings from the app's private "settings" SharedPreferences through typed
 * getters that are grouped in Preferences.
 */
package com.eaw.livefx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the "settings" preferences.
 */
public final class AppSettings {
  public static AppSettings instance;
  private final Preferences preferences;

  public AppSettings(Context context) {
    preferences = new Preferences(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
  }

  public Preferences getPreferences() {
    return preferences;
  }

  public static final class Preferences {
    private final SharedPreferences store;

    Preferences(SharedPreferences store) {
      this.store = store;
    }

    /**
     * The "sound" preference, on by default.
     */
    public boolean isSoundEnabled() {
      // Returns true until the "sound" key has been written.
      return store.getBoolean("sound", true);
    }
  }
}
