/*
 * Drives MainActivity under Robolectric by tapping its views, then checks the shown count, view
 * visibility, the "count" string in DataSave, the click sound, vibration, dialogs and started
 * intents. Before each test, setUp installs a media info provider and then sets up a fresh
 * activity. The helpers read the count text, a view's visibility and the private clic MediaPlayer
 * through reflection. The back test builds its own activity through an ActivityController so it
 * can drive the later lifecycle steps.
 */
package islamic.tasbeh2019.counter.com.appcountertasbeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by setUp and reassigned by tests that launch another activity; the helpers read
     * whichever instance it holds.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Stands in for the phone's decoder, so that MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.count)).getText().toString();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads the private field clic by reflection, so renaming it or changing its type in
     * MainActivity breaks these tests with NoSuchFieldException or ClassCastException.
     */
    private MediaPlayer click() throws Exception {
        Field clic = MainActivity.class.getDeclaredField("clic");
        clic.setAccessible(true);
        return (MediaPlayer) clic.get(activity);
    }

    private boolean clickPlaying() throws Exception {
        return click().isPlaying();
    }

    private ShadowVibrator vibrator() {
        return shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void launchShowsZeroThenTheSavedCountAfterARestart() {
        for (int id : new int[]{R.id.btnClick, R.id.btnNight, R.id.btnReset, R.id.volume, R.id.volumeOff,
                R.id.vibrationOn, R.id.vibrationOff, R.id.rateApp, R.id.imgDark, R.id.adView})
            assertNotNull(activity.findViewById(id));
        assertEquals("0", count());
        assertEquals(View.GONE, shown(R.id.volumeOff));
        assertEquals(View.GONE, shown(R.id.imgDark));

        // Saving "7" and then launching a new activity checks that launch reads the count back
        // from DataSave instead of starting at zero.
        DataSave.getInstance().saveString("count", "7");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("7", count());
    }

    @Test
    public void tapCountsSavesClicksAndVibrates() throws Exception {
        tap(R.id.btnClick);
        tap(R.id.btnClick);
        assertEquals("2", count());
        assertEquals("2", DataSave.getInstance().getString("count"));
        assertTrue(clickPlaying());
        assertTrue(vibrator().isVibrating());
        // 100 is the length in milliseconds that the shadow vibrator recorded for the latest tap.
        assertEquals(100, vibrator().getMilliseconds());
    }

    @Test
    public void nightModeDarkensAndClears() {
        tap(R.id.btnNight);
        assertEquals(View.VISIBLE, shown(R.id.imgDark));
        tap(R.id.btnNight);
        assertEquals(View.GONE, shown(R.id.imgDark));
    }

    @Test
    public void resetDialogKeepsOnNoAndZeroesOnYes() {
        tap(R.id.btnClick);
        tap(R.id.btnReset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-cancelable dialog can't be dismissed by back or an outside touch, so the user must
        // pick yes or no.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", count());

        tap(R.id.btnReset);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("0", count());
        // Yes must also write "0" to the store, not only to the screen.
        assertEquals("0", DataSave.getInstance().getString("count"));
    }

    @Test
    public void soundAndVibrationOffSilenceTapsAndComeBack() throws Exception {
        tap(R.id.volume);
        tap(R.id.vibrationOn);
        assertEquals(View.VISIBLE, shown(R.id.volumeOff));
        assertEquals(View.VISIBLE, shown(R.id.vibrationOff));
        tap(R.id.btnClick);
        // The night tap checks that another control doesn't switch sound or vibration back on, and
        // it leaves the count at 1.
        tap(R.id.btnNight);
        assertEquals("1", count());
        assertFalse(clickPlaying());
        assertFalse(vibrator().isVibrating());

        tap(R.id.volumeOff);
        tap(R.id.vibrationOff);
        assertEquals(View.GONE, shown(R.id.volumeOff));
        assertEquals(View.GONE, shown(R.id.vibrationOff));
        tap(R.id.btnClick);
        assertTrue(clickPlaying());
        assertTrue(vibrator().isVibrating());
    }

    @Test
    public void rateOpensTheMarketOrElseTheStorePage() {
        String id = activity.getPackageName();
        tap(R.id.rateApp);
        assertEquals(Uri.parse("market://details?id=" + id),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=" + id);
        // Resolves only the store-page VIEW intent; nothing is registered for the market URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market intent then fails, and the activity must fall back
        // to the store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rateApp);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheScreenAndReleasesTheClick() throws Exception {
        // A controller is needed here so the test can pause, stop and destroy the activity after
        // back.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        MediaPlayer click = click();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches after release(), so teardown must release the
        // player that was read before back.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
    }
}
