// Stand-in for the Play Store's in-app billing service interface (AIDL IInAppBillingService, not
// the real library), bound by anjlab in-app-billing 1.1.0 (action
// "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending"). Only the
// methods anjlab 1.1.0 calls are declared.
// Stub.asInterface(binder): a binder whose queryLocalInterface(DESCRIPTOR) is an
// IInAppBillingService (any Stub subclass, e.g. a test's paid store) is returned as itself; a null
// or any other binder (Robolectric's default for an unknown service) gets the local unpaid store:
// - isBillingSupported / isBillingSupportedExtraParams: 0 (RESULT_OK, supported);
// - getPurchases / getPurchaseHistory: RESPONSE_CODE 0 with empty INAPP_PURCHASE_ITEM_LIST,
//   INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST (nothing owned);
// - getSkuDetails: RESPONSE_CODE 0 with an empty DETAILS_LIST;
// - getBuyIntent / getBuyIntentExtraParams / getBuyIntentToReplaceSkus: RESPONSE_CODE 3
//   (BILLING_UNAVAILABLE) and no BUY_INTENT, so no purchase ever completes (anjlab reports
//   onBillingError(101, null));
// - consumePurchase: 8 (ITEM_NOT_OWNED).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams)
            throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) throws RemoteException;

    Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * Unlike Stub classes generated from AIDL, this one does not override onTransact, so a call
     * arriving through transact is not dispatched to the interface methods; only direct calls on a
     * local instance reach them.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // Generated AIDL asInterface returns null for a null binder and wraps any other binder
            // in a Proxy that forwards each call to the remote service; here neither happens, and
            // every such binder gets a new local Unpaid.
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Unpaid extends Stub {
            private static final int RESULT_OK = 0;
            private static final int BILLING_UNAVAILABLE = 3;
            private static final int ITEM_NOT_OWNED = 8;

            private static Bundle answer(int responseCode, String... emptyLists) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", responseCode);
                for (String key : emptyLists) {
                    bundle.putStringArrayList(key, new ArrayList<>());
                }
                return bundle;
            }

            private static Bundle nothingOwned() {
                return answer(RESULT_OK, "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST",
                        "INAPP_DATA_SIGNATURE_LIST");
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return RESULT_OK;
            }

            @Override
            public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type,
                    Bundle extraParams) {
                return RESULT_OK;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                return answer(RESULT_OK, "DETAILS_LIST");
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                return answer(BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                    String developerPayload, Bundle extraParams) {
                return answer(BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                    String newSku, String type, String developerPayload) {
                return answer(BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                return nothingOwned();
            }

            @Override
            public Bundle getPurchaseHistory(int apiVersion, String packageName, String type,
                    String continuationToken, Bundle extraParams) {
                return nothingOwned();
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return ITEM_NOT_OWNED;
            }
        }
    }
}
