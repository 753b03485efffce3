package com.pelbetor.dailyarmworkoutpaid;

import android.content.DialogInterface;

/**
 * Close handler for the unfinished custom routine message; the dialog just closes.
 */
class Home_Activity$4 implements DialogInterface.OnClickListener {
	final Home_Activity activity;
	
	Home_Activity$4(Home_Activity iActivity) {
		activity=iActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
