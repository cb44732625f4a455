/*
 * Robolectric tests cover the team-name screen, and its static helpers let GameActivityTest reach
 * the game screen as a user would. launch resolves the package's launcher intent and checks that
 * it points at MainActivity before building it. startGame fills both names and clicks the start
 * control. snackbarText drains the main looper before it reads the snackbar.
 */
package com.aldatia.basketballscorecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static void startGame(MainActivity main, String teamA, String teamB) {
        ((EditText) main.findViewById(R.id.edit_text_team_a)).setText(teamA);
        ((EditText) main.findViewById(R.id.edit_text_team_b)).setText(teamB);
        ((ViewGroup) main.findViewById(R.id.edit_text_team_a).getParent()).getChildAt(2).performClick();
    }

    static String snackbarText(Activity activity) {
        // The snackbar is shown through posted work, so idling first makes its text view exist.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void startGameOpensGameScreenWithBothNames() {
        MainActivity main = launch();
        // A comma in the name checks that it reaches the game screen intact.
        startGame(main, "Reds, Inc", "Blues");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        assertEquals("Reds, Inc", ((TextView) game.findViewById(R.id.text_view_team_a)).getText().toString());
        assertEquals("Blues", ((TextView) game.findViewById(R.id.text_view_team_b)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedWithHint() {
        MainActivity main = launch();
        EditText teamA = main.findViewById(R.id.edit_text_team_a);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard first so the test can check that a refused start hides it.
        imm.showSoftInput(teamA, 0);

        startGame(main, "Reds", "");

        assertEquals("Please enter both team names!", snackbarText(main));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Null means no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
