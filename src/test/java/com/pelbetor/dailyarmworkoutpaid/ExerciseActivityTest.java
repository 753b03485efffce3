/*
 * Plays Exercise_Activity for each kind of workout and checks the order, labels, lead-in and
 * countdown, the skip, pause and play buttons, and the stored resume state. workoutSelected picks
 * the kind: 0 to 2 is a fixed group of ten, 3 a random draw and 4 a custom routine. The countdown
 * runs in real time, so the tests that watch it poll with waitFor rather than only advancing the
 * looper.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExerciseActivityTest extends AppTestSupport {

    /** Two-sided exercises and their other sides. */
    private static final int[][] PAIRS = {{3, 4}, {9, 10}, {13, 14}, {25, 28}, {26, 29}, {27, 30}};

    /** A workout stored as running at this exercise and count, as onPause leaves it. */
    private ActivityController<Exercise_Activity> resumeAt(int length, int exercise, int count) {
        // Exercise e belongs to group (e - 1) / 10, so exercise 15 opens group 1 and exercise 4
        // group 0; count is the timer value the workout resumes from.
        prefs().edit().putBoolean("isrunningkey", true).putInt("sequenceintkey", exercise)
                .putInt("counterintkey", count).commit();
        return launchWorkout(workoutIntent(length, (exercise - 1) / 10));
    }

    private static boolean showsLeadIn(Exercise_Activity workout, int label) {
        return shown(workout, R.id.readySetGoLabel) && text(workout, R.id.readySetGoLabel).equals(string(label));
    }

    private static boolean showsCount(Exercise_Activity workout, String count) {
        return shown(workout, R.id.exerciseTimeDisplay) && text(workout, R.id.exerciseTimeDisplay).equals(count);
    }

    @Test
    public void fixedWorkoutPlaysItsGroupInOrderWithInstructions() {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 1)).get();
        // Group 1 starts at exercise 11, shown as the first of ten.
        assertEquals("1/10", text(workout, R.id.remainingExercisesDisplay));
        assertEquals("Targets: Biceps", text(workout, R.id.targetMusclesLabel));
        assertTrue(shown(workout, R.id.hintsLabel));
        click(workout, R.id.skipForwardButton);
        click(workout, R.id.skipForwardButton);
        // Two skips reach the third exercise of group 1, exercise 13, and the target label changes
        // with it.
        assertEquals("3/10", text(workout, R.id.remainingExercisesDisplay));
        assertEquals(exerciseName(13), text(workout, R.id.exerciseNameLabel));
        assertEquals("Targets: Shoulders, Triceps, Abs", text(workout, R.id.targetMusclesLabel));

        List<String> rest = skipToEnd(workout);
        // skipToEnd records positions 3 to 10, eight names ending at exercise 20; the completion
        // screen then shows and the pause button hides.
        assertEquals(8, rest.size());
        assertEquals(exerciseName(20), rest.get(7));
        assertTrue(shown(workout, R.id.workoutCompletedLayout));
        assertFalse(shown(workout, R.id.pauseButton));
    }

    @Test
    public void withoutInstructionsTheTitleReplacesNameAndHints() {
        prefs().edit().putBoolean("instructionsSettingKey", false).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 2)).get();
        // Without instructions, the name label shows the workout title (Workout_3 for group 2).
        // The targets move to the second label, and the hints and first targets label hide.
        assertEquals(string(R.string.Workout_3), text(workout, R.id.exerciseNameLabel));
        assertFalse(shown(workout, R.id.hintsLabel));
        assertFalse(shown(workout, R.id.targetMusclesLabel));
        assertEquals("Targets: Biceps, Triceps, Shoulders", text(workout, R.id.targetMusclesTwoLabel));
    }

    @Test
    public void skipBackReplaysTheExerciseOrGoesBackEarlyInTheLeadIn() {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 0)).get();
        click(workout, R.id.skipForwardButton);
        click(workout, R.id.skipForwardButton);
        // A skip back right after a skip forward lands early in the new exercise's lead-in, so it
        // goes back one exercise, from 3 to 2; two more stop at the first exercise.
        click(workout, R.id.skipBackwardButton);
        assertEquals(exerciseName(2), text(workout, R.id.exerciseNameLabel));
        click(workout, R.id.skipBackwardButton);
        click(workout, R.id.skipBackwardButton);
        assertEquals("1/10", text(workout, R.id.remainingExercisesDisplay));

        Exercise_Activity later = resumeAt(1, 15, 30).get();
        // For length 1, count 30 lies inside the 45 work seconds, so skip back restarts exercise
        // 15 at READY instead of going back.
        click(later, R.id.skipBackwardButton);
        assertEquals(exerciseName(15), text(later, R.id.exerciseNameLabel));
        assertTrue(showsLeadIn(later, R.string.READY));
    }

    @Test
    public void pauseStopsTheCountdownAndPlayResumesIt() throws Exception {
        Exercise_Activity workout = resumeAt(0, 4, 20).get();
        waitFor(() -> showsCount(workout, "19"));
        click(workout, R.id.pauseButton);
        // The pause gets half a second of looper time, then a real 1.5 s passes; a running timer
        // would have moved the count off 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(workout, R.id.playButton));
        Thread.sleep(1500);
        idle();
        assertTrue(showsCount(workout, "19"));
        click(workout, R.id.playButton);
        assertTrue(shown(workout, R.id.pauseButton));
        waitFor(() -> showsCount(workout, "18"));
    }

    @Test
    public void leadInShowsReadySetGoThenCountsTheWorkSecondsOfEachLength() throws Exception {
        ActivityController<Exercise_Activity> controller = resumeAt(0, 1, 36);
        Exercise_Activity five = controller.get();
        // Length 0 from count 36 shows READY, SET and GO in turn, then 30 work seconds; lengths 1
        // and 2 reach GO and then 45 and 60.
        waitFor(() -> showsLeadIn(five, R.string.READY));
        waitFor(() -> showsLeadIn(five, R.string.SET));
        waitFor(() -> showsLeadIn(five, R.string.GO));
        waitFor(() -> showsCount(five, "30"));
        controller.pause().stop().destroy();
        // Leaving the screen just as 30 shows stores the work seconds counted so far, 1.
        assertEquals(1, prefs().getInt("secondsOfWorkoutCompletedKey", 0));

        Exercise_Activity sevenAndHalf = resumeAt(1, 1, 47).get();
        waitFor(() -> showsLeadIn(sevenAndHalf, R.string.GO));
        waitFor(() -> showsCount(sevenAndHalf, "45"));

        Exercise_Activity ten = resumeAt(2, 1, 62).get();
        waitFor(() -> showsLeadIn(ten, R.string.GO));
        waitFor(() -> showsCount(ten, "60"));
    }

    @Test
    public void randomWorkoutPlaysTenDifferentWithBothSidesTogether() {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        // Eight separate draws; each must give ten names that map to exercise numbers, all
        // different.
        for (int run = 0; run < 8; run++) {
            // Home's Start asks for a new workout each time.
            prefs().edit().putBoolean("completeworkoutkey", true).commit();
            Exercise_Activity workout = launchWorkout(workoutIntent(0, 3)).get();
            List<String> names = skipToEnd(workout);
            assertEquals(10, names.size());
            int[] played = names.stream().mapToInt(AppTestSupport::exerciseNumber).toArray();
            Set<Integer> distinct = new HashSet<>();
            for (int slot = 0; slot < 10; slot++) {
                assertTrue(played[slot] > 0);
                distinct.add(played[slot]);
                // Each member of a PAIRS entry must sit right before or after its other side; for
                // example, 25 at slot 4 needs 28 at slot 3 or 5, while slots 0 and 9 have one
                // neighbour only.
                for (int[] pair : PAIRS) {
                    if (played[slot] == pair[0] || played[slot] == pair[1]) {
                        int other = played[slot] == pair[0] ? pair[1] : pair[0];
                        boolean before = slot > 0 && played[slot - 1] == other;
                        boolean after = slot < 9 && played[slot + 1] == other;
                        assertTrue(Arrays.toString(played), before || after);
                    }
                }
            }
            assertEquals(10, distinct.size());
        }
    }

    @Test
    public void customWorkoutPlaysTheStoredRoutineInPositionOrder() {
        int[] routine = {30, 7, 3, 12, 25, 1, 18, 22, 9, 15};
        String[] words = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
                "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen",
                "Nineteen", "Twenty", "TwentyOne", "TwentyTwo", "TwentyThree", "TwentyFour", "TwentyFive",
                "TwentySix", "TwentySeven", "TwentyEight", "TwentyNine", "Thirty"};
        for (int position = 1; position <= 10; position++) {
            // Only routine 2's position keys, with suffix 3, are written, and they alone set the
            // order here: exercise 30 first, 15 last.
            prefs().edit().putInt("button" + words[routine[position - 1] - 1] + "IntKey3", position).commit();
        }
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        // Kind 4 plays a custom routine, and workoutRoutineExtra 2 selects the keys ending in 3.
        Intent intent = workoutIntent(0, 4).putExtra("workoutRoutineExtra", 2);
        Exercise_Activity workout = launchWorkout(intent).get();
        assertEquals("1/10", text(workout, R.id.remainingExercisesDisplay));
        int[] played = skipToEnd(workout).stream().mapToInt(AppTestSupport::exerciseNumber).toArray();
        assertEquals(Arrays.toString(routine), Arrays.toString(played));
        assertTrue(shown(workout, R.id.workoutCompletedLayout));
    }

    @Test
    public void runningWorkoutResumesWhereItStoppedAndFinishedOneShowsCompletion() throws Exception {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        ActivityController<Exercise_Activity> first = launchWorkout(workoutIntent(0, 0));
        click(first.get(), R.id.skipForwardButton);
        click(first.get(), R.id.skipForwardButton);
        waitFor(() -> showsLeadIn(first.get(), R.string.SET));
        first.pause().stop().destroy();
        int storedCount = prefs().getInt("counterintkey", 0);
        // Leaving in the SET step stores the count reached, which the next launch resumes from.
        assertTrue(storedCount <= 34);

        // Without completeworkoutkey the next launch resumes at exercise 3, and the lead-in
        // carries on rather than starting again at READY.
        ActivityController<Exercise_Activity> second = launchWorkout(workoutIntent(0, 0));
        Exercise_Activity resumed = second.get();
        assertEquals("3/10", text(resumed, R.id.remainingExercisesDisplay));
        assertEquals(exerciseName(3), text(resumed, R.id.exerciseNameLabel));
        waitFor(() -> shown(resumed, R.id.readySetGoLabel));
        assertNotEquals(string(R.string.READY), text(resumed, R.id.readySetGoLabel));

        skipToEnd(resumed);
        second.pause().stop().destroy();
        // Once the workout has ended and the screen has been left, a new launch shows the
        // completion screen again instead of a workout.
        Exercise_Activity finished = launchWorkout(workoutIntent(0, 0)).get();
        assertTrue(shown(finished, R.id.workoutCompletedLayout));
        assertFalse(shown(finished, R.id.pauseButton));
    }
}
