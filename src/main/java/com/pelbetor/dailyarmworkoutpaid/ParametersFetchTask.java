package com.pelbetor.dailyarmworkoutpaid;

import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches parameters.json off the UI thread and stores the rate-popup threshold it carries under
 * ratePopupAfterCompletionIntKey. An empty body (no server) or a body without the value leaves
 * the 0 that Home_Activity.onCreate stored.
 */
public class ParametersFetchTask extends AsyncTask<Void, Void, String> {

	private final Home_Activity activity;

	public ParametersFetchTask(Home_Activity iActivity) {
		activity = iActivity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return Home_Activity.fetchParametersJson();
	}

	@Override
	protected void onPostExecute(String json) {
		try {
			activity.ratePopupCounter = new JSONObject(json).optInt("ratePopupAfterCompletion", 0);
		} catch (JSONException e) {
			return;
		}
		Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
		editor.putInt("ratePopupAfterCompletionIntKey", activity.ratePopupCounter);
		editor.commit();
	}
}
