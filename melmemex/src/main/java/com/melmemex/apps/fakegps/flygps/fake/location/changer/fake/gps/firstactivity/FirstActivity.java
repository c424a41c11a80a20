/*
 * Acts as a launcher screen that opens the app's feature activities and surrounds them with ads
 * and store links. onCreate loads a native banner, which is shown only once it loads, and an
 * interstitial, which is reloaded each time it closes. The fake-GPS and navigation tiles store
 * their choice in mIconClicked before they may show the interstitial, so the ad's close callback
 * can finish the navigation the click started. The fake-GPS path also requires mock location to be
 * allowed and the GPS provider to be on. Back presses cycle count through 1, 2 and 3 and show a
 * dialog whose image and store link follow that count.
 */
package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.firstactivity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.R;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.currentlocation.MyLocation;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.discover.DiscoverNew;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.joystick.MainActivity;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.navigation.NavigationActivity;
import com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.nearby.NearByActivity;

public class FirstActivity extends AppCompatActivity {
    /**
     * Holds the most recently shown dialog from manually_add or back; each call overwrites it, and
     * button handlers dismiss whatever it refers to when they are clicked.
     */
    AlertDialog alertdialog;
    String app1;
    String app2;
    String app3;

    NativeExpressAdView adView;
    LinearLayout mAdLayout;
    String mApplink1;
    String mApplink2;
    Button mApp1;
    Button mApp2;
    Context mContext;
    LinearLayout mCurrentLocation;
    LinearLayout mDiscover;
    LinearLayout mFakeGps;
    String mIconClickedfb;
    /**
     * Shared by the fake-GPS and navigation tiles; onAdClosed reloads it so a later click can show
     * it again.
     */
    InterstitialAd mInterstitialAd;
    LocationManager mLocationManager;
    LinearLayout mMoreApps;
    LinearLayout mNavigation;
    LinearLayout mNearBy;
    /**
     * Prefix for store links: a package name appended to it makes a details URI. browserLink is
     * the https form, used when no installed app handles the market scheme.
     */
    String MarketLink = "market://details?id=";
    String browserLink = "https://play.google.com/store/apps/details?id=";
    /**
     * Starts at 0 and is set to 1, 2 or 3 by onBackPressed before back() runs; the back dialog and
     * its buttons read it to choose the image and the package to open.
     */
    int count = 0;
    /**
     * Written by a tile click just before the interstitial may be shown, and read in onAdClosed to
     * pick the destination screen.
     */
    String mIconClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.first_layoutnew);
        this.mContext = this;
        this.mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        this.mApplink1 = "com.dreams.studio.apps.gps.route.finder.nearby";
        this.mApplink2 = "com.dreams.studio.apps.videodownloaderforfacebook";
        this.mAdLayout = (LinearLayout) findViewById(R.id.adlayout);
        this.adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        // mAdLayout becomes visible only after a banner has loaded, so the space does not show
        // empty.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FirstActivity.this.mAdLayout.setVisibility(View.VISIBLE);
            }
        });
        // Asks for storage access at startup if it is not already granted.
        isStoragePermissionGranted();
        this.mInterstitialAd = new InterstitialAd(this);
        // The ad unit id must be set before requestNewInterstitial, because loading needs it.
        this.mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading before routing lets the next tile click show a fresh ad, since an
                // interstitial that has been shown and closed must be loaded again.
                FirstActivity.this.requestNewInterstitial();
                if (FirstActivity.this.mIconClicked.equals("FakeGpsActivity")) {
                    // When the ad was shown, the GPS check of the fake-GPS path happens here
                    // instead of in the click. If GPS is off, the user stays on this screen with a
                    // toast.
                    if (FirstActivity.this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), MainActivity.class));
                        // Finishing removes this screen from the back stack, so pressing back in
                        // the opened activity does not return here.
                        FirstActivity.this.finish();
                        return;
                    }
                    Toast.makeText(FirstActivity.this.mContext, "Please enable GPS first!!!", Toast.LENGTH_SHORT).show();
                } else if (FirstActivity.this.mIconClicked.equals("navigation")) {
                    FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), NavigationActivity.class));
                    FirstActivity.this.finish();
                }
            }
        });
        this.mDiscover = (LinearLayout) findViewById(R.id.mDiscover);
        this.mFakeGps = (LinearLayout) findViewById(R.id.mFakeGps);
        this.mMoreApps = (LinearLayout) findViewById(R.id.mMoreApps);
        this.mNearBy = (LinearLayout) findViewById(R.id.mNearBy);
        this.mNavigation = (LinearLayout) findViewById(R.id.mNavigation);
        this.mCurrentLocation = (LinearLayout) findViewById(R.id.mCurrentLocation);
        this.app1 = "com.dreams.studio.apps.live.mobile.location.tracker";
        this.app2 = "com.dreams.studio.apps.videodownloaderforfacebook";
        this.app3 = "com.dreams.studio.apps.gps.route.finder.nearby";
        this.mFakeGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.mIconClicked = "FakeGpsActivity";
                // Mock-location access is checked before any ad is shown. Without it the user gets
                // the setup guide and no navigation happens.
                if (!FirstActivity.this.isMockLocationEnabled()) {
                    FirstActivity.this.manually_add();
                } else if (FirstActivity.this.mInterstitialAd.isLoaded()) {
                    FirstActivity.this.mInterstitialAd.show();
                } else {
                    // No ad is loaded, so the same GPS check as in onAdClosed runs right away.
                    if (FirstActivity.this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), MainActivity.class));
                        FirstActivity.this.finish();
                        return;
                    }
                    Toast.makeText(FirstActivity.this.mContext, "Please enable GPS first!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.mCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current location, discover and nearby open on top without finishing this screen,
                // so pressing back comes back to it.
                FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), MyLocation.class));
            }
        });
        this.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation skips the mock-location and GPS checks and only goes through the ad.
                FirstActivity.this.mIconClicked = "navigation";
                if (FirstActivity.this.mInterstitialAd.isLoaded()) {
                    FirstActivity.this.mInterstitialAd.show();
                    return;
                }
                FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), NavigationActivity.class));
                FirstActivity.this.finish();
            }
        });
        this.mMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's search URI first; if no app can handle it,
                    // startActivity throws ActivityNotFoundException and the https page opens
                    // instead.
                    FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:exampledev&hl=en")));
                } catch (ActivityNotFoundException e) {
                    FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:exampledev&hl=en")));
                }
            }
        });
        this.mDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), DiscoverNew.class));
            }
        });
        this.mNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.mIconClickedfb = "nearby";
                FirstActivity.this.startActivity(new Intent(FirstActivity.this.getBaseContext(), NearByActivity.class));
            }
        });
    }

    /**
     * Reports whether this app may provide mock locations. From API 23 it asks AppOpsManager about
     * the mock-location op for this process's uid. Earlier versions read the secure setting
     * "mock_location", where any value other than "0" counts as enabled. Any exception, including
     * a null from getString when the setting is absent, is swallowed and gives false.
     */
    public boolean isMockLocationEnabled() {
        boolean isMockLocation = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager opsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // The package name here must belong to this app's uid, or the
                // call throws and the method returns false.
                if (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), "com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps") == AppOpsManager.MODE_ALLOWED) {
                    isMockLocation = true;
                } else {
                    isMockLocation = false;
                }
            } else {
                if (!Settings.Secure.getString(getContentResolver(), "mock_location").equals("0")) {
                    isMockLocation = true;
                } else {
                    isMockLocation = false;
                }
            }
        } catch (Exception e) {
        }
        return isMockLocation;
    }

    /**
     * Shows a guide dialog that cannot be cancelled, with a button that opens the developer
     * options screen. The dialog is dismissed only when that screen starts; if it cannot start, a
     * toast explains why and the dialog stays open.
     */
    void manually_add() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.access_guide, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button btngot_it = (Button) view.findViewById(R.id.button3);
        // show() returns the dialog; storing it lets the button handler dismiss it.
        this.alertdialog = builder.show();
        btngot_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FirstActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    FirstActivity.this.alertdialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FirstActivity.this, "Please first Enable Developer Mode in Phone Settings!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true when both storage permissions are held, or on versions below API 23. Otherwise
     * it requests the two permissions and returns false at once, before the user has answered.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together with request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Advances count in a cycle: from the initial 0 the first press gives 1, then 2, then 3,
        // and a fourth press falls to the else branch and wraps to 1. No press leaves the screen
        // directly; each one shows the back dialog.
        if (this.count == 1) {
            this.count = 2;
        } else if (this.count == 2) {
            this.count = 3;
        } else {
            this.count = 1;
        }
        back();
    }

    /**
     * Builds a default request and starts loading; isLoaded stays false until the load completes,
     * so clicks made earlier skip the ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Uses getApplicationInfo with flags 0 as a probe: a package that is not installed throws
     * NameNotFoundException, which maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a new cancelable exit dialog on each back press. Its image and its install and
     * image-tap targets all follow count, and it offers exit and rate-us buttons.
     */
    void back() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.backdialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        Button mExit = (Button) view.findViewById(R.id.mExit);
        Button mInstall = (Button) view.findViewById(R.id.mInstall);
        Button mRateus = (Button) view.findViewById(R.id.mRateus);
        ImageView mImg = (ImageView) view.findViewById(R.id.mImg);
        // Called from onBackPressed, count is already 1, 2 or 3 here, so one of these branches
        // sets the image.
        if (this.count == 1) {
            mImg.setImageResource(R.drawable.fb);
        } else if (this.count == 2) {
            mImg.setImageResource(R.drawable.vpn);
        } else if (this.count == 3) {
            mImg.setImageResource(R.drawable.amoled);
        }
        this.alertdialog = builder.show();
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.this.alertdialog.dismiss();
                // Moves the whole task to the background instead of finishing, so this activity
                // stays alive for a later return.
                FirstActivity.this.moveTaskToBack(true);
            }
        });
        mRateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dismiss runs before the store launch, so the dialog is already closed
                    // when the catch opens the browser fallback.
                    FirstActivity.this.alertdialog.dismiss();
                    FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + FirstActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + FirstActivity.this.getPackageName())));
                }
            }
        });
        mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FirstActivity.this.alertdialog.dismiss();
                    // Each count opens the listing of the app whose image is shown.
                    if (FirstActivity.this.count == 1) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "com.dreams.studio.apps.videodownloaderforfacebook")));
                    } else if (FirstActivity.this.count == 2) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "thanksgodforeverithing.kilo.exampledev.share.data.filetransfer.sharing.gree")));
                    } else if (FirstActivity.this.count == 3) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                    }
                } catch (ActivityNotFoundException e) {
                    // Same count-to-package mapping as above, but with the https prefix for
                    // devices where no app handles market URIs.
                    if (FirstActivity.this.count == 1) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "com.dreams.studio.apps.videodownloaderforfacebook")));
                    } else if (FirstActivity.this.count == 2) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "thanksgodforeverithing.kilo.exampledev.share.data.filetransfer.sharing.gree")));
                    } else if (FirstActivity.this.count == 3) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                    }
                }
            }
        });
        // Tapping the image does the same as the install button, with the same market-then-https
        // fallback.
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FirstActivity.this.alertdialog.dismiss();
                    if (FirstActivity.this.count == 1) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "com.dreams.studio.apps.videodownloaderforfacebook")));
                    } else if (FirstActivity.this.count == 2) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "thanksgodforeverithing.kilo.exampledev.share.data.filetransfer.sharing.gree")));
                    } else if (FirstActivity.this.count == 3) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.MarketLink + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                    }
                } catch (ActivityNotFoundException e) {
                    if (FirstActivity.this.count == 1) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "com.dreams.studio.apps.videodownloaderforfacebook")));
                    } else if (FirstActivity.this.count == 2) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "thanksgodforeverithing.kilo.exampledev.share.data.filetransfer.sharing.gree")));
                    } else if (FirstActivity.this.count == 3) {
                        FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirstActivity.this.browserLink + "amoled.thanks.god.everithingg.always.on.display.j.amoled")));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu, which holds the rate_us item, visible.
        getMenuInflater().inflate(R.menu.menu_mainrate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens this app's own store listing and falls back to the browser the same way the back
        // dialog's rate button does. It returns true to mark the item handled; any other item goes
        // to the superclass.
        if (item.getItemId() == R.id.rate_us) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.MarketLink + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.browserLink + getPackageName())));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exposes finish() as a public method on this activity.
     */
    public void appfinish() {
        finish();
    }
}
