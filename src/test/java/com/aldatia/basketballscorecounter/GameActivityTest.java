/*
 * Robolectric tests drive the game screen through its views. Each test reaches it from the
 * launcher via the MainActivityTest helpers, so the game activity gets the same intent a real
 * start would send. The tests then click views by id and read back text, visibility, tint and the
 * keep-screen-on flag. Time passes only on the main looper's fake clock through advance, so
 * chronometer readings are exact. The helpers text, click, advance and visible all read the game
 * field that openFromLauncher sets before each test.
 */
package com.aldatia.basketballscorecounter;

import static com.aldatia.basketballscorecounter.MainActivityTest.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    GameActivity game;

    @Before
    public void openFromLauncher() {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.startGame(main, "Reds", "Blues");
        // Builds GameActivity from the intent MainActivity fired, so "Reds" and "Blues" reach it
        // as in a real start; setup runs its lifecycle through resume.
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Robolectric's window manager never shows the window, and a Chronometer only ticks in a shown one.
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs pending main-thread work so the screen is settled before each test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    void click(int id) {
        game.findViewById(id).performClick();
    }

    /** Moves the clock half a second past the given seconds, clear of the once-a-second ticks. */
    void advance(int seconds) {
        // For example, advance(5) idles 5500 ms, so the clock reads 00:05 without landing on a
        // tick boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    boolean visible(int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void clockStartsPausesAndResumes() {
        View root = game.findViewById(R.id.linear_layout_root);
        // One button starts, pauses and resumes the game; this first click starts it and writes
        // the log's opening line.
        click(R.id.button_pause_game);
        assertTrue(visible(R.id.card_view_log));
        assertEquals("Game started\n", text(R.id.text_view_game_log));
        assertEquals("Pause Game", text(R.id.button_pause_game));
        assertTrue(root.getKeepScreenOn());

        advance(5);
        click(R.id.button_pause_game);
        assertEquals("Resume Game", text(R.id.button_pause_game));
        assertFalse(root.getKeepScreenOn());
        // Thirty seconds pass while paused, yet the reading stays 00:05, so paused time is not
        // counted.
        advance(30);
        assertEquals("00:05", text(R.id.chronometer_timer));

        click(R.id.button_pause_game);
        assertEquals("Pause Game", text(R.id.button_pause_game));
        assertTrue(root.getKeepScreenOn());
        advance(2);
        // Five seconds before the pause plus two after resuming give 00:07.
        assertEquals("00:07", text(R.id.chronometer_timer));
    }

    @Test
    public void cardsScoreForTheirTeamAndLogWithClockTime() {
        click(R.id.button_pause_game);
        advance(5);
        int[] cards = {R.id.card_view_one_points_team_a, R.id.card_view_two_points_team_a,
                R.id.card_view_three_points_team_a, R.id.card_view_one_points_team_b,
                R.id.card_view_two_points_team_b, R.id.card_view_three_points_team_b};
        // Running totals after each click: Reds gain 1, 2 and 3 to reach 6, then Blues do the
        // same, so the fourth entry is 6:1.
        String[] scores = {"1:0", "3:0", "6:0", "6:1", "6:3", "6:6"};
        for (int i = 0; i < cards.length; i++) {
            click(cards[i]);
            assertEquals(scores[i], text(R.id.text_view_score_team_a) + ":" + text(R.id.text_view_score_team_b));
        }
        // All six entries carry 00:05 because no time passes between clicks; only the one-point
        // entries use the singular "point".
        assertEquals("Game started\n00:05: Reds 1 point\n00:05: Reds 2 points\n00:05: Reds 3 points\n"
                + "00:05: Blues 1 point\n00:05: Blues 2 points\n00:05: Blues 3 points\n", text(R.id.text_view_game_log));
        assertTrue(visible(R.id.image_view_undo));
    }

    @Test
    public void cardsAreRefusedBeforeStartAndWhilePaused() {
        click(R.id.card_view_two_points_team_a);
        assertEquals("Please start the game first!", snackbarText(game));
        advance(5);

        click(R.id.button_pause_game);
        // Clicking twice starts and then pauses the game, so the next card click hits the paused
        // refusal rather than the not-started one.
        click(R.id.button_pause_game);
        click(R.id.card_view_two_points_team_b);
        assertEquals("Please resume the game!", snackbarText(game));
        assertEquals("0", text(R.id.text_view_score_team_a));
        assertEquals("0", text(R.id.text_view_score_team_b));
        // The undo icon stays hidden because no point was accepted.
        assertFalse(visible(R.id.image_view_undo));
    }

    @Test
    public void undoRestoresScoresBeforeLatestPoint() {
        click(R.id.button_pause_game);
        click(R.id.card_view_two_points_team_a);
        click(R.id.card_view_three_points_team_b);
        // Undo removes only the latest point, Blues' 3, leaving Reds' 2.
        click(R.id.image_view_undo);

        assertEquals("2", text(R.id.text_view_score_team_a));
        assertEquals("0", text(R.id.text_view_score_team_b));
        // The icon hides again after one undo even though Reds' earlier point remains.
        assertFalse(visible(R.id.image_view_undo));
        // The undone entry stays in the log and an undo line is appended after it.
        assertTrue(text(R.id.text_view_game_log).endsWith("Blues 3 points\nUndo last point\n"));
    }

    @Test
    public void resetClearsScoresClockAndLog() {
        click(R.id.button_pause_game);
        advance(5);
        click(R.id.card_view_three_points_team_a);
        click(R.id.button_reset);

        assertEquals("0", text(R.id.text_view_score_team_a));
        assertEquals("0", text(R.id.text_view_score_team_b));
        assertEquals("00:00", text(R.id.chronometer_timer));
        assertEquals("", text(R.id.text_view_game_log));
        assertFalse(visible(R.id.card_view_log));
        assertFalse(visible(R.id.image_view_undo));
        assertEquals("Start Game", text(R.id.button_pause_game));
        // Reset restores the start button's green tint as well as its label.
        assertEquals(ContextCompat.getColor(game, R.color.colorGreen),
                game.findViewById(R.id.button_pause_game).getBackgroundTintList().getDefaultColor());
        assertFalse(game.findViewById(R.id.linear_layout_root).getKeepScreenOn());
    }
}
