/*
 * Runs the home screen of a workout app. Three radio groups pick a workout length, one of five
 * workouts (the fifth being a custom routine) and one of three custom routines, and buttons open
 * the exercise, exercise-list, custom-routine, settings, info and more-apps screens. onClick turns
 * the checked radio buttons into workoutLength, workoutSelected and workoutRoutine and passes them
 * as intent extras, while onCheckedChanged changes the second button's label, background and
 * visibility to match the chosen workout. Default shared preferences hold the shared state: most
 * methods reopen them into the prefs and prefsEditor fields, and the disclaimer dialog's listener
 * commits through that same editor field. onStart counts starts and drives one-time hints and
 * first-run defaults.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Home_Activity extends Activity implements OnClickListener, OnCheckedChangeListener {

		/**
		 * prefs and prefsEditor are package-visible and are reassigned in onClick, onCreate,
		 * onResume and onStart. DisclaimerOkListener commits through prefsEditor, so it depends on
		 * onClick having created an editor before the disclaimer dialog opened.
		 */
		SharedPreferences prefs;
		Editor prefsEditor;
	    /**
	     * Only ever set to false here, in onCreate and onResume, and stored under isrunningkey on
	     * each resume.
	     */
	    private boolean running;
	    Button startCompleteButton;
	    private RadioButton defaultRoutineButton;
	    private Button startFromExerciseButton;
	    private Button moreAppsButton;
	    private Button settingsButton;
		private Button infoButton;
	    private Button getFullButton;
	    private RadioGroup lengthGroup;
	    private RadioGroup selectedGroup;
	    private RadioGroup routineGroup;
	    private TextView lengthText0;
	    private TextView lengthText1;
	    private TextView lengthText2;
	    private TextView selectedText0;
	    private TextView selectedText1;
	    private TextView selectedText2;
	    private TextView selectedText3;
	    private TextView selectedText4;
	    private TextView routineText0;
	    private TextView routineText1;
	    private TextView routineText2;
	    private boolean soundEnabled;
		private boolean completeWorkout;
		private boolean partialWorkout;
		/**
		 * Each flag is true when the matching slot of the routine in workoutRoutine is stored as
		 * set. loadExerciseSetFlags fills all ten, and onClick requires every one before starting
		 * a custom workout.
		 */
		private boolean exerciseOneSet;
		private boolean exerciseTwoSet;
		private boolean exerciseThreeSet;
		private boolean exerciseFourSet;
		private boolean exerciseFiveSet;
		private boolean exerciseSixSet;
		private boolean exerciseSevenSet;
		private boolean exerciseEightSet;
		private boolean exerciseNineSet;
		private boolean exerciseTenSet;
		/**
		 * Limits the text fitting in onWindowFocusChanged to its first call on this activity
		 * instance.
		 */
		private boolean focusHandled;
		private Typeface typeface;
		/**
		 * Incremented once per onStart and written back to numberofopenskey.
		 */
		private int openCount;
		/**
		 * Values 0 to 2 follow the three length radios. If no radio in the group is checked, the
		 * previous value (0 at first) is kept. workoutSelected (0 to 4) and workoutRoutine (0 to
		 * 2) follow the same rule.
		 */
		private int workoutLength;
		private int workoutSelected;
		private int workoutRoutine;
		/**
		 * Always 0 in the code shown. onCreate stores it so the rate-popup count restarts on every
		 * create.
		 */
		int ratePopupCounter;
	    
	    /**
	     * Blocking HTTP GET of a fixed JSON address, with 20-second connect and read timeouts. It
	     * returns the whole body as one string, or an empty string if any exception occurs, such
	     * as a timeout, a malformed URL or a read error. It holds no instance state, so any thread
	     * can call it.
	     */
	    public static String fetchParametersJson(){
			InputStream stream = null;
			String responseBody = "";
			try {
				URL url = new URL("http://parameters-host.example/parameters.json");

				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				connection.setReadTimeout(20000 /* milliseconds */);
	        	connection.setConnectTimeout(20000 /* milliseconds */);
	        	connection.setRequestMethod("GET");
	        	connection.setDoInput(true);
	        	// Starts the query
	        	connection.connect();
	        	// getInputStream throws for HTTP error statuses (400 and above), so such a
	        	// response also ends in the catch and yields an empty string.
	        	stream = connection.getInputStream();
	        	// Convert the InputStream into a string
	        	if (stream != null)
	        		responseBody = readStream(stream);   
			}  catch (Exception e) {
	                return responseBody;

			} finally {
	        	// Runs on both the success path and the exception path. A failed close is
	        	// swallowed, so it cannot replace the value being returned.
	        	if (stream != null) {
	                try {
						stream.close();
					} catch (IOException e) {
						// a failed close is ignored
					}
	        	} 
			}
			return responseBody;
	    }
	    
	    
	    /**
	     * Decodes with the platform default charset. readLine drops line terminators and they are
	     * not added back, so a body of three lines "{", "\"a\":1" and "}" comes back as {"a":1}.
	     * The stream is closed here and again by the caller's finally block.
	     */
	    private static String readStream(InputStream stream) throws IOException {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	    	String line;
	    	String result = "";
	    	while ((line = reader.readLine()) != null) {
	    		result += line;
	    	}
	    	stream.close();
	    	return result;
	    }
	    
	    /**
	     * Shrinks the text by 1px per step, re-measuring the glyph bounds each time, until the
	     * width fits inside the content width less a 10px margin. Example: a view 300px wide with
	     * 10px padding on each side gives a desired width of 280, so the loop runs while the text
	     * is wider than 270. Text 290px wide at 40px shrinks to 39, 38 and so on until it measures
	     * 270 or less. The view must already be laid out, which is why only onWindowFocusChanged
	     * calls this.
	     */
	    private void fitTextToWidth(TextView tv)
	    {
	       float desiredWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
	       
	       TextPaint currentPaint = tv.getPaint();
	       
	       Rect textBounds = new Rect();
	       currentPaint.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), textBounds);

	       float textWidth = textBounds.width();

	       // shrink the text one pixel at a time until it fits with a 10px margin
	       while (textWidth > desiredWidth - 10)
	       {
	          tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1);
	          
	          tv.getPaint().getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), textBounds);
	          
	          textWidth = textBounds.width();
	       }
	       
	    }
	    
		/**
		 * Sets the decor view's system-UI flags according to build flags on AApplication. A build
		 * marked isGooglePlayBuild hides the status bar on API 16 and up. A build marked
		 * isAmazonBuild shows the UI when Build.MANUFACTURER matches the checked string, and
		 * otherwise hides it on API 16 and up. With neither flag set, nothing changes. InlinedApi
		 * is suppressed because the API 16 constant is used behind a version check. onCreate and
		 * onResume both call this, so the flags are applied again whenever the screen returns.
		 */
		@SuppressLint("InlinedApi")
		private void applyFullscreen() {
		   if (AApplication.getInstance().isGooglePlayBuild) {
		       if (Build.VERSION.SDK_INT >= 16) {
		    	   getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
               }
		   } else {
			   if(AApplication.getInstance().isAmazonBuild) {
				   if (Build.MANUFACTURER.equals("Amazon")) {
			           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			       } else { // non-Amazon device
			           if (Build.VERSION.SDK_INT >= 16) {
			               getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			           }
			       }
			   }
		   }
		}
	    
		/**
		 * Requires workoutRoutine to be set first. Routine 0 reads the unsuffixed keys, routine 1
		 * the keys ending in 2, and routine 2 the keys ending in 3. A missing key reads as false.
		 * Any other routine value leaves all ten fields as they were.
		 */
		private void loadExerciseSetFlags() {
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			if(workoutRoutine == 0) {
				exerciseOneSet = prefs.getBoolean("exerciseOneIsSetKey", false);
				exerciseTwoSet = prefs.getBoolean("exerciseTwoIsSetKey", false);
				exerciseThreeSet = prefs.getBoolean("exerciseThreeIsSetKey", false);
				exerciseFourSet = prefs.getBoolean("exerciseFourIsSetKey", false);
				exerciseFiveSet = prefs.getBoolean("exerciseFiveIsSetKey", false);
				exerciseSixSet = prefs.getBoolean("exerciseSixIsSetKey", false);
				exerciseSevenSet = prefs.getBoolean("exerciseSevenIsSetKey", false);
				exerciseEightSet = prefs.getBoolean("exerciseEightIsSetKey", false);
				exerciseNineSet = prefs.getBoolean("exerciseNineIsSetKey", false);
				exerciseTenSet = prefs.getBoolean("exerciseTenIsSetKey", false);
			}
			else if(workoutRoutine == 1) {
				exerciseOneSet = prefs.getBoolean("exerciseOneIsSetKey2", false);
				exerciseTwoSet = prefs.getBoolean("exerciseTwoIsSetKey2", false);
				exerciseThreeSet = prefs.getBoolean("exerciseThreeIsSetKey2", false);
				exerciseFourSet = prefs.getBoolean("exerciseFourIsSetKey2", false);
				exerciseFiveSet = prefs.getBoolean("exerciseFiveIsSetKey2", false);
				exerciseSixSet = prefs.getBoolean("exerciseSixIsSetKey2", false);
				exerciseSevenSet = prefs.getBoolean("exerciseSevenIsSetKey2", false);
				exerciseEightSet = prefs.getBoolean("exerciseEightIsSetKey2", false);
				exerciseNineSet = prefs.getBoolean("exerciseNineIsSetKey2", false);
				exerciseTenSet = prefs.getBoolean("exerciseTenIsSetKey2", false);
			}
			else if(workoutRoutine == 2) {
				exerciseOneSet = prefs.getBoolean("exerciseOneIsSetKey3", false);
				exerciseTwoSet = prefs.getBoolean("exerciseTwoIsSetKey3", false);
				exerciseThreeSet = prefs.getBoolean("exerciseThreeIsSetKey3", false);
				exerciseFourSet = prefs.getBoolean("exerciseFourIsSetKey3", false);
				exerciseFiveSet = prefs.getBoolean("exerciseFiveIsSetKey3", false);
				exerciseSixSet = prefs.getBoolean("exerciseSixIsSetKey3", false);
				exerciseSevenSet = prefs.getBoolean("exerciseSevenIsSetKey3", false);
				exerciseEightSet = prefs.getBoolean("exerciseEightIsSetKey3", false);
				exerciseNineSet = prefs.getBoolean("exerciseNineIsSetKey3", false);
				exerciseTenSet = prefs.getBoolean("exerciseTenIsSetKey3", false);
			}
		}
		/**
		 * The length group is matched by id and needs no UI change. selectedGroup is matched by
		 * reference. routineGroup matches neither test, so its changes do nothing here.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

	    	Log.v("onCheckedChange called",checkedId+"");
	    	if(group.getId() == R.id.radioWorkoutLength) {
	    		
	    	} else if(group == selectedGroup) {
	    		// Workouts 0 to 2 show the start-from-exercise button with its normal background
	    		// and hide the routine group. Workout 3 hides the button. Workout 4 relabels the
	    		// button as Create Routine, gives it the custom background and shows the routine
	    		// group.
	    		switch (checkedId) {
				case R.id.radioSelected0:
					startFromExerciseButton.setText(R.string.Start_from_Exercise);
					startFromExerciseButton.setBackgroundResource(R.drawable.startfromexercisebutton);
		    		startFromExerciseButton.setVisibility(View.VISIBLE);
		    		routineGroup.setVisibility(View.INVISIBLE);
					break;
				case R.id.radioSelected1:
					startFromExerciseButton.setText(R.string.Start_from_Exercise);
					startFromExerciseButton.setBackgroundResource(R.drawable.startfromexercisebutton);
		    		startFromExerciseButton.setVisibility(View.VISIBLE);
		    		routineGroup.setVisibility(View.INVISIBLE);
					break;
				case R.id.radioSelected2:
					startFromExerciseButton.setText(R.string.Start_from_Exercise);
					startFromExerciseButton.setBackgroundResource(R.drawable.startfromexercisebutton);
		    		startFromExerciseButton.setVisibility(View.VISIBLE);
		    		routineGroup.setVisibility(View.INVISIBLE);
					break;
				case R.id.radioSelected3:
					startFromExerciseButton.setText(R.string.Start_from_Exercise);
					startFromExerciseButton.setVisibility(View.INVISIBLE);
		    		routineGroup.setVisibility(View.INVISIBLE);
					break;
				case R.id.radioSelected4:
					startFromExerciseButton.setText(R.string.Create_Routine);
					startFromExerciseButton.setBackgroundResource(R.drawable.startfromexercisebuttoncustom);
		    		startFromExerciseButton.setVisibility(View.VISIBLE);
					// Re-selects the first routine every time the custom workout is chosen. This
					// fires onCheckedChanged again for routineGroup, which falls through both
					// tests.
					defaultRoutineButton.setChecked(true); // default to the first routine
					routineGroup.setVisibility(View.VISIBLE);
					break;

				default: 
					break;
				}
	    	}
		}
	    
		/**
		 * Dispatches on the clicked view's id. Every launch uses request code 0, and the three
		 * secondary screens open with the same slide-up animation.
		 */
		@Override
		public void onClick(final View v) {
			if(v.getId() == R.id.startCompleteWorkoutButton) {
				
				prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				prefsEditor = prefs.edit();
				
				// On the first tap the disclaimer dialog is shown and nothing starts. Its OK
				// listener stores the flag and clicks this button again, so the same tap then
				// continues into the else branch.
				boolean disclaimerWasShown = prefs.getBoolean("disclaimerWasShownKey", false);
				if(!disclaimerWasShown) {
					new AlertDialog.Builder(this)
				    .setTitle(R.string.Disclaimertitle)
				    .setMessage(R.string.Disclaimerbody)
				    .setNegativeButton(R.string.OK, new DisclaimerOkListener(this))
				    .show();
				} else {
				
		    		// Marks a complete run and zeroes secondsOfWorkoutCompletedKey. This is
		    		// committed before any screen is launched.
		    		completeWorkout = true;
					partialWorkout = false;
					
					prefsEditor.putBoolean("completeworkoutkey", completeWorkout);
		    		prefsEditor.putBoolean("partialworkoutkey", partialWorkout);
		    		prefsEditor.putInt("secondsOfWorkoutCompletedKey", 0);
		    		prefsEditor.commit();
				
		    		// Maps the checked length radio to 0, 1 or 2 and logs the matching 5, 7.5 or
		    		// 10 minute analytics event.
		    		if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength0) {
		    			FlurryAgent.logEvent("Workout Length: 5 Min");
		    			workoutLength = 0;
		    		}
		    		else if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength1) {
		    			FlurryAgent.logEvent("Workout Length: 7.5 Min");
		    			workoutLength = 1;
		    		}
		    		else if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength2) {
		    			FlurryAgent.logEvent("Workout Length: 10 Min");
		    			workoutLength = 2;
		    		}
		    		
		    		// Workouts 0 to 3 each start Exercise_Activity with the length and selection
		    		// index as extras.
		    		if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected0) {
		    			FlurryAgent.logEvent("Start Workout # 1");
		    			workoutSelected = 0;
			    		Intent i = new Intent(v.getContext(), Exercise_Activity.class);
			    		i.putExtra("workoutLengthExtra", workoutLength);
			    		i.putExtra("workoutSelectedExtra", workoutSelected);
		        		startActivityForResult(i, 0);
		    		}
		    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected1) {
		    			FlurryAgent.logEvent("Start Workout # 2");
		    			workoutSelected = 1;
			    		Intent i = new Intent(v.getContext(), Exercise_Activity.class);
			    		i.putExtra("workoutLengthExtra", workoutLength);
			    		i.putExtra("workoutSelectedExtra", workoutSelected);
		        		startActivityForResult(i, 0);
		    		}
		    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected2) {
		    			FlurryAgent.logEvent("Start Workout # 3");
		    			workoutSelected = 2;
			    		Intent i = new Intent(v.getContext(), Exercise_Activity.class);
			    		i.putExtra("workoutLengthExtra", workoutLength);
			    		i.putExtra("workoutSelectedExtra", workoutSelected);
		        		startActivityForResult(i, 0);
		    		}
		    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected3) {
		    			FlurryAgent.logEvent("Start Random Workout");
		    			workoutSelected = 3;
			    		Intent i = new Intent(v.getContext(), Exercise_Activity.class);
			    		i.putExtra("workoutLengthExtra", workoutLength);
			    		i.putExtra("workoutSelectedExtra", workoutSelected);
		        		startActivityForResult(i, 0);
		    		}
		    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected4) {
			    		
			    		// The routine choice must be stored before loadExerciseSetFlags runs,
			    		// because that method picks its key set from workoutRoutine.
			    		if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine0) {
			    			workoutRoutine = 0;
			    		}
			    		else if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine1) {
			    			workoutRoutine = 1;
			    		}
			    		else if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine2) {
			    			workoutRoutine = 2;
			    		}
			    		
			    		loadExerciseSetFlags();
			    		
			    		// All ten slots must be set. For example, routine 1 with
			    		// exerciseTenIsSetKey2 missing opens the not-set dialog instead of
			    		// starting the workout.
			    		if(exerciseOneSet && exerciseTwoSet && exerciseThreeSet && exerciseFourSet
			    				&& exerciseFiveSet && exerciseSixSet && exerciseSevenSet && exerciseEightSet
			    				&& exerciseNineSet && exerciseTenSet) {
			    			
				    		FlurryAgent.logEvent("Start Custom Workout");
				    		workoutSelected = 4;
				    		Intent i = new Intent(v.getContext(), Exercise_Activity.class);
				    		i.putExtra("workoutLengthExtra", workoutLength);
				    		i.putExtra("workoutSelectedExtra", workoutSelected);
				    		// Only the custom path adds workoutRoutineExtra.
				    		i.putExtra("workoutRoutineExtra", workoutRoutine);
			        		startActivityForResult(i, 0);
			    		}
			    		else
			    		{
			    			AlertDialog alert = new AlertDialog.Builder(this)
				    		    .setTitle(R.string.Custom_Routine_Not_Set)
				    		    .setMessage(R.string.Customroutinenotset10)
				    		.setNegativeButton(R.string.Close, new CustomRoutineNotSetCloseListener(this))
				    	    .show();
			    			// The message view exists only after show(), so the font is applied
			    			// after the dialog is displayed.
			    			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			    	        messageText.setTypeface(typeface);
			    		}
		    		}
				}
	    	}
	    	
	    	else if(v.getId() == R.id.startFromExerciseButton) {
	    		// Marks a partial run, the opposite flag pair from the complete path, and also
	    		// zeroes the stored seconds.
	    		completeWorkout = false;
				partialWorkout = true;
				
				prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				prefsEditor = prefs.edit();
				
				prefsEditor.putBoolean("completeworkoutkey", completeWorkout);
	    		prefsEditor.putBoolean("partialworkoutkey", partialWorkout);
	    		prefsEditor.putInt("secondsOfWorkoutCompletedKey", 0);
	    		prefsEditor.commit();
	        	
	    		if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength0)
	    			workoutLength = 0;
	    		else if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength1)
	    			workoutLength = 1;
	    		else if(lengthGroup.getCheckedRadioButtonId() == R.id.radioLength2)
	    			workoutLength = 2;
	    		
	    		// Workouts 0 to 2 open ExerciseList_Activity with the length and selection.
	    		// Workout 3 records its index and launches nothing; for that choice
	    		// onCheckedChanged has hidden this button.
	    		if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected0)
	    		{
	    			workoutSelected = 0;
		    		Intent i = new Intent(v.getContext(), ExerciseList_Activity.class);
		    		i.putExtra("workoutLengthExtra", workoutLength);
		    		i.putExtra("workoutSelectedExtra", workoutSelected);
	        		startActivityForResult(i, 0);
	    		}
	    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected1)
	    		{
	    			workoutSelected = 1;
		    		Intent i = new Intent(v.getContext(), ExerciseList_Activity.class);
		    		i.putExtra("workoutLengthExtra", workoutLength);
		    		i.putExtra("workoutSelectedExtra", workoutSelected);
	        		startActivityForResult(i, 0);
	    		}
	    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected2)
	    		{
	    			workoutSelected = 2;
		    		Intent i = new Intent(v.getContext(), ExerciseList_Activity.class);
		    		i.putExtra("workoutLengthExtra", workoutLength);
		    		i.putExtra("workoutSelectedExtra", workoutSelected);
	        		startActivityForResult(i, 0);
	    		}
	    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected3)
	    		{
	    			workoutSelected = 3;
	    		}
	    		else if(selectedGroup.getCheckedRadioButtonId() == R.id.radioSelected4)
	    		{

		    		if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine0)
		    		{
		    			workoutRoutine = 0;
		    		}
		    		else if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine1)
		    		{
		    			workoutRoutine = 1;
		    		}
		    		else if(routineGroup.getCheckedRadioButtonId() == R.id.radioRoutine2)
		    		{
		    			workoutRoutine = 2;
		    		}
		    		
		    		workoutSelected = 4;
		    		// Custom_Activity receives only the routine index, with no length.
		    		// overridePendingTransition must directly follow startActivity for the slide
		    		// animation to apply.
		    		Intent i = new Intent(v.getContext(), Custom_Activity.class);
		    		i.putExtra("workoutRoutineExtra", workoutRoutine);
	        		startActivityForResult(i, 0);
	    			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	    		}
	    	}
	    	else if(v.getId() == R.id.moreAppsButton) {
	    		Intent i = new Intent(v.getContext(), Moreapps_Activity.class);
	    		startActivityForResult(i, 0);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	    	}
	    	
	    	else if(v.getId() == R.id.settingsButton) {
		   		Intent i = new Intent(v.getContext(), Settings_Activity.class);
		    	startActivityForResult(i, 0);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	    	}
	    	
	    	else if(v.getId() == R.id.infoButton) {
		   		Intent i = new Intent(v.getContext(), Instructions_Activity.class);
		    	startActivityForResult(i, 0);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	    	}
	    	
	    	else if(v.getId() == R.id.getFullButton) {
	    		
	    	}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must come before every findViewById call below, which would otherwise return null.
	        setContentView(R.layout.main);  
	        applyFullscreen();
	        running = false;
	        focusHandled = false;
	        
	        lengthText0 = (TextView)this.findViewById(R.id.radioLengthText0);
	        lengthText1 = (TextView)this.findViewById(R.id.radioLengthText1);
	        lengthText2 = (TextView)this.findViewById(R.id.radioLengthText2);
	        
	        selectedText0 = (TextView)this.findViewById(R.id.radioSelectedText0);
	        selectedText1 = (TextView)this.findViewById(R.id.radioSelectedText1);
	        selectedText2 = (TextView)this.findViewById(R.id.radioSelectedText2);
	        selectedText3 = (TextView)this.findViewById(R.id.radioSelectedText3);
	        selectedText4 = (TextView)this.findViewById(R.id.radioSelectedText4);
	        
	        routineText0 = (TextView)this.findViewById(R.id.radioRoutineText0);
	        routineText1 = (TextView)this.findViewById(R.id.radioRoutineText1);
	        routineText2 = (TextView)this.findViewById(R.id.radioRoutineText2);

	        startCompleteButton = (Button)this.findViewById(R.id.startCompleteWorkoutButton);
	        startCompleteButton.setOnClickListener(this);
	        startFromExerciseButton = (Button)this.findViewById(R.id.startFromExerciseButton);
	        startFromExerciseButton.setOnClickListener(this);
	        moreAppsButton = (Button)this.findViewById(R.id.moreAppsButton);
	        moreAppsButton.setOnClickListener(this);
	        settingsButton = (Button)this.findViewById(R.id.settingsButton);
	        settingsButton.setOnClickListener(this);
	        infoButton = (Button)this.findViewById(R.id.infoButton);
	        infoButton.setOnClickListener(this);
	    	
    		lengthGroup = (RadioGroup)this.findViewById(R.id.radioWorkoutLength);
	        lengthGroup.setOnCheckedChangeListener(this);
	        
	        selectedGroup = (RadioGroup)this.findViewById(R.id.radioWorkoutSelected);
    		selectedGroup.setOnCheckedChangeListener(this);
	        
	        routineGroup = (RadioGroup)this.findViewById(R.id.radioWorkoutRoutine);
	        routineGroup.setOnCheckedChangeListener(this);
	        defaultRoutineButton = (RadioButton)this.findViewById(R.id.radioRoutine0);
	        
	        getFullButton = (Button)this.findViewById(R.id.getFullButton);
	        getFullButton.setOnClickListener(this);
	        
	        // Makes the hardware volume keys adjust the music stream while this screen is shown.
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        
	        // This typeface is also applied to the alert message text in onClick and onStart.
	        typeface = Typeface.createFromAsset(getAssets(),"DejaVuSansCondensed.ttf");
	        
	        lengthText0.setTypeface(typeface);
	        lengthText1.setTypeface(typeface);
	        lengthText2.setTypeface(typeface);
	        
	        selectedText0.setTypeface(typeface);
	        selectedText1.setTypeface(typeface);
	        selectedText2.setTypeface(typeface);
	        selectedText3.setTypeface(typeface);
	        selectedText4.setTypeface(typeface);
	        
	        routineText0.setTypeface(typeface);
	        routineText1.setTypeface(typeface);
	        routineText2.setTypeface(typeface);
	        
	        startFromExerciseButton.setTypeface(typeface);
	        
	        // Resets the rate-popup counter to 0 on every create.
	        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        ratePopupCounter = 0;
	        prefsEditor = prefs.edit();
    		prefsEditor.putInt("ratePopupAfterCompletionIntKey", ratePopupCounter);
    		prefsEditor.commit();
	        
			// Started last, once all views, listeners and the typeface are ready.
			new ParametersFetchTask(this).execute();
	    }
		
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	Log.d("workoutt", "workoutt Home onDestroy");
	    }
	    
		/**
		 * Every resume stores isrunningkey as false and sets hasNotYetPushedToGoogleFit to true.
		 */
		@Override
	    protected void onResume () {
	    	super.onResume();
	    	applyFullscreen();
	    	running = false;
	    	Log.d("workouttIsRunning", "workouttIsRunning " + running);
	    	prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    	prefsEditor = prefs.edit();
	    	
	    	prefsEditor.putBoolean("isrunningkey", running);
	    	prefsEditor.putBoolean("hasNotYetPushedToGoogleFit", true);
	    	prefsEditor.commit();
	    }
	    

	    /**
	     * Runs each time the screen becomes visible, including on return from the screens it
	     * starts. So numberofopenskey counts starts of this screen, not only app launches.
	     */
	    @Override
		protected void onStart() {
			super.onStart();
			
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			prefsEditor = prefs.edit();
			
			boolean hasReportedGenderToFlurry = prefs.getBoolean("hasReportedGenderToFlurryKey", false);
			boolean genderMaleHome = prefs.getBoolean("genderMaleKey", false);
			boolean genderFemaleHome = prefs.getBoolean("genderFemaleKey", false);
			
			// Reports gender once, after either preference is set. If both are set, male wins.
			// Male is sent as 1 and female as 0.
			if ((genderMaleHome || genderFemaleHome) && !hasReportedGenderToFlurry) {
				// user has selected a gender and the app has not yet reported it to Flurry
				// time to report the gender preference to Flurry
				if (genderMaleHome) {
					FlurryAgent.setGender((byte) 1);
				}
				else if (genderFemaleHome) {
					FlurryAgent.setGender((byte) 0);
				}
				
				// set hasReportedGenderToFlurry to true
				prefsEditor.putBoolean("hasReportedGenderToFlurryKey", true);
				prefsEditor.commit();
			}
			
			boolean hasReportedAgeToFlurry = prefs.getBoolean("hasReportedAgeToFlurryKey", false);
			int ageFlurry = prefs.getInt("ageSettingKey", 0);
			
			// An age of 0 (the default) counts as not chosen, so nothing is reported until a
			// positive age is stored.
			if (ageFlurry > 0 && !hasReportedAgeToFlurry) {
				// user has selected an age and the app has not yet reported it to Flurry
				// time to report the age preference to Flurry
				FlurryAgent.setAge(ageFlurry);
				
				// set hasReportedAgeToFlurry to true
				prefsEditor.putBoolean("hasReportedAgeToFlurryKey", true);
				prefsEditor.commit();
			}
			
			
	    	openCount = prefs.getInt("numberofopenskey", 0);
	    	
	    	Log.v("numberofopens",openCount+"");
	    	
	    	// Example: with no stored value, 0 becomes 1 and the first-start path runs. A stored 1
	    	// becomes 2.
	    	openCount++;
	    	
	    	// On the first start, sound is switched on by default.
	    	if(openCount == 1) {
	    		soundEnabled = true;
	    		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    		prefsEditor = prefs.edit();
	    		prefsEditor.putBoolean("soundsettingkey", soundEnabled);
	    		prefsEditor.commit();
	    	}
	        
			// check if workout three hint should be shown
			boolean notFirstOpenForWorkoutThree = prefs.getBoolean("notFirstOpenForWorkoutThreeKey", false);
			// The flag is written true right after this check on every start, including the first.
			// So the hint appears only when a stored count already exists and this flag does not.
			if(openCount > 1 && !notFirstOpenForWorkoutThree) {
				new AlertDialog.Builder(this)
				    .setMessage(R.string.workoutThreeAlert)
				.setNegativeButton(R.string.OK, new WorkoutThreeHintOkListener(this))
	    .show();
			}
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("notFirstOpenForWorkoutThreeKey", true);
			prefsEditor.commit();
	    	
	    	// The first-start hint shows when the stored count was 0, and it uses the app typeface
	    	// after show().
	    	if(openCount == 1) {
				AlertDialog alert = new AlertDialog.Builder(this)
				    .setMessage(R.string.randomCustomAlert)
				.setNegativeButton(R.string.OK, new FirstStartHintOkListener(this))
	    .show();
				TextView messageText = (TextView)alert.findViewById(android.R.id.message);
    	        messageText.setTypeface(typeface);
	    	}
	    	
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			prefsEditor = prefs.edit();
	    	// The count is committed after both hints so the checks above see the value from
	    	// before this start.
	    	prefsEditor.putInt("numberofopenskey", openCount);
	    	prefsEditor.commit();
	    	
			// check if instructions should be displayed
			boolean notFirstOpenForInstructions = prefs.getBoolean("notFirstOpenForInstructionsKey", false);
			// On the first start only, instructions default to on for English locales and off for
			// every other language.
			if(!notFirstOpenForInstructions) {
				String language = Locale.getDefault().getLanguage();
				boolean showInstructions = language.equals("en");
				Log.d("workoutt", "workouttLanguage is " + Locale.getDefault().getLanguage());
				
				if(showInstructions) {
					prefsEditor = prefs.edit();
		    		prefsEditor.putBoolean("instructionsSettingKey", true);
		    		prefsEditor.commit();
				}
				else {
					prefsEditor = prefs.edit();
			    	prefsEditor.putBoolean("instructionsSettingKey", false);
			    	prefsEditor.commit();
				}
				
			}
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("notFirstOpenForInstructionsKey", true);
			prefsEditor.commit();
			
			// enable calories on first launch, afterwards it follows the user's choice
			boolean notFirstOpenForCalories = prefs.getBoolean("notFirstOpenForCaloriesKey", false);
			if (!notFirstOpenForCalories) {
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("calorieSettingKey", true);
					prefsEditor.putBoolean("notFirstOpenForCaloriesKey", true);
					prefsEditor.commit();
			}

		}
	    @Override
		protected void onStop() {
			super.onStop();
		}
	    
	    /**
	     * focusHandled is set true whatever hasFocus is, so the fitting runs only on the first
	     * call. Label widths are known by then.
	     */
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	    	// text view widths are only known once the window has been laid out
	    	Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
	    	
	    	if(!focusHandled){
		    	fitTextToWidth(lengthText0);
		    	fitTextToWidth(lengthText1);
		    	fitTextToWidth(lengthText2);
		    	
		    	// Java reports Hebrew as iw. In Hebrew and Arabic the length labels are aligned to
		    	// the end side.
		    	if(Locale.getDefault().getLanguage().equals("iw") || Locale.getDefault().getLanguage().equals("ar")) {
			    	lengthText0.setGravity(Gravity.END);
			    	lengthText1.setGravity(Gravity.END);
			    	lengthText2.setGravity(Gravity.END);
		    	}
	    	}
	    	focusHandled = true;
	    }

	/**
	 * Empty handler: the AlertDialog closes itself when a button is clicked, so nothing more is
	 * needed. The same holds for the first-start and custom-routine listeners.
	 */
	static class WorkoutThreeHintOkListener implements DialogInterface.OnClickListener {
		final Home_Activity activity;
	
		WorkoutThreeHintOkListener(Home_Activity iActivity) {
			activity=iActivity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) { }
	}

	static class FirstStartHintOkListener implements DialogInterface.OnClickListener {
		final Home_Activity activity;
	
		FirstStartHintOkListener(Home_Activity iActivity) {
			activity=iActivity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) { }
	}

	/**
	 * Uses activity.prefsEditor, which onClick created just before showing the dialog. The commit
	 * must come before performClick; otherwise the re-entered onClick would read the flag as false
	 * and show the disclaimer again.
	 */
	static class DisclaimerOkListener implements DialogInterface.OnClickListener {
		final Home_Activity activity;
	
		DisclaimerOkListener(Home_Activity iActivity) {
			activity=iActivity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
		
			activity.prefsEditor.putBoolean("disclaimerWasShownKey", true);
	  		activity.prefsEditor.commit();
			activity.startCompleteButton.performClick();
		}
	}

	static class CustomRoutineNotSetCloseListener implements DialogInterface.OnClickListener {
		final Home_Activity activity;
	
		CustomRoutineNotSetCloseListener(Home_Activity iActivity) {
			activity=iActivity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) { }
	}
}
