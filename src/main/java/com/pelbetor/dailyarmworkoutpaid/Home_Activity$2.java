package com.pelbetor.dailyarmworkoutpaid;

import android.content.DialogInterface;

/**
 * OK handler for the first-start hint; the dialog closes without any other action.
 */
class Home_Activity$2 implements DialogInterface.OnClickListener {
	final Home_Activity activity;
	
	Home_Activity$2(Home_Activity iActivity) {
		activity=iActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
