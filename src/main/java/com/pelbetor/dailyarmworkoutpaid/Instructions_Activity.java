/*
 * Builds its view in code rather than from a layout: the instructions text, padded 32 pixels on
 * each side, inside a ScrollView so longer text scrolls.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows how to use the app, scrollable.
 */
public class Instructions_Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.instructionsText);
		text.setPadding(32, 32, 32, 32);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(text);
		setContentView(scrollView);
	}
}
