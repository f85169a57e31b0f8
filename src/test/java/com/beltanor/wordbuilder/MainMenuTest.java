/*
 * Tests GameMainMenuActivity launched as the launcher does, through AppStartTest's helpers. The
 * cases cover when the system bars hide, what opening the menu sets up, the reset confirmation,
 * sharing, the rate button, the rating prompt's launch and day thresholds with each of its
 * buttons, and quitting on a second back press. press clicks a dialog button and idles the looper
 * so its listener runs.
 */
package com.beltanor.wordbuilder;

import static com.beltanor.wordbuilder.AppStartTest.click;
import static com.beltanor.wordbuilder.AppStartTest.launchMenu;
import static com.beltanor.wordbuilder.AppStartTest.menuController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static final String STORE_PAGE = "market://details?id=com.beltanor.wordbuilder";
    /**
     * Masked with &, so only these two flags are checked and other flags set on the view don't
     * matter.
     */
    private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager data = new DataManager(context);

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void menuHidesTheSystemBarsAfter100msAndOnResume() {
        ActivityController<GameMainMenuActivity> controller = menuController();
        View root = controller.get().findViewById(R.id.rootView);
        // The bars hide once 100 ms of the clock have passed.
        idle(100);
        assertEquals(HIDDEN_BARS, root.getSystemUiVisibility() & HIDDEN_BARS);

        root.setSystemUiVisibility(0);
        // Resuming posts the hide again with the same 100 ms delay: nothing at 99 ms, hidden at
        // 100.
        controller.pause().resume();
        idle(99);
        assertEquals(0, root.getSystemUiVisibility());
        idle(1);
        assertEquals(HIDDEN_BARS, root.getSystemUiVisibility() & HIDDEN_BARS);
    }

    @Test
    public void openingShowsTheBannerLoadsSoundsLogsTheDeviceIdAndCountsTheLaunch() {
        GameMainMenuActivity menu = launchMenu();
        assertTrue(((LinearLayout) menu.findViewById(R.id.bottomAd)).getChildAt(0) instanceof AdView);
        assertEquals("banner loaded: SMART_BANNER", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertTrue(SoundManager.getInstance() != null);
        // The id logged for the ANDROID_ID "abc" that menuController stores.
        assertEquals("900150983CD24FB0D6963F7D28E17F72",
                ShadowLog.getLogsForTag("device id=").get(0).msg);
        // AppRater counted this as the first launch.
        assertEquals(1, rater().getLong("launch_count", 0));
    }

    @Test
    public void resetErasesProgressOnYesOnly() {
        GameMainMenuActivity menu = launchMenu();
        data.savePoint(42);
        data.saveCompleteLevel(1, 5);
        data.saveCompleteLevel(3, 7);

        click(menu, R.id.resetGameBtn);
        // No leaves the points and completed questions as they were.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(42, data.getPoint());
        assertEquals("|5|", data.getCompleteLevel(1));

        click(menu, R.id.resetGameBtn);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, data.getPoint());
        // Yes clears everything: points go back to 0 and each level's completed list back to "|".
        assertEquals("|", data.getCompleteLevel(1));
        assertEquals("|", data.getCompleteLevel(3));
        assertEquals("Game berhasil direset!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLinkThroughTheChooser() {
        Intent chooser = click(launchMenu(), R.id.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.beltanor.wordbuilder"));
    }

    @Test
    public void rateItOpensTheStorePageOrSaysThereIsNoStore() {
        assertEquals(Uri.parse(STORE_PAGE), click(launchMenu(), R.id.rateItBtn).getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no store app nothing starts, so click returns null and a toast tells why.
        assertNull(click(launchMenu(), R.id.rateItBtn));
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    private SharedPreferences rater() {
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Launches the menu after six launches, the first one days ago; returns its prompt. */
    private AlertDialog promptOnSeventhLaunch(long daysSinceFirst) {
        // Six stored launches make this the seventh. The first launch is set daysSinceFirst days
        // back, worked out in long since daysSinceFirst is long.
        rater().edit().putLong("launch_count", 6).putLong("date_firstlaunch",
                System.currentTimeMillis() - daysSinceFirst * 24 * 60 * 60 * 1000).apply();
        // Cleared first, so a launch that shows no prompt returns null rather than an older
        // dialog.
        ShadowAlertDialog.reset();
        launchMenu();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptWaitsForLaunchesAndDays() {
        ShadowAlertDialog.reset();
        launchMenu();
        // A count of 1 is below seven, and the seventh launch two days in is short of three days.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(promptOnSeventhLaunch(2));

        // Later leaves the flag unset, so the next seventh launch prompts again; No thanks sets
        // it, so the one after shows nothing.
        press(promptOnSeventhLaunch(3), DialogInterface.BUTTON_NEUTRAL);
        press(promptOnSeventhLaunch(3), DialogInterface.BUTTON_NEGATIVE);
        assertNull(promptOnSeventhLaunch(3));

        // Clearing the rater's file drops the flag and the counts.
        rater().edit().clear().apply();
        AlertDialog prompt = promptOnSeventhLaunch(3);
        assertTrue(prompt.isShowing());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Rate opens the store page and, as the next check shows, also stops the prompt.
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getData());
        assertNull(promptOnSeventhLaunch(3));

        rater().edit().clear().apply();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Without a store app, Rate shows a toast instead.
        press(promptOnSeventhLaunch(3), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backQuitsOnASecondPressWithinFourSeconds() {
        GameMainMenuActivity menu = launchMenu();
        menu.onBackPressed();
        // The first press only warns; the second, with no time passed, falls inside four seconds
        // and finishes the menu.
        assertEquals("Click once again to quit apps", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
