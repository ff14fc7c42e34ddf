package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: onAdFailedToLoad on a failed load, a() on a load and
 * b() when the user opens the ad.
 */
public abstract class AdListener {
  public void onAdFailedToLoad(int errorCode) {
  }

  public void a() {
  }

  public void b() {
  }
}
