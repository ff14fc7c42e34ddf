package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: onAdFailedToLoad on a failed load, onAdLoaded on a load
 * and onAdOpened when the user opens the ad.
 */
public abstract class AdListener {
  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }
}
