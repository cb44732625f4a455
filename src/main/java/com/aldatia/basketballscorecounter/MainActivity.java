/*
 * Collects two team names and, when both are filled in, opens GameActivity with a scene
 * transition, passing the names as a string array under Intent.EXTRA_TEXT; otherwise it hides the
 * keyboard and shows a styled Snackbar.
 */
package com.aldatia.basketballscorecounter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

    public void startGame(View v) {
        EditText editTextTeamA = findViewById(R.id.edit_text_team_a);
        EditText editTextTeamB = findViewById(R.id.edit_text_team_b);
        // Only an empty field is rejected; a name made of spaces passes because the text is not
        // trimmed.
        if (!editTextTeamA.getText().toString().isEmpty() && !editTextTeamB.getText().toString().isEmpty()) {

            // The bundle from makeSceneTransitionAnimation is handed to startActivity so the
            // switch to the game screen is animated.
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this);

            // The names travel as a two-element array, so a comma in a name stays part of it.
            Intent gameIntent = new Intent(getBaseContext(), GameActivity.class)
                    .putExtra(Intent.EXTRA_TEXT, new String[]{editTextTeamA.getText().toString(), editTextTeamB.getText().toString()});

            startActivity(gameIntent, activityOptions.toBundle());
        } else {
            // Closes the soft keyboard before the Snackbar is shown; the Snackbar gets the primary
            // colour background and white text, styled the same way as in GameActivity.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            Snackbar snackBar = Snackbar.make(v, "Please enter both team names!", Snackbar.LENGTH_SHORT);
            View snackBarView = snackBar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackBar.show();
        }
    }

}
