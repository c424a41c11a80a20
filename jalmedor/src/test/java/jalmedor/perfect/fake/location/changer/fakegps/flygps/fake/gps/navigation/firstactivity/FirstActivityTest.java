/*
 * Robolectric tests that drive the home screen through its tiles, ads, exit dialog and menu, and
 * check which screen or link each action starts. Each test begins from launch, then sets the
 * device state the code reads: the mock-location app op, the GPS provider, and which link schemes
 * can open. The state has to be set before the click that reads it. waitForAds and closeAd advance
 * the main looper so posted ad callbacks run. started() pops intents in the order they were
 * started.
 */
package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.firstactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.R;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.currentlocation.CurrentLocation;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.discover.DiscoverNew;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.joystick.MainActivity;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.navigation.NavigationActivity;
import jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.nearby.NearByActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The name isMockLocationEnabled passes to checkOp and the one the Rate us links end with;
     * allowMockLocation must set the mode for exactly this name.
     */
    private static final String PACKAGE = "jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation";
    /**
     * Promoted listings by count in back(): FB for 1, SHARE for 2, AMOLED for 3, matching the
     * images fb, vpn and amoled.
     */
    private static final String AMOLED = "amoled.thanks.god.everithingg.always.on.display.j.amoled";
    private static final String SHARE = "thanksgodforeverithing.kilo.sampledev.share.data.filetransfer.sharing.gree";
    private static final String FB = "com.example.apps.videodownloaderforfacebook";
    /**
     * Shared prefix of both browser fallbacks: "search?..." for More apps and "apps/details?id="
     * for listings.
     */
    private static final String WEB = "https://play.google.com/store/";

    private final Application app = RuntimeEnvironment.getApplication();
    private FirstActivity activity;

    /**
     * Starts the app as a launcher does: the activity that its launch intent names. The storage
     * permission prompt that it opens is left out of what the tests see started.
     */
    @Before
    public void launch() throws Exception {
        // The launcher activity comes from the manifest; a null intent or an activity other than
        // FirstActivity fails here or at the cast below.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        // setup() runs onCreate through onResume, so the banner, interstitial and storage request
        // are already issued when a test starts.
        activity = (FirstActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void startsFromTheLauncherWithItsTilesAndShowsTheBannerOnceLoaded() {
        // All six tiles must be visible from the start.
        for (int tile : new int[]{R.id.mFakeGps, R.id.mCurrentLocation, R.id.mNavigation, R.id.mNearBy, R.id.mDiscover, R.id.mMoreApps}) {
            assertEquals(View.VISIBLE, activity.findViewById(tile).getVisibility());
        }
        View banner = activity.findViewById(R.id.adlayout);
        // The banner container starts hidden; only onAdLoaded makes it visible.
        assertEquals(View.GONE, banner.getVisibility());
        waitForAds();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void asksForStorageAtStart() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 1 and the order WRITE then READ mirror the array in isStoragePermissionGranted.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void fakeGpsWithoutMockLocationGuidesToDeveloperSettings() {
        // MODE_ERRORED is not MODE_ALLOWED, so the click opens the guide instead of an ad or the
        // GPS check; this uses the app-op branch taken from API 23.
        allowMockLocation(false);
        click(R.id.mFakeGps);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(guide).isCancelable());
        guide.findViewById(R.id.button3).performClick();
        // The guide is dismissed only because this launch succeeded.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started().getAction());
        assertFalse(guide.isShowing());
    }

    @Test
    public void fakeGpsGuideStaysWhereNoSettingsScreenOpens() {
        allowMockLocation(false);
        click(R.id.mFakeGps);
        // With no schemes given, checking is on but nothing matches the settings action, so
        // startActivity throws, the toast shows and dismiss is skipped.
        handle();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.button3).performClick();
        assertEquals("Please first Enable Developer Mode in Phone Settings!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isShowing());
    }

    @Test
    public void fakeGpsShowsALoadedAdThenChecksGps() {
        waitForAds();
        gps(false);
        click(R.id.mFakeGps);
        // Showing consumes the loaded ad; isLoaded stays false until the close handler requests
        // another.
        assertFalse(activity.mInterstitialAd.isLoaded());
        // onAdClosed reads mIconClicked, set by the click above, to pick the GPS check.
        closeAd();
        assertEquals("Please enable GPS first!!!", ShadowToast.getTextOfLatestToast());
        // GPS off leaves the user here, so finish() was not called.
        assertFalse(activity.isFinishing());

        // A second wait lets the ad requested by the close handler load before the next click.
        waitForAds();
        gps(true);
        click(R.id.mFakeGps);
        // While the ad is up, nothing starts; the screen opens only from the close handler.
        assertNull(started());
        closeAd();
        assertOpened(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fakeGpsWithoutAnAdChecksGpsAtOnce() {
        // Without waitForAds no interstitial is loaded, so the click checks GPS at once.
        gps(false);
        click(R.id.mFakeGps);
        assertEquals("Please enable GPS first!!!", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        gps(true);
        click(R.id.mFakeGps);
        assertOpened(MainActivity.class);
        // Reaching MainActivity also finishes the home screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationOpensWhenTheLoadedAdCloses() {
        waitForAds();
        click(R.id.mNavigation);
        // As with Fake GPS, Navigation waits for the ad to close before opening.
        assertNull(started());
        closeAd();
        assertOpened(NavigationActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationOpensAtOnceWithoutAnAd() {
        click(R.id.mNavigation);
        assertOpened(NavigationActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentLocationNearbyAndDiscoverOpenTheirScreens() {
        click(R.id.mCurrentLocation);
        assertOpened(CurrentLocation.class);
        click(R.id.mNearBy);
        assertOpened(NearByActivity.class);
        click(R.id.mDiscover);
        assertOpened(DiscoverNew.class);
        // None of these three tiles calls finish(), so Back returns here.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreSearchOrItsWebPage() {
        // Only https resolves, so the market: search throws and the web search opens instead.
        handle("https");
        click(R.id.mMoreApps);
        assertViewed(WEB + "search?q=pub:sampledev&hl=en");
        // Filters accumulate on the same viewer, so market: now resolves and the first attempt
        // succeeds.
        handle("market");
        click(R.id.mMoreApps);
        assertViewed("market://search?q=pub:sampledev&hl=en");
    }

    @Test
    public void backShowsTheExitDialogWithEachPromotedAppInTurn() {
        // Four presses move count 1, 2, 3, 1, so the fourth wraps back to the first listing.
        int[] images = {R.drawable.fb, R.drawable.vpn, R.drawable.amoled, R.drawable.fb};
        String[] targets = {FB, SHARE, AMOLED, FB};
        for (int press = 0; press < images.length; press++) {
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView image = dialog.findViewById(R.id.mImg);
            // The image is compared by the resource id it was created from.
            assertEquals(images[press], shadowOf(image.getDrawable()).getCreatedFromResId());
            // Install and image alternate to show both open the same listing for a count.
            dialog.findViewById(press % 2 == 0 ? R.id.mInstall : R.id.mImg).performClick();
            assertViewed("market://details?id=" + targets[press]);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void exitDialogRatesThisAppOrExits() {
        // First press sets count to 1, but Rate us ignores count and opens this app's own listing.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.mRateus).performClick();
        assertViewed("market://details?id=" + PACKAGE);

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mExit).performClick();
        assertFalse(dialog.isShowing());
        // Exit only moves the task to the back; the activity is not finishing.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogFallsBackToTheWebListings() {
        handle("https");
        // Presses five times with only https resolving; the fifth has count 2, but Rate us ignores
        // count and falls back to this app's web listing.
        int[] buttons = {R.id.mInstall, R.id.mInstall, R.id.mImg, R.id.mImg, R.id.mRateus};
        String[] targets = {FB, SHARE, AMOLED, FB, PACKAGE};
        for (int press = 0; press < buttons.length; press++) {
            activity.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(buttons[press]).performClick();
            assertViewed(WEB + "apps/details?id=" + targets[press]);
        }
    }

    @Test
    public void menuRatesThisAppInTheStoreOrOnTheWeb() {
        Menu menu = new RoboMenu(activity);
        // The menu item is handed straight to onOptionsItemSelected, as a tap would.
        activity.onCreateOptionsMenu(menu);
        MenuItem rate = menu.findItem(R.id.rate_us);
        assertEquals("Rate us", rate.getTitle());
        handle("https");
        activity.onOptionsItemSelected(rate);
        assertViewed(WEB + "apps/details?id=" + PACKAGE);
        handle("market");
        activity.onOptionsItemSelected(rate);
        assertViewed("market://details?id=" + PACKAGE);
    }

    @Test
    public void knowsInstalledAppsAndFinishes() {
        // The app's own package resolves; an unknown name raises NameNotFoundException, which
        // returns false.
        assertTrue(FirstActivity.isAppInstalled(activity, PACKAGE));
        assertFalse(FirstActivity.isAppInstalled(activity, "no.such.app"));
        activity.appfinish();
        assertTrue(activity.isFinishing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void waitForAds() {
        // Moves the looper clock one second ahead and runs what falls due, such as ad load
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The shown interstitial answers on the main thread, as a user closing it.
     */
    private void closeAd() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allowMockLocation(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the mode for this UID and PACKAGE, the pair isMockLocationEnabled checks.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), PACKAGE, allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void gps(boolean on) {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // isProviderEnabled on the same provider reads this setting.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * From now on only links with these schemes open; anything else throws
     * ActivityNotFoundException.
     */
    private void handle(String... schemes) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // One made-up activity gets a VIEW filter per scheme; DEFAULT is added because implicit
        // startActivity calls require it.
        ComponentName viewer = new ComponentName("viewer", "viewer.View");
        packages.addActivityIfNotPresent(viewer);
        for (String scheme : schemes) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            packages.addIntentFilterForActivity(viewer, filter);
        }
        // From here startActivity throws ActivityNotFoundException when no activity resolves.
        shadowOf(app).checkActivities(true);
    }

    private Intent started() {
        // Returns null when nothing else was started, which the tests use to assert no launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpened(Class<?> screen) {
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    private void assertViewed(String link) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }
}
