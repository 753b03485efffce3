/*
 * Drives fixed workout 0 to its completion screen from preset preferences and checks what
 * completion stores and shows. That covers the day and week second totals, calories from weight
 * and unit, the completion count with its rate popup, and the reminder alarms. It also covers the
 * buttons for sharing, following, rating, the full app and settings. Every case sets its keys
 * directly before completing, so stored values rather than screen input choose the case.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class CompletionTest extends AppTestSupport {

    /** Runs a fixed workout that counted the given work seconds to its completion screen. */
    private Exercise_Activity completeWorkout(int workSeconds) {
        // Setting completeworkoutkey asks for a fresh workout instead of a resumed one. The day
        // total of 900 in the first test shows that skipping adds no seconds, so workSeconds is
        // the whole amount the completion adds.
        prefs().edit().putBoolean("completeworkoutkey", true)
                .putInt("secondsOfWorkoutCompletedKey", workSeconds).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 0)).get();
        skipToEnd(workout);
        // The main looper is paused, so work posted ahead in time runs only when the clock is
        // advanced; one second passes before the asserts read the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return workout;
    }

    /**
     * False when no dialog has opened since the last reset, or when the latest one carries another
     * message.
     */
    private static boolean ratePopupShown() {
        return ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals(string(R.string.Like_this_app));
    }

    private static Uri nextStartedUri(Exercise_Activity workout) {
        return shadowOf(workout).getNextStartedActivity().getData();
    }

    @Test
    public void dayAndWeekTotalsAddUpWithinTheSameDateAndRestartOtherwise() {
        Calendar today = Calendar.getInstance();
        // The stored day and week match today, so this workout's 300 s add to them: 600 + 300 =
        // 900 and 1200 + 300 = 1500.
        prefs().edit().putInt("savedDayKey", today.get(Calendar.DAY_OF_YEAR)).putInt("savedDaySecondsKey", 600)
                .putInt("savedWeekKey", today.get(Calendar.WEEK_OF_YEAR)).putInt("savedWeekSecondsKey", 1200).commit();
        completeWorkout(300);
        assertEquals(900, prefs().getInt("savedDaySecondsKey", 0));
        assertEquals(1500, prefs().getInt("savedWeekSecondsKey", 0));

        // A stored day and week of 0 match no date, so both totals restart at this workout's 300
        // and the stored day and week move to today.
        prefs().edit().putInt("savedDayKey", 0).putInt("savedWeekKey", 0).commit();
        completeWorkout(300);
        assertEquals(300, prefs().getInt("savedDaySecondsKey", 0));
        assertEquals(300, prefs().getInt("savedWeekSecondsKey", 0));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), prefs().getInt("savedDayKey", 0));
        assertEquals(today.get(Calendar.WEEK_OF_YEAR), prefs().getInt("savedWeekKey", 0));
    }

    @Test
    public void caloriesFollowWeightAndUnit() {
        Calendar today = Calendar.getInstance();
        prefs().edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 70)
                .putBoolean("weightUnitKilogramsKey", true)
                .putInt("savedDayKey", today.get(Calendar.DAY_OF_YEAR)).putInt("savedDaySecondsKey", 600)
                .putInt("savedWeekKey", today.get(Calendar.WEEK_OF_YEAR)).putInt("savedWeekSecondsKey", 1200).commit();
        Exercise_Activity kilograms = completeWorkout(300);
        // 70 kg is 154 lb; 154 x 0.00054231 x 300 s = 25.
        assertEquals("25", text(kilograms, R.id.calorieThisWorkoutDisplay));
        // The day and week figures use the totals after this workout: 154 x 0.00054231 x 900 =
        // 75.2 and x 1500 = 125.3, shown as 75 and 125.
        assertEquals("75", text(kilograms, R.id.calorieTodayDisplay));
        assertEquals("125", text(kilograms, R.id.calorieThisWeekDisplay));
        assertFalse(shown(kilograms, R.id.calorieNote));

        prefs().edit().putBoolean("weightUnitKilogramsKey", false).putBoolean("weightUnitPoundsKey", true).commit();
        // Read as pounds, the same 70 gives 70 x 0.00054231 x 300 = 11.4, shown as 11.
        assertEquals("11", text(completeWorkout(300), R.id.calorieThisWorkoutDisplay));

        prefs().edit().putBoolean("calorieSettingKey", false).commit();
        assertFalse(shown(completeWorkout(300), R.id.calorieThisWorkoutDisplay));
    }

    @Test
    public void completionsAreCountedAndTheRatePopupShowsAtItsThresholdsUntilRated() {
        // A stored version of 11 keeps the count going, so 7 becomes 8 and the popup shows at 8.
        prefs().edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 7).commit();
        completeWorkout(0);
        assertEquals(8, prefs().getInt("numberOfCompletedWorkoutsKey", 0));
        assertTrue(ratePopupShown());

        // The reset clears the latest dialog, so the next check sees only what the ninth
        // completion opens; 9 shows none.
        ShadowAlertDialog.reset();
        completeWorkout(0);
        assertFalse(ratePopupShown());

        prefs().edit().putInt("numberOfCompletedWorkoutsKey", 17).commit();
        completeWorkout(0);
        assertTrue(ratePopupShown());

        ShadowAlertDialog.reset();
        // With hasAlreadyRatedKey set, reaching 18 no longer shows it.
        prefs().edit().putInt("numberOfCompletedWorkoutsKey", 17).putBoolean("hasAlreadyRatedKey", true).commit();
        completeWorkout(0);
        assertFalse(ratePopupShown());

        // Another app version starts the count again.
        prefs().edit().putInt("previousappversionkey", 10).putInt("numberOfCompletedWorkoutsKey", 7).commit();
        completeWorkout(0);
        assertEquals(1, prefs().getInt("numberOfCompletedWorkoutsKey", 0));
    }

    @Test
    public void completionSetsDayAndWeekRemindersUnlessAWeekdayIsChosen() {
        // With reminders at their default (on) and no weekday chosen, completion leaves exactly
        // two alarms, each one or seven days ahead to within a minute.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        completeWorkout(0);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long day = 24L * 60 * 60 * 1000;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            long ahead = alarm.getTriggerAtMs() - now;
            assertTrue(Math.abs(ahead - day) < 60000 || Math.abs(ahead - 7 * day) < 60000);
        }

        // Completing with reminders off leaves no alarms at all, so completion also cancels the
        // ones it set before.
        prefs().edit().putBoolean("remindersSettingKey", false).commit();
        completeWorkout(0);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void completionScreenSharesFollowsRatesAndOffersTheFullApp() {
        Exercise_Activity done = completeWorkout(0);

        // getNextStartedActivity takes each intent off the queue, so each check reads the activity
        // started by the click just before it.
        click(done, R.id.shareButton);
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string(R.string.twitterPostArm), share.getStringExtra(Intent.EXTRA_TEXT));

        click(done, R.id.facebookButton);
        assertEquals("http://facebook.com/ExamplePage", nextStartedUri(done).toString());

        click(done, R.id.twitterButton);
        assertEquals("http://twitter.com/exampleuser", nextStartedUri(done).toString());
        assertTrue(prefs().getBoolean("triedtofollowkey", false));
        // Without the Twitter app, the button opens the profile address and records the attempt.
        // Once that package is installed, the same button opens a post carrying the share text.
        installPackage("com.twitter.android");
        click(done, R.id.twitterButton);
        Uri post = nextStartedUri(done);
        assertEquals("twitter", post.getScheme());
        assertEquals(string(R.string.twitterPostArm), post.getQueryParameter("message"));

        // Rate sets hasAlreadyRatedKey even when no store handles the link; then nothing starts
        // and a toast shows instead. With a store installed for the app's details link, the same
        // click opens it.
        click(done, R.id.rateButton);
        assertTrue(prefs().getBoolean("hasAlreadyRatedKey", false));
        assertNull(shadowOf(done).getNextStartedActivity());
        assertEquals("Sorry, the market is not installed", ShadowToast.getTextOfLatestToast());
        installStoreFor("market://details?id=com.pelbetor.dailyarmworkoutpaid");
        click(done, R.id.rateButton);
        assertEquals("market://details?id=com.pelbetor.dailyarmworkoutpaid", nextStartedUri(done).toString());

        // A store is installed for the full app's link before Get full is clicked, and that page
        // is what opens.
        installStoreFor("market://details?id=com.pelbetor.dailyworkoutspaid");
        click(done, R.id.getFullButton);
        assertEquals("market://details?id=com.pelbetor.dailyworkoutspaid", nextStartedUri(done).toString());

        click(done, R.id.settingsButton);
        assertEquals(Settings_Activity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
