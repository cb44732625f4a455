/*
 * Runs a two-team basketball score sheet: onCreate reads the team names from the launching intent
 * and caches the views, gameHandler drives a start, pause, resume and reset cycle around a
 * Chronometer, and clickHandler adds 1, 2 or 3 points to a team only while that clock runs. Game
 * state lives in two flags on the ViewHolder, giving three states: not started (both false),
 * running (both true) and paused (started but not running). Each scoring click saves the previous
 * scores so undoClickHandler can roll back that one change, and every event is appended as a line
 * to a scrolling log.
 */
package com.aldatia.basketballscorecounter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GameActivity extends AppCompatActivity {

    /**
     * Current totals; they start at zero and are shown as plain integers in the score text views.
     */
    int teamAScore;
    int teamBScore;
    /**
     * Scores copied just before the latest scoring click; undoClickHandler restores them, so only
     * one step can be undone.
     */
    int lastScoreTeamA;
    int lastScoreTeamB;
    String[] teamNames;
    /**
     * One animation instance, the platform slide-in-from-left, replayed on whichever score view
     * just changed.
     */
    Animation slideUp;
    ViewHolder vh;
    /**
     * Chronometer base minus elapsed realtime at the moment of pausing, which is the negative of
     * the game time played; zero means a fresh clock.
     */
    long timeWhenStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Expects the extra to be the two team names as an array, as MainActivity builds it.
        // Index 0 is team A and index 1 is team B.
        teamNames = getIntent().getStringArrayExtra(Intent.EXTRA_TEXT);

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);

        vh = new ViewHolder();

        vh.textViewTeamAScore = findViewById(R.id.text_view_score_team_a);
        vh.textViewTeamBScore = findViewById(R.id.text_view_score_team_b);
        vh.textViewTeamAName = findViewById(R.id.text_view_team_a);
        vh.textViewTeamBName = findViewById(R.id.text_view_team_b);
        vh.gamePauseButton = findViewById(R.id.button_pause_game);
        vh.ch = findViewById(R.id.chronometer_timer);
        vh.textViewLog = findViewById(R.id.text_view_game_log);
        vh.cardViewLog = findViewById(R.id.card_view_log);
        vh.scrollViewLog = findViewById(R.id.scroll_view_log);
        vh.root = findViewById(R.id.linear_layout_root);
        vh.undo = findViewById(R.id.image_view_undo);

        // Needs an array of at least two entries; a missing or shorter array makes these lines
        // throw.
        vh.textViewTeamAName.setText(teamNames[0]);
        vh.textViewTeamBName.setText(teamNames[1]);

        teamAScore = 0;
        teamBScore = 0;
    }

    /**
     * Serves both the reset and the start/pause button; the clicked view is identified by
     * comparing it with the looked-up views, and afterwards the keep-screen-on flag is recomputed
     * from the timer state.
     */
    public void gameHandler(View v) {
        if (v == findViewById(R.id.button_reset)) {
            teamAScore = 0;
            teamBScore = 0;

            // Reset returns to the not-started state: the clock is stopped and rebased to read
            // zero, the log is cleared and hidden, and undo is hidden.
            vh.isGameStarted = false;
            vh.isTimerRunning = false;
            timeWhenStopped = 0;
            vh.ch.stop();
            vh.ch.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            vh.cardViewLog.setVisibility(View.INVISIBLE);
            vh.undo.setVisibility(View.INVISIBLE);
            vh.textViewLog.setText("");
            vh.gamePauseButton.setText("Start Game");
            vh.textViewTeamAScore.setText(Integer.toString(teamAScore));
            vh.textViewTeamBScore.setText(Integer.toString(teamBScore));
            vh.gamePauseButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorGreen));
        }

        if (v == findViewById(R.id.button_pause_game)) {

            // The first press starts a fresh clock from zero and opens the log.
            if (!vh.isGameStarted) {
                timeWhenStopped = 0;
                vh.ch.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                vh.ch.start();
                // The format %s shows only the elapsed time, which clickHandler copies into each
                // log line as its timestamp.
                vh.ch.setFormat("%s");
                vh.gamePauseButton.setText("Pause Game");
                vh.isTimerRunning = true;
                vh.isGameStarted = true;
                vh.cardViewLog.setVisibility(View.VISIBLE);
                vh.textViewLog.setText("Game started\n");
                vh.gamePauseButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorButtonNormal));
            } else if (vh.isTimerRunning) {
                // Example: with base 1000 ms and a pause at 6000 ms of elapsed realtime, this
                // stores -5000, meaning five seconds played.
                timeWhenStopped =  vh.ch.getBase() - SystemClock.elapsedRealtime();
                vh.ch.stop();
                vh.isTimerRunning = false;
                vh.gamePauseButton.setText("Resume Game");
                vh.gamePauseButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorGreen));

            } else {
                // Rebasing to now plus the stored negative offset lets the clock continue from
                // where it stopped: resuming at 20000 ms with -5000 sets base 15000, so it reads
                // five seconds again and the pause is not counted.
                vh.ch.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
                vh.ch.start();
                vh.isTimerRunning = true;
                vh.gamePauseButton.setText("Pause Game");
                vh.gamePauseButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorButtonNormal));

            }
        }

        //Keep screen on while timer is running
        if (vh.isTimerRunning) {
            vh.root.setKeepScreenOn(true);
        } else {
            vh.root.setKeepScreenOn(false);
        }
    }

    /**
     * Shared handler for the six point cards; it saves the current scores and shows undo before
     * anything changes, then the matching card adds its points, appends a line such as "05:12:
     * Name 2 points" to the log and animates that team's score.
     */
    public void clickHandler(View v) {

        if (vh.isGameStarted && vh.isTimerRunning) { //Allow changes to score only if game has started and is running
            lastScoreTeamA = teamAScore;
            lastScoreTeamB = teamBScore;
            vh.undo.setVisibility(View.VISIBLE);
            if (v == findViewById(R.id.card_view_one_points_team_a)) {
                teamAScore++;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[0] + " 1 point\n");
                vh.textViewTeamAScore.startAnimation(slideUp);
            }

            if (v == findViewById(R.id.card_view_two_points_team_a)) {
                teamAScore += 2;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[0] + " 2 points\n");
                vh.textViewTeamAScore.startAnimation(slideUp);
            }

            if (v == findViewById(R.id.card_view_three_points_team_a)) {
                teamAScore += 3;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[0] + " 3 points\n");
                vh.textViewTeamAScore.startAnimation(slideUp);
            }

            if (v == findViewById(R.id.card_view_one_points_team_b)) {
                teamBScore++;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[1] + " 1 point\n");
                vh.textViewTeamBScore.startAnimation(slideUp);
            }

            if (v == findViewById(R.id.card_view_two_points_team_b)) {
                teamBScore += 2;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[1] + " 2 points\n");
                vh.textViewTeamBScore.startAnimation(slideUp);
            }

            if (v == findViewById(R.id.card_view_three_points_team_b)) {
                teamBScore += 3;
                vh.textViewLog.setText(vh.textViewLog.getText().toString() + vh.ch.getText() + ": " + teamNames[1] + " 3 points\n");
                vh.textViewTeamBScore.startAnimation(slideUp);
            }

            // Both totals are redrawn whichever team scored, and the log is scrolled to the newest
            // line.
            vh.textViewTeamAScore.setText(Integer.toString(teamAScore));
            vh.textViewTeamBScore.setText(Integer.toString(teamBScore));
            vh.scrollViewLog.fullScroll(View.FOCUS_DOWN);
        } else {
            // Without a running clock no score changes; the message tells the user whether to
            // start or to resume the game.
            if (!vh.isGameStarted) {
                Snackbar snackBar = Snackbar.make(v, "Please start the game first!", Snackbar.LENGTH_SHORT);
                View snackBarView = snackBar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackBar.show();
            } else {
                Snackbar snackBar = Snackbar.make(v, "Please resume the game!", Snackbar.LENGTH_SHORT);
                View snackBarView = snackBar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackBar.show();
            }
        }
    }

    /**
     * Restores the scores saved by the last scoring click and hides the undo icon until the next
     * one; unlike scoring lines, the log line here carries no timestamp.
     */
    public void undoClickHandler(View v) {
        teamAScore = lastScoreTeamA;
        teamBScore = lastScoreTeamB;
        vh.undo.setVisibility(View.INVISIBLE);
        vh.textViewTeamAScore.setText(Integer.toString(teamAScore));
        vh.textViewTeamBScore.setText(Integer.toString(teamBScore));
        vh.textViewLog.setText(vh.textViewLog.getText().toString() + "Undo last point\n");
        vh.scrollViewLog.fullScroll(View.FOCUS_DOWN);
    }

    /*Holds all the views used in GameActivity*/
    class ViewHolder {
        TextView textViewTeamAScore;
        TextView textViewTeamBScore;
        TextView textViewTeamAName;
        TextView textViewTeamBName;
        TextView textViewLog;
        Button gamePauseButton;
        Chronometer ch;
        CardView cardViewLog;
        ScrollView scrollViewLog;
        LinearLayout root;
        ImageView undo;

        /**
         * Boxed flags starting false; gameHandler and clickHandler read them to tell the three
         * game states apart.
         */
        Boolean isTimerRunning = false;
        Boolean isGameStarted = false;

    }
}
