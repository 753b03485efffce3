/*
 * Turns the group number into the exercise numbers the list shows and the exercise the workout
 * starts from, and passes the length extra on to Exercise_Activity unchanged.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the ten exercises of fixed workout 0, 1 or 2 (exercises 1-10, 11-20 or 21-30). The chosen
 * one starts the workout there, and the rest of its group follows.
 */
public class ExerciseList_Activity extends ListActivity {

	private int workoutLength;
	private int workoutSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workoutLength = getIntent().getIntExtra("workoutLengthExtra", 0);
		workoutSelected = getIntent().getIntExtra("workoutSelectedExtra", 0);
		String[] names = new String[10];
		for (int i = 0; i < 10; i++) {
			// Group g holds exercises 10g+1 to 10g+10, so in group 1 row 0 reads animation_arm_11;
			// missing extras give length 0 and group 0.
			names[i] = getString(getResources().getIdentifier(
					"animation_arm_" + (workoutSelected * 10 + i + 1), "string", getPackageName()));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, Exercise_Activity.class);
		i.putExtra("workoutLengthExtra", workoutLength);
		i.putExtra("workoutSelectedExtra", workoutSelected);
		// Rows map back the same way: group 2, row 3 starts from exercise 24.
		i.putExtra("startFromExerciseExtra", workoutSelected * 10 + position + 1);
		startActivity(i);
	}
}
