package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

import com.sybelix.core.billing.MarketBillingService;

/**
 * Stand-in for the market's billing service, which is not rebuilt here. It answers every request
 * that the product is unpaid; only a test's own call to setPaid makes it answer paid.
 */
public final class BillingServiceStandIn extends MarketBillingService.BillingServiceStub {
   private volatile boolean paid;

   public final void setPaid(boolean paid) {
      this.paid = paid;
   }

   @Override
   public final Bundle sendBillingRequest(Bundle request) {
      Bundle response = new Bundle();
      response.putBoolean("PAID", this.paid);
      return response;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }
}
