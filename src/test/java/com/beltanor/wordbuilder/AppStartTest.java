/*
 * Robolectric tests that start from the launcher's intent. The menu opens with its buttons and
 * banner slot, the easy button starts the game screen at level 1, and the games button leads to a
 * four-row list whose taps open store pages. MainMenuTest also uses the static helpers here.
 */
package com.beltanor.wordbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Opens the menu as the launcher does, on a device that has an ANDROID_ID, as devices do. */
    static ActivityController<GameMainMenuActivity> menuController() {
        // Stored before setup so the menu finds the id while it starts; MainMenuTest checks the
        // device id logged from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.beltanor.wordbuilder");
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        return Robolectric.buildActivity(GameMainMenuActivity.class, launch).setup();
    }

    static GameMainMenuActivity launchMenu() {
        return menuController().get();
    }

    static Intent click(GameMainMenuActivity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        // Returns the intent the click started, or null when it started none, as the rate test
        // expects once no store exists.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheMenu() {
        GameMainMenuActivity menu = launchMenu();
        assertNotNull(menu.findViewById(R.id.easyGameBtn));
        assertNotNull(menu.findViewById(R.id.bottomAd));
    }

    @Test
    public void easyButtonOpensTheGameScreen() {
        Intent start = click(launchMenu(), R.id.easyGameBtn);
        assertEquals(1, start.getIntExtra("GAME_LEVEL", 0));
        GameScreenActivity game = Robolectric.buildActivity(GameScreenActivity.class, start)
                .setup().get();
        // Seven keys, and none of two rows solved, for a level 1 question.
        assertEquals(7, ((GridView) game.findViewById(R.id.gridText)).getAdapter().getCount());
        assertEquals("0/2", ((TextView) game.findViewById(R.id.gameCount)).getText().toString());
    }

    @Test
    public void gamesButtonListsFourGamesThatOpenTheirStorePages() {
        Intent start = click(launchMenu(), R.id.gamesBtn);
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, start)
                .setup().get();
        ListView games = list.findViewById(R.id.gameList);
        assertEquals(4, games.getAdapter().getCount());
        // getChildAt works because setup made the list visible and laid out its rows.
        View row = games.getChildAt(1);
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        assertEquals("Chinese Checkers",
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Chinese checkers play the right strategy to win the game!",
                ((TextView) row.findViewById(R.id.subTitle)).getText().toString());
        games.performItemClick(row, 1, 0);
        assertEquals(Uri.parse("market://details?id=com.beltanor.halma"),
                shadowOf(list).getNextStartedActivity().getData());

        // From here startActivity throws ActivityNotFoundException for intents no activity
        // resolves, so the same tap takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        games.performItemClick(row, 1, 0);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }
}
