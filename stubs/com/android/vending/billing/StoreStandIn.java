/*
 * Stand-in for Google Play's billing service, which can't run here. It answers unpaid: nothing is
 * owned until a test's own call to addOwnedItem, and a buy intent only asks; no purchase is made.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class StoreStandIn extends IInAppBillingService.Stub {
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";

    private final Context context;
    private final ArrayList<String> ownedItems = new ArrayList<>();

    public StoreStandIn(Context context) {
        this.context = context;
    }

    public void addOwnedItem(String sku) {
        ownedItems.add(sku);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedItems));
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buy = new Intent(ACTION_BUY).putExtra("productId", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }
}
