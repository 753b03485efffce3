/*
 * Drives the home screen under Robolectric. It covers the disclaimer that gates the first workout
 * and how the workout and length choices become intent extras. It also covers how the workout
 * choice relabels or hides the second button, the defaults written on the first starts, and which
 * one-time hint dialog a start shows. Workouts are then launched from the captured intents and
 * played to the end to check what the exercise screen shows.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class HomeActivityTest extends AppTestSupport {

    /**
     * Reads the newest alert dialog Robolectric recorded, which is why tests reset that record
     * before checking that no further dialog appears.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startShowsDisclaimerOnceThenRunsTheChosenWorkout() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        // Labels are read before any click: choice 0 reads Workout 1, and length choice 2 reads 10
        // Min.
        assertEquals("Workout 1", text(home, R.id.radioSelectedText0));
        assertEquals("10 Min", text(home, R.id.radioLengthText2));
        click(home, R.id.radioLength2);
        click(home, R.id.radioSelected2);

        click(home, R.id.startCompleteWorkoutButton);
        // The first press only opens the disclaimer; no activity has started yet.
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.Disclaimerbody), shadowOf(disclaimer).getMessage().toString());
        // The negative button is the one that continues here: it marks the disclaimer shown and
        // starts the workout.
        disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(prefs().getBoolean("disclaimerWasShownKey", false));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Radio positions pass straight through as extras, so length 2 and workout 2 both arrive
        // as 2.
        assertEquals(2, started.getIntExtra("workoutLengthExtra", -1));
        assertEquals(2, started.getIntExtra("workoutSelectedExtra", -1));

        // The next press starts at once.
        click(home, R.id.startCompleteWorkoutButton);
        // With disclaimerWasShownKey now true, the second press starts Exercise_Activity with no
        // dialog.
        assertEquals(Exercise_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Exercise_Activity workout = launchWorkout(started).get();
        // Workout 2 opens on exercise 21, and length 2 gives ten exercises, so the counter reads
        // 1/10 and skipToEnd returns ten names.
        assertEquals(exerciseName(21), text(workout, R.id.exerciseNameLabel));
        assertEquals("1/10", text(workout, R.id.remainingExercisesDisplay));
        assertEquals(home.getString(R.string.READY), text(workout, R.id.readySetGoLabel));
        assertEquals(10, skipToEnd(workout).size());
        assertTrue(shown(workout, R.id.workoutCompletedLayout));
    }

    @Test
    public void secondButtonAndRoutineChoiceFollowTheWorkout() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        Button second = home.findViewById(R.id.startFromExerciseButton);

        // Workout choice 4 turns the second button into Create Routine and shows the routine
        // picker.
        click(home, R.id.radioSelected4);
        assertEquals("Create Routine", second.getText().toString());
        assertTrue(shown(home, R.id.radioWorkoutRoutine));
        assertTrue(shown(home, R.id.startFromExerciseButton));

        click(home, R.id.radioSelected3);
        // Choice 3 hides both the second button and the routine picker, and a click on the hidden
        // button starts nothing.
        assertFalse(shown(home, R.id.startFromExerciseButton));
        assertFalse(shown(home, R.id.radioWorkoutRoutine));
        click(home, R.id.startFromExerciseButton);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Choice 1 brings the button back with its Start from Exercise label.
        click(home, R.id.radioSelected1);
        assertEquals("Start from Exercise", second.getText().toString());
        assertTrue(shown(home, R.id.startFromExerciseButton));
    }

    @Test
    public void firstStartSetsDefaultsAndLaterStartsKeepThem() {
        // Gender and age are stored before the first start, so the two hasReported flags can be
        // set during it.
        prefs().edit().putBoolean("genderFemaleKey", true).putInt("ageSettingKey", 30).commit();
        launch(Home_Activity.class, null);
        // A fresh install counts as open 1; on that open the sound, instructions and calorie
        // defaults are written true and the random-custom hint shows.
        assertEquals(1, prefs().getInt("numberofopenskey", 0));
        assertTrue(prefs().getBoolean("soundsettingkey", false));
        assertTrue(prefs().getBoolean("instructionsSettingKey", false));
        assertTrue(prefs().getBoolean("calorieSettingKey", false));
        assertTrue(prefs().getBoolean("hasReportedGenderToFlurryKey", false));
        assertTrue(prefs().getBoolean("hasReportedAgeToFlurryKey", false));
        assertEquals(string(R.string.randomCustomAlert), dialogMessage());

        // The user's later choices stay, and no hint shows again.
        prefs().edit().putBoolean("soundsettingkey", false).putBoolean("instructionsSettingKey", false)
                .putBoolean("calorieSettingKey", false).commit();
        // The dialog record is cleared so the null check below sees only what the second start
        // shows.
        ShadowAlertDialog.reset();
        launch(Home_Activity.class, null);
        assertEquals(2, prefs().getInt("numberofopenskey", 0));
        assertFalse(prefs().getBoolean("soundsettingkey", true));
        assertFalse(prefs().getBoolean("instructionsSettingKey", true));
        assertFalse(prefs().getBoolean("calorieSettingKey", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void workoutThreeHintShowsOnceForAnEarlierUser() {
        // Starting from 4 recorded opens, the next start shows the workout-three hint, and the
        // start after that shows none.
        prefs().edit().putInt("numberofopenskey", 4).commit();
        launch(Home_Activity.class, null);
        assertEquals(string(R.string.workoutThreeAlert), dialogMessage());
        ShadowAlertDialog.reset();
        launch(Home_Activity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void instructionsStartOffForOtherLanguages() {
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            launch(Home_Activity.class, null);
        } finally {
            // The locale is restored in finally so later tests see the original default even if
            // launch throws.
            Locale.setDefault(english);
        }
        // Under a German default locale the first start writes the instructions default as false.
        assertFalse(prefs().getBoolean("instructionsSettingKey", true));
    }
}
