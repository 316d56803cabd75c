/*
 * Drives the home and exit screens with Robolectric and checks where each button leads. Start on
 * home and yes on exit show a progress dialog while an interstitial loads. They then close it and
 * open the next screen either way: when the load completes by idling the main looper, or when the
 * ad callback is called directly with an m value. Shared helpers open a fully set-up activity,
 * click a view and return its dialog, and check the next started activity and that the current one
 * is finishing. The remaining tests cover the rate, privacy and share links, permission requests,
 * the back key and the launcher entry.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import app.listeners.ExitAdCallback;
import app.listeners.HomeAdCallback;
import d.c.b.a.a.m;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeExitTest {

    /**
     * Package name, also used to build the store listing link that the rate and share buttons must
     * carry.
     */
    private static final String PKG = "fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat";
    private static final String STORE = "https://play.google.com/store/apps/details?id=" + PKG;

    /**
     * setup runs the activity through create, start and resume, so its views exist and accept
     * clicks.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Clicks the view and requires the newest dialog to be a showing ProgressDialog; callers later
     * check that it was dismissed.
     */
    private static Dialog clickForDialog(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Takes the next started intent from the shadow, which removes it from the queue. It requires
     * the intent's component to be target and the source activity to be finishing.
     */
    private static void assertMovedTo(Activity activity, Class<?> target) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeStartShowsAdThenOpensMain() {
        HomeActivity home = open(HomeActivity.class);
        Dialog dialog = clickForDialog(home, R.id.start);
        // Idling runs the queued ad load to completion; after that the ad field is set, the dialog
        // is gone and the flow has moved on.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.interstitialAd);
        assertFalse(dialog.isShowing());
        assertMovedTo(home, MainActivity.class);
    }

    @Test
    public void homeStartLoadFailureStillOpensMain() {
        HomeActivity home = open(HomeActivity.class);
        Dialog dialog = clickForDialog(home, R.id.start);
        // Calling the callback directly with an m built from a code and a message leaves no ad
        // stored, yet the dialog still closes and Main still opens.
        new HomeAdCallback(home).a(new m(3, "No fill"));
        assertNull(home.interstitialAd);
        assertFalse(dialog.isShowing());
        assertMovedTo(home, MainActivity.class);
    }

    @Test
    public void homeRateSharePrivacyOpenTheirLinks() {
        HomeActivity home = open(HomeActivity.class);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.rate).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        home.findViewById(R.id.privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://apps.example/privacy-policy.html", privacy.getDataString());

        home.findViewById(R.id.share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent arrives wrapped in a chooser and is read back with the typed
        // getParcelableExtra; its text must begin with the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(STORE));
        // None of the three link buttons finishes the home screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeRequestsOnlyMissingPermissions() {
        String[] all = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A fresh home activity with nothing granted asks for all four permissions in one request
        // with code 124.
        ShadowActivity.PermissionsRequest request =
                shadowOf(open(HomeActivity.class)).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertArrayEquals(all, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        // Once all four are granted, another new home activity makes no request at all, so only
        // missing permissions are asked for.
        assertNull(shadowOf(open(HomeActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void homeBackOpensExit() {
        HomeActivity home = open(HomeActivity.class);
        // Back on home opens the exit screen and finishes home.
        home.onBackPressed();
        assertMovedTo(home, Exit_Activity.class);
    }

    @Test
    public void exitYesShowsAdThenOpensThankyou() {
        Exit_Activity exit = open(Exit_Activity.class);
        Dialog dialog = clickForDialog(exit, R.id.yes);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(exit.interstitialAd);
        assertFalse(dialog.isShowing());
        assertMovedTo(exit, ThankyouActivity.class);
    }

    @Test
    public void exitYesLoadFailureStillOpensThankyou() {
        Exit_Activity exit = open(Exit_Activity.class);
        Dialog dialog = clickForDialog(exit, R.id.yes);
        // The same direct-callback path as on home, here with a different code and message.
        new ExitAdCallback(exit).a(new m(0, "Internal error"));
        assertNull(exit.interstitialAd);
        assertFalse(dialog.isShowing());
        assertMovedTo(exit, ThankyouActivity.class);
    }

    @Test
    public void exitNoAndBackReturnHome() {
        Exit_Activity exit = open(Exit_Activity.class);
        exit.findViewById(R.id.no).performClick();
        assertMovedTo(exit, HomeActivity.class);

        // A new exit activity is needed because the first one is already finishing.
        exit = open(Exit_Activity.class);
        exit.onBackPressed();
        assertMovedTo(exit, HomeActivity.class);
    }

    @Test
    public void launcherIntentOpensHomeWithItsButtons() {
        // The launcher intent must resolve to HomeActivity, and a home built from it shows all
        // four buttons, each with an image set.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PKG);
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.start, R.id.rate, R.id.share, R.id.privacy}) {
            ImageView button = home.findViewById(id);
            assertTrue(button.isShown());
            assertNotNull(button.getDrawable());
        }
    }
}
