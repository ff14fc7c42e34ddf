/*
 * Binder interface for sending a billing request Bundle to the market billing service and getting
 * a Bundle back. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps the binder in a proxy. The proxy writes the request into a Parcel, transacts
 * with code 1 and reads the reply, while the stub's onTransact does the reverse on the service
 * side. Both sides write 1 before a present Bundle and 0 in place of an absent one, so null
 * survives the trip.
 */
package com.sybelix.core.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MarketBillingService extends IInterface {
   Bundle sendBillingRequest(Bundle request) throws RemoteException;

   abstract class BillingServiceStub extends Binder implements MarketBillingService {
      /**
       * A null binder gives null; queryLocalInterface avoids a proxy when caller and service share
       * a process.
       */
      public static MarketBillingService asInterface(IBinder binder) {
         MarketBillingService service;
         if(binder == null) {
            service = null;
         } else {
            IInterface local = binder.queryLocalInterface("com.android.vending.billing.IMarketBillingService");
            if(local != null && local instanceof MarketBillingService) {
               service = (MarketBillingService)local;
            } else {
               service = new MarketBillingService.BillingServiceStub.BillingServiceProxy(binder);
            }
         }

         return service;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // Rejects calls whose interface token differs from this descriptor, which the proxy
            // writes with writeInterfaceToken.
            data.enforceInterface("com.android.vending.billing.IMarketBillingService");
            Bundle request;
            if(data.readInt() != 0) {
               request = Bundle.CREATOR.createFromParcel(data);
            } else {
               request = null;
            }

            Bundle response = this.sendBillingRequest(request);
            // writeNoException must precede the payload, since the proxy calls readException
            // before reading the presence flag.
            reply.writeNoException();
            if(response != null) {
               reply.writeInt(1);
               // Flag 1 tells writeToParcel that the object is a return value.
               response.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 1598968902:
            // Interface descriptor query
            reply.writeString("com.android.vending.billing.IMarketBillingService");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static final class BillingServiceProxy implements MarketBillingService {
         private IBinder remote;

         BillingServiceProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final Bundle sendBillingRequest(Bundle request) throws RemoteException {
            // Both parcels come from a pool; the finally block recycles them even when transact or
            // readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
               if(request != null) {
                  data.writeInt(1);
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.remote.transact(1, data, reply, 0);
               reply.readException();
               // readException rethrows any exception the service reported; otherwise the leading
               // int says whether a Bundle follows.
               return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
