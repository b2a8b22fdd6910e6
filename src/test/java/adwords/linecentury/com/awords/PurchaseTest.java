/*
 * Covers in-app purchases through the billing service that AppHost.prepare binds. It checks buying
 * one level from a locked test, the exam's single free start, and the all-levels item together
 * with a one-item store and restoring owned items. A purchase is completed by handing
 * PurchaseActivity the store's reply, and unlocks are read from SessionData.hmIsPurchase.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Activity.PurchaseActivity;
import adwords.linecentury.com.awords.Activity.TestActivity;
import adwords.linecentury.com.awords.Utils.SessionData;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.vending.billing.StoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Product ids are this prefix plus a short name: basic, all or full.
     */
    private static final String ITEM = "adwords.linecentury.com.awords.";

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Tapping a locked control opens PurchaseActivity. The idle lets it fill in its item rows
     * before they are read.
     */
    private PurchaseActivity open(View lockedButton) {
        AppHost.click(lockedButton);
        PurchaseActivity purchase = (PurchaseActivity) AppHost.next();
        AppHost.idle();
        return purchase;
    }

    private View item(Activity purchase, int index) {
        return ((LinearLayout) purchase.findViewById(R.id.ll_content)).getChildAt(index);
    }

    private String row(Activity purchase, int index) {
        return AppHost.text(item(purchase, index)).trim();
    }

    private void buy(Activity purchase, String sku) {
        // Builds a store reply whose INAPP_PURCHASE_DATA holds only a productId, and delivers it
        // with RESULT_OK under request code 1001, the code the buy request uses.
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + ITEM + sku + "\"}");
        shadowOf(purchase).callOnActivityResult(1001, Activity.RESULT_OK, data);
    }

    private boolean unlocked(String level) {
        // Unboxes the stored flag, so a level missing from the map throws instead of reading as
        // false.
        return SessionData.getInstance().hmIsPurchase.get(level);
    }

    /** Job 11: a locked test asks for a purchase; the bought item unlocks its level, kept at the next start. */
    @Test
    public void buyingALevelUnlocksItsTests() {
        MainActivity home = AppHost.home();
        RecyclerView tests = home.findViewById(R.id.rv_test);
        // Row 3 is the first at or above the free threshold of 3, so its Start leads to the
        // purchase screen.
        PurchaseActivity purchase = open(tests.getChildAt(3).findViewById(R.id.btStart));
        assertEquals("Basic level $1.99", row(purchase, 0));
        assertEquals("Advanced level $2.99", row(purchase, 1));
        assertEquals("All levels $3.99", row(purchase, 2));
        assertEquals("Restore purchases", row(purchase, 3));

        AppHost.click(item(purchase, 0));
        // Tapping an item sends an intent-sender request with code 1001, and the store then asks
        // for an ACTION_BUY activity with the full product id. Nothing unlocks until the reply
        // arrives.
        ShadowActivity.IntentSenderRequest request = shadowOf(purchase).getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
        Intent asked = AppHost.nextIntent();
        assertEquals(StoreStandIn.ACTION_BUY, asked.getAction());
        assertEquals(ITEM + "basic", asked.getStringExtra("productId"));
        assertFalse(unlocked("Basic"));

        buy(purchase, "basic");
        // Once bought, the row shows Purchased in place of its price, while the other rows keep
        // theirs.
        assertEquals("Basic level Purchased", row(purchase, 0));
        assertEquals("Advanced level $2.99", row(purchase, 1));
        AppHost.click(purchase.findViewById(R.id.ll_back));
        assertTrue(purchase.isFinishing());

        // restart reruns the application's onCreate and the launcher, so the unlock must come from
        // stored state. Advanced stays locked.
        AppHost.restart();
        home = (MainActivity) AppHost.next();
        assertTrue(unlocked("Basic"));
        assertFalse(unlocked("Advanced"));
        tests = home.findViewById(R.id.rv_test);
        // Row 4 is also past the free threshold, yet now opens a test directly.
        AppHost.click(tests.getChildAt(4));
        assertEquals(TestActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    /** The exam's first start is free; later ones ask for a purchase until the level is bought. */
    @Test
    public void onlyTheFirstExamIsFree() {
        View start = AppHost.home().findViewById(R.id.fl_exam).findViewById(R.id.btStart);
        AppHost.click(start);
        assertEquals(TestActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        // The same Start view is tapped three times: first it opens a test, then the purchase
        // screen, then a test again once Basic is bought.
        PurchaseActivity purchase = open(start);
        buy(purchase, "basic");
        AppHost.click(start);
        assertEquals(TestActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    /** The all-levels item, the only item of a one-item store, and restored items unlock every level. */
    @Test
    public void allLevelsItemsAndRestore() {
        MainActivity home = AppHost.home();
        View locked = ((RecyclerView) home.findViewById(R.id.rv_test)).getChildAt(3);
        PurchaseActivity purchase = open(locked);
        // Restore with nothing owned unlocks no level.
        AppHost.click(item(purchase, 3));
        assertFalse(unlocked("Basic") || unlocked("Advanced"));

        AppHost.store.addOwnedItem(ITEM + "all");
        // Once the store reports the all item as owned, Restore marks its row Purchased and
        // unlocks both levels.
        AppHost.click(item(purchase, 3));
        assertEquals("All levels Purchased", row(purchase, 2));
        assertTrue(unlocked("Basic") && unlocked("Advanced"));

        AppHost.restart();
        // Read right after restart, before moving past the splash: the restored unlock is already
        // in the session.
        assertTrue(unlocked("Advanced"));
        home = (MainActivity) AppHost.next();
        // Turns the session into a one-item store and locks both levels again, so this item alone
        // has to unlock them.
        SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM_ID = ITEM + "full";
        SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM = "Full version,4.99";
        SessionData.getInstance().hmIsItemPurchase.put(ITEM + "full", false);
        SessionData.getInstance().hmIsPurchase.put("Basic", false);
        SessionData.getInstance().hmIsPurchase.put("Advanced", false);
        purchase = open(((RecyclerView) home.findViewById(R.id.rv_test)).getChildAt(3));
        // The configured "Full version,4.99" shows as the name followed by "$4.99" in row 0.
        assertEquals("Full version $4.99", row(purchase, 0));
        AppHost.store.addOwnedItem(ITEM + "full");
        AppHost.click(item(purchase, 0));
        // The store already reports the item as owned, so tapping it unlocks every level without
        // any buy request.
        assertNull(shadowOf(purchase).getLastIntentSenderRequest());
        assertTrue(unlocked("Basic") && unlocked("Advanced"));
    }
}
