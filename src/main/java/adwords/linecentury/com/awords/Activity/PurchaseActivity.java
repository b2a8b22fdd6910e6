/*
 * Lists the in-app items named in the config, buys them through the platform's in-app billing
 * service, and unlocks levels once an item is owned. initData binds the service asynchronously,
 * and mService stays null until onServiceConnected runs, so item clicks do nothing before then.
 * Each row's price label is kept in arrTvPrice at the same index as its item ID, and
 * onProductPurchased relies on that to mark the row "Purchased". A purchase started from a row
 * comes back through onActivityResult; the restore row re-applies every item the service reports
 * as owned.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;
import adwords.linecentury.com.awords.Utils.Utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_purchase;
    private LinearLayout ll_content;
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_purchase = (TextView) findViewById(R.id.tv_purchase);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseActivity.this.finish();
                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(), R.raw.touch);
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // Binding is asynchronous, so the rows below are built while mService may still be null.
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        initPurchaseItemView();
    }

    /**
     * Price labels in the same order as the item IDs, so index i here belongs to itemsID[i].
     */
    private ArrayList<TextView> arrTvPrice;
    private void initPurchaseItemView() {
        arrTvPrice = new ArrayList<>();
        // IDs and "name,price" entries are both "|"-separated and matched by position. There must
        // be at least as many entries as IDs, and each entry needs a comma. Example: "Pack
        // A,1.99|Pack B,2.99" gives the names Pack A and Pack B and the prices 1.99 and 2.99.
        final String[] itemsID = SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM_ID.split("\\|");
        String[] itemsNamePrices = SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM.split("\\|");
        String[] itemNames = new String[itemsNamePrices.length];
        String[] itemPrices = new String[itemsNamePrices.length];

        for(int i=0;i<itemsNamePrices.length;i++){
            itemNames[i] = itemsNamePrices[i].split(",")[0];
            itemPrices[i] = itemsNamePrices[i].split(",")[1];
        }

        for(int i=0;i<itemsID.length;i++){
            View v =  getLayoutInflater().inflate(R.layout.purchase_item_layout, null);
            TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            tv_item_name.setText(""+itemNames[i]);
            // The map needs an entry for every ID, because the Boolean it returns is unboxed here.
            if(!SessionData.getInstance().hmIsItemPurchase.get(itemsID[i])) {
                tv_price.setText("$" + itemPrices[i]);
            }else{
                tv_price.setText("Purchased");
            }
            arrTvPrice.add(tv_price);

            // The tag carries the item ID into the click handler that every row shares.
            v.setTag(itemsID[i]);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String purchaseID = (String) v.getTag();
                    try { boolean isThisItemPurchased = false;
                        if(mService!=null) {
                            // Uses API version 3 and type "inapp". The null continuation token
                            // requests the first batch, and no further batch is fetched.
                            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                            int response = ownedItems.getInt("RESPONSE_CODE");
                            if (response == 0) {
                                ArrayList<String> ownedSkus =
                                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                                // Each owned item up to and including the clicked one is applied
                                // to local state. The loop stops at the match, so items listed
                                // after it are not applied on this click.
                                for (int i = 0; i < ownedSkus.size(); ++i) {
                                    String sku = ownedSkus.get(i);
                                    onProductPurchased(sku);
                                    if(sku.equalsIgnoreCase(purchaseID)){
                                        isThisItemPurchased = true;
                                        break;
                                    }
                                }
                            }

                            // A purchase starts only for an item the service does not report as
                            // owned. Its result returns to onActivityResult under request code
                            // 1001.
                            if(!isThisItemPurchased){
                                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), purchaseID,"inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any billing or launch error, including a remote call failure, is shown
                        // to the user as a toast.
                        Toast.makeText(PurchaseActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            });
            ll_content.addView(v);
        }

        // The restore row is appended after all item rows.
        View v =  getLayoutInflater().inflate(R.layout.restore_purchase_item_layout, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayerUtils.playEffectSoundFromRaw(PurchaseActivity.this,R.raw.touch);
                restorePurchase();
            }
        });
        TextView tv_restore = (TextView) v.findViewById(R.id.tv_restore);
        tv_restore.setText(""+SessionData.getInstance().configEntity.RESTORE_PURCHASE_TEXT_BTN);
        ll_content.addView(v);

    }

    /**
     * Applies every owned item the service reports, with one toast per item and no toast if
     * nothing is owned. Any exception, including one raised when the service is not connected yet,
     * ends in a toast of its message.
     */
    private void restorePurchase() {
        try
        {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < ownedSkus.size(); ++i)
                {
                    String sku = ownedSkus.get(i);
                    onProductPurchased(sku);
                    Toast.makeText(PurchaseActivity.this,"Restore success ...",Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PurchaseActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches productId against the config IDs without regard to case and unlocks levels by
     * position. The loop does not stop at the first match, so IDs that differ only in case are all
     * marked.
     */
    private void onProductPurchased(String productId) {
        Log.d("productpurchaseid",""+productId);

        String[] itemsID = SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM_ID.split("\\|");

        for(int i=0;i<itemsID.length;i++){
            if(productId.equalsIgnoreCase(itemsID[i])){
                // An item unlocks every level when it is the only item or when its index has no
                // matching level name. Otherwise it unlocks the level at its own index. Example:
                // with three level names and four IDs, index 1 unlocks LEVEL_NAME[1] and index 3
                // unlocks all three.
                if(itemsID.length == 1 || i >= Config.LEVEL_NAME.length){
                    for(int j =0;j<Config.LEVEL_NAME.length;j++){
                        SessionData.getInstance().hmIsPurchase.put(Config.LEVEL_NAME[j], true);
                        Utils.getInstance().saveToPreferences(getBaseContext(), String.format("isPurchase.%s", Config.LEVEL_NAME[j]), true);
                    }
                }else{
                    SessionData.getInstance().hmIsPurchase.put(Config.LEVEL_NAME[i], true);
                    Utils.getInstance().saveToPreferences(getBaseContext(), String.format("isPurchase.%s", Config.LEVEL_NAME[i]), true);
                }


                // Relies on initPurchaseItemView having already filled arrTvPrice in ID order.
                arrTvPrice.get(i).setText("Purchased");
                SessionData.getInstance().hmIsItemPurchase.put(itemsID[i], true);
                Utils.getInstance().saveToPreferences(getBaseContext(), String.format("isPurchase.item.%s", itemsID[i]), true);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // 1001 is the request code used when the buy intent is launched.
            if (requestCode == 1001) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        // The productId in the returned purchase JSON is applied the same way as
                        // items found through getPurchases. A parse failure is only logged.
                        String sku = jo.getString("productId");
                        onProductPurchased(sku);

                        Toast.makeText(PurchaseActivity.this, "Purchase success ...", Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while mService is non-null, that is, between onServiceConnected and
        // onServiceDisconnected.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

}
