package com.pelbetor.dailyarmworkoutpaid;

import android.content.DialogInterface;

/**
 * OK handler for the workout-three hint; the dialog closes without any other action.
 */
class Home_Activity$1 implements DialogInterface.OnClickListener {
	final Home_Activity activity;
	
	Home_Activity$1(Home_Activity iActivity) {
		activity=iActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
