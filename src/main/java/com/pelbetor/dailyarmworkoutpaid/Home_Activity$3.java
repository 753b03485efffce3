package com.pelbetor.dailyarmworkoutpaid;

import android.content.DialogInterface;

/**
 * OK handler for the disclaimer; it stores the flag and then starts the workout.
 */
class Home_Activity$3 implements DialogInterface.OnClickListener {
	final Home_Activity activity;
	
	Home_Activity$3(Home_Activity iActivity) {
		activity=iActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The flag must be committed before performClick, or the click would show the disclaimer
		// again.
		activity.prefsEditor.putBoolean("disclaimerWasShownKey", true);
  		activity.prefsEditor.commit();
		activity.startCompleteButton.performClick();
	}
}
