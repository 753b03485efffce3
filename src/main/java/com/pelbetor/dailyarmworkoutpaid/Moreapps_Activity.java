/*
 * Reads two string arrays by the same row index, so the names and ids must stay in the same order
 * and be the same length. The store link depends on AApplication's build flags: the Play form
 * first, then the Amazon form. With neither flag set, a tap opens nothing.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Lists the maker's other apps (the moreapps_names and moreapps_ids arrays); a tap opens the app's
 * store page the way Exercise_Activity.rateApp opens this app's.
 */
public class Moreapps_Activity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.moreapps_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String appId = getResources().getStringArray(R.array.moreapps_ids)[position];
		if (AApplication.getInstance().isGooglePlayBuild) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id=" + appId));
			// Starting an intent that no installed activity handles would throw, so the handlers
			// are queried first and a toast is shown when there are none.
			if (getPackageManager().queryIntentActivities(goToMarket,
					PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
				startActivity(goToMarket);
			} else {
				Toast.makeText(getApplicationContext(), "Sorry, the market is not installed",
						Toast.LENGTH_LONG).show();
			}
		} else if (AApplication.getInstance().isAmazonBuild) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("amzn://apps/android?p=" + appId)));
		}
	}
}
