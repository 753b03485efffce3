/*
 * Covers the two list screens. One list starts a workout part-way through a fixed set. The other
 * is a routine editor whose tap order becomes the play order. Each test captures the intent a
 * screen starts, launches it, and plays the workout to the end. Routine state lives in
 * preferences, which the tests read directly.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class RoutineScreensTest extends AppTestSupport {

    /**
     * Clicks a row of the screen's ListView, then idles so the click's effects land before the
     * next step.
     */
    private static void tap(android.app.Activity screen, int row) {
        ListView list = screen.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(row);
        idle();
    }

    @Test
    public void startFromAnExercisePlaysTheRestOfItsWorkout() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        click(home, R.id.radioLength1);
        click(home, R.id.radioSelected1);
        click(home, R.id.startFromExerciseButton);
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        ExerciseList_Activity list = launch(ExerciseList_Activity.class, listIntent).get();
        ListView rows = list.findViewById(android.R.id.list);
        // Workout 1 at length 1 lists ten exercises starting at exercise 11.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals(exerciseName(11), rows.getAdapter().getItem(0));

        tap(list, 3);
        Intent workoutIntent = shadowOf(list).getNextStartedActivity();
        // Row 3 of a list starting at 11 gives start exercise 14.
        assertEquals(14, workoutIntent.getIntExtra("startFromExerciseExtra", 0));
        Exercise_Activity workout = launchWorkout(workoutIntent).get();
        assertEquals(exerciseName(14), text(workout, R.id.exerciseNameLabel));
        // The counter counts from the workout's start, so exercise 14 is shown as 4 of 10.
        assertEquals("4/10", text(workout, R.id.remainingExercisesDisplay));
        List<String> played = skipToEnd(workout);
        // Exercises 14 through 20 are played, seven in all, ending on exercise 20.
        assertEquals(7, played.size());
        assertEquals(exerciseName(20), played.get(6));
        assertTrue(shown(workout, R.id.workoutCompletedLayout));
    }

    @Test
    public void createdRoutinePlaysInTapOrderOnceAllTenAreSet() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        // The disclaimer flag is set so that Start later goes straight to the routine check.
        prefs().edit().putBoolean("disclaimerWasShownKey", true).commit();
        click(home, R.id.radioSelected4);
        click(home, R.id.radioRoutine1);
        click(home, R.id.startFromExerciseButton);
        Intent editorIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, editorIntent.getIntExtra("workoutRoutineExtra", -1));
        Custom_Activity editor = launch(Custom_Activity.class, editorIntent).get();

        // Nine taps; row r is exercise r+1, and the tap order becomes the play order.
        int[] taps = {29, 6, 2, 11, 24, 0, 17, 21, 8};
        for (int row : taps) {
            tap(editor, row);
        }
        // Tapping row 6 again keeps its label: it stays second, shown with its 2. prefix.
        tap(editor, 6);
        assertEquals("2. " + exerciseName(7),
                ((ListView) editor.findViewById(android.R.id.list)).getAdapter().getItem(6));
        click(home, R.id.startCompleteWorkoutButton);
        // Only nine exercises are set, so Start shows the not-set alert and starts nothing.
        assertEquals(string(R.string.Customroutinenotset10),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Row 14 becomes the tenth entry (exercise 15); the tap on row 15 would be an eleventh.
        tap(editor, 14);
        tap(editor, 15);
        // Routine 1's keys carry a 2 suffix; 0 for row 15's key shows the eleventh tap was not
        // stored.
        assertEquals(0, prefs().getInt("buttonSixteenIntKey2", 0));
        click(editor, R.id.closeButton);
        assertTrue(editor.isFinishing());

        click(home, R.id.startCompleteWorkoutButton);
        Intent workoutIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, workoutIntent.getIntExtra("workoutRoutineExtra", -1));
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent).get();
        int[] played = skipToEnd(workout).stream().mapToInt(AppTestSupport::exerciseNumber).toArray();
        // The played numbers match the tapped rows plus one, in tap order: 29 becomes 30, 6
        // becomes 7, and so on through 14 becoming 15.
        assertEquals(Arrays.toString(new int[] {30, 7, 3, 12, 25, 1, 18, 22, 9, 15}), Arrays.toString(played));
    }

    @Test
    public void clearEmptiesTheRoutine() {
        Custom_Activity editor = launch(Custom_Activity.class,
                new Intent().putExtra("workoutRoutineExtra", 0)).get();
        tap(editor, 4);
        tap(editor, 9);
        // Row 9 was tapped second, so routine 0's unsuffixed buttonTenIntKey holds 2, and the
        // second set flag is on.
        assertEquals(2, prefs().getInt("buttonTenIntKey", 0));
        assertTrue(prefs().getBoolean("exerciseTwoIsSetKey", false));
        // Clear resets every row's position key to 0 and turns the set flags off.
        click(editor, R.id.clearButton);
        assertEquals(0, prefs().getInt("buttonFiveIntKey", -1));
        assertEquals(0, prefs().getInt("buttonTenIntKey", -1));
        assertFalse(prefs().getBoolean("exerciseOneIsSetKey", true));
        assertFalse(prefs().getBoolean("exerciseTwoIsSetKey", true));
        // After clearing, row 4 shows the plain exercise name with no order prefix.
        assertEquals(exerciseName(5), ((ListView) editor.findViewById(android.R.id.list)).getAdapter().getItem(4));
    }
}
