/*
 * Checks the billing binder in both directions. asInterface gives null for null, a proxy for a
 * binder without a local interface, and the object itself once that interface is attached under
 * the descriptor. A transaction whose interface token does not match is refused through the reply
 * parcel.
 */
package com.sybelix.core.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketBillingServiceTest {
  private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

  @Test
  public void requestCrossesProxyAndStub() throws Exception {
    BillingServiceStandIn service = new BillingServiceStandIn();
    assertNull(MarketBillingService.BillingServiceStub.asInterface(null));
    MarketBillingService proxy = MarketBillingService.BillingServiceStub.asInterface(service);
    // With no local interface attached, asInterface wraps the service in a proxy whose calls go
    // through transact.
    assertNotSame(service, proxy);
    assertFalse(proxy.sendBillingRequest(new Bundle()).getBoolean("PAID"));
    service.setPaid(true);
    // A null request is still answered, and the reply reflects setPaid(true).
    assertTrue(proxy.sendBillingRequest(null).getBoolean("PAID"));
    service.attachInterface(service, DESCRIPTOR);
    assertSame(service, MarketBillingService.BillingServiceStub.asInterface(service));
  }

  @Test
  public void wrongInterfaceTokenIsRefused() throws Exception {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("some.other.Service");
    data.writeInt(0);
    Parcel reply = Parcel.obtain();
    new BillingServiceStandIn().transact(1, data, reply, 0);
    // The refusal is written into the reply and surfaces from readException, not from transact.
    assertThrows(SecurityException.class, reply::readException);
  }
}
