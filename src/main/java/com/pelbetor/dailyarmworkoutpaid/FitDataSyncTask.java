package com.pelbetor.dailyarmworkoutpaid;

import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Writes the finished workout, from the activity's startTimeMillis to now, as one activity record
 * through the activity's connected fitnessClient. Then it stores hasNotYetPushedToGoogleFit as
 * false, so the completion screen does not push the same workout again. A failed write leaves the
 * flag set.
 */
public class FitDataSyncTask extends AsyncTask<Void, Void, Void> {

	private final Exercise_Activity activity;

	public FitDataSyncTask(Exercise_Activity iActivity) {
		activity = iActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.fitnessClient.insertSession(activity.startTimeMillis, System.currentTimeMillis());
		} catch (IllegalStateException e) {
			Log.d("workouttFit", "workouttFit write failed " + e.getMessage());
			return null;
		}
		Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
		editor.putBoolean("hasNotYetPushedToGoogleFit", false);
		editor.commit();
		return null;
	}
}
