package com.pelbetor.dailyarmworkoutpaid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Calendar;

/**
 * One control for each setting the other screens read, under the same key and with the same
 * default. Everything is stored when the screen is left, so it applies when the calling screen
 * returns; the weekday reminders are set or cancelled then too.
 */
public class Settings_Activity extends Activity {

	private static final int[] CHECK_IDS = {R.id.soundCheck, R.id.startAudioCheck,
			R.id.applauseCheck, R.id.instructionsCheck, R.id.caloriesCheck, R.id.poundsRadio,
			R.id.kilogramsRadio, R.id.maleRadio, R.id.femaleRadio, R.id.remindersCheck,
			R.id.syncFitCheck, R.id.sunCheck, R.id.monCheck, R.id.tueCheck, R.id.wedCheck,
			R.id.thuCheck, R.id.friCheck, R.id.satCheck};
	private static final String[] CHECK_KEYS = {"soundsettingkey", "startAudioSettingKey",
			"completionAudioWithApplauseKey", "instructionsSettingKey", "calorieSettingKey",
			"weightUnitPoundsKey", "weightUnitKilogramsKey", "genderMaleKey", "genderFemaleKey",
			"remindersSettingKey", "userwantstosyncfitkey", "sunSettingKey", "monSettingKey",
			"tueSettingKey", "wedSettingKey", "thuSettingKey", "friSettingKey", "satSettingKey"};
	private static final boolean[] CHECK_DEFAULTS = {true, true, false, false, false, false,
			false, false, false, true, true, false, false, false, false, false, false, false};
	/**
	 * Index in CHECK_KEYS of Sunday; the next six are Monday to Saturday, in Calendar's order.
	 */
	private static final int FIRST_DAY = 11;
	/**
	 * Request code of Sunday's weekly alarm; the other days follow. Exercise_Activity uses 20141
	 * and 20142 for its own reminders.
	 */
	private static final int FIRST_DAY_REQUEST_CODE = 20143;

	private SharedPreferences prefs;
	private EditText weightEdit;
	private EditText ageEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		for (int i = 0; i < CHECK_IDS.length; i++) {
			((CompoundButton) findViewById(CHECK_IDS[i])).setChecked(prefs.getBoolean(CHECK_KEYS[i], CHECK_DEFAULTS[i]));
		}
		weightEdit = (EditText) findViewById(R.id.weightEdit);
		ageEdit = (EditText) findViewById(R.id.ageEdit);
		showNumber(weightEdit, prefs.getInt("weightSettingKey", 0));
		showNumber(ageEdit, prefs.getInt("ageSettingKey", 0));
	}

	/**
	 * 0 means not set and shows as an empty field.
	 */
	private void showNumber(EditText field, int value) {
		field.setText(value == 0 ? "" : String.valueOf(value));
	}

	/**
	 * An empty or unreadable number reads as 0, not set.
	 */
	private int readNumber(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Editor editor = prefs.edit();
		for (int i = 0; i < CHECK_IDS.length; i++) {
			editor.putBoolean(CHECK_KEYS[i], ((CompoundButton) findViewById(CHECK_IDS[i])).isChecked());
		}
		editor.putInt("weightSettingKey", readNumber(weightEdit));
		editor.putInt("ageSettingKey", readNumber(ageEdit));
		editor.commit();
		scheduleWeekdayReminders();
	}

	/**
	 * With reminders on, each chosen weekday gets a weekly alarm to AlarmReceiver at this time of
	 * day; every other day's alarm is cancelled.
	 */
	private void scheduleWeekdayReminders() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		boolean remindersSetting = prefs.getBoolean("remindersSettingKey", true);
		for (int day = 0; day < 7; day++) {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
					FIRST_DAY_REQUEST_CODE + day, new Intent(this, AlarmReceiver.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (remindersSetting && prefs.getBoolean(CHECK_KEYS[FIRST_DAY + day], false)) {
				Calendar now = Calendar.getInstance();
				Calendar next = Calendar.getInstance();
				next.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + day);
				if (!next.after(now)) {
					next.add(Calendar.DAY_OF_YEAR, 7);
				}
				alarmManager.setRepeating(AlarmManager.RTC, next.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY * 7, pendingIntent);
			} else {
				alarmManager.cancel(pendingIntent);
			}
		}
	}
}
