package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here: a plain view that
 * fetches nothing and reports each load to its listener as loaded.
 */
public class AdView extends View {
  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // Reports loaded at once and never fails, unlike the real AdView, which loads asynchronously
    // and may report failure.
    if (listener != null) {
      listener.onAdLoaded();
    }
  }
}
