/*
 * Main screen of the app: it lists saved documents, runs the ad-consent flow, sets up interstitial
 * and rewarded-video ads, and handles the remove-ads purchase. Document rows come from
 * LoadItemsTask, which runs on every resume, sort change, layout toggle, search keystroke and
 * "delete_file" broadcast, and replaces the adapter each time. Consent results pick personalized
 * or non-personalized requests and start the Facebook interstitial, which falls back to an AdMob
 * one on error. The static showInterstitial reads the static ad fields, so other screens can call
 * it. The progress dialog field is shared by list loading and the rewarded-video flow.
 */
package com.teldavan.imagetotext.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.adapter.FileListAdapter;
import com.teldavan.imagetotext.model.FileItem;
import com.teldavan.imagetotext.util.AdHelper;
import com.teldavan.imagetotext.util.AppPreferences;
import com.teldavan.imagetotext.util.AppUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own drawer-item listener, as the click listener for the camera, gallery and
 * mode-button views, and as the billing callback target passed to BillingProcessor in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, BillingProcessor.IBillingHandler {

    LinearLayout cameraLayout, galleryLayout;
    CardView noDataCard;
    RecyclerView recyclerView;
    FloatingActionButton modeFab;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the most recent list delivered by LoadItemsTask; each completed load replaces it with
     * a new list.
     */
    ArrayList<FileItem> items;
    FileListAdapter adapter;
    BroadcastReceiver refreshReceiver, exitReceiver;
    private BillingProcessor billingProcessor;
    /**
     * Set true only in onBillingInitialized; purchaseRemoveAds refuses to start a purchase until
     * then.
     */
    private boolean billingReady = false;
    /**
     * Public and static so other classes can read it; onCreate sets it to true.
     */
    public static boolean isActive;
    /**
     * Static so the static showInterstitial can reach it; it is created only after a Facebook
     * interstitial error, and onDestroy clears it.
     */
    public static InterstitialAd interstitialAdMob;
    /**
     * Created by setupFbInterstitial once a consent status is applied; stays null until then, so
     * showInterstitial has nothing to show before consent resolves.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Caps the AdMob-failure path at one delayed Facebook retry; setupFbInterstitial resets it to
     * false and the retry runnable sets it to true.
     */
    public static boolean adRetryDone;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Set true just before show() is called; the 15-second timeout checks it so an ad that already
     * played is not destroyed.
     */
    boolean rewardedVideoShown;
    ImageView giftImage;
    TextView gemsText;
    ProgressDialog progressDialog;
    /**
     * First header view of the navigation drawer; it holds the gem counter and a native-ad
     * container, and the consent setters read it.
     */
    View navHeader;
    LinearLayout exitDialogLayout;
    TextView yesExitText, cancelExitText;
    Toolbar toolbar;
    /**
     * Kept in a field so the form-loaded callback can call show() on the instance that load() was
     * started on.
     */
    ConsentForm consentForm;

    /**
     * Wires the exit confirmation panel that is part of the layout. It starts hidden, and
     * onBackPressed toggles it. Tapping the panel or Cancel hides it, and Yes hides it and
     * finishes the activity. Any exception is caught and printed, so a missing view does not stop
     * onCreate before initViews runs.
     */
    private void initExitDialog() {
        try {
            exitDialogLayout = findViewById(R.id.lnDialogExitApp);
            yesExitText = findViewById(R.id.tvYesExitApp);
            cancelExitText = findViewById(R.id.tvCancelExitApp);
            exitDialogLayout.setVisibility(View.GONE);

            // A tap anywhere on the panel outside its child controls closes it, the same as
            // Cancel.
            exitDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                }
            });
            cancelExitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                }
            });
            yesExitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                    finish();
                }
            });
            LinearLayout mainNativeView = findViewById(R.id.lnNative1);
            // Loads a native ad into the exit panel's own container, which is separate from the
            // lnNative container the consent setters fill.
            AdHelper.loadNativeAd(mainNativeView, this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the non-personalized choice in the consent SDK, then starts the Facebook
     * interstitial and loads native ads into the drawer header and the main layout. loadAdMobAd
     * and showRewardedAd read this stored status later when they build requests. The method reads
     * navHeader, so it relies on initViews having assigned that field.
     */
    private void setNonPersonalizedConsent() {
        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        setupFbInterstitial();
        LinearLayout navNativeView = navHeader.findViewById(R.id.lnNative);
        AdHelper.loadNativeAd(navNativeView, this, true);
        LinearLayout mainNativeView = findViewById(R.id.lnNative);
        AdHelper.loadNativeAd(mainNativeView, this, true);
    }

    /**
     * Same steps as setNonPersonalizedConsent except the stored status. Because loadAdMobAd and
     * showRewardedAd add non-personalized extras only when the status is not PERSONALIZED, this
     * status makes their requests plain.
     */
    private void setPersonalizedConsent() {
        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
        setupFbInterstitial();
        LinearLayout navNativeView = navHeader.findViewById(R.id.lnNative);
        AdHelper.loadNativeAd(navNativeView, this, true);
        LinearLayout mainNativeView = findViewById(R.id.lnNative);
        AdHelper.loadNativeAd(mainNativeView, this, true);
    }

    /**
     * Binds the views, sets up the toolbar and drawer toggle, shows the stored gem count and
     * registers two broadcast receivers. These must be unregistered in onDestroy. Click handling
     * for the camera, gallery and mode views goes through onClick, and the gift icon leads to
     * showRewardedAd.
     */
    private void initViews() {

        cameraLayout = findViewById(R.id.lnCameraMain);
        galleryLayout = findViewById(R.id.lnGalleryMain);
        noDataCard = findViewById(R.id.lnNodataHistory);
        recyclerView = findViewById(R.id.rvListPdfMain);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the container.
        recyclerView.setHasFixedSize(true);
        modeFab = findViewById(R.id.fabModeViewMain);
        giftImage = findViewById(R.id.imgGift);
        // Connectivity is checked once here; the gift icon is not shown or hidden again if the
        // network changes later.
        if (AppUtils.isNetworkConnected(this)) {
            giftImage.setVisibility(View.VISIBLE);
        } else {
            giftImage.setVisibility(View.GONE);
        }
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.ic_gift);
                builder.setTitle("Gift for you");
                builder.setMessage("Do you want to watch video ads to get free gems");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passing true asks for the waiting dialog, the 15-second timeout and the
                        // random bonus of up to ten gems.
                        showRewardedAd(true);
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }
        });

        modeFab.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navHeader = navigationView.getHeaderView(0);
        gemsText = navHeader.findViewById(R.id.tvGems);
        // The empty-string concatenation turns the int into a String; TextView.setText(int) would
        // treat a bare int as a string resource id.
        gemsText.setText(AppPreferences.getGems(this) + "");
        navigationView.setNavigationItemSelectedListener(this);

        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The list is rebuilt from storage rather than edited in place, so any row
                    // removed elsewhere disappears after the load finishes.
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        IntentFilter filterRefresh = new IntentFilter("delete_file");
        // Registered against this activity's context; onDestroy unregisters it, and the two calls
        // must stay paired or the receiver leaks.
        registerReceiver(refreshReceiver, filterRefresh);
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with this action closes the main screen from anywhere in the app.
                MainActivity.this.finish();
            }
        };
        IntentFilter filterExitRate = new IntentFilter("exitFromRateApp");
        registerReceiver(exitReceiver, filterExitRate);
    }

    /**
     * Copies ownership of the remove-ads product from billing into preferences. loadFbAd and
     * loadAdMobAd check that flag before each load, so after a purchase no further interstitials
     * are requested. It is called from onProductPurchased.
     */
    private void updateRemoveAdsState() {
        try {
            if (billingProcessor.isPurchased(getString(R.string.ID_REMOVE_ADS))) {
                AppPreferences.setAdsRemoved(this, true);
            } else {
                AppPreferences.setAdsRemoved(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the consent form with the privacy-policy link and the personalized, non-personalized
     * and ad-free options, then loads it. The form is shown from the loaded callback, so nothing
     * appears until loading succeeds. An empty error callback means a form that fails to load
     * leaves the consent status unchanged.
     */
    private void showConsentForm() {
        URL url = null;
        try {
            url = new URL(getString(R.string.LINK_POLICY));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, url)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (consentForm != null) {
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
                        // The user chose the ad-free option
                        if (aBoolean) {
                            try {
                                purchaseRemoveAds();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A consent status chosen on the form is applied the same way
                            // requestConsent applies a stored one, except that UNKNOWN here falls
                            // back to non-personalized instead of opening the form again.
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalizedConsent();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalizedConsent();
                                    break;
                                case UNKNOWN:
                                    setNonPersonalizedConsent();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Asks the consent SDK for the status stored for the publisher id. A known status is applied
     * directly. UNKNOWN opens the form when the request location is in the EEA or cannot be told,
     * and otherwise is treated as personalized. The failure callback is empty, so a failed update
     * sets up no interstitials and loads no native ads.
     */
    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        String[] publisherIds = {getString(R.string.ID_PUBLISHER)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus) {
                    case PERSONALIZED:
                        setPersonalizedConsent();
                        break;
                    case NON_PERSONALIZED:
                        setNonPersonalizedConsent();
                        break;
                    case UNKNOWN:
                        // For example, UNKNOWN with a location outside the EEA skips the form and
                        // calls setPersonalizedConsent.
                        boolean isEu = ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown();
                        if (isEu) {
                            showConsentForm();
                        } else {
                            setPersonalizedConsent();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Starts the remove-ads purchase only after billing has connected. The result comes back
     * through onActivityResult, where the billing processor dispatches it to onProductPurchased or
     * onBillingError.
     */
    private void purchaseRemoveAds() {

        if (billingReady) {
            billingProcessor.purchase(this, getString(R.string.ID_REMOVE_ADS));
        } else {
            Toast.makeText(this, R.string.billing_not_initialized, Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Creates a new Facebook interstitial, attaches a listener and starts the first load. A
     * dismissal reloads it so the next showInterstitial has an ad ready. An error hands over to
     * AdMob. Each call resets adRetryDone, which restarts the one-retry budget.
     */
    private void setupFbInterstitial() {
        try {
            adRetryDone = false;
            fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.INTER_FB));
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFbAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to AdMob when the Facebook ad fails
                    try {
                        // Each Facebook error builds a new AdMob interstitial, replacing whatever
                        // interstitialAdMob held.
                        setupAdMobInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            loadFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the AdMob interstitial, reloads it after each close and loads it at once. On a load
     * failure it schedules the single delayed Facebook retry. Trace: Facebook errors, AdMob fails,
     * and 5 s later Facebook reloads with adRetryDone set. If that retry errors too, a new AdMob
     * ad is built, and its failure schedules nothing more.
     */
    private void setupAdMobInterstitial() {
        try {
            interstitialAdMob = new InterstitialAd(this);
            interstitialAdMob.setAdUnitId(getString(R.string.INTER_G));
            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Retry the Facebook ad once after a delay
                    if (!adRetryDone) {
                        // A Handler built without a Looper argument uses the calling thread's
                        // looper, so the retry runs on the same thread as this callback.
                        Handler mainHandler = new Handler();
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                loadFbAd();
                                // Set after the reload call; setupFbInterstitial is the only place
                                // that clears it again.
                                adRetryDone = true;
                            }

                        };
                        mainHandler.postDelayed(myRunnable, 5000);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    loadAdMobAd();
                }
            });
            loadAdMobAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips loading once ads are removed. A load attempted before fbInterstitial exists throws,
     * and the catch swallows the exception.
     */
    private void loadFbAd() {
        try {
            if (!AppPreferences.isAdsRemoved(this)) {
                fbInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the non-personalized extras when the stored status is not PERSONALIZED and the request
     * location is in the EEA or unknown. For example, NON_PERSONALIZED inside the EEA gets the
     * extras, while UNKNOWN outside the EEA gets a plain request. The statuses are compared by
     * their string form.
     */
    private void loadAdMobAd() {
        try {
            if (!AppPreferences.isAdsRemoved(this)) {
                AdRequest adRequest;
                if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString()) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras())
                            .build();
                } else {
                    adRequest = new AdRequest.Builder()
                            .build();
                }
                interstitialAdMob.loadAd(adRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows at most one interstitial. A loaded AdMob ad wins, then a loaded Facebook ad, and
     * otherwise nothing happens. The method is static so other screens can call it without a
     * reference to this activity.
     */
    public static void showInterstitial() {
        try {
            if (interstitialAdMob != null && interstitialAdMob.isLoaded()) {
                interstitialAdMob.show();
            } else {
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * The billing processor sees each result first; only results it does not claim reach the
     * default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An open drawer is closed first and nothing else happens. When the stored rate state is 0 to
     * 3, a coin flip either opens the rate screen in exit mode with an interstitial or toggles the
     * exit panel. Any other rate state always toggles the panel. While the panel is visible, back
     * hides it instead of showing it again.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (AppPreferences.getRateState(this) == 0 || AppPreferences.getRateState(this) == 1 || AppPreferences.getRateState(this) == 2 || AppPreferences.getRateState(this) == 3) {
                Random random = new Random();
                // nextInt(2) returns 0 or 1, so each back press has even odds of opening the rate
                // screen.
                int i = random.nextInt(2);
                if (i == 1) {
                    Intent i1 = new Intent(MainActivity.this, RateAppActivity.class);
                    // Marks the rate screen as opened from the exit path rather than from the
                    // drawer item, which starts it without this extra.
                    i1.putExtra("isExit", true);
                    startActivity(i1);
                    try {
                        showInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (exitDialogLayout.getVisibility() == View.GONE) {
                        try {
                            showInterstitial();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The panel appears 300 ms after the interstitial call rather than in the
                        // same step.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitDialogLayout.setVisibility(View.VISIBLE);
                            }
                        }, 300);

                    } else {
                        exitDialogLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (exitDialogLayout.getVisibility() == View.GONE) {
                    try {
                        showInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitDialogLayout.setVisibility(View.VISIBLE);
                        }
                    }, 300);

                } else {
                    exitDialogLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Camera and gallery both open the photo editor and differ only in the "id" extra, 0 or 1; the
     * floating button flips between grid and list layout.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnCameraMain:
                Intent intent = new Intent(MainActivity.this, EditPhotoActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
                break;
            case R.id.lnGalleryMain:
                intent = new Intent(MainActivity.this, EditPhotoActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                break;
            case R.id.fabModeViewMain:
                setGridMode(true);
                break;
        }

    }

    /**
     * Billing starts before requestConsent because the consent form's ad-free choice calls
     * purchaseRemoveAds, which needs billingReady. A billing setup exception is caught, so the
     * screen still opens and purchases stay refused. The list itself is loaded by onResume, which
     * follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        isActive = true;
        try {
            billingProcessor = BillingProcessor.newBillingProcessor(this, getString(R.string.BASE64), this);
            billingProcessor.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestConsent();
        initExitDialog();
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Each text change starts a new load, and submit returns false so the SearchView keeps its
        // default submit handling.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_main).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Since tasks finish in start order, the result for the final keystroke is the one
                // left on screen.
                search(newText);
                return false;
            }
        });
        return true;
    }

    /**
     * The null checks cover the case where initViews stopped before registering a receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
        // The static interstitials' listeners reference this activity; the next MainActivity
        // makes new ones.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        fbInterstitial = null;
        interstitialAdMob = null;
    }

    /**
     * Items that open a language or policy screen also try an interstitial. The drawer is closed
     * after every item, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_rate_us) {
            startActivity(new Intent(MainActivity.this, RateAppActivity.class));
        } else if (id == R.id.nav_feedback) {
            AppUtils.openFeedback(this);
        } else if (id == R.id.nav_add_language) {
            startActivity(new Intent(MainActivity.this, LanguageManagerActivity.class));
            showInterstitial();
        } else if (id == R.id.nav_policy) {
            try {
                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this);
        } else if (id == R.id.nav_vip) {
            try {
                Intent i = new Intent(MainActivity.this, VipActivity.class);
                i.putExtra("id", true);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_RemoveAds) {
            try {
                purchaseRemoveAds();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each sort item stores a code from 0 to 5 and reloads the list. The codes follow the menu
     * ids: name A to Z and Z to A, size ascending and decreasing, date ascending and decreasing.
     * Every item, handled or not, also passes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort_a_z_main:
                AppPreferences.setSortOrder(this, 0);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sort_z_a_main:
                AppPreferences.setSortOrder(this, 1);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sort_size_ascending_main:
                AppPreferences.setSortOrder(this, 2);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sort_size_decrease_main:
                AppPreferences.setSortOrder(this, 3);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sort_date_ascending_main:
                AppPreferences.setSortOrder(this, 4);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sort_date_decrease_main:
                AppPreferences.setSortOrder(this, 5);
                try {
                    new LoadItemsTask().execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_add_language:
                startActivity(new Intent(MainActivity.this, LanguageManagerActivity.class));
                showInterstitial();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every resume, so files created or deleted on other screens appear when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();

    }

    /**
     * Chooses a three-column grid or a vertical list from the stored preference, starts a load and
     * then calls setGridMode(false), which only updates the button icon.
     */
    private void refreshList() {
        if (AppPreferences.isGridView(this)) {
            layoutManager = new GridLayoutManager(this, 3);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }

        recyclerView.setLayoutManager(layoutManager);
        // The list scrolls with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        try {
            new LoadItemsTask().execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setGridMode(false);

    }

    /**
     * With true, the stored layout is flipped, the manager is rebuilt and the list reloads. Both
     * values then set the button icon. For example, a stored list view plus a tap stores grid,
     * installs a 3-column grid, reloads and shows the grid icon.
     */
    private void setGridMode(boolean isChange) {
        if (isChange) {
            AppPreferences.setGridView(this, !AppPreferences.isGridView(this));
            if (AppPreferences.isGridView(MainActivity.this)) {
                layoutManager = new GridLayoutManager(this, 3);
            } else {
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            try {
                new LoadItemsTask().execute("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppPreferences.isGridView(this)) {
            modeFab.setImageResource(R.drawable.ic_mode_grid_white);
        } else {
            modeFab.setImageResource(R.drawable.ic_mode_linear_white);
        }

    }


    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        // From here on purchaseRemoveAds can start a purchase.
        billingReady = true;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Any completed purchase triggers a fresh check of the remove-ads product rather than
        // trusting productId.
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show();
        updateRemoveAdsState();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error, including a user cancelling, shows the same toast.
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads file items off the main thread. The single string is passed to AppUtils.listDocuments,
     * and callers pass either the search text or an empty string. Tasks started with execute run
     * one at a time, so results arrive in start order.
     */
    public class LoadItemsTask extends AsyncTask<String, Void, ArrayList<FileItem>> {

        @Override
        protected ArrayList<FileItem> doInBackground(String... strings) {
            // Runs on a background thread; the whole varargs array is forwarded, so the listing
            // sees the search text or the empty string.
            return AppUtils.listDocuments(MainActivity.this, strings);

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, which is why the dialog can be
            // created here.
            super.onPreExecute();
            try {
                // progressDialog is shared with the rewarded-ad flow. Each new task dismisses and
                // replaces whatever dialog the field held, and onPostExecute dismisses whichever
                // one the field holds then.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setIcon(R.drawable.icon);
                progressDialog.setTitle("Loading data");
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(ArrayList<FileItem> fileItems) {
            // Runs on the UI thread, so the views can be changed directly.
            super.onPostExecute(fileItems);
            try {
                items = fileItems;
                // A null or empty result shows the no-data card and takes the old rows off the
                // list.
                if (items != null && items.size() > 0) {
                    noDataCard.setVisibility(View.GONE);
                    // A new adapter is built for every result instead of updating the old one.
                    adapter = new FileListAdapter(items, MainActivity.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    noDataCard.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                }
                try {

                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void search(String q) {
        new LoadItemsTask().execute(q);
    }

    /**
     * Needs a network connection, or only a toast appears. It takes the rewarded-video instance,
     * resets the shown flag and attaches a listener that plays the video once it loads and grants
     * gems on reward. With showProgressDialog it also shows a non-cancelable wait dialog and arms
     * a 15-second timeout. The ad request uses the same consent rule as loadAdMobAd.
     */
    private void showRewardedAd(boolean showProgressDialog) {
        try {
            if (AppUtils.isNetworkConnected(this)) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoShown = false;
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // The video plays as soon as it loads. The progress dialog is dismissed
                        // even if the ad reports loaded but is not ready.
                        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                            rewardedVideoShown = true;
                            rewardedVideoAd.show();
                        }
                        try {

                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        try {
                            // Without the dialog flow the reward is exactly 1 gem. With it, the
                            // reward is 1 plus nextInt(10), from 1 to 10; a draw of 4 gives 5
                            // gems.
                            int gems = 1;
                            if (showProgressDialog) {
                                Random random = new Random();
                                gems = gems + random.nextInt(10);
                            }
                            // The new total is saved first and then read back for the drawer
                            // counter, so the display matches the stored value.
                            AppPreferences.setGems(MainActivity.this, AppPreferences.getGems(MainActivity.this) + gems);
                            gemsText.setText(AppPreferences.getGems(MainActivity.this) + "");
                            Toast.makeText(MainActivity.this, "You receiped " + gems + " free gems ", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        try {
                            // Failure is reported only in the dialog flow; a call made with false
                            // fails silently.
                            if (showProgressDialog) {
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();
                                }
                                Toast.makeText(MainActivity.this, getString(R.string.load_video_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
                AdRequest adRequest;
                if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString()) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras())
                            .build();
                } else {
                    adRequest = new AdRequest.Builder()
                            .build();
                }
                // The listener is attached before loadAd, so no callback from this load is missed.
                rewardedVideoAd.loadAd(getString(R.string.VIDEO_G), adRequest);
                if (showProgressDialog) {
                    try {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setIcon(R.drawable.ic_gift);
                        progressDialog.setTitle(R.string.gift_for_you);
                        progressDialog.setMessage(getString(R.string.wait_video));
                        // Not cancelable, so only the loaded or failed callback or the timeout
                        // below closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Give up waiting for the video after a timeout
                    Handler handler = new Handler();
                    // After 15 s a dialog that is still showing means no video arrived. The dialog
                    // is dismissed with a failure toast, and an ad that has neither loaded nor been
                    // shown is destroyed. If the video already played, the dialog was dismissed
                    // earlier and no toast appears; a video still playing is left to finish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        Toast.makeText(MainActivity.this, R.string.load_video_fail, Toast.LENGTH_SHORT).show();
                                    }

                                }
                                if (rewardedVideoAd != null) {
                                    if (!rewardedVideoAd.isLoaded() && !rewardedVideoShown) {
                                        rewardedVideoAd.destroy(MainActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }, 15 * 1000);
                }

            } else {
                // Without a connection nothing is loaded and no dialog or timeout is set up.
                Toast.makeText(this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
