package com.pelbetor.dailyarmworkoutpaid;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Edits custom routine 0, 1 or 2. Each tapped exercise takes the next free position of ten; the
 * routine is stored in the keys Exercise_Activity and Home_Activity read: button[N]IntKey is the
 * position of exercise N (0 when left out) and exercise[P]IsSetKey marks position P as taken, both
 * with the suffix "", "2" or "3".
 */
public class Custom_Activity extends ListActivity implements OnClickListener {

	private static final String[] NUMBER_WORDS = {"One", "Two", "Three", "Four", "Five", "Six",
			"Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
			"Sixteen", "Seventeen", "Eighteen", "Nineteen", "Twenty", "TwentyOne", "TwentyTwo",
			"TwentyThree", "TwentyFour", "TwentyFive", "TwentySix", "TwentySeven", "TwentyEight",
			"TwentyNine", "Thirty"};

	private SharedPreferences prefs;
	private String keySuffix;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom);
		int workoutRoutine = getIntent().getIntExtra("workoutRoutineExtra", 0);
		keySuffix = workoutRoutine == 0 ? "" : String.valueOf(workoutRoutine + 1);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		findViewById(R.id.clearButton).setOnClickListener(this);
		findViewById(R.id.closeButton).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
		showRoutine();
	}

	private String positionKey(int exercise) {
		return "button" + NUMBER_WORDS[exercise - 1] + "IntKey" + keySuffix;
	}

	private String setKey(int position) {
		return "exercise" + NUMBER_WORDS[position - 1] + "IsSetKey" + keySuffix;
	}

	/**
	 * One row for each of the 30 exercises, led by its position when it is in the routine.
	 */
	private void showRoutine() {
		adapter.clear();
		for (int exercise = 1; exercise <= 30; exercise++) {
			String name = getString(getResources().getIdentifier("animation_arm_" + exercise,
					"string", getPackageName()));
			int position = prefs.getInt(positionKey(exercise), 0);
			adapter.add(position == 0 ? name : position + ". " + name);
		}
	}

	/**
	 * An exercise not yet in the routine takes the first free position; with all ten taken,
	 * nothing changes.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int index, long id) {
		int exercise = index + 1;
		if (prefs.getInt(positionKey(exercise), 0) != 0) {
			return;
		}
		for (int position = 1; position <= 10; position++) {
			if (!prefs.getBoolean(setKey(position), false)) {
				Editor editor = prefs.edit();
				editor.putInt(positionKey(exercise), position);
				editor.putBoolean(setKey(position), true);
				editor.commit();
				showRoutine();
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clearButton) {
			Editor editor = prefs.edit();
			for (int exercise = 1; exercise <= 30; exercise++) {
				editor.putInt(positionKey(exercise), 0);
			}
			for (int position = 1; position <= 10; position++) {
				editor.putBoolean(setKey(position), false);
			}
			editor.commit();
			showRoutine();
		} else if (v.getId() == R.id.closeButton) {
			finish();
		}
	}
}
