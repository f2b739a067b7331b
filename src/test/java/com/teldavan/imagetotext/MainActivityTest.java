/*
 * Robolectric tests that launch MainActivity and drive its home list of saved documents, search,
 * sort and view mode, row actions, drawer items, back handling, the gift reward and the consent
 * and interstitial chain. Each test first writes any documents into the storage dir's document
 * folder and only then calls start(), because the list is filled while the activity starts. setUp
 * makes AsyncTasks run their background part inline, so the TestSupport.idle() after each action
 * is what delivers their results to the views. Started activities and share intents are read from
 * the activity shadow in launch order. MainActivity's static ad fields and the stored preferences
 * carry state between steps, so tests set what they rely on before start().
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.facebook.ads.AudienceNetworkAds;
import com.teldavan.imagetotext.activity.LanguageManagerActivity;
import com.teldavan.imagetotext.activity.MainActivity;
import com.teldavan.imagetotext.activity.PrivacyActivity;
import com.teldavan.imagetotext.activity.RateAppActivity;
import com.teldavan.imagetotext.activity.VipActivity;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.textscannerpro.RemoteConfigHolder;
import com.teldavan.imagetotext.util.AdHelper;
import com.teldavan.imagetotext.util.AppPreferences;
import com.teldavan.imagetotext.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    /**
     * The folder the home list reads; it is created in setUp so that documents can be written
     * before any activity exists.
     */
    private File documents;

    @Before
    public void setUp() {
        // Must run before start(): the loading tasks then finish their background work during
        // setup, and only their posted results wait for idle().
        TestSupport.inlineAsyncTasks();
        context = RuntimeEnvironment.getApplication();
        // mkdirs returns false when the folder already exists, which is ignored here.
        documents = new File(OcrEngine.getStorageDir(context), "document");
        documents.mkdirs();
    }

    /**
     * Creates, starts and resumes a new MainActivity, then idles the main looper so the list load
     * reaches the RecyclerView before any assertion. A second call builds a fresh instance, which
     * is how the tests check what survives a restart.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return controller.get();
    }

    private void saveTxt(String name, String body) {
        // The last argument true writes plain text; false, as used for scan.pdf below, writes a
        // PDF.
        AppUtils.saveFile(context, body, new File(documents, name + ".txt").getPath(), true);
    }

    /** The names the home list shows, top to bottom. */
    private String rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvListPdfMain);
        StringBuilder names = new StringBuilder();
        // Only the children the RecyclerView has laid out are read, which with a few documents is
        // the whole list. An empty list gives the empty string.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tvNameItemFile)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Picks "Show me ads that are not personalized" on the consent form shown at start. */
    private void pickNonPersonalized() {
        // Item 1 is the second entry of the dialog's list; idling lets the stored consent and the
        // ad loads it triggers run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.idle();
    }

    @Test
    public void startShowsTheHomeScreenAndRunsEachStartupService() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(RemoteConfigHolder.getInstance().getRemoteConfig());
        // No documents were saved, so the empty-state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnNodataHistory).getVisibility());
        // The eng data was copied from the assets at start.
        assertTrue(new File(OcrEngine.getStorageDir(context), "tessdata/eng.traineddata").length() > 1000000);
    }

    @Test
    public void listsTheSavedDocumentsWithNameDateAndSize() {
        saveTxt("notes", "some text");
        // Written as a PDF, so the list shows both a text file and a PDF.
        AppUtils.saveFile(context, "pdf text", new File(documents, "scan.pdf").getPath(), false);
        MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.lnNodataHistory).getVisibility());
        // The two rows come out as notes before scan.
        assertEquals("notes scan", rows(activity));
        View row = ((RecyclerView) activity.findViewById(R.id.rvListPdfMain)).getChildAt(0);
        // "some text" is 9 characters, so the text file is 9 bytes, formatted with the same
        // AppUtils.formatFileSize the row uses.
        assertEquals(AppUtils.formatFileSize(9), ((TextView) row.findViewById(R.id.tvSizeItemFile)).getText().toString());
        // Only the length is checked, so the test does not depend on the day it runs.
        assertEquals(10, ((TextView) row.findViewById(R.id.tvDateItemFile)).getText().length());
    }

    @Test
    public void searchesByNameAndKeepsTheSortOrderAndModeAcrossRestarts() {
        // Sizes are 5, 1 and 3 bytes, which fixes the order expected after sorting by decreasing
        // size.
        saveTxt("alpha", "12345");
        saveTxt("beta", "1");
        saveTxt("gamma", "123");
        MainActivity activity = start();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search_main).getActionView();
        // Only "gamma" contains "mm", so the filter ignores case; false means the query is not
        // submitted and the list filters as the text changes.
        search.setQuery("MM", false);
        TestSupport.idle();
        assertEquals("gamma", rows(activity));

        // Sort by size, largest first, and switch the list to grid mode before restarting.
        shadowOf(activity).clickMenuItem(R.id.action_sort_size_decrease_main);
        activity.findViewById(R.id.fabModeViewMain).performClick();
        TestSupport.idle();
        MainActivity again = start();
        // 5, 3 and 1 bytes give alpha, gamma, beta; all three show, so the search query itself is
        // not carried over to the new instance.
        assertEquals("alpha gamma beta", rows(again));
        RecyclerView grid = again.findViewById(R.id.rvListPdfMain);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // A cell shows the whole name and delete, each on one line.
        View cell = grid.getChildAt(0);
        for (TextView text : new TextView[]{cell.findViewById(R.id.tvNameItemFile), cell.findViewById(R.id.tvDeleteItemFile)}) {
            assertEquals(1, text.getLineCount());
            // The view is at least as wide as the measured text, so the label is not cut off.
            assertTrue(text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
        }
    }

    @Test
    public void aRowOpensSharesAndDeletesItsDocument() {
        saveTxt("letter", "Dear reader");
        MainActivity activity = start();
        View row = ((RecyclerView) activity.findViewById(R.id.rvListPdfMain)).getChildAt(0);

        // Opening passes the file's text to ContentScanActivity through its static contentText.
        row.performClick();
        assertEquals(ContentScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dear reader", ContentScanActivity.contentText);

        row.findViewById(R.id.tvShareItemFile).performClick();
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dear reader", share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete first asks for confirmation; the deletion and list reload run after the positive
        // button and idle.
        row.findViewById(R.id.tvDeleteItemFile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(new File(documents, "letter.txt").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnNodataHistory).getVisibility());
        // With the only document gone, the empty-state view returns and no row is left.
        assertEquals("", rows(activity));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndRemoveAdsStaysUnpaid() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The two arrays are read in step, so each menu item must sit at the same index as the
        // screen it opens.
        int[] items = {R.id.nav_rate_us, R.id.nav_add_language, R.id.nav_policy, R.id.nav_vip};
        Class<?>[] screens = {RateAppActivity.class, LanguageManagerActivity.class, PrivacyActivity.class, VipActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback opens a mail intent whose first recipient is the developer address resource.
        assertEquals(context.getString(R.string.EMAIL_DEVELOPER), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent app = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the package name, which identifies the app's store page.
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getPackageName()));

        // No purchase completes here, so the cancel toast shows and ads stay on.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_RemoveAds));
        TestSupport.idle();
        assertEquals(context.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isAdsRemoved(context));
    }

    @Test
    public void backClosesTheDrawerThenTogglesTheExitOverlay() {
        // Set before start so that back here shows the exit overlay instead of the rate screen,
        // which the next test shows back can open.
        AppPreferences.setRateState(context, 4);
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // This back press only closes the drawer; one second of looper time runs its closing
        // slide.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        TestSupport.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        View overlay = activity.findViewById(R.id.lnDialogExitApp);
        // Drawn over the FAB, which takes no taps while the overlay is up.
        assertTrue(overlay.getZ() > activity.findViewById(R.id.fabModeViewMain).getZ());
        // Back with the drawer closed shows the exit overlay once 300 ms of looper time have
        // passed.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Cancel hides the overlay and keeps the activity running.
        activity.findViewById(R.id.tvCancelExitApp).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Yes finishes the activity.
        activity.findViewById(R.id.tvYesExitApp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtTimesOffersTheRateScreenWhileItWasNotRated() {
        MainActivity activity = start();
        Intent rate = null;
        // The rate screen is offered only on some back presses, so up to 40 presses are tried,
        // each with 300 ms of looper time, stopping at the first activity started.
        for (int i = 0; i < 40 && rate == null; i++) {
            activity.onBackPressed();
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
            rate = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(RateAppActivity.class.getName(), rate.getComponent().getClassName());
        // isExit marks that the rate screen was opened from back.
        assertTrue(rate.getBooleanExtra("isExit", false));
    }

    @Test
    public void theGiftPaysGemsForAWatchedVideoAndSaysWhenThereIsNone() {
        MainActivity activity = start();
        View gift = activity.findViewById(R.id.imgGift);
        // With no fill queued, the reward video fails to load and the fail toast shows.
        gift.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(context.getString(R.string.load_video_fail), ShadowToast.getTextOfLatestToast());

        // The next load fills, so the video plays and pays out.
        MobileAds.fillNextLoad();
        gift.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        int gems = AppPreferences.getGems(context);
        // The reward amount varies, so only its range of 1 to 10 is checked.
        assertTrue(gems >= 1 && gems <= 10);
        TextView header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvGems);
        // The drawer header shows the stored gem count.
        assertEquals(String.valueOf(gems), header.getText().toString());

        // No active network: the gift reports the missing connection instead of loading.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gift.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(context.getString(R.string.check_connect_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentIsAskedAndStoredThenTheInterstitialChainStarts() {
        MainActivity activity = start();
        // Queued before consent is picked, because the interstitial load only starts once consent
        // is given.
        AudienceNetworkAds.fillNextLoad();
        pickNonPersonalized();
        // The pick is stored in ConsentInformation.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertTrue(MainActivity.fbInterstitial.isAdLoaded());
        // showInterstitial is static, so it runs against the ad the activity loaded.
        MainActivity.showInterstitial();
        TestSupport.idle();
        // Shown and dismissed: the next one is asked for and, with no fill, AdMob is the fallback.
        assertFalse(MainActivity.fbInterstitial.isAdLoaded());
        assertNotNull(MainActivity.interstitialAdMob);
    }

    @Test
    public void noAdIsLoadedOnceAdsAreRemoved() {
        AppPreferences.setAdsRemoved(context, true);
        // The field is static and may still hold an ad from an earlier test, so it is cleared for
        // the assertNull below.
        MainActivity.interstitialAdMob = null;
        MainActivity activity = start();
        // Fills are queued for both networks to show that removed ads skip loading altogether
        // rather than finding nothing.
        AudienceNetworkAds.fillNextLoad();
        MobileAds.fillNextLoad();
        pickNonPersonalized();
        assertFalse(MainActivity.fbInterstitial.isAdLoaded());
        assertNull(MainActivity.interstitialAdMob);
        LinearLayout slot = activity.findViewById(R.id.lnNative);
        // The native ad slot stays empty.
        assertEquals(0, slot.getChildCount());

        // The fills were there: with ads back on, the same loads fill.
        AppPreferences.setAdsRemoved(context, false);
        // The same calls, made again with ads on, now take the queued fills.
        MainActivity.fbInterstitial.loadAd();
        AdHelper.loadNativeAd(slot, activity, true);
        TestSupport.idle();
        assertTrue(MainActivity.fbInterstitial.isAdLoaded());
        assertEquals(1, slot.getChildCount());
    }
}
