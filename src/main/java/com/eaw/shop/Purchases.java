/*
 * Static store of purchase flags keyed by product id. store stays null until Shop's constructor
 * calls init, so isPurchased throws NullPointerException before that.
 */
package com.eaw.shop;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybelix.core.products.UpgradeProduct;

/**
 * The products bought, kept in the "purchases" preferences. The Shop sets the store up.
 */
public final class Purchases {
  private static SharedPreferences store;

  static void init(Context context) {
    store = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
  }

  public static boolean isPurchased(UpgradeProduct product) {
    return store.getBoolean(product.getId(), false);
  }

  static void record(UpgradeProduct product) {
    // commit writes to disk before returning; a product not yet recorded reads as false.
    store.edit().putBoolean(product.getId(), true).commit();
  }
}
