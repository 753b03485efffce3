/*
 * Checks that choices saved on the Settings screen reach the workout: instructions, weight and
 * unit drive the calorie figure and note. Weekday checkboxes schedule weekly alarms. Alarm state
 * is read and fired through the application's AlarmManager shadow, and firing an alarm posts a
 * notification. Settings changes take effect as the controller pauses and stops.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

public class SettingsAndRemindersTest extends AppTestSupport {

    /** Opens Settings from the home screen's button. */
    private ActivityController<Settings_Activity> openSettings() {
        // Settings is launched from the intent the home screen's button started.
        Home_Activity home = launch(Home_Activity.class, null).get();
        click(home, R.id.settingsButton);
        return launch(Settings_Activity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Starts a five-minute workout 1 as Home's Start does, with 300 work seconds counted. */
    private Exercise_Activity startWorkout() {
        // Committing 300 seconds before launch gives the calorie figure a known starting time.
        prefs().edit().putBoolean("completeworkoutkey", true).putInt("secondsOfWorkoutCompletedKey", 300).commit();
        return launchWorkout(workoutIntent(0, 0)).get();
    }

    /**
     * Starts as startWorkout does, then plays every exercise to the end.
     */
    private Exercise_Activity completeWorkout() {
        Exercise_Activity workout = startWorkout();
        skipToEnd(workout);
        return workout;
    }

    /**
     * The shadow of the application's AlarmManager, through which tests list and fire scheduled
     * alarms.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savedSettingsReachTheWorkout() {
        ActivityController<Settings_Activity> controller = openSettings();
        Settings_Activity settings = controller.get();
        CheckBox instructions = settings.findViewById(R.id.instructionsCheck);
        assertTrue(instructions.isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.soundCheck)).isChecked());
        // With no weight stored, the weight field starts empty.
        assertEquals("", ((EditText) settings.findViewById(R.id.weightEdit)).getText().toString());
        instructions.setChecked(false);
        ((EditText) settings.findViewById(R.id.weightEdit)).setText("70");
        click(settings, R.id.kilogramsRadio);
        // The assertions after this rely on the edits reaching the preferences once the controller
        // has paused and stopped.
        controller.pause().stop();

        // With the day and week keys at 0, the workout opens on the Workout_1 label.
        prefs().edit().putInt("savedDayKey", 0).putInt("savedWeekKey", 0).commit();
        Exercise_Activity workout = startWorkout();
        assertEquals(string(R.string.Workout_1), text(workout, R.id.exerciseNameLabel));
        skipToEnd(workout);
        // A 70 kg weight with 300 counted seconds shows 25, and because a weight is set, the
        // calorie note stays hidden.
        assertEquals("25", text(workout, R.id.calorieThisWorkoutDisplay));
        assertFalse(shown(workout, R.id.calorieNote));
    }

    @Test
    public void emptyWeightStoresZeroAndShowsTheCalorieNote() {
        prefs().edit().putInt("weightSettingKey", 80).commit();
        ActivityController<Settings_Activity> controller = openSettings();
        EditText weight = controller.get().findViewById(R.id.weightEdit);
        assertEquals("80", weight.getText().toString());
        weight.setText("");
        controller.pause().stop();
        // An emptied field is saved as 0 instead of keeping the earlier 80.
        assertEquals(0, prefs().getInt("weightSettingKey", -1));

        Exercise_Activity workout = completeWorkout();
        // At weight 0 the note shows, and the display holds calorieNullString instead of a number.
        assertTrue(shown(workout, R.id.calorieNote));
        assertEquals(string(R.string.calorieNullString), text(workout, R.id.calorieThisWorkoutDisplay));
    }

    @Test
    public void chosenWeekdayGetsAWeeklyAlarmAndWorkoutsThenSetNoOthers() {
        ActivityController<Settings_Activity> controller = openSettings();
        click(controller.get(), R.id.monCheck);
        // Pausing alone saves the weekday choice; checking Monday gives one alarm that repeats
        // every seven days.
        controller.pause();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertEquals(Calendar.MONDAY, trigger.get(Calendar.DAY_OF_WEEK));
        // The first trigger falls on a Monday that is still in the future.
        assertTrue(trigger.getTimeInMillis() > System.currentTimeMillis());

        completeWorkout();
        // While a weekday alarm exists, finishing a workout adds no second alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());

        controller.resume();
        click(controller.get(), R.id.monCheck);
        // Unchecking Monday and pausing again cancels its alarm, leaving none.
        controller.pause();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensHome() {
        // With no weekday chosen, finishing a workout schedules an alarm; this test fires the
        // first one.
        completeWorkout();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        alarms().fireAlarm(alarm);
        idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Firing the alarm posts exactly one notification, whose text is reminderText and whose
        // tap intent opens Home_Activity.
        assertEquals(1, posted.size());
        assertEquals(string(R.string.reminderText), shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(Home_Activity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
