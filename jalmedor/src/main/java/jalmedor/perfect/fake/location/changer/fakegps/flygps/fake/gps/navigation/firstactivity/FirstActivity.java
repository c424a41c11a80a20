/*
 * Home screen that routes the user to the app's feature screens and shows banner and interstitial
 * ads. onCreate loads the ads, asks for storage permission and wires one click handler per menu
 * tile. The fake-GPS and navigation tiles first record their target in mIconClicked, then either
 * show a loaded interstitial or open the screen at once. The interstitial's close listener reads
 * mIconClicked to finish that same navigation. Pressing back advances a counter that picks which
 * promoted app the exit dialog shows and links to in the store.
 */
package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.firstactivity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.R;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.currentlocation.CurrentLocation;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.discover.DiscoverNew;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.joystick.MainActivity;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.navigation.NavigationActivity;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.nearby.NearByActivity;

public class FirstActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate so the anonymous listeners can pass it to Toast.
     */
    Context mContext;

    NativeExpressAdView adView;
    Button mApp1, mApp2;
    String mApplink1, mApplink2;
    android.support.v7.app.AlertDialog alertdialog;

    LinearLayout mAdLayout;
    String app1, app2, app3;
    /**
     * Store prefixes that back() and the rate-us handlers join with a package name: the market
     * scheme opens the store app, and the https form is the fallback used when no activity can
     * handle the market link.
     */
    String MarketLink = "market://details?id=";
    String browserLink = "https://play.google.com/store/apps/details?id=";
    /**
     * Starts at 0 and is only changed by onBackPressed, which gives it 1, 2 or 3 before each exit
     * dialog; back() and its click handlers read it to choose the image and the store target.
     */
    int count = 0;
    LinearLayout mNearBy, mDiscover, mFakeGps, mMoreApps, mNavigation, mCurrentLocation;

    LocationManager mLocationManager;
    InterstitialAd mInterstitialAd;
    /**
     * Records which tile started the pending interstitial, so onAdClosed knows where to go once
     * the ad is dismissed.
     */
    String mIconClicked;
    String mIconClickedfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_layoutnew);

        mContext = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mApplink1 = "com.example.apps.gps.route.finder.nearby";
        mApplink2 = "com.example.apps.videodownloaderforfacebook";

        // The ad container is shown only after a banner loads, through the listener below, so no
        // space is used when no ad arrives.
        mAdLayout = (LinearLayout) findViewById(R.id.adlayout);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdLayout.setVisibility(View.VISIBLE);
            }
        });

        // The boolean result is not used here; if either storage permission is missing this only
        // starts the system prompt with request code 1.
        isStoragePermissionGranted();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // The first interstitial is requested right away so it may already be loaded when a tile
        // is tapped.
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new ad is requested as soon as this one closes, because a shown interstitial
                // cannot be shown again.
                requestNewInterstitial();

                // mIconClicked is assigned in the tile handler just before show(), so here it
                // names the tile whose ad just closed.
                if (mIconClicked.equals("FakeGpsActivity")) {
                    boolean gpsIsEnabled = mLocationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // The joystick screen opens only when the GPS provider is on; otherwise the
                    // user stays here and sees a toast.
                    if (gpsIsEnabled) {
                        startActivity(new Intent(getBaseContext(),
                                MainActivity.class));
                        // finish() drops this menu from the back stack once the user moves on to
                        // the joystick screen.
                        finish();
                    } else {
                        Toast.makeText(mContext, "Please enable GPS first!!!", Toast.LENGTH_SHORT).show();
                    }
                } else if (mIconClicked.equals("navigation")) {
                    startActivity(new Intent(getBaseContext(), NavigationActivity.class));
                    finish();
                }


            }
        });

        mDiscover = (LinearLayout) findViewById(R.id.mDiscover);
        mFakeGps = (LinearLayout) findViewById(R.id.mFakeGps);
        mMoreApps = (LinearLayout) findViewById(R.id.mMoreApps);
        mNearBy = (LinearLayout) findViewById(R.id.mNearBy);
        mNavigation = (LinearLayout) findViewById(R.id.mNavigation);
        mCurrentLocation = (LinearLayout) findViewById(R.id.mCurrentLocation);

        app1 = "com.example.apps.live.mobile.location.tracker";
        app2 = "com.example.apps.videodownloaderforfacebook";
        app3 = "com.example.apps.gps.route.finder.nearby";

        mFakeGps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set before any branch so onAdClosed can complete this same navigation if the ad
                // is shown.
                mIconClicked = "FakeGpsActivity";
                // Without the mock-location permission the setup guide dialog opens instead, and
                // neither the ad nor the joystick screen appears.
                if (!isMockLocationEnabled()) {
                    manually_add();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // Reached only when mock location is allowed and no interstitial is loaded; it
                    // repeats the GPS check done in onAdClosed.
                    boolean gpsIsEnabled = mLocationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsIsEnabled) {
                        startActivity(new Intent(getBaseContext(),
                                MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(mContext, "Please enable GPS first!!!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        mCurrentLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the fake-GPS and navigation tiles, this tile shows no ad and keeps this
                // activity in the back stack.
                startActivity(new Intent(getBaseContext(),
                        CurrentLocation.class));

            }
        });
        mNavigation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mIconClicked = "navigation";
                // If the interstitial is ready, navigation waits for onAdClosed; otherwise the
                // screen opens at once and this activity finishes.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getBaseContext(),
                            NavigationActivity.class));
                    finish();
                }

            }
        });

        mMoreApps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store's search link opens first; if no app handles the market scheme, the
                // ActivityNotFoundException sends the same search to the web store.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:sampledev&hl=en")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=pub:sampledev&hl=en")));
                }


            }
        });
        mDiscover.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), DiscoverNew.class));
            }
        });
        mNearBy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only assigned here; nothing in this class reads it.
                mIconClickedfb = "nearby";

                startActivity(new Intent(getBaseContext(), NearByActivity.class));
            }
        });

    }

    /**
     * Reports whether this app may supply mock locations. On Android M and later it asks
     * AppOpsManager whether the mock-location op is MODE_ALLOWED for this process's uid and the
     * given package. On older versions it reads the mock_location secure setting and treats any
     * value other than "0" as enabled. If either read throws, the catch returns the starting
     * value, false.
     */
    public boolean isMockLocationEnabled() {

        boolean isMockLocation = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager opsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
                isMockLocation = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), "jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation") == AppOpsManager.MODE_ALLOWED);
            } else {
                // If the setting is absent, getString returns null and equals throws; the catch
                // below then turns that into false.
                isMockLocation = !android.provider.Settings.Secure.getString(this.getContentResolver(), "mock_location").equals("0");
            }
        } catch (Exception e) {
            return isMockLocation;
        }

        return isMockLocation;

    }

    /**
     * Shows a guide dialog that can't be cancelled by back or an outside tap. Its button opens the
     * developer settings screen, where mock location can be turned on.
     */
    void manually_add() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                this);

        View view = getLayoutInflater().inflate(R.layout.access_guide, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button btngot_it = (Button) view.findViewById(R.id.button3);

        // The shown dialog is kept in the field so the button's listener can dismiss it; back()
        // uses the same field for its own dialog.
        alertdialog = builder.show();
        btngot_it.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    // The dialog closes only after the settings screen starts; if no activity
                    // handles that action, it stays open and a toast asks the user to enable
                    // developer mode.
                    alertdialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FirstActivity.this,
                            "Please first Enable Developer Mode in Phone Settings!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Returns true when both storage permissions are already held, or on versions below M where
     * install-time grants apply. Otherwise it starts the runtime request and returns false at
     * once, without waiting for the user's answer.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;

            } else {

                return true;
            }
        } else {


            return true;
        }
    }


    /**
     * Each back press moves count one step through 1, 2, 3 and back to 1 before the exit dialog
     * opens. The first press turns the starting 0 into 1, so successive presses give 1, 2, 3, 1.
     */
    @Override
    public void onBackPressed() {
        // Cycle through the promoted apps shown in the exit dialog
        if (count == 1)
            count = 2;
        else if (count == 2)
            count = 3;
        else
            count = 1;
        back();
    }

    /**
     * Each call builds a fresh AdRequest and loads it into the same InterstitialAd; isLoaded()
     * turns true only when the load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Tells whether a package exists on the device: getApplicationInfo throws
     * NameNotFoundException when it does not, so reaching the next line means it is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Builds the exit dialog, whose image and install links depend on count. Exit dismisses the
     * dialog and sends the task to the background rather than finishing it. Rate opens this app's
     * own store page. Install and the image open the store page of the app that matches count.
     */
    void back() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                this);

        View view = getLayoutInflater().inflate(R.layout.backdialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        Button mExit = (Button) view.findViewById(R.id.mExit);
        Button mInstall = (Button) view.findViewById(R.id.mInstall);
        Button mRateus = (Button) view.findViewById(R.id.mRateus);

        ImageView mImg = (ImageView) view.findViewById(R.id.mImg);

        // Only counts 1 to 3 set an image; onBackPressed never leaves count outside that range
        // before calling back().
        if (count == 1)
            mImg.setImageResource(R.drawable.fb);
        else if (count == 2)
            mImg.setImageResource(R.drawable.vpn);
        else if (count == 3)
            mImg.setImageResource(R.drawable.amoled);

        alertdialog = builder.show();
        mExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                // moveTaskToBack(true) hides the whole task but leaves this activity alive, so
                // returning to the app shows the same menu.
                moveTaskToBack(true);

            }
        });
        mRateus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed before the store intent starts, so it is already
                    // closed if the market link fails and the browser fallback runs.
                    alertdialog.dismiss();

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MarketLink + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(browserLink + getPackageName())));
                }

            }
        });
        mInstall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    alertdialog.dismiss();

                    // The count-to-package mapping here must match the image chosen above, so the
                    // store page opened is for the app the dialog shows.
                    if (count == 1)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(MarketLink
                                        + "com.example.apps.videodownloaderforfacebook")));
                    else if (count == 2)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(MarketLink
                                        + "thanksgodforeverithing.kilo.sampledev.share.data.filetransfer.sharing.gree")));
                    else if (count == 3)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(MarketLink
                                        + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // This is the same mapping with the https prefix, used only when the market
                    // link cannot be opened.
                    if (count == 1)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(browserLink
                                        + "com.example.apps.videodownloaderforfacebook")));
                    else if (count == 2)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(browserLink
                                        + "thanksgodforeverithing.kilo.sampledev.share.data.filetransfer.sharing.gree")));
                    else if (count == 3)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(browserLink
                                        + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                }

            }
        });
        // Tapping the promotional image does the same as the Install button, using an identical
        // count mapping and fallback.
        mImg.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            alertdialog.dismiss();

                                            if (count == 1)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(MarketLink
                                                                + "com.example.apps.videodownloaderforfacebook")));
                                            else if (count == 2)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(MarketLink
                                                                + "thanksgodforeverithing.kilo.sampledev.share.data.filetransfer.sharing.gree")));
                                            else if (count == 3)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(MarketLink
                                                                + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            if (count == 1)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(browserLink
                                                                + "com.example.apps.videodownloaderforfacebook")));
                                            else if (count == 2)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(browserLink
                                                                + "thanksgodforeverithing.kilo.sampledev.share.data.filetransfer.sharing.gree")));
                                            else if (count == 3)
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(browserLink
                                                                + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                                        }

                                    }
                                }

        );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mainrate, menu);
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the rate-us item is handled here; any other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.rate_us) {
            try {
                // Opens this app's own store listing, and falls back to the web page if no store
                // app is installed.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(MarketLink + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(browserLink + getPackageName())));
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This is public so other classes holding this activity can close it.
     */
    public void appfinish() {
        finish();
    }
}
