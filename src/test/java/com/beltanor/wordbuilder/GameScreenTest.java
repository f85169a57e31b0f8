/*
 * Tests GameScreenActivity under Robolectric against progress seeded through DataManager.
 * leaveOnly narrows a level's pool to chosen questions, open starts the screen for a level, type
 * taps keyboard keys by letter, solve fills every row with its answer, and interstitialsShown
 * counts "interstitial shown" entries logged under the "Ads" tag. Each tap is followed by idling
 * the main looper, so work the screen posts runs before the assertions. The cases cover typing and
 * undoing, the bonus and next question, the level's end, clues, reshuffling, saved points, rows
 * per level, the completed-question store, sharing and ads.
 */
package com.beltanor.wordbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager data = new DataManager(context);
    private GameScreenActivity game;

    /** Records every question of the level as complete but the given ones. */
    private void leaveOnly(int level, Integer... ids) {
        // Ids run from 1 to 100, the size of an unmarked level's pool, as
        // completedQuestionsAreLeftOutAtTheirLevelOnly shows.
        for (int id = 1; id <= 100; id++) {
            // ids is a boxed Integer array, so contains compares the autoboxed id by value.
            if (!Arrays.asList(ids).contains(id)) {
                data.saveCompleteLevel(level, id);
            }
        }
    }

    /** Opens the game screen as the menu's level buttons do. */
    private void open(int level) {
        Intent intent = new Intent(context, GameScreenActivity.class).putExtra("GAME_LEVEL", level);
        game = Robolectric.buildActivity(GameScreenActivity.class, intent).setup().get();
    }

    /**
     * Runs main-looper tasks that fall due within millis; idle(0) runs only those due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private GridView keyboard() {
        return game.findViewById(R.id.gridText);
    }

    private String keys() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < keyboard().getCount(); i++) {
            // The counts below strip blanks, treating a blank key as one already used.
            s.append(keyboard().getItemAtPosition(i));
        }
        return s.toString();
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private List<ListGridItem> rows() {
        LinearLayout top = game.findViewById(R.id.topLayout);
        List<ListGridItem> rows = new ArrayList<>();
        for (int i = 0; i < top.getChildCount(); i++) {
            // topLayout also holds other views; only its ListGridItem children are answer rows.
            if (top.getChildAt(i) instanceof ListGridItem) {
                rows.add((ListGridItem) top.getChildAt(i));
            }
        }
        return rows;
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        game.findViewById(id).performClick();
        idle(0);
    }

    /** Taps the keys that spell word, into the selected row. */
    private void type(String word) {
        for (char c : word.toCharArray()) {
            idle(0);
            // indexOf picks the leftmost key with that letter. For ABANDON's two A's the first A
            // goes first, and once it turns blank the next search finds the other; each letter
            // typed must still be on the keyboard.
            keyboard().getChildAt(keys().indexOf(c)).performClick();
        }
        idle(0);
    }

    /** Selects each row in turn and types its word. */
    private void solve() {
        for (ListGridItem row : rows()) {
            row.performClick();
            type(row.getCorrectAnswer());
        }
        // Lets work that the screen posts up to 500 ms after the last answer run, such as showing
        // its dialogs.
        idle(500);
    }

    private int interstitialsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            shown += item.msg.equals("interstitial shown") ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void playFillsRowsFromTheShuffledKeyboard() {
        // Only question 1 stays open at level 1, so its letters are those of ABANDON.
        leaveOnly(1, 1);
        open(1);
        assertEquals(sorted("ABANDON"), sorted(keys()));
        assertEquals(2, rows().size());

        ListGridItem first = rows().get(0);
        String word = first.getCorrectAnswer();
        type(word.substring(0, 1));
        assertEquals(word.substring(0, 1), first.getUserInputArray()[0]);
        // Placing one letter takes its key off the board: seven letters become six.
        assertEquals(6, keys().replace(" ", "").length());

        type(word.substring(1));
        assertEquals(State.CORRECT, first.getState());
        assertEquals("1/2", text(R.id.gameCount));
        // A correct row scores its length, so a four-letter word shows 4.
        assertEquals(String.valueOf(word.length()), text(R.id.gamePoint));

        ListGridItem second = rows().get(1);
        second.performClick();
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        // All seven keys are available again for the second row.
        assertEquals(7, keys().replace(" ", "").length());
        // ABANDON's letters in an order that spells none of its words
        type("NNODBAA".substring(0, second.getCorrectAnswer().length()));
        assertEquals(State.WRONG, second.getState());
        assertEquals("1/2", text(R.id.gameCount));

        int keysLeft = keys().replace(" ", "").length();
        // Tapping a placed letter in the row clears that cell and gives the keyboard one more key
        // than before.
        second.getGridView().getChildAt(0).performClick();
        idle(0);
        assertEquals(State.INPUT, second.getState());
        assertEquals(" ", second.getUserInputArray()[0]);
        assertEquals(keysLeft + 1, keys().replace(" ", "").length());
    }

    @Test
    public void finishedQuestionShowsBonusAndIsNotAskedAgain() {
        leaveOnly(1, 1, 2);
        open(1);
        String firstKeys = sorted(keys());
        List<ListGridItem> rows = rows();
        // Points from both rows; the finished question adds a bonus of 2, so words of 3 and 4
        // letters show "7 + 2" and a total of 9.
        int points = rows.get(0).getCorrectAnswer().length() + rows.get(1).getCorrectAnswer().length();
        solve();

        assertEquals(View.VISIBLE, game.findViewById(R.id.congratDialog).getVisibility());
        assertEquals(points + " + 2", text(R.id.myScore));
        assertEquals(String.valueOf(points + 2), text(R.id.gamePoint));

        tap(R.id.replyBtn);
        assertEquals(View.GONE, game.findViewById(R.id.congratDialog).getVisibility());
        String nextKeys = sorted(keys());
        assertNotEquals(firstKeys, nextKeys);
        assertEquals("0/2", text(R.id.gameCount));

        // Reopening shows the same letters, since question 1 was saved as complete and only
        // question 2 is left.
        open(1);
        assertEquals(nextKeys, sorted(keys()));
    }

    @Test
    public void finishedLevelShowsTheEndMessageAndChecksForAnUpdate() {
        // With one question left, solving it finishes the level.
        leaveOnly(1, 1);
        open(1);
        solve();

        assertEquals(View.VISIBLE, game.findViewById(R.id.messageDialog).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.congratDialog).getVisibility());
        // The clue, share and reshuffle buttons are turned off at the level's end.
        assertFalse(game.findViewById(R.id.showClueBtn).isEnabled());
        assertFalse(game.findViewById(R.id.shareGameBtn).isEnabled());
        assertFalse(game.findViewById(R.id.reshuffleBtn).isEnabled());
        tap(R.id.bCheckUpdate);
        assertEquals(Uri.parse("market://details?id=com.beltanor.wordbuilder"),
                shadowOf(game).getNextStartedActivity().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.bCheckUpdate);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());

        // Reopening a finished level shows the end message again once the delayed work runs.
        open(1);
        idle(500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.messageDialog).getVisibility());
        assertFalse(game.findViewById(R.id.showClueBtn).isEnabled());
    }

    @Test
    public void clueRevealsTheNextLetterForTenPoints() {
        // Exactly one clue's price: 10 points go to 0, and the second tap is refused with nothing
        // placed.
        data.savePoint(10);
        open(1);
        ListGridItem row = rows().get(0);
        tap(R.id.showClueBtn);
        assertEquals(row.getCorrectAnswer().substring(0, 1), row.getUserInputArray()[0]);
        assertEquals(6, keys().replace(" ", "").length());
        assertEquals("0", text(R.id.gamePoint));
        assertEquals(0, data.getPoint());

        tap(R.id.showClueBtn);
        assertEquals("Not enough points! (min 10 points)", text(R.id.infoText));
        assertEquals(" ", row.getUserInputArray()[1]);
        assertEquals(6, keys().replace(" ", "").length());
    }

    @Test
    public void reshuffleCostsTwoPointsAndWaitsForAnEmptyRow() {
        // Reshuffle costs 2: 3 points become 1, then a second try is refused; the letters stay the
        // same set.
        data.savePoint(3);
        open(1);
        String letters = sorted(keys());
        tap(R.id.reshuffleBtn);
        assertEquals(letters, sorted(keys()));
        assertEquals("1", text(R.id.gamePoint));
        assertEquals(1, data.getPoint());

        tap(R.id.reshuffleBtn);
        assertEquals("Not enough points! (min 2 points)", text(R.id.infoText));
        assertEquals(1, data.getPoint());

        data.savePoint(5);
        open(1);
        // With a letter already in the row, the reshuffle is skipped and no points are charged.
        type(keys().substring(0, 1));
        String placed = keys();
        tap(R.id.reshuffleBtn);
        assertEquals(placed, keys());
        assertEquals(5, data.getPoint());
    }

    @Test
    public void pointsAreSavedAndShownOnTheNextGame() {
        // No question is seeded complete here; the points earned at level 2 carry over to level 3.
        open(2);
        String word = rows().get(0).getCorrectAnswer();
        type(word);
        assertEquals(word.length(), data.getPoint());

        open(3);
        assertEquals(String.valueOf(word.length()), text(R.id.gamePoint));
    }

    @Test
    public void eachLevelAsksAtMostTwoFourOrEightWords() {
        for (int level = 1; level <= 3; level++) {
            leaveOnly(level, 1);
            open(level);
            // 1 << level gives 2, 4 and 8 rows for levels 1 to 3.
            assertEquals("0/" + (1 << level), text(R.id.gameCount));
            assertEquals(1 << level, rows().size());
        }
    }

    @Test
    public void completedQuestionsAreLeftOutAtTheirLevelOnly() {
        data.saveCompleteLevel(1, 1);
        data.saveCompleteLevel(1, 3);
        // Completed ids are kept between bars, and the empty list is "|".
        assertEquals("|1|3|", data.getCompleteLevel(1));
        List<Integer> ids = new ArrayList<>();
        for (GameQuestion question : data.getRandomQuestion(1)) {
            ids.add(question.getId());
        }
        assertEquals(98, ids.size());
        assertFalse(ids.contains(1) || ids.contains(3));
        // Ids 11 and 13 stay, so matching is by whole id, not by digits inside another id.
        assertTrue(ids.contains(11) && ids.contains(13));
        // Level 2 keeps its full pool of 100.
        assertEquals(100, data.getRandomQuestion(2).size());
    }

    @Test
    public void shareSendsTheScreenWhenAllowedAndTheLinkWhenRefused() {
        open(1);
        tap(R.id.shareGameBtn);
        // Sharing first asks for write access to storage.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // Request code 1: granted sends a PNG through a content Uri, refused sends the store link.
        game.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // The chooser wraps the shared intent in EXTRA_INTENT.
        Intent shared = shadowOf(game).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", shared.getType());
        Uri picture = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", picture.getScheme());

        game.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        shared = shadowOf(game).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.beltanor.wordbuilder"));
    }

    @Test
    public void backShowsTheLoadedInterstitialThenCloses() {
        open(1);
        // The interstitial loaded when the screen opened is shown before the screen finishes.
        game.onBackPressed();
        assertEquals(1, interstitialsShown());
        assertTrue(game.isFinishing());
    }

    @Test
    public void adsShowABannerAndAnInterstitialAfterSixQuestionsAndEightClues() {
        open(1);
        LinearLayout topAd = game.findViewById(R.id.topAd);
        assertTrue(topAd.getChildAt(0) instanceof AdView);
        // Six questions solved in a row: the interstitial shows only after the sixth.
        for (int solved = 1; solved <= 6; solved++) {
            solve();
            assertEquals(solved == 6 ? 1 : 0, interstitialsShown());
            tap(R.id.replyBtn);
        }

        // 80 points pay for eight clues at 10 each. Each clue goes to the first row not yet
        // complete, and the eighth clue brings the test's second interstitial.
        data.savePoint(80);
        open(3);
        for (int clue = 1; clue <= 8; clue++) {
            for (ListGridItem row : rows()) {
                if (!row.isCompleteAnswered()) {
                    row.performClick();
                    break;
                }
            }
            tap(R.id.showClueBtn);
            assertEquals(clue == 8 ? 2 : 1, interstitialsShown());
        }
    }
}
