/*
 * Checks that a finished workout is written through the workout's fitnessClient only when the
 * fitness app package is installed, and that a second connection failure turns syncing off. Each
 * test builds a completed workout through completeWorkout. It then reads either the client's
 * recorded sessions or the preferences the workout left behind.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class FitnessSyncTest extends AppTestSupport {

    private Exercise_Activity completeWorkout() {
        // The preferences are committed, not applied, before launch, so the workout starts as a
        // complete one with calories on and a 150-pound weight already in place.
        prefs().edit().putBoolean("completeworkoutkey", true).putBoolean("calorieSettingKey", true)
                .putInt("weightSettingKey", 150).putBoolean("weightUnitPoundsKey", true).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 0)).get();
        skipToEnd(workout);
        // Two seconds of main-looper time let delayed work posted at the workout's end run before
        // any test inspects the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return workout;
    }

    @Test
    public void finishedWorkoutIsWrittenOnceWhenTheFitnessAppIsInstalled() {
        installPackage("com.google.android.apps.fitness");
        Exercise_Activity workout = completeWorkout();

        // Each recorded session is a long[] read as start and end in milliseconds; exactly one
        // means the finished workout was written once.
        List<long[]> records = workout.fitnessClient.getSessions();
        assertEquals(1, records.size());
        assertEquals(workout.startTimeMillis, records.get(0)[0]);
        assertTrue(records.get(0)[1] >= records.get(0)[0]);
        // The flag defaults to true when absent, so reading false proves the workout cleared it
        // after writing.
        assertFalse(prefs().getBoolean("hasNotYetPushedToGoogleFit", true));
    }

    @Test
    public void nothingIsWrittenWithoutTheFitnessApp() {
        // Without the installed package no client is created at all, and the push flag is never
        // cleared.
        assertNull(completeWorkout().fitnessClient);
        assertTrue(prefs().getBoolean("hasNotYetPushedToGoogleFit", true));
    }

    @Test
    public void secondConnectionFailureTurnsSyncOff() {
        // The first failure only raises the count to 1; syncing stays wanted.
        completeWorkout().onConnectionFailed(new ConnectionResult(null, "no account"));
        assertEquals(1, prefs().getInt("numberoffitfailskey", 0));
        assertTrue(prefs().getBoolean("userwantstosyncfitkey", true));
        // A second workout and failure bring the count to 2, and at that count
        // userwantstosyncfitkey is written false.
        completeWorkout().onConnectionFailed(new ConnectionResult(null, "no account"));
        assertEquals(2, prefs().getInt("numberoffitfailskey", 0));
        assertFalse(prefs().getBoolean("userwantstosyncfitkey", true));
    }
}
