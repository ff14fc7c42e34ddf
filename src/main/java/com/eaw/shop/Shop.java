/*
 * Runs each purchase as one bind, request and unbind cycle. buy keeps the product in pending and
 * binds the billing service. onServiceConnected sends a REQUEST_PURCHASE bundle, records the
 * product through Purchases when the reply has PAID set, and always unbinds. Purchase state is
 * read back from Purchases, which the constructor initializes.
 */
package com.eaw.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sybelix.core.billing.MarketBillingService;
import com.sybelix.core.products.UpgradeProduct;

/**
 * The in-app shop. Buying binds the market's billing service and sends it a purchase request;
 * the purchase is recorded only when the answer says that it is paid.
 */
public final class Shop implements ServiceConnection {
  public static final String BILLING_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
  private final Context context;
  private UpgradeProduct pending;

  public Shop(Context context) {
    // The application context serves both the binding and the purchase preferences.
    this.context = context.getApplicationContext();
    Purchases.init(this.context);
  }

  public boolean isPurchased() {
    return Purchases.isPurchased(new UpgradeProduct());
  }

  public boolean hasFeature(String feature) {
    // True only when the upgrade is paid and brings the feature, which for UpgradeProduct means
    // "multicamera" only.
    return isPurchased() && new UpgradeProduct().hasFeature(feature);
  }

  /**
   * A null product buys the upgrade.
   */
  public void buy(UpgradeProduct product) {
    // Only the latest request is kept, so a second buy before the connection arrives replaces the
    // first.
    pending = product != null ? product : new UpgradeProduct();
    context.bindService(new Intent(BILLING_ACTION).setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Bundle request = new Bundle();
    request.putString("BILLING_REQUEST", "REQUEST_PURCHASE");
    request.putString("ITEM_ID", pending.getId());
    request.putString("PACKAGE_NAME", context.getPackageName());
    try {
      MarketBillingService service = MarketBillingService.BillingServiceStub.asInterface(binder);
      // A null service, a null reply or PAID false records nothing.
      Bundle response = service == null ? null : service.sendBillingRequest(request);
      if (response != null && response.getBoolean("PAID")) {
        Purchases.record(pending);
      }
    } catch (RemoteException e) {
      Log.e("Shop", "Billing request failed", e);
    }
    // Also reached after a RemoteException, so each buy leaves no binding behind.
    context.unbindService(this);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
  }
}
