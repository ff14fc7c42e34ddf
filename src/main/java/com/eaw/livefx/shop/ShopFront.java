/*
 * Activity that shows the shop layout and starts a purchase from its buy button.
 */
package com.eaw.livefx.shop;

import android.app.Activity;
import android.os.Bundle;

import com.eawapps.livefx.R;
import com.sybelix.core.app.EffectsController;

/**
 * Shows the upgrade and a button that buys it through the controller's Shop.
 */
public final class ShopFront extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.shop);
    // A null product makes Shop.buy request the default upgrade; the outcome arrives later through
    // the billing connection.
    findViewById(R.id.buy).setOnClickListener(view -> EffectsController.instance.getShop().buy(null));
  }
}
