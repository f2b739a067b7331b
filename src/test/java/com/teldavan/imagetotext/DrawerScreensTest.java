/*
 * Checks the rate, privacy and VIP screens under Robolectric through their buttons, stored
 * preferences, toasts and started intents. RateAppActivity gets the isExit extra, which decides
 * whether leaving it also ends an open MainActivity. The VIP test changes a static purchase flag
 * on BillingProcessor and must reset it.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.teldavan.imagetotext.activity.MainActivity;
import com.teldavan.imagetotext.activity.PrivacyActivity;
import com.teldavan.imagetotext.activity.RateAppActivity;
import com.teldavan.imagetotext.activity.VipActivity;
import com.teldavan.imagetotext.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private RateAppActivity rate(boolean isExit) {
        return Robolectric.buildActivity(RateAppActivity.class,
                new Intent().putExtra("isExit", isExit)).setup().get();
    }

    @Test
    public void rateNowOpensTheStorePageAndLaterCountsARefusal() {
        RateAppActivity activity = rate(false);
        activity.findViewById(R.id.btRateLater).performClick();
        // Later stores rate state 1 and closes the screen.
        assertEquals(1, AppPreferences.getRateState(activity));
        assertTrue(activity.isFinishing());

        activity = rate(false);
        activity.findViewById(R.id.btRateNow).performClick();
        // Rate now opens the store page for this package and stores a state above 3.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppPreferences.getRateState(activity) > 3);
    }

    @Test
    public void leavingTheRateScreenStartedOnExitEndsTheHomeScreen() {
        // The home screen must exist before the rate screen is left, so that its ending can be
        // observed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rate(true).findViewById(R.id.btRateLater).performClick();
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyShowsThePolicyPage() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.wvPrivacy);
        // The page loaded is the LINK_POLICY string resource.
        assertEquals(activity.getString(R.string.LINK_POLICY), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void vipBuyingIsRefusedAndAnOwnedItemIsShownAsOwned() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, new Intent().putExtra("id", true)).setup().get();
        TestSupport.idle();
        activity.findViewById(R.id.btBuyVip).performClick();
        TestSupport.idle();
        // A buy attempt in the test environment is refused, so the purchase_cancel toast shows.
        assertEquals(activity.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());

        String item = activity.getString(R.string.ID_REMOVE_ADS);
        // The flag is static, so it applies to the VIP screen built next and to any later test in
        // the same run until it is cleared.
        BillingProcessor.setPurchased(item, true);
        try {
            activity = Robolectric.buildActivity(VipActivity.class).setup().get();
            assertEquals(activity.getString(R.string.vip_owned), ((TextView) activity.findViewById(R.id.tvStateVip)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.btBuyVip).getVisibility());
        } finally {
            // Cleared in finally so that a failing assertion cannot leave the item owned.
            BillingProcessor.setPurchased(item, false);
        }
    }
}
