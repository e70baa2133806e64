// Stand-in for the billing library com.limerse.iap and the store behind it (not served here): no
// store is reached and nothing is bought. Every product answers unpaid, unless a test marks it
// bought with setBoughtForTest; then purchase() delivers it, and a connector made afterwards
// restores it to its purchase listeners.
package com.limerse.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IapConnector {

    private static final Set<String> bought = new HashSet<>();

    private final List<String> productKeys = new ArrayList<>();
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();

    /**
     * The context, subscription keys, key and logging flag go unused here; the library uses them
     * to connect to the store.
     */
    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
        productKeys.addAll(nonConsumableKeys);
        productKeys.addAll(consumableKeys);
    }

    /** For tests only: the store's answer for this product from now on. */
    public static void setBoughtForTest(String sku, boolean isBought) {
        if (isBought) {
            bought.add(sku);
        } else {
            bought.remove(sku);
        }
    }

    /**
     * No prices are ever reported here, though the library calls onPricesUpdated once it has them.
     */
    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
        for (String sku : productKeys) {
            if (bought.contains(sku)) {
                listener.onProductRestored(new DataWrappers.PurchaseInfo(sku));
            }
        }
    }

    /** No subscription is ever bought here, so this listener is never called. */
    public void addSubscriptionListener(SubscriptionServiceListener listener) {
    }

    public void purchase(Activity activity, String sku) {
        if (!bought.contains(sku)) {
            Log.i("IapConnector", "not paid: " + sku);
            return;
        }
        for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
            listener.onProductPurchased(new DataWrappers.PurchaseInfo(sku));
        }
    }

    public void destroy() {
        purchaseListeners.clear();
    }
}
