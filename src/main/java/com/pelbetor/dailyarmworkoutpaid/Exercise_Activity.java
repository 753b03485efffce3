/*
 * Runs one timed workout of ten exercises on a single screen, from each exercise's READY/SET/GO
 * lead-in and countdown over a muted looping clip to a completion screen with calories, sharing,
 * rating and reminders. surfaceCreated uses saved preferences and intent extras to decide whether
 * to start, resume or show the end. startTimer then posts a tick each second to the UI thread,
 * where the tick method for the workout kind counts tickCounter down and, at zero, moves on in
 * fixed, random or custom order. Each selectExercise method sets currentExercise before the label
 * and video refreshes that read it. onPause and onStop save progress, and onCreate restores it.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Exercise_Activity extends Activity implements
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, View.OnClickListener,
        Animation.AnimationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Fetched in onCreate. requestAudioFocus asks it for transient, duckable focus on the music
	 * stream, and onCompletion and onStop hand that focus back.
	 */
	private AudioManager audioManager;

    /**
     * Holds the raw-resource descriptor only while loadVideo passes it to the player; it is closed
     * inside the same try block.
     */
    private AssetFileDescriptor videoFileDescriptor;
    /**
     * Plays the muted, looping clip for currentExercise on surfaceHolder. loadVideo creates it
     * when null and otherwise resets it. completeWorkout, surfaceDestroyed and onDestroy release
     * it and set it to null, which is why resumeWorkout reloads the clip when it finds null.
     */
    private MediaPlayer videoPlayer;

    private AssetFileDescriptor audioFileDescriptor;
    /**
     * One player shared by the tick chime, the per-exercise clip and the completion sound.
     * playChimeHigh and playCompletionSound each reset it before loading, so a new sound ends one
     * that is still playing. onStop and onDestroy release it and null it, and the next sound
     * builds a new one.
     */
    private MediaPlayer audioPlayer;

    /**
     * Its holder's callbacks drive the activity: surfaceCreated starts, resumes or finishes the
     * workout display, and surfaceDestroyed releases the video player that draws into it.
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Created in onCreate on the UI thread, so every delayed runnable posted here runs on that
     * thread: button re-enabling, the rate dialog, the completion fade and the Fit retry.
     */
    private Handler handler;

    /**
     * startTimer cancels the old Timer and makes a new one on every call, because a cancelled
     * java.util.Timer cannot schedule again. Its task thread only posts ticks to the UI thread,
     * and all state changes happen there.
     */
    private Timer timer;

    /**
     * Exercise number 1 to 30, or 0 before the first selection and after completeWorkout. The
     * ranges 1-10, 11-20 and 21-30 are the blocks that workoutType 0, 1 and 2 run in order. The
     * label, hint, video and sound methods all switch on it.
     */
    private int currentExercise;
    /**
     * Countdown for the current exercise, lowered by one each second on the UI thread. It
     * restarts at 37, 52 or 67 for workoutLength 0, 1 or 2, and 0 moves on to the next exercise.
     */
    private int tickCounter;
    /**
     * Read from the workoutLengthExtra intent extra in surfaceCreated. Values 0, 1 and 2 give 30,
     * 45 and 60 work seconds after a six-tick lead-in. The same value picks the lead-in start, the
     * skipBackward thresholds and the tick cases that count as lead-in.
     */
    private int workoutLength;
    /**
     * Read from workoutSelectedExtra. Values 0, 1 and 2 run the fixed blocks starting at 1, 11 and
     * 21; 3 draws exercises at random; 4 follows a stored custom order. It also chooses the title
     * shown in place of the exercise name when instructions are off.
     */
    private int workoutType;
    /**
     * Read from workoutRoutineExtra. loadButtonRoutine reads the keys without a suffix for 0 and
     * the keys ending in 2 or 3 for 1 and 2; any other value loads nothing.
     */
    private int workoutRoutine;
    /**
     * Read from startFromExerciseExtra; surfaceCreated passes it to playExercise when a partial
     * workout starts.
     */
    private int startFromExercise;

    /**
     * Position in a random workout. playRandomExercise raises it before choosing, so the first
     * exercise is position 1 and reaching 11 completes the workout. A two-sided pair fills two
     * consecutive positions.
     */
    private int randomSequenceCount;
    /**
     * Position in a custom workout, raised by advanceCustomSequence before the lookup. Reaching 11
     * completes the workout, and previousStep lowers it by two and then advances, a net step back
     * of one.
     */
    private int customSequenceCount;

    /**
     * Extras of the launching intent. Each value is read only when its key is present, so a
     * missing key keeps whatever the field already held.
     */
    private Bundle intentExtras;

    Random altRandom;
    /**
     * Source of the draws in chooseRandomExercise; nextInt(30) + 1 maps 0..29 onto exercise
     * numbers 1..30.
     */
    Random randomGenerator;
    /**
     * The ten slots record the exercise played at random positions 1 to 10, and 0 means that
     * position has not been played. chooseRandomExercise avoids numbers already in earlier slots,
     * and previousStep steps back by clearing the highest non-zero slot. The slots are saved in
     * onPause and onStop and restored in onCreate.
     */
    private int randomChoiceOne;
    private int randomChoiceTwo;
    private int randomChoiceThree;
    private int randomChoiceFour;
    private int randomChoiceFive;
    private int randomChoiceSix;
    private int randomChoiceSeven;
    private int randomChoiceEight;
    private int randomChoiceNine;
    private int randomChoiceTen;

    /**
     * Slot N holds the position, 1 to 10, that exercise N has in the chosen custom routine, as
     * loaded by loadButtonRoutine. An unset key reads 0, which never matches, because
     * customSequenceCount is at least 1 whenever selectCustomExercise runs.
     */
    private int routineSlotOne;
    private int routineSlotTwo;
    private int routineSlotThree;
    private int routineSlotFour;
    private int routineSlotFive;
    private int routineSlotSix;
    private int routineSlotSeven;
    private int routineSlotEight;
    private int routineSlotNine;
    private int routineSlotTen;
    private int routineSlotEleven;
    private int routineSlotTwelve;
    private int routineSlotThirteen;
    private int routineSlotFourteen;
    private int routineSlotFifteen;
    private int routineSlotSixteen;
    private int routineSlotSeventeen;
    private int routineSlotEighteen;
    private int routineSlotNineteen;
    private int routineSlotTwenty;
    private int routineSlotTwentyOne;
    private int routineSlotTwentyTwo;
    private int routineSlotTwentyThree;
    private int routineSlotTwentyFour;
    private int routineSlotTwentyFive;
    private int routineSlotTwentySix;
    private int routineSlotTwentySeven;
    private int routineSlotTwentyEight;
    private int routineSlotTwentyNine;
    private int routineSlotThirty;

    /**
     * Work seconds counted by the tick methods: each shown countdown second adds one and lead-in
     * ticks add none. It is saved as secondsOfWorkoutCompletedKey and read back in surfaceCreated.
     * saveWorkoutTime adds it to the day and week totals, and updateCalorieDisplay multiplies it
     * into the workout figure.
     */
    private int workoutSeconds;

    /**
     * Default SharedPreferences, fetched again at the top of nearly every method that uses it. The
     * editor is reassigned each time, and each batch of puts is written with commit.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Read from soundsettingkey in surfaceCreated, default true. When false, no chime, clip or
     * completion sound is loaded and requestAudioFocus does nothing.
     */
    boolean soundEnabled;
    /**
     * From startAudioSettingKey, default true. Together with soundEnabled it gates the focus
     * request one tick before work starts and the high chime on the first work second.
     */
    private boolean startAudioEnabled;
    /**
     * Mirrors isrunningkey. surfaceCreated sets it when a workout starts and completeWorkout
     * clears it. onPause and onStop save the full progress snapshot only while it is true.
     */
    private boolean workoutRunning;
    /**
     * completeworkoutkey and partialworkoutkey are read in surfaceCreated with defaults true and
     * false, and they ask for a fresh full or partial start. Both are cleared and committed as
     * soon as that start has run, so a surface recreated later resumes instead of restarting.
     */
    private boolean completeWorkoutFlag;
    private boolean partialWorkoutFlag;
    /**
     * Set by completeWorkout and cleared by every selectExercise. It is persisted in
     * workoutiscompletekey so that surfaceCreated can reopen the completion screen.
     */
    private boolean workoutCompleted;

    /**
     * These five strings hold the label texts saved at onPause or onStop. The resume branch of
     * surfaceCreated puts them back on the labels before the exercise is selected again.
     */
    private String exercisesRemainingText;
    private String exerciseNameText;
    private String targetMusclesText;
    private String targetMusclesTwoText;
    private String hintsText;
    
    /**
     * From instructionsSettingKey, read in onStart, so it is refreshed whenever the activity
     * returns to the foreground. When set, the exercise name, the English muscle list, the hints
     * and the per-exercise clip are used. When clear, the workout title, the resource muscle list
     * and the plain chime are used.
     */
    private boolean instructionsEnabled;

    /**
     * Both animations are loaded in onCreate with this activity as listener; onAnimationEnd hides
     * fadeView after either one ends.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Pair flags for the two-sided exercises 3/4, 9/10, 13/14, 25/28, 26/29 and 27/30 in random
     * mode. A flag turns true once playRandomExercise has followed one side with the other, so the
     * next step draws a new exercise. completeWorkout and a fresh start clear all six, and
     * playExercise clears one when stepping back within its pair.
     */
    private boolean donkeyKickPlayedBoth;
    private boolean fireHydrantPlayedBoth;
    private boolean oneLegBridgePlayedBoth;
    private boolean tricepKickbacksPlayedBoth;
    private boolean tricepPressbacksPlayedBoth;
    private boolean singleArmReverseFlyPlayedBoth;

    /**
     * Running total of completed workouts from numberOfCompletedWorkoutsKey, raised by one in
     * completeWorkout and compared with the rating thresholds there.
     */
    private int completedWorkoutCount;

    long startTimeMillis;

    /**
     * Set when onConnectionFailed launches a resolution screen, so that onResume reconnects and
     * retries the sync. surfaceCreated clears it.
     */
    private boolean fitSyncPending;

    /**
     * Lets onWindowFocusChanged shrink the fixed labels only once for each activity instance;
     * onCreate clears it.
     */
    private boolean windowFocusHandled;

    /**
     * Root layout. Its keepScreenOn flag is on while an exercise runs and off when the workout is
     * paused, finished, or in onPause.
     */
    private RelativeLayout exerciseLayout;
    private Button settingsButton;
    Button pauseButton;
    Button playButton;
    Button skipForwardButton;
    Button skipBackwardButton;
    private ImageView borderImage;
    private ScrollView scrollView;
    /**
     * Completion screen. onResume checks whether it is visible to decide whether to reload calorie
     * settings and refresh the figures.
     */
    private RelativeLayout workoutCompletedLayout;
    private Button facebookButton;
    private Button twitterButton;
    private Button shareButton;
    private Button rateButton;
    private Button getFullButton;

    private TextView exerciseTimeLabel;
    private TextView remainingExercisesLabel;
    /**
     * Shows READY, SET and GO in red, yellow and green during the lead-in. Each tick swaps it
     * against exerciseTimeLabel, which shows the countdown number.
     */
    TextView readySetGoLabel;
    private TextView exerciseNameLabel;
    /**
     * Only one of the two muscle labels is visible: this one with instructions enabled,
     * targetMusclesTwoLabel without. updateTargetMuscles writes to whichever one it shows.
     */
    private TextView targetMusclesLabel;
    private TextView targetMusclesTwoLabel;
    private TextView hintsLabel;

    private TextView calorieWorkoutTitleLabel;
    private TextView calorieTodayTitleLabel;
    private TextView calorieWeekTitleLabel;
    private TextView calorieTitleLabel;
    private TextView calorieWorkoutValueLabel;
    private TextView calorieTodayValueLabel;
    private TextView calorieWeekValueLabel;
    private TextView calorieNoteLabel;

    /**
     * A view that fades in on each exercise selection and fades out on the last work second. Every
     * other tick hides it, as does onAnimationEnd.
     */
    private ImageView fadeView;

    /**
     * calorieSettingKey, weightSettingKey and the two unit keys are read by loadCalorieSettings.
     * With tracking on but a bodyWeight of 0, the placeholder string is shown instead of numbers.
     */
    private boolean calorieTrackingEnabled;
    private int bodyWeight;
    /**
     * When true, bodyWeight is taken as pounds. Otherwise it is converted from kilograms, whether
     * or not useKilograms is set.
     */
    private boolean usePounds;
    private boolean useKilograms;
    /**
     * Built once by connectFitness and disconnected in surfaceDestroyed. This activity receives
     * both its connection and its failure callbacks.
     */
    GoogleApiClient fitnessClient = null;
    /**
     * One tick runnable for each workout kind. The running timer posts only the one that matches
     * the current workout, and the runnable lowers tickCounter on the UI thread, where skips and
     * tick zero also reset it.
     */
    private Runnable standardTickRunnable = new Runnable() {
        public void run() {
            tickCounter = tickCounter - 1;
            runStandardTick();
        }
    };
    private Runnable randomTickRunnable = new Runnable() {
        public void run() {
            tickCounter = tickCounter - 1;
            runRandomTick();
        }
    };
    private Runnable customTickRunnable = new Runnable() {
        public void run() {
            tickCounter = tickCounter - 1;
            runCustomTick();
        }
    };
    /**
     * Posted one second after completeWorkout when the completed-workout count reaches a rating
     * threshold, so the dialog opens over the completion screen.
     */
    private Runnable ratePopupRunnable = new Runnable() {
        public void run() {
            showRateDialog();
        }
    };
    /**
     * Runs the fade-in animation 500 ms after completeWorkout has swapped in the completion
     * screen.
     */
    private Runnable workoutCompletedRunnable = new Runnable() {
        public void run() {
            startFadeIn();
        }
    };
    /**
     * This runnable and skipForwardRunnable re-enable the four transport buttons 500 ms after a
     * skip disabled them, so taps in that half second are ignored.
     */
    private Runnable skipBackwardRunnable = new Runnable() {
        public void run() {
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
            playButton.setEnabled(true);
        }
    };
    private Runnable skipForwardRunnable = new Runnable() {
        public void run() {
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
            playButton.setEnabled(true);
        }
    };
    /**
     * Finishes a pause 500 ms after pauseWorkout: it shows the play button in place of pause and
     * re-enables the skip and pause buttons. pauseWorkout never disables playButton, so this
     * leaves its enabled state alone.
     */
    private Runnable pauseRunnable = new Runnable() {
        public void run() {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
        }
    };
    /**
     * Set by onConnectionFailed when it launches a resolution screen or finds no resolution. While
     * set, fitSyncRunnable and later failures skip reconnecting.
     */
    private boolean fitResolving = false;
    /**
     * Posted one second after a connect attempt as a second try. It connects only when no
     * resolution is in progress and the Fit app is installed.
     */
    private Runnable fitSyncRunnable = new Runnable() {
        public void run() {
            Log.d("workouttFit", "workouttFit fitSyncRunnable called");
            if (!fitResolving) {
                Log.d("workouttFit", "workouttFit not resolving");
                if (isFitInstalled()) {
                    Log.d("workouttFit", "workouttFit connecting fitness");
                    connectFitness();
                } else {
                    Log.d("workouttFit", "workouttFit fit not installed");
                }
            } else {
                Log.d("workouttFit", "workouttFit fitResolving is true");
            }
        }
    };

    /**
     * Same steps as every selectExercise method: start the fade-in, request audio focus, set
     * currentExercise and clear workoutCompleted, then refresh the count, name, muscles and hints
     * before loadVideo. currentExercise must be set before those five calls, because each one
     * switches on it. Exercise 17 lies in the second fixed block, reached from 16 by
     * startCurrentExercise and followed by 18.
     */
    private void selectExercise17() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 17;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 18 follows 17 and precedes 19 in the fixed order, and dispatchExercise steps back
     * to it from 19.
     */
    private void selectExercise18() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 18;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 19 follows 18 in the second block. updateRemainingLabel shows it as 19 - 10 = 9,
     * that is 9/10.
     */
    private void selectExercise19() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 19;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 20 ends the second block. When its countdown reaches zero, startCurrentExercise
     * completes the workout instead of selecting 21.
     */
    private void selectExercise20() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 20;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 21 starts the third block. surfaceCreated begins workoutType 2 here, and
     * dispatchExercise maps both 21 and 22 to it, so stepping back from 21 replays it.
     */
    private void selectExercise21() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 21;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 22 follows 21 in the third block and is reached by stepping back from 23.
     */
    private void selectExercise22() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 22;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 23 follows 22 and precedes 24; the remaining label shows it as 3/10.
     */
    private void selectExercise23() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 23;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 24 follows 23 and precedes 25 in the third block.
     */
    private void selectExercise24() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 24;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 25 is paired with 28. In random mode playRandomExercise follows either one with the
     * other, and tricepKickbacksPlayedBoth records that both have run. In the fixed order it is
     * followed by 26, not 28.
     */
    private void selectExercise25() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 25;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 26 is paired with 29 in random mode through tricepPressbacksPlayedBoth, and follows
     * 25 in the fixed order.
     */
    private void selectExercise26() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 26;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 27 is paired with 30 in random mode through singleArmReverseFlyPlayedBoth, and
     * follows 26 in the fixed order.
     */
    private void selectExercise27() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 27;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 28 is the other side of 25 in random mode; in the fixed block it follows 27.
     */
    private void selectExercise28() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 28;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 29 is the other side of 26 in random mode; in the fixed block it follows 28.
     */
    private void selectExercise29() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 29;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 30 ends the third block, so the next step completes the workout; in random mode it
     * is the other side of 27.
     */
    private void selectExercise30() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 30;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Sets the name label from the animation_arm string for currentExercise. When instructions are
     * disabled, it then overwrites that with the title for workoutType 0 to 4. An exercise outside
     * 1..30 keeps the previous text unless the title replaces it.
     */
    private void updateExerciseName() {
        switch (currentExercise) {
            case 1:
                exerciseNameLabel.setText(R.string.animation_arm_1);
                break;
            case 2:
                exerciseNameLabel.setText(R.string.animation_arm_2);
                break;
            case 3:
                exerciseNameLabel.setText(R.string.animation_arm_3);
                break;
            case 4:
                exerciseNameLabel.setText(R.string.animation_arm_4);
                break;
            case 5:
                exerciseNameLabel.setText(R.string.animation_arm_5);
                break;
            case 6:
                exerciseNameLabel.setText(R.string.animation_arm_6);
                break;
            case 7:
                exerciseNameLabel.setText(R.string.animation_arm_7);
                break;
            case 8:
                exerciseNameLabel.setText(R.string.animation_arm_8);
                break;
            case 9:
                exerciseNameLabel.setText(R.string.animation_arm_9);
                break;
            case 10:
                exerciseNameLabel.setText(R.string.animation_arm_10);
                break;
            case 11:
                exerciseNameLabel.setText(R.string.animation_arm_11);
                break;
            case 12:
                exerciseNameLabel.setText(R.string.animation_arm_12);
                break;
            case 13:
                exerciseNameLabel.setText(R.string.animation_arm_13);
                break;
            case 14:
                exerciseNameLabel.setText(R.string.animation_arm_14);
                break;
            case 15:
                exerciseNameLabel.setText(R.string.animation_arm_15);
                break;
            case 16:
                exerciseNameLabel.setText(R.string.animation_arm_16);
                break;
            case 17:
                exerciseNameLabel.setText(R.string.animation_arm_17);
                break;
            case 18:
                exerciseNameLabel.setText(R.string.animation_arm_18);
                break;
            case 19:
                exerciseNameLabel.setText(R.string.animation_arm_19);
                break;
            case 20:
                exerciseNameLabel.setText(R.string.animation_arm_20);
                break;
            case 21:
                exerciseNameLabel.setText(R.string.animation_arm_21);
                break;
            case 22:
                exerciseNameLabel.setText(R.string.animation_arm_22);
                break;
            case 23:
                exerciseNameLabel.setText(R.string.animation_arm_23);
                break;
            case 24:
                exerciseNameLabel.setText(R.string.animation_arm_24);
                break;
            case 25:
                exerciseNameLabel.setText(R.string.animation_arm_25);
                break;
            case 26:
                exerciseNameLabel.setText(R.string.animation_arm_26);
                break;
            case 27:
                exerciseNameLabel.setText(R.string.animation_arm_27);
                break;
            case 28:
                exerciseNameLabel.setText(R.string.animation_arm_28);
                break;
            case 29:
                exerciseNameLabel.setText(R.string.animation_arm_29);
                break;
            case 30:
                exerciseNameLabel.setText(R.string.animation_arm_30);
                break;
            default:
                break;
        }
        // With instructions off, every exercise of a workout shows the same title, for example the
        // random workout title throughout workoutType 3. A workoutType outside 0..4 keeps the
        // exercise name.
        if (!instructionsEnabled) {
            if (workoutType == 0) {
                exerciseNameLabel.setText(R.string.Workout_1);
            } else if (workoutType == 1) {
                exerciseNameLabel.setText(R.string.Workout_2);
            } else if (workoutType == 2) {
                exerciseNameLabel.setText(R.string.Workout_3);
            } else if (workoutType == 3) {
                exerciseNameLabel.setText(R.string.Random_Workout);
            } else if (workoutType == 4) {
                exerciseNameLabel.setText(R.string.Custom_Workout);
            }
        }
        // fitTextToWidth only ever lowers the font size, so after a long name the label stays at
        // the smaller size for later, shorter names.
        fitTextToWidth(exerciseNameLabel);
    }

    /**
     * Builds the muscle line for currentExercise as firstBullet, then the names joined by
     * dividerString, then lastBullet. It shows the result in targetMusclesLabel with instructions
     * on, or in targetMusclesTwoLabel with them off. An exercise outside 1..30 leaves every name
     * empty and yields firstBullet directly followed by lastBullet.
     */
    private void updateTargetMuscles() {
        String string = getString(R.string.firstBullet);
        String muscleOne = "";
        String muscleTwo = "";
        String muscleThree = "";
        String muscleFour = "";
        String muscleFive = "";
        String muscleSix = "";
        String muscleSeven = "";
        String muscleEight = "";
        String muscleNine = "";
        String lastString = getString(R.string.lastBullet);
        String divider = getString(R.string.dividerString);
        // Instructions-off table. Each exercise names up to three muscles from string resources,
        // and the first empty name ends the list.
        if (!instructionsEnabled) {
            switch (currentExercise) {
                case 1:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Biceps);
                    muscleThree = "";
                    break;
                case 2:
                    muscleOne = getString(R.string.Biceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 3:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 4:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 5:
                    muscleOne = getString(R.string.Back);
                    muscleTwo = getString(R.string.Biceps);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 6:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 7:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = getString(R.string.Chest);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 8:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = getString(R.string.Shoulders);
                    muscleThree = getString(R.string.Triceps);
                    break;
                case 9:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 10:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 11:
                    muscleOne = getString(R.string.Biceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 12:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 13:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 14:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 15:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 16:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 17:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 18:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 19:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = getString(R.string.Chest);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 20:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = getString(R.string.Shoulders);
                    muscleThree = getString(R.string.Triceps);
                    break;
                case 21:
                    muscleOne = getString(R.string.Biceps);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 22:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Biceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 23:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 24:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 25:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 26:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 27:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Upper_Back);
                    muscleThree = "";
                    break;
                case 28:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 29:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 30:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Upper_Back);
                    muscleThree = "";
                    break;
                default:
                    break;
            }
        }
        // Instructions-on table. It lists the same muscles as the table above, written as fixed
        // English words.
        if (instructionsEnabled) {
            switch (currentExercise) {
                case 1:
                    muscleOne = "Shoulders";
                    muscleTwo = "Biceps";
                    muscleThree = "";
                    break;
                case 2:
                    muscleOne = "Biceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 3:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 4:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 5:
                    muscleOne = "Back";
                    muscleTwo = "Biceps";
                    muscleThree = "Shoulders";
                    break;
                case 6:
                    muscleOne = "Shoulders";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 7:
                    muscleOne = "Triceps";
                    muscleTwo = "Chest";
                    muscleThree = "Shoulders";
                    break;
                case 8:
                    muscleOne = "Chest";
                    muscleTwo = "Shoulders";
                    muscleThree = "Triceps";
                    break;
                case 9:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 10:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 11:
                    muscleOne = "Biceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 12:
                    muscleOne = "Shoulders";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 13:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Abs";
                    break;
                case 14:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Abs";
                    break;
                case 15:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 16:
                    muscleOne = "Chest";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 17:
                    muscleOne = "Chest";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 18:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 19:
                    muscleOne = "Triceps";
                    muscleTwo = "Chest";
                    muscleThree = "Shoulders";
                    break;
                case 20:
                    muscleOne = "Chest";
                    muscleTwo = "Shoulders";
                    muscleThree = "Triceps";
                    break;
                case 21:
                    muscleOne = "Biceps";
                    muscleTwo = "Triceps";
                    muscleThree = "Shoulders";
                    break;
                case 22:
                    muscleOne = "Shoulders";
                    muscleTwo = "Biceps";
                    muscleThree = "Chest";
                    break;
                case 23:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Chest";
                    break;
                case 24:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Chest";
                    break;
                case 25:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 26:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 27:
                    muscleOne = "Shoulders";
                    muscleTwo = "Upper Back";
                    muscleThree = "";
                    break;
                case 28:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 29:
                    muscleOne = "Triceps";
                    muscleTwo = "";
                    muscleThree = "";
                    break;
                case 30:
                    muscleOne = "Shoulders";
                    muscleTwo = "Upper Back";
                    muscleThree = "";
                    break;
                default:
                    break;
            }
        }
        // The first empty name decides how many names are joined. Example with instructions on:
        // exercise 27 sets Shoulders and Upper Back and leaves muscleThree empty, so the second
        // branch gives firstBullet, Shoulders, divider, Upper Back, lastBullet.
        String resultString = "";
        if (muscleTwo.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(lastString);
        } else if (muscleThree.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(lastString);
        } else if (muscleFour.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(lastString);
        } else if (muscleFive.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(divider).concat(muscleFour)
                    .concat(lastString);
        } else if (muscleSix.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(divider).concat(muscleFour)
                    .concat(divider).concat(muscleFive).concat(lastString);
        } else if (muscleSeven.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(divider).concat(muscleFour)
                    .concat(divider).concat(muscleFive).concat(divider)
                    .concat(muscleSix).concat(lastString);
        } else if (muscleEight.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(divider).concat(muscleFour)
                    .concat(divider).concat(muscleFive).concat(divider)
                    .concat(muscleSix).concat(divider).concat(muscleSeven)
                    .concat(lastString);
        } else if (muscleNine.length() == 0) {
            resultString = resultString.concat(string).concat(muscleOne)
                    .concat(divider).concat(muscleTwo).concat(divider)
                    .concat(muscleThree).concat(divider).concat(muscleFour)
                    .concat(divider).concat(muscleFive).concat(divider)
                    .concat(muscleSix).concat(divider).concat(muscleSeven)
                    .concat(divider).concat(muscleEight).concat(lastString);
        }

        // The text goes to one label, and the visibility block below hides the other, so only the
        // label for the current instructions setting shows.
        if (instructionsEnabled) {
            targetMusclesLabel.setText(resultString);
        } else {
            targetMusclesTwoLabel.setText(resultString);
        }

        // Only the instructions-on label is shrunk to fit its width; the other label keeps its
        // size.
        if (instructionsEnabled) {
            fitTextToWidth(targetMusclesLabel);
        }
        if (instructionsEnabled) {
            targetMusclesLabel.setVisibility(View.VISIBLE);
            targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        } else {
            targetMusclesLabel.setVisibility(View.INVISIBLE);
            targetMusclesTwoLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the fixed English hint for currentExercise into hintsLabel, then shows the label only
     * when instructions are enabled. The text is set either way, so onPause and onStop save it
     * even while it is hidden. An exercise outside 1..30 keeps the previous hint.
     */
    private void updateHints() {
        switch (currentExercise) {
            case 1:
                hintsLabel
                        .setText("-Stand with feet hip distance apart and parallel\n-Free weights in hands, arms bent out to sides at 90 degree angle with knuckles up\n-Keep abs tight as you press weights overhead");
                break;
            case 2:
                hintsLabel
                        .setText("-Stand with feet hip distance apart and parallel\n-Free weights in hands, arms at sides, palms up\n-Lift weights up by bending elbows and squeezing biceps, keep elbows tucked into sides");
                break;
            case 3:
                hintsLabel
                        .setText("-Stand with feet hip distance apart, left hand on hip\n-Reach right arm straight up holding free weight\n-Bend arm at elbow and drop weight slowly\n-Squeeze tricep to slowly straighten back up");
                break;
            case 4:
                hintsLabel
                        .setText("-Stand, feet hip distance apart, right hand on hip\n-Reach left arm straight up holding free weight\n-Bend arm at elbow and drop weight slowly\n-Squeeze tricep to slowly straighten back up");
                break;
            case 5:
                hintsLabel
                        .setText("-Stand, hinged forward at hip, straight back\n-Hands with weights are reaching to floor\n-Bend at elbows to pull weights up toward chest, squeeze shoulder blades together");
                break;
            case 6:
                hintsLabel
                        .setText("-Stand with feet hip distance apart and parallel, free weights in hands, palms down\n-Keep arms straight and lift weights up so arms are parallel to floor");
                break;
            case 7:
                hintsLabel
                        .setText("-Start in reverse bridge position, arms behind you, weight in heels\n-Slowly bend arms and lower body towards floor\n-Squeeze triceps to return to starting position");
                break;
            case 8:
                hintsLabel
                        .setText("-Knees on floor, ankles crossed, arms under shoulders\n-Bend elbows out to sides to lower chest to floor\n-Squeeze chest to press back up, straightening arms");
                break;
            case 9:
                hintsLabel
                        .setText("-Start with right arm under shoulder, feet staggered, hips lifted, glutes and abs tight\n-Reach left arm straight up to ceiling, hold position and breathe, do not hyperextend right elbow");
                break;
            case 10:
                hintsLabel
                        .setText("-Start with left arm under shoulder, feet staggered, hips lifted, glutes and abs tight\n-Reach right arm straight up to ceiling, hold position and breathe, do not hyperextend left elbow");
                break;
            case 11:
                hintsLabel
                        .setText("-Stand with weights, arms at sides, palms facing in\n-Lift weights up by bending elbows and squeezing biceps, keep elbows tucked into sides\n-Pull weights back down to starting position");
                break;
            case 12:
                hintsLabel
                        .setText("-Stand with weights, arms at sides, palms facing in\n-Keep arms straight and lift weights straight up and out to sides so arms are parallel to floor\n-Slowly return arms to starting position");
                break;
            case 13:
                hintsLabel
                        .setText("-Lying on left side, feet stacked, left arm wrapped around torso, right hand flat on mat\n-Push against floor with right hand and straighten arm, squeezing tricep, keep abs tight");
                break;
            case 14:
                hintsLabel
                        .setText("-Lying on right side, feet stacked, right arm wrapped around torso, left hand flat on mat\n-Push against floor with left hand and straighten arm, squeezing tricep, keep abs tight");
                break;
            case 15:
                hintsLabel
                        .setText("-Begin in high plank position, arms under shoulders\n-Keeping abs tight, drop down to right elbow and then left elbow, keep body straight in low plank\n-Lift up to straighten right arm and then left arm");
                break;
            case 16:
                hintsLabel
                        .setText("-Lie on back, feet flat and hip distance apart, weights pressed up to ceiling, palms facing in\n-Pull weights apart, drop arms straight out to sides\n-Squeeze chest to return arms to starting position");
                break;
            case 17:
                hintsLabel
                        .setText("-Lie on back, feet flat and hip distance apart, weights pressed up, palms facing towards feet\n-Pull weights apart, bending elbows out to sides\n-Squeeze chest to return arms to starting position");
                break;
            case 18:
                hintsLabel
                        .setText("-Lie on back, feet flat and hip distance apart, weights pressed up to ceiling, palms facing in\n-Bend elbows, drop weights towards side of head\n-Squeeze triceps to return arms to starting position");
                break;
            case 19:
                hintsLabel
                        .setText("-Start in reverse plank position, hands right under shoulders, feet pointed, butt lifted\n-Bend elbows behind you to lower body towards mat\n-Squeeze triceps to straighten arms");
                break;
            case 20:
                hintsLabel
                        .setText("-Begin with arms right under shoulders, body in straight line, feet hip distance apart\n-Keeping abs and glutes tight, slowly bend elbows out to sides, lowering chest towards mat");
                break;
            case 21:
                hintsLabel
                        .setText("-Stand with feet hip distance apart, weights in hands, palms facing in\n-Curl weights up toward shoulders, then press weights straight up overhead\n-Reverse and repeat");
                break;
            case 22:
                hintsLabel
                        .setText("-Stand with feet hip distance apart, weights in hands, arms bent at 90 degrees\n-Slowly lift weights up toward ceiling while keeping 90 degree bend in elbows\n-Slowly return elbows to sides of body and repeat");
                break;
            case 23:
                hintsLabel
                        .setText("-Plank position, wrists under shoulders, abs tight\n-Shift weight to left hand, lifting right hand to tap left shoulder\n-Return right hand to floor, then shift weight to right hand, lifting left hand to tap right shoulder, repeat");
                break;
            case 24:
                hintsLabel
                        .setText("-Down dog position, legs and arms hip distance apart\n-Bend elbows slightly out to sides, lowering upper body closer to floor\n-Straighten elbows, returning to down dog position\n-Keep abs tight and legs straight as you repeat");
                break;
            case 25:
                hintsLabel
                        .setText("-Get onto all fours, light weight in right hand\n-Bend right elbow to 90 degrees, tighten arm to side\n-Squeeze right tricep, straightening arm and lift weight up toward right hip\n-Return and repeat");
                break;
            case 26:
                hintsLabel
                        .setText("-Get onto all fours, light weight in right hand\n-Turn palm to face ceiling, then lift weight straight up toward right hip, squeezing tricep tightly\n-Return and repeat");
                break;
            case 27:
                hintsLabel
                        .setText("-Get onto all fours, light weight in right hand\n-Turn palm in to face body, then slightly bend right elbow as you lift arm up to be parallel to floor\n-Return and repeat");
                break;
            case 28:
                hintsLabel
                        .setText("-Get onto all fours, light weight in left hand\n-Bend left elbow to 90 degrees, tighten arm to side\n-Squeeze left tricep, straightening arm and lift weight up toward left hip\n-Return and repeat");
                break;
            case 29:
                hintsLabel
                        .setText("-Get onto all fours, light weight in left hand\n-Turn palm to face ceiling, then lift weight straight up toward left hip, squeezing tricep tightly\n-Return and repeat");
                break;
            case 30:
                hintsLabel
                        .setText("-Get onto all fours, light weight in left hand\n-Turn palm in to face body, then slightly bend left elbow as you lift arm up to be parallel to floor\n-Return and repeat");
                break;
            default:
                break;
        }
        if (instructionsEnabled) {
            hintsLabel.setVisibility(View.VISIBLE);
        } else {
            hintsLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the workout. It records the seconds and shows calories, stops the timer and video,
     * clears progress state and the start flags, swaps the exercise views for the completion
     * layout and plays the completion sound. It then counts the workout, may queue the rating
     * dialog and re-arms reminders. saveWorkoutTime must run before updateCalorieDisplay, because
     * the day and week figures are read back from the keys it commits.
     */
    private void completeWorkout() {
        saveWorkoutTime();
        updateCalorieDisplay();
        FlurryAgent.logEvent("Workout Completed");
        // Cancelling stops later ticks. The next workout needs a new Timer, which startTimer
        // always creates.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // The video player is released rather than only stopped, so a later resume or selection
        // goes through loadVideo and builds a new one.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        workoutCompleted = true;
        completeWorkoutFlag = false;
        partialWorkoutFlag = false;
        // currentExercise 0 is what playCompletionSound reads as the end of the workout when it
        // picks the completed clip.
        currentExercise = 0;
        randomSequenceCount = 0;
        customSequenceCount = 0;
        donkeyKickPlayedBoth = false;
        fireHydrantPlayedBoth = false;
        oneLegBridgePlayedBoth = false;
        tricepKickbacksPlayedBoth = false;
        tricepPressbacksPlayedBoth = false;
        singleArmReverseFlyPlayedBoth = false;
        workoutRunning = false;
        // The cleared running and start flags are committed at once, so a surface recreated
        // afterwards neither resumes nor starts a workout in surfaceCreated.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("isrunningkey", workoutRunning);
        preferencesEditor.putBoolean("partialworkoutkey", partialWorkoutFlag);
        preferencesEditor.putBoolean("completeworkoutkey", completeWorkoutFlag);
        preferencesEditor.commit();
        exerciseNameLabel.setText("");
        readySetGoLabel.setVisibility(View.INVISIBLE);
        exerciseTimeLabel.setVisibility(View.INVISIBLE);
        remainingExercisesLabel.setVisibility(View.INVISIBLE);
        targetMusclesLabel.setVisibility(View.INVISIBLE);
        targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        hintsLabel.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        skipForwardButton.setVisibility(View.INVISIBLE);
        skipBackwardButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        borderImage.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
        fadeView.setVisibility(View.INVISIBLE);
        // Every exercise view, including the video surface, is hidden above before the completion
        // layout is shown.
        workoutCompletedLayout.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(false);
        // Focus is requested before the completion sound, and onCompletion gives it back when that
        // sound ends.
        requestAudioFocus();
        if (soundEnabled) {
            playCompletionSound();
        }

        handler.postDelayed(workoutCompletedRunnable, 500L);
        // Version check. When previousappversionkey differs from 11, the completed-workout count
        // restarts at 0 before this workout is added. Example: with no stored version, the count
        // is reset, then read as 0 and raised to 1; later completions find 11 and keep counting.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("currentappversionkey", 11);
        if (11 != preferences
                .getInt("previousappversionkey", 0)) {
            preferencesEditor.putInt("numberOfCompletedWorkoutsKey", 0);
            preferencesEditor.commit();
        }
        preferencesEditor.putInt("previousappversionkey", 11);
        preferencesEditor.commit();
        // The count is read after the commits above, so a reset made just now is already visible
        // here.
        completedWorkoutCount = preferences
                .getInt("numberOfCompletedWorkoutsKey", 0);
        completedWorkoutCount += 1;
        preferencesEditor.putInt("numberOfCompletedWorkoutsKey",
                completedWorkoutCount);
        preferencesEditor.commit();
        Log.d("completedWorkouts", "workoutt numberOfCompletedWorkouts is "
                + completedWorkoutCount);
        // The rating prompt opens one second later when the count equals a non-zero
        // ratePopupAfterCompletionIntKey, or otherwise at the 8th and 18th completion, in both
        // cases only while hasAlreadyRatedKey is false. Example: with the key at 5, completion 5
        // shows it and so does completion 8; with the key at 0, only 8 and 18 do.
        boolean hasAlreadyRated = preferences.getBoolean(
                "hasAlreadyRatedKey", false);
        if (preferences.getInt("ratePopupAfterCompletionIntKey", 0) != 0
                && !preferences.getBoolean("hasAlreadyRatedKey", false)
                && preferences.getInt("ratePopupAfterCompletionIntKey",
                0) == completedWorkoutCount) {
            handler.postDelayed(ratePopupRunnable, 1000L);
        } else if ((completedWorkoutCount == 8 || completedWorkoutCount == 18)
                && !hasAlreadyRated) {
            handler.postDelayed(ratePopupRunnable, 1000L);
        }
        // Runs on every completion, so each finished workout cancels and re-arms the reminder
        // alarms from the current time.
        scheduleReminders();
    }

    /**
     * Asks whether the user likes the app. RATE_APP calls rateApp, which records
     * hasAlreadyRatedKey. Close dismisses without recording anything, so the 8th or 18th
     * completion prompt can still appear later.
     */
    final void showRateDialog() {
        new AlertDialog.Builder(Exercise_Activity.this)
                .setMessage(R.string.Like_this_app)
                .setPositiveButton(R.string.RATE_APP,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                rateApp();
                            }
                        })
                .setNegativeButton(R.string.Close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).show();
    }

    /**
     * Cancels both reminder alarms, then re-arms them only when reminders are on and no weekday
     * key is set: one alarm 24 hours from now and one 7 days from now, both aimed at
     * AlarmReceiver. With any weekday chosen, this method leaves both alarms cancelled. Example:
     * finishing at 18:00 on a Monday sets 18:00 Tuesday and 18:00 the following Monday.
     */
    private void scheduleReminders() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        boolean remindersSetting = preferences.getBoolean(
                "remindersSettingKey", true);
        boolean monReminders = preferences.getBoolean(
                "monSettingKey", false);
        boolean tueReminders = preferences.getBoolean(
                "tueSettingKey", false);
        boolean wedReminders = preferences.getBoolean(
                "wedSettingKey", false);
        boolean thuReminders = preferences.getBoolean(
                "thuSettingKey", false);
        boolean friReminders = preferences.getBoolean(
                "friSettingKey", false);
        boolean satReminders = preferences.getBoolean(
                "satSettingKey", false);
        boolean sunReminders = preferences.getBoolean(
                "sunSettingKey", false);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request codes 20141 and 20142 make two separate PendingIntents for the same Intent.
        // FLAG_CANCEL_CURRENT drops any earlier one with the same code before creating the new
        // one.
        PendingIntent pendingIntentRepeating = PendingIntent.getBroadcast(this,
                20141, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentWeekly = PendingIntent.getBroadcast(this,
                20142, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntentRepeating);
        alarmManager.cancel(pendingIntentWeekly);
        // The default for remindersSettingKey is true and for each weekday false, so with no
        // settings saved both alarms are set.
        if (remindersSetting && !monReminders && !tueReminders
                && !wedReminders && !thuReminders && !friReminders
                && !satReminders && !sunReminders) {
            Calendar calendarRepeating = Calendar.getInstance();
            // 24 * 60 * 60 = 86400 seconds, and the weekly alarm uses 604800. Calendar.add on
            // SECOND carries over into minutes, hours and days.
            calendarRepeating.add(Calendar.SECOND, 24 * 60 * 60);
            Calendar calendarWeekly = Calendar.getInstance();
            calendarWeekly.add(Calendar.SECOND, 24 * 60 * 60 * 7);
            // AlarmManager.RTC fires at wall-clock time without waking the device, and a sleeping
            // device receives it when it next wakes. Each set is one-shot, so only the next
            // completion arms them again.
            alarmManager.set(AlarmManager.RTC,
                    calendarRepeating.getTimeInMillis(),
                    pendingIntentRepeating);
            alarmManager.set(AlarmManager.RTC,
                    calendarWeekly.getTimeInMillis(), pendingIntentWeekly);
        }
    }

    /**
     * Asks for transient focus on the music stream with ducking allowed, and only when sound is
     * enabled. The result is only logged, and sounds are loaded whether focus was granted or not.
     */
    private void requestAudioFocus() {
        if (soundEnabled) {
            int result = audioManager
                    .requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("granted", "workoutt granted");
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Log.d("denied", "workoutt denied");
            }
        }
    }

    /**
     * Opens the page in the Facebook app when its package is installed. getPackageInfo throws for
     * a missing package, and any exception in the try block falls back to the web page.
     */
    private void openFacebook() {
        try {
            getBaseContext().getPackageManager().getPackageInfo(
                    "com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("fb://page/000000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://facebook.com/ExamplePage")));
        }
    }

    /**
     * The first call sets triedtofollowkey and opens the web profile, ignoring any launch failure.
     * Later calls open a compose screen in the Twitter app when it is installed, with the
     * twitterPostArm text URI-encoded into the message parameter. On any exception they fall back
     * to the web profile.
     */
    private void openTwitter() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (!preferences.getBoolean("triedtofollowkey", false)) {
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("triedtofollowkey", true);
            preferencesEditor.commit();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://twitter.com/exampleuser")));
            } catch (Exception e) {

            }
        } else {
            try {
                getBaseContext().getPackageManager().getPackageInfo(
                        "com.twitter.android", 0);
                String tweetString = getString(R.string.twitterPostArm);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode escapes spaces and reserved characters so the whole post text
                // survives as one query value.
                intent.setData(Uri.parse("twitter://post?message="
                        + Uri.encode(tweetString)));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://twitter.com/exampleuser")));
            }
        }
    }

    /**
     * Sends a plain-text share through the system chooser, with the app title as subject and the
     * same text as the Twitter post as body. A launch failure is caught and ignored.
     */
    private void shareWorkout() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareSubjectString = getString(R.string.Daily_Arm_Workout);
            String shareBodyString = getString(R.string.twitterPostArm);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    shareSubjectString);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyString);
            startActivity(Intent.createChooser(intent,
                    getString(R.string.Share_Follow)));
        } catch (Exception e) {

        }
    }

    /**
     * Records hasAlreadyRatedKey before opening any store, so the completion prompt stops even if
     * no store page opens. A build with neither store flag only records the key.
     */
    final void rateApp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("hasAlreadyRatedKey", true);
        preferencesEditor.commit();
        if (AApplication.getInstance().isGooglePlayBuild) {
            Uri uri = Uri.parse("market://details?id="
                    + getBaseContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
            // Play builds first check that some activity can handle the market URI, and show a
            // toast when none can.
            if (getPackageManager().queryIntentActivities(goToMarket,
                    PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(goToMarket);
            } else {
                Toast.makeText(getApplicationContext(),
                        "Sorry, the market is not installed", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (AApplication.getInstance().isAmazonBuild) {
            // Amazon builds launch the amzn URI without that check.
            Uri uri = Uri.parse("amzn://apps/android?p="
                    + getBaseContext().getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Steps back. During the first three lead-in ticks, when tickCounter is at or above 34, 49 or
     * 64 for length 0, 1 or 2, it goes to the previous step; after that it restarts the current
     * exercise from READY. Example for length 0: at tick 36 it calls previousStep, and with 20
     * seconds left it replays the same exercise. A length outside 0..2 does neither.
     */
    private void skipBackward() {
        // All four buttons stay disabled for 500 ms until skipBackwardRunnable re-enables them.
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(skipBackwardRunnable, 500L);
        // A visible play button means the workout is paused, so skipping also resumes it, with the
        // timer restarted only when an exercise is set.
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (currentExercise != 0) {
                startTimer();
            }
        }
        // Stops a chime or clip that is still playing, so it ends with the skip.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (workoutLength == 0) {
            // tickCounter is read before showReadyState resets it to the lead-in start, so the
            // choice reflects how far the exercise had run.
            if (tickCounter < 34) {
                showReadyState();
                playExercise(currentExercise, false);
            } else {
                showReadyState();
                previousStep();
            }
        } else if (workoutLength == 1) {
            if (tickCounter < 49) {
                showReadyState();
                playExercise(currentExercise, false);
            } else {
                showReadyState();
                previousStep();
            }
        } else if (workoutLength == 2) {
            if (tickCounter < 64) {
                showReadyState();
                playExercise(currentExercise, false);
            } else {
                showReadyState();
                previousStep();
            }
        }
    }

    /**
     * Selects chosenExercise. onRespectiveSide is true when currentExercise and chosenExercise
     * belong to the same two-sided pair. Only then, and only when allowFlagReset is true, the
     * pair's played-both flag is cleared, so random mode plays the other side again after this
     * one. previousStep passes true and every other call here passes false. Numbers outside 1..30
     * select nothing.
     */
    private void playExercise(int chosenExercise, boolean allowFlagReset) {
        boolean onRespectiveSide = false;
        // Example: stepping back from 4 to 3 sets onRespectiveSide and clears
        // donkeyKickPlayedBoth, so the next random step plays 4 again instead of drawing.
        if (currentExercise == 3 || currentExercise == 4) {
            if (chosenExercise == 3 || chosenExercise == 4) {
                onRespectiveSide = true;
            }
        } else if (currentExercise == 9 || currentExercise == 10) {
            if (chosenExercise == 9 || chosenExercise == 10) {
                onRespectiveSide = true;
            }
        } else if (currentExercise == 13 || currentExercise == 14) {
            if (chosenExercise == 13 || chosenExercise == 14) {
                onRespectiveSide = true;
            }
        } else if (currentExercise == 25 || currentExercise == 28) {
            if (chosenExercise == 25 || chosenExercise == 28) {
                onRespectiveSide = true;
            }
        } else if (currentExercise == 26 || currentExercise == 29) {
            if (chosenExercise == 26 || chosenExercise == 29) {
                onRespectiveSide = true;
            }
        } else if (currentExercise == 27 || currentExercise == 30) {
            if (chosenExercise == 27 || chosenExercise == 30) {
                onRespectiveSide = true;
            }
        }
        // Each flag is cleared before its selectExercise call; selectExercise does not read the
        // flags, so the order does not change the selection.
        switch (chosenExercise) {
            case 1:
                selectExercise1();
                break;
            case 2:
                selectExercise2();
                break;
            case 3:
                if (allowFlagReset && onRespectiveSide) {
                    donkeyKickPlayedBoth = false;
                }
                selectExercise3();
                break;
            case 4:
                if (allowFlagReset && onRespectiveSide) {
                    donkeyKickPlayedBoth = false;
                }
                selectExercise4();
                break;
            case 5:
                selectExercise5();
                break;
            case 6:
                selectExercise6();
                break;
            case 7:
                selectExercise7();
                break;
            case 8:
                selectExercise8();
                break;
            case 9:
                if (allowFlagReset && onRespectiveSide) {
                    fireHydrantPlayedBoth = false;
                }
                selectExercise9();
                break;
            case 10:
                if (allowFlagReset && onRespectiveSide) {
                    fireHydrantPlayedBoth = false;
                }
                selectExercise10();
                break;
            case 11:
                selectExercise11();
                break;
            case 12:
                selectExercise12();
                break;
            case 13:
                if (allowFlagReset && onRespectiveSide) {
                    oneLegBridgePlayedBoth = false;
                }
                selectExercise13();
                break;
            case 14:
                if (allowFlagReset && onRespectiveSide) {
                    oneLegBridgePlayedBoth = false;
                }
                selectExercise14();
                break;
            case 15:
                selectExercise15();
                break;
            case 16:
                selectExercise16();
                break;
            case 17:
                selectExercise17();
                break;
            case 18:
                selectExercise18();
                break;
            case 19:
                selectExercise19();
                break;
            case 20:
                selectExercise20();
                break;
            case 21:
                selectExercise21();
                break;
            case 22:
                selectExercise22();
                break;
            case 23:
                selectExercise23();
                break;
            case 24:
                selectExercise24();
                break;
            case 25:
                if (allowFlagReset && onRespectiveSide) {
                    tricepKickbacksPlayedBoth = false;
                }
                selectExercise25();
                break;
            case 26:
                if (allowFlagReset && onRespectiveSide) {
                    tricepPressbacksPlayedBoth = false;
                }
                selectExercise26();
                break;
            case 27:
                if (allowFlagReset && onRespectiveSide) {
                    singleArmReverseFlyPlayedBoth = false;
                }
                selectExercise27();
                break;
            case 28:
                if (allowFlagReset && onRespectiveSide) {
                    tricepKickbacksPlayedBoth = false;
                }
                selectExercise28();
                break;
            case 29:
                if (allowFlagReset && onRespectiveSide) {
                    tricepPressbacksPlayedBoth = false;
                }
                selectExercise29();
                break;
            case 30:
                if (allowFlagReset && onRespectiveSide) {
                    singleArmReverseFlyPlayedBoth = false;
                }
                selectExercise30();
                break;
            default:
                break;
        }
    }

    /**
     * Shrinks the view's text size one pixel at a time until the measured text bounds are more
     * than 10 px narrower than the view's width minus its left and right padding. It only ever
     * shrinks, so the smaller size carries over to the next text set on that view. Example: with
     * an inner width of 300 px and text 320 px wide, the size drops until the text measures 290 px
     * or less.
     */
    private void fitTextToWidth(TextView textView) {
        float textViewWidth = textView.getWidth()
                - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint textPaint = textView.getPaint();
        Rect rect = new Rect();
        textPaint.getTextBounds(textView.getText().toString(), 0, textView
                .getText().toString().length(), rect);
        float textWidth = rect.width();
        while (textWidth > textViewWidth - 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView
                    .getTextSize() - 1);
            // getPaint after setTextSize returns the paint with the new size, so each pass
            // measures the shrunken text.
            textView.getPaint().getTextBounds(textView.getText().toString(), 0,
                    textView.getText().toString().length(), rect);
            textWidth = rect.width();
        }
    }

    /**
     * Goes one step back in the current kind of workout. Custom: the count drops by two, or by one
     * at position 1, and advanceCustomSequence adds one back, so position 4 becomes 3 and position
     * 1 replays 1. Random: the highest non-zero slot is cleared and the one before it replayed.
     * Fixed blocks: dispatchExercise picks the exercise before currentExercise.
     */
    private void previousStep() {
        if (workoutType == 4) {
            if (customSequenceCount == 1) {
                customSequenceCount = customSequenceCount - 1;
            } else {
                customSequenceCount = customSequenceCount - 2;
            }
            advanceCustomSequence();
        } else if (workoutType == 3) {
            // Slots fill in order, so the highest non-zero slot is the one now playing. Clearing
            // it and lowering randomSequenceCount makes the next playRandomExercise fill that same
            // position again with a fresh draw.
            if (randomChoiceTen > 0) {
                randomChoiceTen = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceNine, true);
            } else if (randomChoiceNine > 0) {
                randomChoiceNine = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceEight, true);
            } else if (randomChoiceEight > 0) {
                randomChoiceEight = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceSeven, true);
            } else if (randomChoiceSeven > 0) {
                randomChoiceSeven = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceSix, true);
            } else if (randomChoiceSix > 0) {
                randomChoiceSix = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceFive, true);
            } else if (randomChoiceFive > 0) {
                randomChoiceFive = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceFour, true);
            } else if (randomChoiceFour > 0) {
                randomChoiceFour = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceThree, true);
            } else if (randomChoiceThree > 0) {
                randomChoiceThree = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceTwo, true);
            } else if (randomChoiceTwo > 0) {
                randomChoiceTwo = 0;
                randomSequenceCount = randomSequenceCount - 1;
                playExercise(randomChoiceOne, true);
            } else if (randomChoiceOne > 0) {
                playExercise(randomChoiceOne, true);
            }
        } else {
            // For workoutType 0 to 2, and any other value not 3 or 4, the fixed-block mapping is
            // used.
            dispatchExercise(currentExercise);
        }
    }

    /**
     * Ends the current exercise early. It resumes if paused, stops any sound, resets to READY, and
     * moves to the next step for workoutType, completing the workout after the last one. These are
     * the same calls a countdown reaching zero makes.
     */
    private void skipForward() {
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(skipForwardRunnable, 500L);
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (currentExercise != 0) {
                startTimer();
            }
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // showReadyState runs first, so the next exercise begins with a full lead-in. When the
        // step completes the workout, completeWorkout then hides the READY label again.
        showReadyState();
        // The three fixed types share one next-step method, because startCurrentExercise follows
        // whichever block currentExercise is in.
        if (workoutType == 0) {
            startCurrentExercise();
        } else if (workoutType == 1) {
            startCurrentExercise();
        } else if (workoutType == 2) {
            startCurrentExercise();
        } else if (workoutType == 3) {
            playRandomExercise();
        } else if (workoutType == 4) {
            advanceCustomSequence();
        }
    }

    /**
     * Shows a red READY and resets tickCounter to the lead-in start, 37, 52 or 67 for
     * workoutLength 0, 1 or 2; any other length leaves it unchanged. The next tick lowers it to
     * 36, 51 or 66, where the exercise clip plays.
     */
    private void showReadyState() {
        readySetGoLabel.setText(R.string.READY);
        exerciseTimeLabel.setVisibility(View.INVISIBLE);
        readySetGoLabel.setTextColor(Color.RED);
        readySetGoLabel.setVisibility(View.VISIBLE);
        if (workoutLength == 0) {
            tickCounter = 37;
        } else if (workoutLength == 1) {
            tickCounter = 52;
        } else if (workoutLength == 2) {
            tickCounter = 67;
        }
    }

    /**
     * Pauses the video and cancels the timer. tickCounter keeps its value, so resumeWorkout
     * continues the countdown where it stopped. The play/pause swap waits 500 ms in pauseRunnable.
     */
    private void pauseWorkout() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // playButton stays enabled here, so resuming is possible during the 500 ms before it
        // becomes visible.
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        exerciseLayout.setKeepScreenOn(false);
        handler.postDelayed(pauseRunnable, 500L);
    }

    /**
     * Restarts the paused clip, or loads it again when surfaceDestroyed or completeWorkout has
     * released the player. The timer starts only when an exercise is set; with currentExercise 0,
     * no ticks run.
     */
    private void resumeWorkout() {
        if (videoPlayer != null) {
            videoPlayer.start();
        } else {
            loadVideo();
        }
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(true);
        if (currentExercise != 0) {
            startTimer();
        }
    }

    /**
     * Advances the fixed order. Each exercise selects the next one in its block, and 10, 20 and 30
     * complete the workout. Example: after 14 comes 15, and after 20 comes completeWorkout rather
     * than 21. A currentExercise of 0 or out of range does nothing.
     */
    private void startCurrentExercise() {
        switch (currentExercise) {
            case 1:
                selectExercise2();
                break;
            case 2:
                selectExercise3();
                break;
            case 3:
                selectExercise4();
                break;
            case 4:
                selectExercise5();
                break;
            case 5:
                selectExercise6();
                break;
            case 6:
                selectExercise7();
                break;
            case 7:
                selectExercise8();
                break;
            case 8:
                selectExercise9();
                break;
            case 9:
                selectExercise10();
                break;
            case 10:
                completeWorkout();
                break;
            case 11:
                selectExercise12();
                break;
            case 12:
                selectExercise13();
                break;
            case 13:
                selectExercise14();
                break;
            case 14:
                selectExercise15();
                break;
            case 15:
                selectExercise16();
                break;
            case 16:
                selectExercise17();
                break;
            case 17:
                selectExercise18();
                break;
            case 18:
                selectExercise19();
                break;
            case 19:
                selectExercise20();
                break;
            case 20:
                completeWorkout();
                break;
            case 21:
                selectExercise22();
                break;
            case 22:
                selectExercise23();
                break;
            case 23:
                selectExercise24();
                break;
            case 24:
                selectExercise25();
                break;
            case 25:
                selectExercise26();
                break;
            case 26:
                selectExercise27();
                break;
            case 27:
                selectExercise28();
                break;
            case 28:
                selectExercise29();
                break;
            case 29:
                selectExercise30();
                break;
            case 30:
                completeWorkout();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the raw video for currentExercise and prepares it asynchronously; onPrepared starts
     * playback. The name is looked up by reflection on R.raw, so a renamed resource field
     * fails silently here. An exercise outside 1..30 leaves videoName null, the lookup throws, and
     * nothing is loaded.
     */
    private void loadVideo() {
        boolean videoloaded;
        String videoName = null;
        switch (currentExercise) {
            case 1:
                videoName = "overheadpress";
                break;
            case 2:
                videoName = "bicepcurls";
                break;
            case 3:
                videoName = "tricepextensionright";
                break;
            case 4:
                videoName = "tricepextensionleft";
                break;
            case 5:
                videoName = "bentoverrow";
                break;
            case 6:
                videoName = "frontraises";
                break;
            case 7:
                videoName = "reversebridgedips";
                break;
            case 8:
                videoName = "halfpushups";
                break;
            case 9:
                videoName = "highsideplankright";
                break;
            case 10:
                videoName = "highsideplankleft";
                break;
            case 11:
                videoName = "hammercurls";
                break;
            case 12:
                videoName = "lateralraises";
                break;
            case 13:
                videoName = "onearmpushupright";
                break;
            case 14:
                videoName = "onearmpushupleft";
                break;
            case 15:
                videoName = "hiloplank";
                break;
            case 16:
                videoName = "chestfly";
                break;
            case 17:
                videoName = "chestpress";
                break;
            case 18:
                videoName = "skullcrushers";
                break;
            case 19:
                videoName = "reverseplankdips";
                break;
            case 20:
                videoName = "fullpushups";
                break;
            case 21:
                videoName = "armcurltopress";
                break;
            case 22:
                videoName = "armopenelbowlift";
                break;
            case 23:
                videoName = "armtapoutplank";
                break;
            case 24:
                videoName = "armbottomsuppushup";
                break;
            case 25:
                videoName = "armtricepkickbacksright";
                break;
            case 26:
                videoName = "armtriceppressbacksright";
                break;
            case 27:
                videoName = "armsinglearmreverseflyright";
                break;
            case 28:
                videoName = "armtricepkickbacksleft";
                break;
            case 29:
                videoName = "armtriceppressbacksleft";
                break;
            case 30:
                videoName = "armsinglearmreverseflyleft";
                break;
            default:
                break;
        }
        // An existing player is reset rather than replaced, which returns it to the idle state so
        // that a new data source can be set.
        try {
            if (videoPlayer == null) {
                videoPlayer = new MediaPlayer();
            } else {
                videoPlayer.reset();
            }
            int videoRes = R.raw.class.getField(videoName).getInt(null);
            videoFileDescriptor = getResources().openRawResourceFd(videoRes);
            videoPlayer.setDataSource(videoFileDescriptor.getFileDescriptor(),
                    videoFileDescriptor.getStartOffset(),
                    videoFileDescriptor.getLength());
            videoFileDescriptor.close();
            videoloaded = true;
        } catch (Exception e) {
            videoloaded = false;
        }

        // With a failed load, the player stays in the state the failure left it in and nothing is
        // shown for this exercise.
        if (videoloaded) {
            try {
                // Looping keeps the clip running for the whole countdown, and volume 0 leaves
                // audioPlayer as the only source of sound.
                videoPlayer.setLooping(true);
                videoPlayer.setVolume(0, 0);
                videoPlayer.setDisplay(surfaceHolder);
                videoPlayer.setOnPreparedListener(this);
                videoPlayer.setOnErrorListener(this);
                // prepareAsync returns at once. onPrepared starts the clip, and a preparation
                // error goes to onError.
                videoPlayer.prepareAsync();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads one clip into audioPlayer and prepares it asynchronously; onPrepared starts it and
     * onCompletion releases focus. With instructions off the clip is chime, or chimeapplause at a
     * finished workout when completionAudioWithApplauseKey is set. With instructions on it is the
     * clip for currentExercise, or the completed clip, with or without applause, at 0. The tick
     * methods call it on the first lead-in tick, and completeWorkout calls it after resetting
     * currentExercise to 0.
     */
    final void playCompletionSound() {
        String audioFile = null;
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (!instructionsEnabled) {
            if (currentExercise == 0
                    && preferences.getBoolean(
                    "completionAudioWithApplauseKey", false)) {
                audioFile = "chimeapplause";
            } else {
                audioFile = "chime";
            }
        } else {
            switch (currentExercise) {
                case 0:
                    if (preferences.getBoolean(
                            "completionAudioWithApplauseKey", false)) {
                        audioFile = "newcompletedapplause";
                    } else {
                        audioFile = "soundnewcompleted";
                    }
                    break;
                case 1:
                    audioFile = "soundoverheadpress";
                    break;
                case 2:
                    audioFile = "soundbicepcurls";
                    break;
                case 3:
                    audioFile = "soundtricepextensionright";
                    break;
                case 4:
                    audioFile = "soundtricepextensionleft";
                    break;
                case 5:
                    audioFile = "soundbentoverrow";
                    break;
                case 6:
                    audioFile = "soundfrontraises";
                    break;
                case 7:
                    audioFile = "soundreversebridgedips";
                    break;
                case 8:
                    audioFile = "soundhalfpushups";
                    break;
                case 9:
                    audioFile = "soundhighsideplankright";
                    break;
                case 10:
                    audioFile = "soundhighsideplankleft";
                    break;
                case 11:
                    audioFile = "soundhammercurls";
                    break;
                case 12:
                    audioFile = "soundlateralraises";
                    break;
                case 13:
                    audioFile = "soundonearmpushupright";
                    break;
                case 14:
                    audioFile = "soundonearmpushupleft";
                    break;
                case 15:
                    audioFile = "soundhiloplank";
                    break;
                case 16:
                    audioFile = "soundchestfly";
                    break;
                case 17:
                    audioFile = "soundchestpress";
                    break;
                case 18:
                    audioFile = "soundskullcrushers";
                    break;
                case 19:
                    audioFile = "soundreverseplankdips";
                    break;
                case 20:
                    audioFile = "soundfullpushups";
                    break;
                case 21:
                    audioFile = "soundarmcurltopress";
                    break;
                case 22:
                    audioFile = "soundarmopenelbowlift";
                    break;
                case 23:
                    audioFile = "soundarmtapoutplank";
                    break;
                case 24:
                    audioFile = "soundarmbottomsuppushup";
                    break;
                case 25:
                    audioFile = "soundarmtricepkickbacksright";
                    break;
                case 26:
                    audioFile = "soundarmtriceppressbacksright";
                    break;
                case 27:
                    audioFile = "soundarmsinglearmreverseflyright";
                    break;
                case 28:
                    audioFile = "soundarmtricepkickbacksleft";
                    break;
                case 29:
                    audioFile = "soundarmtriceppressbacksleft";
                    break;
                case 30:
                    audioFile = "soundarmsinglearmreverseflyleft";
                    break;
                default:
                    break;
            }
        }
        // With instructions on and currentExercise outside 0..30, audioFile stays null, getField
        // throws, the generic catch clears audioloaded and nothing plays.
        boolean audioloaded;
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else {
                audioPlayer.reset();
            }
            // The stream type is set before the data source and preparation, so the clip plays on
            // the music stream that setVolumeControlStream ties to the volume keys.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            int audioRes = R.raw.class.getField(audioFile).getInt(null);
            audioFileDescriptor = getResources().openRawResourceFd(audioRes);
            audioPlayer
                    .setDataSource(audioFileDescriptor.getFileDescriptor(),
                            audioFileDescriptor.getStartOffset(),
                            audioFileDescriptor.getLength());
            audioFileDescriptor.close();
            audioloaded = true;
        } catch (IOException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", ex);
            audioloaded = false;
        } catch (IllegalArgumentException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", ex);
            audioloaded = false;
        } catch (SecurityException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", ex);
            audioloaded = false;
        } catch (Exception e) {
            audioloaded = false;
        }
        if (audioloaded) {
            audioPlayer.setVolume(1.0f, 1.0f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.prepareAsync();
        }
    }

    /**
     * Loads the chimehigh clip into the shared audioPlayer, replacing whatever was loaded. The
     * tick methods call it on the first work second, 30, 45 or 60, one tick after they requested
     * focus.
     */
    private void playChimeHigh() {
        boolean audioloaded;
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else {
                audioPlayer.reset();
            }
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            int audioRes = R.raw.class.getField("chimehigh").getInt(null);
            audioFileDescriptor = getResources().openRawResourceFd(audioRes);
            audioPlayer
                    .setDataSource(audioFileDescriptor.getFileDescriptor(),
                            audioFileDescriptor.getStartOffset(),
                            audioFileDescriptor.getLength());
            audioFileDescriptor.close();
            audioloaded = true;
        } catch (IOException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", ex);
            audioloaded = false;
        } catch (IllegalArgumentException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", ex);
            audioloaded = false;
        } catch (SecurityException ex) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", ex);
            audioloaded = false;
        } catch (Exception e) {
            audioloaded = false;
        }
        if (audioloaded) {
            audioPlayer.setVolume(1.0f, 1.0f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.prepareAsync();
        }
    }

    /**
     * Runs after both the fade-in and the fade-out, and hides fadeView once either ends. Tick 1
     * makes the view visible again just before the fade-out starts.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        Log.d("onAnimationEnd", "onAnimationEnd called");
        fadeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            default:
                break;
        }
    }

    /**
     * Called by every selectExercise and, through workoutCompletedRunnable, after completion.
     */
    private void startFadeIn() {
        fadeView.startAnimation(fadeInAnimation);
    }

    /**
     * Called on tick 1, the last work second, right after fadeView has been made visible.
     */
    private void startFadeOut() {
        fadeView.startAnimation(fadeOutAnimation);
    }

    /**
     * Advances a random workout by one position, completing it at 11. When the exercise just
     * played is one side of a pair whose flag is clear, it plays the other side, sets the flag and
     * stores that side in the new position's slot; otherwise chooseRandomExercise draws. Example:
     * position 3 drew 9, so at the next call position 4 plays 10 and randomChoiceFour becomes 10.
     */
    private void playRandomExercise() {
        randomSequenceCount = randomSequenceCount + 1;
        if (randomSequenceCount == 11) {
            completeWorkout();
        } else if (currentExercise == 3 || currentExercise == 4) {
            if (!donkeyKickPlayedBoth) {
                // selectExercise changes currentExercise to the other side before the slot chain
                // below runs, so the chain stores the side now playing.
                if (currentExercise == 3) {
                    selectExercise4();
                } else if (currentExercise == 4) {
                    selectExercise3();
                }
                donkeyKickPlayedBoth = true;
                // Exactly one branch matches for positions 1 to 10, since currentExercise now
                // holds one of the pair's two numbers.
                if (randomSequenceCount == 1 && currentExercise == 3) {
                    randomChoiceOne = 3;
                } else if (randomSequenceCount == 1 && currentExercise == 4) {
                    randomChoiceOne = 4;
                } else if (randomSequenceCount == 2 && currentExercise == 3) {
                    randomChoiceTwo = 3;
                } else if (randomSequenceCount == 2 && currentExercise == 4) {
                    randomChoiceTwo = 4;
                } else if (randomSequenceCount == 3 && currentExercise == 3) {
                    randomChoiceThree = 3;
                } else if (randomSequenceCount == 3 && currentExercise == 4) {
                    randomChoiceThree = 4;
                } else if (randomSequenceCount == 4 && currentExercise == 3) {
                    randomChoiceFour = 3;
                } else if (randomSequenceCount == 4 && currentExercise == 4) {
                    randomChoiceFour = 4;
                } else if (randomSequenceCount == 5 && currentExercise == 3) {
                    randomChoiceFive = 3;
                } else if (randomSequenceCount == 5 && currentExercise == 4) {
                    randomChoiceFive = 4;
                } else if (randomSequenceCount == 6 && currentExercise == 3) {
                    randomChoiceSix = 3;
                } else if (randomSequenceCount == 6 && currentExercise == 4) {
                    randomChoiceSix = 4;
                } else if (randomSequenceCount == 7 && currentExercise == 3) {
                    randomChoiceSeven = 3;
                } else if (randomSequenceCount == 7 && currentExercise == 4) {
                    randomChoiceSeven = 4;
                } else if (randomSequenceCount == 8 && currentExercise == 3) {
                    randomChoiceEight = 3;
                } else if (randomSequenceCount == 8 && currentExercise == 4) {
                    randomChoiceEight = 4;
                } else if (randomSequenceCount == 9 && currentExercise == 3) {
                    randomChoiceNine = 3;
                } else if (randomSequenceCount == 9 && currentExercise == 4) {
                    randomChoiceNine = 4;
                } else if (randomSequenceCount == 10 && currentExercise == 3) {
                    randomChoiceTen = 3;
                } else if (randomSequenceCount == 10 && currentExercise == 4) {
                    randomChoiceTen = 4;
                }
            } else {
                // Both sides have run, so this position gets a new draw.
                chooseRandomExercise();
            }
        } else if (currentExercise == 9 || currentExercise == 10) {
            // Same pattern for pair 9/10, tracked by fireHydrantPlayedBoth.
            if (!fireHydrantPlayedBoth) {
                if (currentExercise == 9) {
                    selectExercise10();
                } else if (currentExercise == 10) {
                    selectExercise9();
                }
                fireHydrantPlayedBoth = true;
                if (randomSequenceCount == 1 && currentExercise == 9) {
                    randomChoiceOne = 9;
                } else if (randomSequenceCount == 1 && currentExercise == 10) {
                    randomChoiceOne = 10;
                } else if (randomSequenceCount == 2 && currentExercise == 9) {
                    randomChoiceTwo = 9;
                } else if (randomSequenceCount == 2 && currentExercise == 10) {
                    randomChoiceTwo = 10;
                } else if (randomSequenceCount == 3 && currentExercise == 9) {
                    randomChoiceThree = 9;
                } else if (randomSequenceCount == 3 && currentExercise == 10) {
                    randomChoiceThree = 10;
                } else if (randomSequenceCount == 4 && currentExercise == 9) {
                    randomChoiceFour = 9;
                } else if (randomSequenceCount == 4 && currentExercise == 10) {
                    randomChoiceFour = 10;
                } else if (randomSequenceCount == 5 && currentExercise == 9) {
                    randomChoiceFive = 9;
                } else if (randomSequenceCount == 5 && currentExercise == 10) {
                    randomChoiceFive = 10;
                } else if (randomSequenceCount == 6 && currentExercise == 9) {
                    randomChoiceSix = 9;
                } else if (randomSequenceCount == 6 && currentExercise == 10) {
                    randomChoiceSix = 10;
                } else if (randomSequenceCount == 7 && currentExercise == 9) {
                    randomChoiceSeven = 9;
                } else if (randomSequenceCount == 7 && currentExercise == 10) {
                    randomChoiceSeven = 10;
                } else if (randomSequenceCount == 8 && currentExercise == 9) {
                    randomChoiceEight = 9;
                } else if (randomSequenceCount == 8 && currentExercise == 10) {
                    randomChoiceEight = 10;
                } else if (randomSequenceCount == 9 && currentExercise == 9) {
                    randomChoiceNine = 9;
                } else if (randomSequenceCount == 9 && currentExercise == 10) {
                    randomChoiceNine = 10;
                } else if (randomSequenceCount == 10 && currentExercise == 9) {
                    randomChoiceTen = 9;
                } else if (randomSequenceCount == 10 && currentExercise == 10) {
                    randomChoiceTen = 10;
                }
            } else {
                chooseRandomExercise();
            }
        } else if (currentExercise == 13 || currentExercise == 14) {
            // Same pattern for pair 13/14, tracked by oneLegBridgePlayedBoth.
            if (!oneLegBridgePlayedBoth) {
                if (currentExercise == 13) {
                    selectExercise14();
                } else if (currentExercise == 14) {
                    selectExercise13();
                }
                oneLegBridgePlayedBoth = true;
                if (randomSequenceCount == 1 && currentExercise == 13) {
                    randomChoiceOne = 13;
                } else if (randomSequenceCount == 1 && currentExercise == 14) {
                    randomChoiceOne = 14;
                } else if (randomSequenceCount == 2 && currentExercise == 13) {
                    randomChoiceTwo = 13;
                } else if (randomSequenceCount == 2 && currentExercise == 14) {
                    randomChoiceTwo = 14;
                } else if (randomSequenceCount == 3 && currentExercise == 13) {
                    randomChoiceThree = 13;
                } else if (randomSequenceCount == 3 && currentExercise == 14) {
                    randomChoiceThree = 14;
                } else if (randomSequenceCount == 4 && currentExercise == 13) {
                    randomChoiceFour = 13;
                } else if (randomSequenceCount == 4 && currentExercise == 14) {
                    randomChoiceFour = 14;
                } else if (randomSequenceCount == 5 && currentExercise == 13) {
                    randomChoiceFive = 13;
                } else if (randomSequenceCount == 5 && currentExercise == 14) {
                    randomChoiceFive = 14;
                } else if (randomSequenceCount == 6 && currentExercise == 13) {
                    randomChoiceSix = 13;
                } else if (randomSequenceCount == 6 && currentExercise == 14) {
                    randomChoiceSix = 14;
                } else if (randomSequenceCount == 7 && currentExercise == 13) {
                    randomChoiceSeven = 13;
                } else if (randomSequenceCount == 7 && currentExercise == 14) {
                    randomChoiceSeven = 14;
                } else if (randomSequenceCount == 8 && currentExercise == 13) {
                    randomChoiceEight = 13;
                } else if (randomSequenceCount == 8 && currentExercise == 14) {
                    randomChoiceEight = 14;
                } else if (randomSequenceCount == 9 && currentExercise == 13) {
                    randomChoiceNine = 13;
                } else if (randomSequenceCount == 9 && currentExercise == 14) {
                    randomChoiceNine = 14;
                } else if (randomSequenceCount == 10 && currentExercise == 13) {
                    randomChoiceTen = 13;
                } else if (randomSequenceCount == 10 && currentExercise == 14) {
                    randomChoiceTen = 14;
                }
            } else {
                chooseRandomExercise();
            }
        } else if (currentExercise == 25 || currentExercise == 28) {
            // Pairs 25/28, 26/29 and 27/30 are not adjacent numbers; tricepKickbacksPlayedBoth,
            // tricepPressbacksPlayedBoth and singleArmReverseFlyPlayedBoth track them.
            if (!tricepKickbacksPlayedBoth) {
                if (currentExercise == 25) {
                    selectExercise28();
                } else if (currentExercise == 28) {
                    selectExercise25();
                }
                tricepKickbacksPlayedBoth = true;
                if (randomSequenceCount == 1 && currentExercise == 25) {
                    randomChoiceOne = 25;
                } else if (randomSequenceCount == 1 && currentExercise == 28) {
                    randomChoiceOne = 28;
                } else if (randomSequenceCount == 2 && currentExercise == 25) {
                    randomChoiceTwo = 25;
                } else if (randomSequenceCount == 2 && currentExercise == 28) {
                    randomChoiceTwo = 28;
                } else if (randomSequenceCount == 3 && currentExercise == 25) {
                    randomChoiceThree = 25;
                } else if (randomSequenceCount == 3 && currentExercise == 28) {
                    randomChoiceThree = 28;
                } else if (randomSequenceCount == 4 && currentExercise == 25) {
                    randomChoiceFour = 25;
                } else if (randomSequenceCount == 4 && currentExercise == 28) {
                    randomChoiceFour = 28;
                } else if (randomSequenceCount == 5 && currentExercise == 25) {
                    randomChoiceFive = 25;
                } else if (randomSequenceCount == 5 && currentExercise == 28) {
                    randomChoiceFive = 28;
                } else if (randomSequenceCount == 6 && currentExercise == 25) {
                    randomChoiceSix = 25;
                } else if (randomSequenceCount == 6 && currentExercise == 28) {
                    randomChoiceSix = 28;
                } else if (randomSequenceCount == 7 && currentExercise == 25) {
                    randomChoiceSeven = 25;
                } else if (randomSequenceCount == 7 && currentExercise == 28) {
                    randomChoiceSeven = 28;
                } else if (randomSequenceCount == 8 && currentExercise == 25) {
                    randomChoiceEight = 25;
                } else if (randomSequenceCount == 8 && currentExercise == 28) {
                    randomChoiceEight = 28;
                } else if (randomSequenceCount == 9 && currentExercise == 25) {
                    randomChoiceNine = 25;
                } else if (randomSequenceCount == 9 && currentExercise == 28) {
                    randomChoiceNine = 28;
                } else if (randomSequenceCount == 10 && currentExercise == 25) {
                    randomChoiceTen = 25;
                } else if (randomSequenceCount == 10 && currentExercise == 28) {
                    randomChoiceTen = 28;
                }
            } else {
                chooseRandomExercise();
            }
        } else if (currentExercise == 26 || currentExercise == 29) {
            if (!tricepPressbacksPlayedBoth) {
                if (currentExercise == 26) {
                    selectExercise29();
                } else if (currentExercise == 29) {
                    selectExercise26();
                }
                tricepPressbacksPlayedBoth = true;
                if (randomSequenceCount == 1 && currentExercise == 26) {
                    randomChoiceOne = 26;
                } else if (randomSequenceCount == 1 && currentExercise == 29) {
                    randomChoiceOne = 29;
                } else if (randomSequenceCount == 2 && currentExercise == 26) {
                    randomChoiceTwo = 26;
                } else if (randomSequenceCount == 2 && currentExercise == 29) {
                    randomChoiceTwo = 29;
                } else if (randomSequenceCount == 3 && currentExercise == 26) {
                    randomChoiceThree = 26;
                } else if (randomSequenceCount == 3 && currentExercise == 29) {
                    randomChoiceThree = 29;
                } else if (randomSequenceCount == 4 && currentExercise == 26) {
                    randomChoiceFour = 26;
                } else if (randomSequenceCount == 4 && currentExercise == 29) {
                    randomChoiceFour = 29;
                } else if (randomSequenceCount == 5 && currentExercise == 26) {
                    randomChoiceFive = 26;
                } else if (randomSequenceCount == 5 && currentExercise == 29) {
                    randomChoiceFive = 29;
                } else if (randomSequenceCount == 6 && currentExercise == 26) {
                    randomChoiceSix = 26;
                } else if (randomSequenceCount == 6 && currentExercise == 29) {
                    randomChoiceSix = 29;
                } else if (randomSequenceCount == 7 && currentExercise == 26) {
                    randomChoiceSeven = 26;
                } else if (randomSequenceCount == 7 && currentExercise == 29) {
                    randomChoiceSeven = 29;
                } else if (randomSequenceCount == 8 && currentExercise == 26) {
                    randomChoiceEight = 26;
                } else if (randomSequenceCount == 8 && currentExercise == 29) {
                    randomChoiceEight = 29;
                } else if (randomSequenceCount == 9 && currentExercise == 26) {
                    randomChoiceNine = 26;
                } else if (randomSequenceCount == 9 && currentExercise == 29) {
                    randomChoiceNine = 29;
                } else if (randomSequenceCount == 10 && currentExercise == 26) {
                    randomChoiceTen = 26;
                } else if (randomSequenceCount == 10 && currentExercise == 29) {
                    randomChoiceTen = 29;
                }
            } else {
                chooseRandomExercise();
            }
        } else if (currentExercise == 27 || currentExercise == 30) {
            if (!singleArmReverseFlyPlayedBoth) {
                if (currentExercise == 27) {
                    selectExercise30();
                } else if (currentExercise == 30) {
                    selectExercise27();
                }
                singleArmReverseFlyPlayedBoth = true;
                if (randomSequenceCount == 1 && currentExercise == 27) {
                    randomChoiceOne = 27;
                } else if (randomSequenceCount == 1 && currentExercise == 30) {
                    randomChoiceOne = 30;
                } else if (randomSequenceCount == 2 && currentExercise == 27) {
                    randomChoiceTwo = 27;
                } else if (randomSequenceCount == 2 && currentExercise == 30) {
                    randomChoiceTwo = 30;
                } else if (randomSequenceCount == 3 && currentExercise == 27) {
                    randomChoiceThree = 27;
                } else if (randomSequenceCount == 3 && currentExercise == 30) {
                    randomChoiceThree = 30;
                } else if (randomSequenceCount == 4 && currentExercise == 27) {
                    randomChoiceFour = 27;
                } else if (randomSequenceCount == 4 && currentExercise == 30) {
                    randomChoiceFour = 30;
                } else if (randomSequenceCount == 5 && currentExercise == 27) {
                    randomChoiceFive = 27;
                } else if (randomSequenceCount == 5 && currentExercise == 30) {
                    randomChoiceFive = 30;
                } else if (randomSequenceCount == 6 && currentExercise == 27) {
                    randomChoiceSix = 27;
                } else if (randomSequenceCount == 6 && currentExercise == 30) {
                    randomChoiceSix = 30;
                } else if (randomSequenceCount == 7 && currentExercise == 27) {
                    randomChoiceSeven = 27;
                } else if (randomSequenceCount == 7 && currentExercise == 30) {
                    randomChoiceSeven = 30;
                } else if (randomSequenceCount == 8 && currentExercise == 27) {
                    randomChoiceEight = 27;
                } else if (randomSequenceCount == 8 && currentExercise == 30) {
                    randomChoiceEight = 30;
                } else if (randomSequenceCount == 9 && currentExercise == 27) {
                    randomChoiceNine = 27;
                } else if (randomSequenceCount == 9 && currentExercise == 30) {
                    randomChoiceNine = 30;
                } else if (randomSequenceCount == 10 && currentExercise == 27) {
                    randomChoiceTen = 27;
                } else if (randomSequenceCount == 10 && currentExercise == 30) {
                    randomChoiceTen = 30;
                }
            } else {
                chooseRandomExercise();
            }
        } else {
            // Any exercise outside a pair, and currentExercise 0 at the very start, leads straight
            // to a new draw.
            chooseRandomExercise();
        }
    }

    /**
     * Draws an exercise for position randomSequenceCount, repeating the draw until it differs from
     * every earlier slot, then plays it without allowing a pair-flag reset. Earlier slots hold at
     * most nine numbers from 1..30, so a free number always exists. A position outside 1..10 draws
     * nothing.
     */
    private void chooseRandomExercise() {
        if (randomSequenceCount == 1) {
            randomChoiceOne = (randomGenerator.nextInt(30)) + 1;
            playExercise(randomChoiceOne, false);
        } else if (randomSequenceCount == 2) {
            // Example for position 2: if slot one holds 7 and the first draw is 7, the loop draws
            // again until it gets any other number.
            randomChoiceTwo = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceTwo == randomChoiceOne) {
                while (randomChoiceTwo == randomChoiceOne) {
                    randomChoiceTwo = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceTwo, false);
        } else if (randomSequenceCount == 3) {
            randomChoiceThree = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceThree == randomChoiceOne
                    || randomChoiceThree == randomChoiceTwo) {
                while (randomChoiceThree == randomChoiceOne
                        || randomChoiceThree == randomChoiceTwo) {
                    randomChoiceThree = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceThree, false);
        } else if (randomSequenceCount == 4) {
            randomChoiceFour = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceFour == randomChoiceOne
                    || randomChoiceFour == randomChoiceTwo
                    || randomChoiceFour == randomChoiceThree) {
                while (randomChoiceFour == randomChoiceOne
                        || randomChoiceFour == randomChoiceTwo
                        || randomChoiceFour == randomChoiceThree) {
                    randomChoiceFour = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceFour, false);
        } else if (randomSequenceCount == 5) {
            randomChoiceFive = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceFive == randomChoiceOne
                    || randomChoiceFive == randomChoiceTwo
                    || randomChoiceFive == randomChoiceThree
                    || randomChoiceFive == randomChoiceFour) {
                while (randomChoiceFive == randomChoiceOne
                        || randomChoiceFive == randomChoiceTwo
                        || randomChoiceFive == randomChoiceThree
                        || randomChoiceFive == randomChoiceFour) {
                    randomChoiceFive = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceFive, false);
        } else if (randomSequenceCount == 6) {
            randomChoiceSix = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceSix == randomChoiceOne
                    || randomChoiceSix == randomChoiceTwo
                    || randomChoiceSix == randomChoiceThree
                    || randomChoiceSix == randomChoiceFour
                    || randomChoiceSix == randomChoiceFive) {
                while (randomChoiceSix == randomChoiceOne
                        || randomChoiceSix == randomChoiceTwo
                        || randomChoiceSix == randomChoiceThree
                        || randomChoiceSix == randomChoiceFour
                        || randomChoiceSix == randomChoiceFive) {
                    randomChoiceSix = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceSix, false);
        } else if (randomSequenceCount == 7) {
            randomChoiceSeven = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceSeven == randomChoiceOne
                    || randomChoiceSeven == randomChoiceTwo
                    || randomChoiceSeven == randomChoiceThree
                    || randomChoiceSeven == randomChoiceFour
                    || randomChoiceSeven == randomChoiceFive
                    || randomChoiceSeven == randomChoiceSix) {
                while (randomChoiceSeven == randomChoiceOne
                        || randomChoiceSeven == randomChoiceTwo
                        || randomChoiceSeven == randomChoiceThree
                        || randomChoiceSeven == randomChoiceFour
                        || randomChoiceSeven == randomChoiceFive
                        || randomChoiceSeven == randomChoiceSix) {
                    randomChoiceSeven = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceSeven, false);
        } else if (randomSequenceCount == 8) {
            randomChoiceEight = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceEight == randomChoiceOne
                    || randomChoiceEight == randomChoiceTwo
                    || randomChoiceEight == randomChoiceThree
                    || randomChoiceEight == randomChoiceFour
                    || randomChoiceEight == randomChoiceFive
                    || randomChoiceEight == randomChoiceSix
                    || randomChoiceEight == randomChoiceSeven) {
                while (randomChoiceEight == randomChoiceOne
                        || randomChoiceEight == randomChoiceTwo
                        || randomChoiceEight == randomChoiceThree
                        || randomChoiceEight == randomChoiceFour
                        || randomChoiceEight == randomChoiceFive
                        || randomChoiceEight == randomChoiceSix
                        || randomChoiceEight == randomChoiceSeven) {
                    randomChoiceEight = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceEight, false);
        } else if (randomSequenceCount == 9) {
            randomChoiceNine = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceNine == randomChoiceOne
                    || randomChoiceNine == randomChoiceTwo
                    || randomChoiceNine == randomChoiceThree
                    || randomChoiceNine == randomChoiceFour
                    || randomChoiceNine == randomChoiceFive
                    || randomChoiceNine == randomChoiceSix
                    || randomChoiceNine == randomChoiceSeven
                    || randomChoiceNine == randomChoiceEight) {
                while (randomChoiceNine == randomChoiceOne
                        || randomChoiceNine == randomChoiceTwo
                        || randomChoiceNine == randomChoiceThree
                        || randomChoiceNine == randomChoiceFour
                        || randomChoiceNine == randomChoiceFive
                        || randomChoiceNine == randomChoiceSix
                        || randomChoiceNine == randomChoiceSeven
                        || randomChoiceNine == randomChoiceEight) {
                    randomChoiceNine = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceNine, false);
        } else if (randomSequenceCount == 10) {
            // Slot ten also rejects 3, 4, 9, 10, 13, 14 and 25 to 30, every number that belongs to
            // a pair. A pair started here would need its other side at position 11, where
            // playRandomExercise completes the workout instead. Nine earlier numbers plus these
            // twelve rule out at most 21 of 30, so at least nine remain.
            randomChoiceTen = (randomGenerator.nextInt(30)) + 1;
            if (randomChoiceTen == randomChoiceOne
                    || randomChoiceTen == randomChoiceTwo
                    || randomChoiceTen == randomChoiceThree
                    || randomChoiceTen == randomChoiceFour
                    || randomChoiceTen == randomChoiceFive
                    || randomChoiceTen == randomChoiceSix
                    || randomChoiceTen == randomChoiceSeven
                    || randomChoiceTen == randomChoiceEight
                    || randomChoiceTen == randomChoiceNine || randomChoiceTen == 3
                    || randomChoiceTen == 4 || randomChoiceTen == 9
                    || randomChoiceTen == 10 || randomChoiceTen == 13
                    || randomChoiceTen == 14 || randomChoiceTen == 25
                    || randomChoiceTen == 26 || randomChoiceTen == 27
                    || randomChoiceTen == 28 || randomChoiceTen == 29
                    || randomChoiceTen == 30) {
                while (randomChoiceTen == randomChoiceOne
                        || randomChoiceTen == randomChoiceTwo
                        || randomChoiceTen == randomChoiceThree
                        || randomChoiceTen == randomChoiceFour
                        || randomChoiceTen == randomChoiceFive
                        || randomChoiceTen == randomChoiceSix
                        || randomChoiceTen == randomChoiceSeven
                        || randomChoiceTen == randomChoiceEight
                        || randomChoiceTen == randomChoiceNine
                        || randomChoiceTen == 3 || randomChoiceTen == 4
                        || randomChoiceTen == 9 || randomChoiceTen == 10
                        || randomChoiceTen == 13 || randomChoiceTen == 14
                        || randomChoiceTen == 25 || randomChoiceTen == 26
                        || randomChoiceTen == 27 || randomChoiceTen == 28
                        || randomChoiceTen == 29 || randomChoiceTen == 30) {
                    randomChoiceTen = (randomGenerator.nextInt(30)) + 1;
                }
            }
            playExercise(randomChoiceTen, false);
        }
    }

    /**
     * Copies the thirty position keys of the chosen routine into the routine slots: routine 0 uses
     * the plain key names, and routines 1 and 2 add the suffix 2 or 3. Unset keys read 0.
     * surfaceCreated calls it only for workoutType 4, before the first custom exercise is chosen.
     */
    private void loadButtonRoutine() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        if (workoutRoutine == 0) {
            routineSlotOne = preferences.getInt("buttonOneIntKey", 0);
            routineSlotTwo = preferences.getInt("buttonTwoIntKey", 0);
            routineSlotThree = preferences.getInt("buttonThreeIntKey", 0);
            routineSlotFour = preferences.getInt("buttonFourIntKey", 0);
            routineSlotFive = preferences.getInt("buttonFiveIntKey", 0);
            routineSlotSix = preferences.getInt("buttonSixIntKey", 0);
            routineSlotSeven = preferences.getInt("buttonSevenIntKey", 0);
            routineSlotEight = preferences.getInt("buttonEightIntKey", 0);
            routineSlotNine = preferences.getInt("buttonNineIntKey", 0);
            routineSlotTen = preferences.getInt("buttonTenIntKey", 0);
            routineSlotEleven = preferences.getInt("buttonElevenIntKey", 0);
            routineSlotTwelve = preferences.getInt("buttonTwelveIntKey", 0);
            routineSlotThirteen = preferences.getInt("buttonThirteenIntKey", 0);
            routineSlotFourteen = preferences.getInt("buttonFourteenIntKey", 0);
            routineSlotFifteen = preferences.getInt("buttonFifteenIntKey", 0);
            routineSlotSixteen = preferences.getInt("buttonSixteenIntKey", 0);
            routineSlotSeventeen = preferences.getInt("buttonSeventeenIntKey",
                    0);
            routineSlotEighteen = preferences.getInt("buttonEighteenIntKey", 0);
            routineSlotNineteen = preferences.getInt("buttonNineteenIntKey", 0);
            routineSlotTwenty = preferences.getInt("buttonTwentyIntKey", 0);
            routineSlotTwentyOne = preferences.getInt("buttonTwentyOneIntKey",
                    0);
            routineSlotTwentyTwo = preferences.getInt("buttonTwentyTwoIntKey",
                    0);
            routineSlotTwentyThree = preferences.getInt(
                    "buttonTwentyThreeIntKey", 0);
            routineSlotTwentyFour = preferences.getInt("buttonTwentyFourIntKey",
                    0);
            routineSlotTwentyFive = preferences.getInt("buttonTwentyFiveIntKey",
                    0);
            routineSlotTwentySix = preferences.getInt("buttonTwentySixIntKey",
                    0);
            routineSlotTwentySeven = preferences.getInt(
                    "buttonTwentySevenIntKey", 0);
            routineSlotTwentyEight = preferences.getInt(
                    "buttonTwentyEightIntKey", 0);
            routineSlotTwentyNine = preferences.getInt("buttonTwentyNineIntKey",
                    0);
            routineSlotThirty = preferences.getInt("buttonThirtyIntKey", 0);
        } else if (workoutRoutine == 1) {
            routineSlotOne = preferences.getInt("buttonOneIntKey2", 0);
            routineSlotTwo = preferences.getInt("buttonTwoIntKey2", 0);
            routineSlotThree = preferences.getInt("buttonThreeIntKey2", 0);
            routineSlotFour = preferences.getInt("buttonFourIntKey2", 0);
            routineSlotFive = preferences.getInt("buttonFiveIntKey2", 0);
            routineSlotSix = preferences.getInt("buttonSixIntKey2", 0);
            routineSlotSeven = preferences.getInt("buttonSevenIntKey2", 0);
            routineSlotEight = preferences.getInt("buttonEightIntKey2", 0);
            routineSlotNine = preferences.getInt("buttonNineIntKey2", 0);
            routineSlotTen = preferences.getInt("buttonTenIntKey2", 0);
            routineSlotEleven = preferences.getInt("buttonElevenIntKey2", 0);
            routineSlotTwelve = preferences.getInt("buttonTwelveIntKey2", 0);
            routineSlotThirteen = preferences.getInt("buttonThirteenIntKey2", 0);
            routineSlotFourteen = preferences.getInt("buttonFourteenIntKey2", 0);
            routineSlotFifteen = preferences.getInt("buttonFifteenIntKey2", 0);
            routineSlotSixteen = preferences.getInt("buttonSixteenIntKey2", 0);
            routineSlotSeventeen = preferences
                    .getInt("buttonSeventeenIntKey2", 0);
            routineSlotEighteen = preferences.getInt("buttonEighteenIntKey2", 0);
            routineSlotNineteen = preferences.getInt("buttonNineteenIntKey2", 0);
            routineSlotTwenty = preferences.getInt("buttonTwentyIntKey2", 0);
            routineSlotTwentyOne = preferences
                    .getInt("buttonTwentyOneIntKey2", 0);
            routineSlotTwentyTwo = preferences
                    .getInt("buttonTwentyTwoIntKey2", 0);
            routineSlotTwentyThree = preferences.getInt(
                    "buttonTwentyThreeIntKey2", 0);
            routineSlotTwentyFour = preferences.getInt(
                    "buttonTwentyFourIntKey2", 0);
            routineSlotTwentyFive = preferences.getInt(
                    "buttonTwentyFiveIntKey2", 0);
            routineSlotTwentySix = preferences.getInt("buttonTwentySixIntKey2",
                    0);
            routineSlotTwentySeven = preferences.getInt(
                    "buttonTwentySevenIntKey2", 0);
            routineSlotTwentyEight = preferences.getInt(
                    "buttonTwentyEightIntKey2", 0);
            routineSlotTwentyNine = preferences.getInt(
                    "buttonTwentyNineIntKey2", 0);
            routineSlotThirty = preferences.getInt("buttonThirtyIntKey2", 0);
        }
        else if (workoutRoutine == 2) {
            routineSlotOne = preferences.getInt("buttonOneIntKey3", 0);
            routineSlotTwo = preferences.getInt("buttonTwoIntKey3", 0);
            routineSlotThree = preferences.getInt("buttonThreeIntKey3", 0);
            routineSlotFour = preferences.getInt("buttonFourIntKey3", 0);
            routineSlotFive = preferences.getInt("buttonFiveIntKey3", 0);
            routineSlotSix = preferences.getInt("buttonSixIntKey3", 0);
            routineSlotSeven = preferences.getInt("buttonSevenIntKey3", 0);
            routineSlotEight = preferences.getInt("buttonEightIntKey3", 0);
            routineSlotNine = preferences.getInt("buttonNineIntKey3", 0);
            routineSlotTen = preferences.getInt("buttonTenIntKey3", 0);
            routineSlotEleven = preferences.getInt("buttonElevenIntKey3", 0);
            routineSlotTwelve = preferences.getInt("buttonTwelveIntKey3", 0);
            routineSlotThirteen = preferences.getInt("buttonThirteenIntKey3", 0);
            routineSlotFourteen = preferences.getInt("buttonFourteenIntKey3", 0);
            routineSlotFifteen = preferences.getInt("buttonFifteenIntKey3", 0);
            routineSlotSixteen = preferences.getInt("buttonSixteenIntKey3", 0);
            routineSlotSeventeen = preferences
                    .getInt("buttonSeventeenIntKey3", 0);
            routineSlotEighteen = preferences.getInt("buttonEighteenIntKey3", 0);
            routineSlotNineteen = preferences.getInt("buttonNineteenIntKey3", 0);
            routineSlotTwenty = preferences.getInt("buttonTwentyIntKey3", 0);
            routineSlotTwentyOne = preferences
                    .getInt("buttonTwentyOneIntKey3", 0);
            routineSlotTwentyTwo = preferences
                    .getInt("buttonTwentyTwoIntKey3", 0);
            routineSlotTwentyThree = preferences.getInt(
                    "buttonTwentyThreeIntKey3", 0);
            routineSlotTwentyFour = preferences.getInt(
                    "buttonTwentyFourIntKey3", 0);
            routineSlotTwentyFive = preferences.getInt(
                    "buttonTwentyFiveIntKey3", 0);
            routineSlotTwentySix = preferences.getInt("buttonTwentySixIntKey3",
                    0);
            routineSlotTwentySeven = preferences.getInt(
                    "buttonTwentySevenIntKey3", 0);
            routineSlotTwentyEight = preferences.getInt(
                    "buttonTwentyEightIntKey3", 0);
            routineSlotTwentyNine = preferences.getInt(
                    "buttonTwentyNineIntKey3", 0);
            routineSlotThirty = preferences.getInt("buttonThirtyIntKey3", 0);
        }
    }

    /**
     * Moves a custom workout to its next position and plays the exercise stored there. The 11th
     * call completes the workout, so a routine holds ten positions.
     */
    private void advanceCustomSequence() {
        customSequenceCount = customSequenceCount + 1;
        if (customSequenceCount == 11) {
            completeWorkout();
        } else {
            selectCustomExercise(customSequenceCount);
        }
    }

    /**
     * Reads the calorie switch, body weight and unit flags. onResume calls it again while the
     * completion screen shows, so settings changed elsewhere are applied before the figures are
     * redrawn.
     */
    private void loadCalorieSettings() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        calorieTrackingEnabled = preferences.getBoolean(
                "calorieSettingKey", false);
        bodyWeight = preferences.getInt("weightSettingKey", 0);
        usePounds = preferences.getBoolean(
                "weightUnitPoundsKey", false);
        useKilograms = preferences.getBoolean(
                "weightUnitKilogramsKey", false);
    }

    /**
     * Adds workoutSeconds to the stored totals for today and for this week. When the stored day or
     * week number differs from today's, that total starts over at workoutSeconds and the new
     * number is saved. Example: stored day 120 with 600 s, and today is day 120 with 330 s, so the
     * day total becomes 930; on day 121 it would be 330.
     */
    private void saveWorkoutTime() {
        Log.d("workoutt", "workoutt secondsOfWorkoutCompleted = "
                + workoutSeconds);
        Calendar todayDate = Calendar.getInstance();
        Log.d("workoutt", "workoutt today date = " + todayDate);
        // Week and day are Calendar.WEEK_OF_YEAR and DAY_OF_YEAR in the default locale and time
        // zone; only the number is stored, not the year.
        int todayWeek = todayDate.get(Calendar.WEEK_OF_YEAR);
        Log.d("workoutt", "workoutt today week = " + todayWeek);
        int todayDay = todayDate.get(Calendar.DAY_OF_YEAR);
        Log.d("workoutt", "workoutt today day = " + todayDay);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        int previousSavedWeek = preferences.getInt("savedWeekKey", 0);
        int previousSavedWeekSeconds = preferences.getInt(
                "savedWeekSecondsKey", 0);
        int previousSavedDay = preferences.getInt(
                "savedDayKey", 0);
        int previousSavedDaySeconds = preferences.getInt(
                "savedDaySecondsKey", 0);
        Log.d("workoutt", "workoutt savedWeek = " + previousSavedWeek);
        Log.d("workoutt", "workoutt savedWeekSeconds = "
                + previousSavedWeekSeconds);
        Log.d("workoutt", "workoutt savedDay = " + previousSavedDay);
        Log.d("workoutt", "workoutt savedDaySeconds = "
                + previousSavedDaySeconds);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        int savedWeekSeconds = 0;
        int savedDaySeconds = 0;
        if (previousSavedWeek == todayWeek) {
            savedWeekSeconds = workoutSeconds + previousSavedWeekSeconds;
            preferencesEditor.putInt("savedWeekSecondsKey",
                    savedWeekSeconds);
        } else {
            savedWeekSeconds = workoutSeconds;
            preferencesEditor.putInt("savedWeekSecondsKey",
                    savedWeekSeconds);
            preferencesEditor.putInt("savedWeekKey", todayWeek);
        }
        if (previousSavedDay == todayDay) {
            savedDaySeconds = workoutSeconds + previousSavedDaySeconds;
            preferencesEditor.putInt("savedDaySecondsKey",
                    savedDaySeconds);
        } else {
            savedDaySeconds = workoutSeconds;
            preferencesEditor.putInt("savedDaySecondsKey",
                    savedDaySeconds);
            preferencesEditor.putInt("savedDayKey", todayDay);
        }
        // commit writes before it returns, so the updateCalorieDisplay call that follows in
        // completeWorkout reads the new totals.
        preferencesEditor.commit();
    }

    /**
     * Shows the calorie block only when tracking is on, with numbers only when a body weight is
     * set. Otherwise it shows the placeholder string, plus the note when tracking is on without a
     * weight. Each figure is pounds times coefficient times seconds, rounded. Example: 68 kg
     * becomes round(68 × 2.20462) = 150 lb, and with the dailyarm coefficient 0.00054231 a
     * 330-second workout gives round(26.84) = 27.
     */
    private void updateCalorieDisplay() {
        if (!calorieTrackingEnabled) {
            calorieWorkoutTitleLabel.setVisibility(View.INVISIBLE);
            calorieTodayTitleLabel.setVisibility(View.INVISIBLE);
            calorieWorkoutValueLabel.setVisibility(View.INVISIBLE);
            calorieTodayValueLabel.setVisibility(View.INVISIBLE);
            calorieWeekTitleLabel.setVisibility(View.INVISIBLE);
            calorieWeekValueLabel.setVisibility(View.INVISIBLE);
            calorieTitleLabel.setVisibility(View.INVISIBLE);
            calorieNoteLabel.setVisibility(View.INVISIBLE);
        } else {
            calorieWorkoutTitleLabel.setVisibility(View.VISIBLE);
            calorieTodayTitleLabel.setVisibility(View.VISIBLE);
            calorieWorkoutValueLabel.setVisibility(View.VISIBLE);
            calorieTodayValueLabel.setVisibility(View.VISIBLE);
            calorieWeekTitleLabel.setVisibility(View.VISIBLE);
            calorieWeekValueLabel.setVisibility(View.VISIBLE);
            calorieTitleLabel.setVisibility(View.VISIBLE);
            calorieNoteLabel.setVisibility(View.VISIBLE);
        }
        if (calorieTrackingEnabled && bodyWeight != 0) {
            double coefficient = 0;
            // The coefficient follows the package-name prefix. A name starting with
            // com.pelbetor.dailyworkouts, or matching none of the listed prefixes, keeps 0, and
            // then every figure shows 0.
            if (!AApplication.getInstance().getPackageName().startsWith(
                    "com.pelbetor.dailyworkouts")) {
                if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailyab")) {
                    coefficient = 0.00042692;
                } else if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailyarm")) {
                    coefficient = 0.00054231;
                } else if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailybutt")) {
                    coefficient = 0.00065769;
                } else if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailycardio")) {
                    coefficient = 0.00111923;
                } else if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailyleg")) {
                    coefficient = 0.00050769;
                } else if (AApplication.getInstance().getPackageName()
                        .startsWith("com.pelbetor.dailyyoga")) {
                    coefficient = 0.0003;
                }
            }
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            int weightValue;
            // usePounds wins. useKilograms, and the case with neither flag set, both convert from
            // kilograms.
            if (usePounds) {
                weightValue = bodyWeight;
            } else if (useKilograms) {
                weightValue = (int) Math.round(bodyWeight * 2.20462);
            } else {
                weightValue = (int) Math.round(bodyWeight * 2.20462);
            }
            int calorieCountWorkout = (int) Math.round(weightValue
                    * coefficient * workoutSeconds);
            // The day and week figures use the stored totals that saveWorkoutTime keeps, not this
            // workout's seconds.
            int calorieCountDay = (int) Math.round(weightValue * coefficient
                    * preferences.getInt(
                    "savedDaySecondsKey", 0));
            int calorieCountWeek = (int) Math.round(coefficient * weightValue
                    * preferences.getInt(
                    "savedWeekSecondsKey", 0));
            calorieWorkoutValueLabel.setText(String.format("%d",
                    calorieCountWorkout));
            calorieTodayValueLabel
                    .setText(String.format("%d", calorieCountDay));
            calorieWeekValueLabel
                    .setText(String.format("%d", calorieCountWeek));
            fitTextToWidth(calorieWorkoutValueLabel);
            fitTextToWidth(calorieTodayValueLabel);
            fitTextToWidth(calorieWeekValueLabel);
            // With numbers shown, the note is hidden.
            calorieNoteLabel.setVisibility(View.INVISIBLE);
            // A Fit sync is tried only when the Fit app is installed, sync has not been turned
            // off, and hasNotYetPushedToGoogleFit is still true. fitSyncRunnable repeats the
            // connect one second later.
            if (isFitInstalled()
                    && preferences.getBoolean(
                    "userwantstosyncfitkey", true)
                    && preferences.getBoolean("hasNotYetPushedToGoogleFit",
                    true)) {
                Log.d("workouttFit", "workouttFit Fit is installed");
                connectFitness();
                handler.postDelayed(fitSyncRunnable, 1000L);
            }
        } else {
            calorieWorkoutValueLabel.setText(R.string.calorieNullString);
            calorieTodayValueLabel.setText(R.string.calorieNullString);
            calorieWeekValueLabel.setText(R.string.calorieNullString);
            if (calorieTrackingEnabled) {
                calorieNoteLabel.setVisibility(View.VISIBLE);
            } else {
                calorieNoteLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds fitnessClient once and connects it; later calls reuse it, and connecting a client that
     * is connected or connecting does nothing. It is synchronized, so two callers cannot both see
     * null and build two clients.
     */
    private synchronized void connectFitness() {
        Log.d("workouttFit", "workouttFit trying to build fitness client");
        if (fitnessClient == null) {
            Log.d("workouttFit", "workouttFit building fitness client");
            // The client asks for the Sessions API with the fitness activity-write scope, and
            // reports back to this activity.
            fitnessClient = new GoogleApiClient.Builder(this)
                    .addApi(Fitness.SESSIONS_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        fitnessClient.connect();
    }

    /**
     * Maps an exercise to the one before it in its fixed block, staying on the block's first. So 1
     * and 2 give 1, 11 and 12 give 11, 21 and 22 give 21, and 15 gives 14. previousStep uses it
     * for the fixed types; numbers outside 1..30 select nothing.
     */
    private void dispatchExercise(int chosenExercise) {
        switch (chosenExercise) {
            case 1:
                selectExercise1();
                break;
            case 2:
                selectExercise1();
                break;
            case 3:
                selectExercise2();
                break;
            case 4:
                selectExercise3();
                break;
            case 5:
                selectExercise4();
                break;
            case 6:
                selectExercise5();
                break;
            case 7:
                selectExercise6();
                break;
            case 8:
                selectExercise7();
                break;
            case 9:
                selectExercise8();
                break;
            case 10:
                selectExercise9();
                break;
            case 11:
                selectExercise11();
                break;
            case 12:
                selectExercise11();
                break;
            case 13:
                selectExercise12();
                break;
            case 14:
                selectExercise13();
                break;
            case 15:
                selectExercise14();
                break;
            case 16:
                selectExercise15();
                break;
            case 17:
                selectExercise16();
                break;
            case 18:
                selectExercise17();
                break;
            case 19:
                selectExercise18();
                break;
            case 20:
                selectExercise19();
                break;
            case 21:
                selectExercise21();
                break;
            case 22:
                selectExercise21();
                break;
            case 23:
                selectExercise22();
                break;
            case 24:
                selectExercise23();
                break;
            case 25:
                selectExercise24();
                break;
            case 26:
                selectExercise25();
                break;
            case 27:
                selectExercise26();
                break;
            case 28:
                selectExercise27();
                break;
            case 29:
                selectExercise28();
                break;
            case 30:
                selectExercise29();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the status bar with SYSTEM_UI_FLAG_FULLSCREEN on API 16 and later, for Play builds and
     * for Amazon builds on other makers' hardware. On devices whose manufacturer is Amazon it sets
     * SYSTEM_UI_FLAG_VISIBLE instead. A build with neither flag changes nothing. It runs in
     * onCreate and again in every onResume.
     */
    @SuppressLint("InlinedApi")
    private void applyImmersiveMode() {
        if (AApplication.getInstance().isGooglePlayBuild) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else if (AApplication.getInstance().isAmazonBuild) {
            if (Build.MANUFACTURER.equals("Amazon")) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Plays the lowest-numbered exercise whose routine slot equals chosenRoutine, a position from
     * 1 to 10. If two exercises share a position, the higher one never plays. If none has it,
     * nothing is selected, and the previous exercise stays on screen through that position's
     * countdown.
     */
    private void selectCustomExercise(int chosenRoutine) {
        if (routineSlotOne == chosenRoutine) {
            selectExercise1();
        } else if (routineSlotTwo == chosenRoutine) {
            selectExercise2();
        } else if (routineSlotThree == chosenRoutine) {
            selectExercise3();
        } else if (routineSlotFour == chosenRoutine) {
            selectExercise4();
        } else if (routineSlotFive == chosenRoutine) {
            selectExercise5();
        } else if (routineSlotSix == chosenRoutine) {
            selectExercise6();
        } else if (routineSlotSeven == chosenRoutine) {
            selectExercise7();
        } else if (routineSlotEight == chosenRoutine) {
            selectExercise8();
        } else if (routineSlotNine == chosenRoutine) {
            selectExercise9();
        } else if (routineSlotTen == chosenRoutine) {
            selectExercise10();
        } else if (routineSlotEleven == chosenRoutine) {
            selectExercise11();
        } else if (routineSlotTwelve == chosenRoutine) {
            selectExercise12();
        } else if (routineSlotThirteen == chosenRoutine) {
            selectExercise13();
        } else if (routineSlotFourteen == chosenRoutine) {
            selectExercise14();
        } else if (routineSlotFifteen == chosenRoutine) {
            selectExercise15();
        } else if (routineSlotSixteen == chosenRoutine) {
            selectExercise16();
        } else if (routineSlotSeventeen == chosenRoutine) {
            selectExercise17();
        } else if (routineSlotEighteen == chosenRoutine) {
            selectExercise18();
        } else if (routineSlotNineteen == chosenRoutine) {
            selectExercise19();
        } else if (routineSlotTwenty == chosenRoutine) {
            selectExercise20();
        } else if (routineSlotTwentyOne == chosenRoutine) {
            selectExercise21();
        } else if (routineSlotTwentyTwo == chosenRoutine) {
            selectExercise22();
        } else if (routineSlotTwentyThree == chosenRoutine) {
            selectExercise23();
        } else if (routineSlotTwentyFour == chosenRoutine) {
            selectExercise24();
        } else if (routineSlotTwentyFive == chosenRoutine) {
            selectExercise25();
        } else if (routineSlotTwentySix == chosenRoutine) {
            selectExercise26();
        } else if (routineSlotTwentySeven == chosenRoutine) {
            selectExercise27();
        } else if (routineSlotTwentyEight == chosenRoutine) {
            selectExercise28();
        } else if (routineSlotTwentyNine == chosenRoutine) {
            selectExercise29();
        } else if (routineSlotThirty == chosenRoutine) {
            selectExercise30();
        }
    }

    /**
     * Called from the Timer thread. runOnUiThread moves the tick onto the UI thread, where views
     * may be touched and where the other handlers also change tickCounter.
     */
    final void postStandardTick() {
        runOnUiThread(standardTickRunnable);
    }

    /**
     * Runs on the UI thread once a second, after its runnable has already lowered tickCounter
     * by one. Each exercise counts down from its lead-in start: 37, 52 or 67 for workoutLength 0,
     * 1 or 2. The first six ticks after that start are the lead-in, shown as READY twice, SET
     * twice and GO twice, with the exercise's clip on the first. The rest count the work time on
     * screen, and zero moves on. For workoutLength 0 that is 36..31 lead-in and 30..1 shown, so 30
     * work seconds; length 1 gives 45 and length 2 gives 60. A workoutLength outside 0..2 never
     * matches a lead-in case and only counts.
     */
    final void runStandardTick() {
        // Focus is requested at 31, 46 or 61, one tick before the high chime at 30, 45 or 60 marks
        // the first work second.
        if (soundEnabled && startAudioEnabled) {
            if (workoutLength == 2 && tickCounter == 61) {
                requestAudioFocus();
            } else if (workoutLength == 1 && tickCounter == 46) {
                requestAudioFocus();
            } else if (workoutLength == 0 && tickCounter == 31) {
                requestAudioFocus();
            }
            if (workoutLength == 2 && tickCounter == 60) {
                playChimeHigh();
            } else if (workoutLength == 1 && tickCounter == 45) {
                playChimeHigh();
            } else if (workoutLength == 0 && tickCounter == 30) {
                playChimeHigh();
            }
        }
        // The audio checks above run before this switch, and both read the already lowered value.
        switch (tickCounter) {
            // Countdown done: reset to the lead-in start and show READY before
            // startCurrentExercise. That call either selects the next exercise or completes the
            // workout, which hides these labels again.
            case 0:
                if (workoutLength == 0) {
                    tickCounter = 37;
                } else if (workoutLength == 1) {
                    tickCounter = 52;
                } else if (workoutLength == 2) {
                    tickCounter = 67;
                }
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setText(R.string.READY);
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setTextColor(Color.RED);
                readySetGoLabel.setVisibility(View.VISIBLE);
                startCurrentExercise();
                break;
            // Last work second: it is counted and shown, and fadeView is made visible and faded
            // out before the next tick switches exercises.
            case 1:
                workoutSeconds = workoutSeconds + 1;
                fadeView.setVisibility(View.VISIBLE);
                startFadeOut();
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                break;
            // Cases 31 to 36 are lead-in ticks only for workoutLength 0, where 36 and 35 show
            // READY, 34 and 33 SET, and 32 and 31 GO. For lengths 1 and 2 they are ordinary work
            // seconds, handled like the default case.
            case 31:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 32:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 33:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 34:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 35:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // First lead-in tick for length 0. It plays the exercise clip or chime through
            // playCompletionSound, gated by soundEnabled alone, and unlike the other lead-in ticks
            // it leaves fadeView as the selection's fade-in set it.
            case 36:
                if (workoutLength == 0) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // Cases 46 to 51 are the lead-in for length 1, which starts at 52: READY at 51 and 50,
            // SET at 49 and 48, GO at 47 and 46. For length 2 they are work seconds, and length 0
            // never reaches them.
            case 46:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 47:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 48:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 49:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 50:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 51:
                if (workoutLength == 1) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // Cases 61 to 66 are the lead-in for length 2, reached only from its start of 67; the
            // other lengths never reach these values.
            case 61:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 62:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 63:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 64:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 65:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 66:
                if (workoutLength == 2) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // Every other value is a work second: it is counted into workoutSeconds and shown, and
            // the READY/SET/GO label is hidden. Example for length 1: 45 down to 2 here plus tick
            // 1 give 45 counted seconds.
            default:
                workoutSeconds = workoutSeconds + 1;
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                fadeView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Same hand-off to the UI thread as postStandardTick, for the random workout's runnable.
     */
    final void postRandomTick() {
        runOnUiThread(randomTickRunnable);
    }

    /**
     * Same countdown as runStandardTick, differing only at zero, where playRandomExercise picks
     * the next position's exercise or completes the workout at position 11.
     */
    final void runRandomTick() {
        if (soundEnabled && startAudioEnabled) {
            if (workoutLength == 2 && tickCounter == 61) {
                requestAudioFocus();
            } else if (workoutLength == 1 && tickCounter == 46) {
                requestAudioFocus();
            } else if (workoutLength == 0 && tickCounter == 31) {
                requestAudioFocus();
            }
            if (workoutLength == 2 && tickCounter == 60) {
                playChimeHigh();
            } else if (workoutLength == 1 && tickCounter == 45) {
                playChimeHigh();
            } else if (workoutLength == 0 && tickCounter == 30) {
                playChimeHigh();
            }
        }
        // The case values and per-length branches match runStandardTick and runCustomTick, so a
        // change to the timing has to be made in all three methods.
        switch (tickCounter) {
            case 0:
                if (workoutLength == 0) {
                    tickCounter = 37;
                } else if (workoutLength == 1) {
                    tickCounter = 52;
                } else if (workoutLength == 2) {
                    tickCounter = 67;
                }
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setText(R.string.READY);
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setTextColor(Color.RED);
                readySetGoLabel.setVisibility(View.VISIBLE);
                // randomSequenceCount is raised inside playRandomExercise, after tickCounter has
                // been reset here, so the new exercise starts with a full lead-in.
                playRandomExercise();
                break;
            // Same last-second handling as the standard tick: the fade-out starts one tick before
            // the next random exercise is chosen.
            case 1:
                workoutSeconds = workoutSeconds + 1;
                fadeView.setVisibility(View.VISIBLE);
                startFadeOut();
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                break;
            case 31:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 32:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 33:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 34:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 35:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // The first lead-in tick of every random exercise plays its clip, including the second
            // side of a pair.
            case 36:
                if (workoutLength == 0) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 46:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 47:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 48:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 49:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 50:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 51:
                if (workoutLength == 1) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 61:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 62:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 63:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 64:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 65:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 66:
                if (workoutLength == 2) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // Work seconds of random workouts feed the same workoutSeconds total as the fixed
            // ones.
            default:
                workoutSeconds = workoutSeconds + 1;
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                fadeView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Same hand-off to the UI thread, for the custom workout's runnable.
     */
    final void postCustomTick() {
        runOnUiThread(customTickRunnable);
    }

    /**
     * Same countdown again, ending each exercise with advanceCustomSequence; the eleventh position
     * completes the workout.
     */
    final void runCustomTick() {
        if (soundEnabled && startAudioEnabled) {
            if (workoutLength == 2 && tickCounter == 61) {
                requestAudioFocus();
            } else if (workoutLength == 1 && tickCounter == 46) {
                requestAudioFocus();
            } else if (workoutLength == 0 && tickCounter == 31) {
                requestAudioFocus();
            }
            if (workoutLength == 2 && tickCounter == 60) {
                playChimeHigh();
            } else if (workoutLength == 1 && tickCounter == 45) {
                playChimeHigh();
            } else if (workoutLength == 0 && tickCounter == 30) {
                playChimeHigh();
            }
        }
        // The case values and per-length branches match the other two tick methods.
        switch (tickCounter) {
            case 0:
                if (workoutLength == 0) {
                    tickCounter = 37;
                } else if (workoutLength == 1) {
                    tickCounter = 52;
                } else if (workoutLength == 2) {
                    tickCounter = 67;
                }
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setText(R.string.READY);
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                readySetGoLabel.setTextColor(Color.RED);
                readySetGoLabel.setVisibility(View.VISIBLE);
                // The custom position is raised inside advanceCustomSequence, after tickCounter
                // has been reset here.
                advanceCustomSequence();
                break;
            case 1:
                workoutSeconds = workoutSeconds + 1;
                fadeView.setVisibility(View.VISIBLE);
                startFadeOut();
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                break;
            case 31:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 32:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 33:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 34:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 35:
                if (workoutLength == 0) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // The first lead-in tick plays the clip for whichever exercise selectCustomExercise
            // chose, or for the previous one when no exercise has the new position.
            case 36:
                if (workoutLength == 0) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 46:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 47:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 48:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 49:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 50:
                if (workoutLength == 1) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 51:
                if (workoutLength == 1) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 61:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 62:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.GO);
                    readySetGoLabel.setTextColor(Color.GREEN);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 63:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 64:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.SET);
                    readySetGoLabel.setTextColor(Color.YELLOW);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 65:
                if (workoutLength == 2) {
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                    fadeView.setVisibility(View.INVISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            case 66:
                if (workoutLength == 2) {
                    if (soundEnabled) {
                        playCompletionSound();
                    }
                    readySetGoLabel.setText(R.string.READY);
                    exerciseTimeLabel.setVisibility(View.INVISIBLE);
                    readySetGoLabel.setTextColor(Color.RED);
                    readySetGoLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseTimeLabel.setVisibility(View.VISIBLE);
                    workoutSeconds = workoutSeconds + 1;
                    readySetGoLabel.setVisibility(View.INVISIBLE);
                    exerciseTimeLabel.setText("" + tickCounter);
                    fadeView.setVisibility(View.INVISIBLE);
                }
                break;
            // Work seconds of custom workouts feed the same workoutSeconds total.
            default:
                workoutSeconds = workoutSeconds + 1;
                exerciseTimeLabel.setVisibility(View.VISIBLE);
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setText("" + tickCounter);
                fadeView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Writes the position as k/10: customSequenceCount for workoutType 4, randomSequenceCount for
     * 3, and otherwise the exercise's place in its block. Example: exercise 24 gives 24 - 20 = 4,
     * shown as 4/10. With a fixed type and currentExercise 0 the label keeps its text.
     */
    private void updateRemainingLabel() {
        if (workoutType == 4) {
            remainingExercisesLabel.setText(String.format("%d/%d",
                    customSequenceCount, 10));
        } else if (workoutType == 3) {
            // playRandomExercise raises the count before selecting, so the label already shows the
            // position being started.
            remainingExercisesLabel.setText(String.format("%d/%d",
                    randomSequenceCount, 10));
        } else if (currentExercise >= 1 && currentExercise <= 10) {
            remainingExercisesLabel.setText(String.format("%d/%d",
                    currentExercise + 0, 10));
        } else if (currentExercise >= 11 && currentExercise <= 20) {
            remainingExercisesLabel.setText(String.format("%d/%d",
                    currentExercise - 10, 10));
        } else if (currentExercise >= 21 && currentExercise <= 30) {
            remainingExercisesLabel.setText(String.format("%d/%d",
                    currentExercise - 20, 10));
        }
    }

    /**
     * Exercise 1 starts the first block; surfaceCreated begins workoutType 0 here, and
     * dispatchExercise maps both 1 and 2 to it.
     */
    private void selectExercise1() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 1;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 2 follows 1 and precedes 3 in the first block.
     */
    private void selectExercise2() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 2;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 3 is paired with 4 in random mode through donkeyKickPlayedBoth; in the fixed order
     * it is followed by 4 anyway.
     */
    private void selectExercise3() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 3;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 4 is the other side of 3 in random mode; in the fixed block it precedes 5.
     */
    private void selectExercise4() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 4;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 5 follows 4 and precedes 6 in the first block.
     */
    private void selectExercise5() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 5;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 6 follows 5 and precedes 7 in the first block.
     */
    private void selectExercise6() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 6;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 7 follows 6 and precedes 8 in the first block.
     */
    private void selectExercise7() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 7;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 8 follows 7 and precedes 9 in the first block.
     */
    private void selectExercise8() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 8;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 9 is paired with 10 in random mode through fireHydrantPlayedBoth, and precedes 10
     * in the fixed order.
     */
    private void selectExercise9() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 9;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 10 ends the first block, so the next step completes the workout; in random mode it
     * is the other side of 9.
     */
    private void selectExercise10() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 10;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 11 starts the second block; surfaceCreated begins workoutType 1 here, and
     * dispatchExercise maps both 11 and 12 to it.
     */
    private void selectExercise11() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 11;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 12 follows 11 and precedes 13 in the second block.
     */
    private void selectExercise12() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 12;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 13 is paired with 14 in random mode through oneLegBridgePlayedBoth, and precedes 14
     * in the fixed order.
     */
    private void selectExercise13() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 13;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 14 is the other side of 13 in random mode, and precedes 15 in the fixed block.
     */
    private void selectExercise14() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 14;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 15 follows 14 and precedes 16 in the second block.
     */
    private void selectExercise15() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 15;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    /**
     * Exercise 16 follows 15 and precedes 17 in the second block.
     */
    private void selectExercise16() {
        startFadeIn();
        requestAudioFocus();
        currentExercise = 16;
        workoutCompleted = false;

        updateRemainingLabel();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadVideo();
    }

    // Counts the current exercise down once per second.
    public void startTimer() {
        // The checks run in this order, so any non-zero randomSequenceCount selects random ticks,
        // even when workoutType is 4.
        if (workoutType == 3 || randomSequenceCount > 0) {
            // Cancelling first means two startTimer calls in a row leave one schedule, not two
            // tick streams lowering tickCounter twice a second.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            // schedule with a period is fixed-delay: each run is timed from when the previous run
            // actually happened.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The first tick comes one second after start, not at once.
                    postRandomTick();
                }
            }, 1000L, 1000L);
        } else if (workoutType == 4 || customSequenceCount > 0) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The custom branch posts the custom tick runnable on the same one-second
                    // period.
                    postCustomTick();
                }
            }, 1000L, 1000L);
        } else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Fixed workouts of types 0 to 2 use the standard tick runnable.
                    postStandardTick();
                }
            }, 1000L, 1000L);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("workouttFit", "workouttFit connection is suspended");
    }

    /**
     * Runs when the client connects, and starts a FitDataSyncTask built with this activity.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d("workouttFit", "workouttFit is connected");
        new FitDataSyncTask(this).execute();
    }

    /**
     * Counts every failure in numberoffitfailskey. While sync is wanted and no resolution is
     * running, a failure that has a resolution launches it with request code 1001 and marks a sync
     * pending for onResume. A failure with no resolution only sets fitResolving.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("workouttFit", "workouttFit connection failed " + result.toString());
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        int numberOfFitFails = preferences.getInt("numberoffitfailskey", 0);
        ++numberOfFitFails;
        preferencesEditor.putInt("numberoffitfailskey", numberOfFitFails);
        preferencesEditor.commit();
        if (preferences.getBoolean("userwantstosyncfitkey", true)) {
            if (fitResolving) {
                Log.d("workouttFit", "workouttFit resolving error");
                return;
            }
            if (result.hasResolution()) {
                try {
                    fitResolving = true;
                    fitSyncPending = true;
                    result.startResolutionForResult(this, 1001);
                    Log.d("workouttFit", "workouttFit start resolution");
                } catch (IntentSender.SendIntentException e) {
                    Log.d("workouttFit", "workouttFit error resolultion");
                    // When the resolution intent cannot be sent, a retry is posted one second
                    // later.
                    handler.postDelayed(fitSyncRunnable, 1000L);
                }
            } else {
                Log.d("workouttFit", "workouttFit connection failed " + result.getErrorMessage());
                // With no resolution, fitResolving stays set, so later retries in this activity
                // skip connecting.
                fitResolving = true;
            }
        }
        // This reads the count committed above. The first failure stores 1 and leaves sync on; the
        // second stores 2 and turns userwantstosyncfitkey off, after which updateCalorieDisplay
        // and onResume stop trying.
        if (preferences.getInt("numberoffitfailskey", 0) > 1) {
            preferencesEditor.putBoolean("userwantstosyncfitkey", false);
            preferencesEditor.commit();
        }
    }

    /**
     * Probes for the Fit package. getPackageInfo throws NameNotFoundException when it is absent,
     * which maps to false.
     */
    public boolean isFitInstalled() {
        boolean installed;
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("workouttFit", "workouttFit Fit is not installed");
            installed = false;
        }
        return installed;
    }

    /**
     * Routes every button click in the layout by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pauseButton) {
            pauseWorkout();
        } else if (v.getId() == R.id.playButton) {
            resumeWorkout();
        } else if (v.getId() == R.id.skipForwardButton) {
            skipForward();
        } else if (v.getId() == R.id.skipBackwardButton) {
            skipBackward();
        } else if (v.getId() == R.id.settingsButton) {
            // Settings opens with request code 0 and a slide-up transition; onStart rereads the
            // instructions setting when this activity comes back.
            startActivityForResult(new Intent(v.getContext(),
                    Settings_Activity.class), 0);
            overridePendingTransition(R.anim.slide_in_up,
                    R.anim.slide_out_up);
        } else if (v.getId() == R.id.rateButton) {
            rateApp();
        } else if (v.getId() == R.id.facebookButton) {
            openFacebook();
        } else if (v.getId() == R.id.twitterButton) {
            openTwitter();
        } else if (v.getId() == R.id.shareButton) {
            shareWorkout();
        } else if (v.getId() == R.id.getFullButton) {
            // Both store branches open the listing for com.pelbetor.dailyworkoutspaid, not for
            // this app's own package.
            if (AApplication.getInstance().isGooglePlayBuild) {
                FlurryAgent
                        .logEvent("End of Workout: Google - Clicked Get Full Version - Initial");
                Uri uri = Uri
                        .parse("market://details?id=com.pelbetor.dailyworkoutspaid");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(uri);
                // As in rateApp, the Play branch checks that some activity can handle the market
                // URI before starting it.
                if (getPackageManager().queryIntentActivities(goToMarket,
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    startActivity(goToMarket);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Sorry, the market is not installed",
                            Toast.LENGTH_LONG).show();
                }
            } else if (AApplication.getInstance().isAmazonBuild) {
                if (AApplication.getInstance().isAmazonVariant) {
                    FlurryAgent
                            .logEvent("End of Workout: Amazon - Clicked Get Full Version - Initial");
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid")));
                } else {
                    FlurryAgent
                            .logEvent("End of Workout: Amazon - Clicked Get Full Version - Initial");
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid")));
                }
            }
        }
    }

    /**
     * Only audio completion is handled, and the focus requested for a sound is handed back when it
     * ends. The video loops, so it does not report completion while playing normally.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == audioPlayer) {
            Log.d("onCompletion", "workoutt audio onCompletion called");
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Restores the progress snapshot that onPause and onStop save, binds the views and listeners,
     * and creates the handler, audio manager, animations and random source. The workout itself
     * does not start here: workoutLength, workoutType and the start flags are read in
     * surfaceCreated, once the video surface exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise);
        Log.d("onCreate", "workoutt onCreate called");
        applyImmersiveMode();
        windowFocusHandled = false;
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // tickCounter and the positions come back exactly as saved, so a running workout resumes
        // mid-countdown. A fresh start in surfaceCreated replaces them when a start flag is set.
        currentExercise = preferences.getInt("sequenceintkey", 0);
        tickCounter = preferences.getInt("counterintkey", 0);
        randomSequenceCount = preferences.getInt("randomsequencenumberkey", 0);
        customSequenceCount = preferences.getInt("customsequencenumberkey", 0);
        randomChoiceOne = preferences.getInt("randomnumberonekey", 0);
        randomChoiceTwo = preferences.getInt("randomnumbertwokey", 0);
        randomChoiceThree = preferences.getInt("randomnumberthreekey", 0);
        randomChoiceFour = preferences.getInt("randomnumberfourkey", 0);
        randomChoiceFive = preferences.getInt("randomnumberfivekey", 0);
        randomChoiceSix = preferences.getInt("randomnumbersixkey", 0);
        randomChoiceSeven = preferences.getInt("randomnumbersevenkey", 0);
        randomChoiceEight = preferences.getInt("randomnumbereightkey", 0);
        randomChoiceNine = preferences.getInt("randomnumberninekey", 0);
        randomChoiceTen = preferences.getInt("randomnumbertenkey", 0);
        donkeyKickPlayedBoth = preferences.getBoolean("donkeykickhasplayedbothkey", false);
        fireHydrantPlayedBoth = preferences.getBoolean("firehydranthasplayedbothkey", false);
        oneLegBridgePlayedBoth = preferences.getBoolean("onelegbridgehasplayedbothkey", false);
        tricepKickbacksPlayedBoth = preferences.getBoolean("armTricepKickbacksHasPlayedBothkey", false);
        tricepPressbacksPlayedBoth = preferences.getBoolean("armTricepPressbacksHasPlayedBothkey", false);
        singleArmReverseFlyPlayedBoth = preferences.getBoolean("armSingleArmReverseFlyHasPlayedBothkey", false);
        workoutCompleted = preferences.getBoolean("workoutiscompletekey", false);
        exercisesRemainingText = preferences.getString("exercisesremainingkey", "");
        exerciseNameText = preferences.getString("exercisenamekey", "");
        targetMusclesText = preferences.getString("targetmuscleskey", "");
        targetMusclesTwoText = preferences.getString("targetmuscles2key", "");
        hintsText = preferences.getString("hintskey", "");
        exerciseLayout = (RelativeLayout) findViewById(R.id.exerciseLayout);
        exerciseLayout.setKeepScreenOn(true);
        settingsButton = (Button) findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);

        pauseButton = (Button) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        playButton = (Button) findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        skipForwardButton = (Button) findViewById(R.id.skipForwardButton);
        skipForwardButton.setOnClickListener(this);
        skipBackwardButton = (Button) findViewById(R.id.skipBackwardButton);
        skipBackwardButton.setOnClickListener(this);

        borderImage = (ImageView) findViewById(R.id.borderButton);
        fadeView = (ImageView) findViewById(R.id.fadeView);

        workoutCompletedLayout = (RelativeLayout) findViewById(R.id.workoutCompletedLayout);
        facebookButton = (Button) findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        twitterButton = (Button) findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
        rateButton = (Button) findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        getFullButton = (Button) findViewById(R.id.getFullButton);
        getFullButton.setOnClickListener(this);
        // The completion screen's upgrade button gets its text here; onWindowFocusChanged later
        // shrinks it to fit.
        getFullButton.setText(R.string.Get_DAILY_WORKOUTS_App);

        calorieTitleLabel = (TextView) findViewById(R.id.calorieTitle);
        calorieWorkoutTitleLabel = (TextView) findViewById(R.id.calorieThisWorkoutTitle);
        calorieTodayTitleLabel = (TextView) findViewById(R.id.calorieTodayTitle);
        calorieWeekTitleLabel = (TextView) findViewById(R.id.calorieThisWeekTitle);
        calorieWorkoutValueLabel = (TextView) findViewById(R.id.calorieThisWorkoutDisplay);
        calorieTodayValueLabel = (TextView) findViewById(R.id.calorieTodayDisplay);
        calorieWeekValueLabel = (TextView) findViewById(R.id.calorieThisWeekDisplay);
        calorieNoteLabel = (TextView) findViewById(R.id.calorieNote);

        exerciseTimeLabel = (TextView) findViewById(R.id.exerciseTimeDisplay);
        remainingExercisesLabel = (TextView) findViewById(R.id.remainingExercisesDisplay);
        readySetGoLabel = (TextView) findViewById(R.id.readySetGoLabel);
        exerciseNameLabel = (TextView) findViewById(R.id.exerciseNameLabel);
        targetMusclesLabel = (TextView) findViewById(R.id.targetMusclesLabel);
        targetMusclesTwoLabel = (TextView) findViewById(R.id.targetMusclesTwoLabel);
        hintsLabel = (TextView) findViewById(R.id.hintsLabel);

        handler = new Handler();

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering this callback makes surfaceCreated the point where each workout starts or
        // resumes.
        surfaceHolder.addCallback(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume keys then change the music stream, the one every sound here plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);
        // The activity listens to both animations only to hide fadeView when they end.
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        randomGenerator = new Random();

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVerticalFadingEdgeEnabled(false);

        altRandom = new Random();
    }

    /**
     * Stops the timer and frees both players; nulling them makes any later load build new ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "workoutt onDestroy called");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Only logs. Returning false reports the error as unhandled, so MediaPlayer then calls
     * onCompletion, which for audioPlayer releases audio focus.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == videoPlayer) {
            Log.d("videoError", "workoutt videoError called");
        } else if (mp == audioPlayer) {
            Log.d("audioError", "workoutt audioError called");
        }
        return false;
    }

    /**
     * While a workout runs, it pauses the workout and saves the full snapshot: exercise,
     * countdown, positions, random slots, pair flags, label texts and seconds. Otherwise it saves
     * only the completion flag and the seconds. onStop repeats the same writes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "workoutt onPause called");
        exerciseLayout.setKeepScreenOn(false);
        if (workoutRunning) {
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("sequenceintkey", currentExercise);
            preferencesEditor.putInt("counterintkey", tickCounter);
            preferencesEditor.putInt("randomsequencenumberkey",
                    randomSequenceCount);
            preferencesEditor.putInt("customsequencenumberkey",
                    customSequenceCount);
            preferencesEditor.putInt("randomnumberonekey", randomChoiceOne);
            preferencesEditor.putInt("randomnumbertwokey", randomChoiceTwo);
            preferencesEditor.putInt("randomnumberthreekey", randomChoiceThree);
            preferencesEditor.putInt("randomnumberfourkey", randomChoiceFour);
            preferencesEditor.putInt("randomnumberfivekey", randomChoiceFive);
            preferencesEditor.putInt("randomnumbersixkey", randomChoiceSix);
            preferencesEditor.putInt("randomnumbersevenkey", randomChoiceSeven);
            preferencesEditor.putInt("randomnumbereightkey", randomChoiceEight);
            preferencesEditor.putInt("randomnumberninekey", randomChoiceNine);
            preferencesEditor.putInt("randomnumbertenkey", randomChoiceTen);
            preferencesEditor.putBoolean("donkeykickhasplayedbothkey",
                    donkeyKickPlayedBoth);
            preferencesEditor.putBoolean("firehydranthasplayedbothkey",
                    fireHydrantPlayedBoth);
            preferencesEditor.putBoolean("onelegbridgehasplayedbothkey",
                    oneLegBridgePlayedBoth);
            preferencesEditor.putBoolean(
                    "armTricepKickbacksHasPlayedBothkey",
                    tricepKickbacksPlayedBoth);
            preferencesEditor.putBoolean(
                    "armTricepPressbacksHasPlayedBothkey",
                    tricepPressbacksPlayedBoth);
            preferencesEditor.putBoolean(
                    "armSingleArmReverseFlyHasPlayedBothkey",
                    singleArmReverseFlyPlayedBoth);
            preferencesEditor.putBoolean("workoutiscompletekey",
                    workoutCompleted);
            // Label texts are saved as shown, so the resume branch of surfaceCreated can put them
            // back before the exercise is selected again.
            preferencesEditor.putString("exercisesremainingkey",
                    remainingExercisesLabel.getText().toString());
            preferencesEditor.putString("exercisenamekey", exerciseNameLabel
                    .getText().toString());
            preferencesEditor.putString("targetmuscleskey", targetMusclesLabel
                    .getText().toString());
            preferencesEditor.putString("targetmuscles2key",
                    targetMusclesTwoLabel.getText().toString());
            preferencesEditor.putString("hintskey", hintsLabel
                    .getText().toString());
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey",
                    workoutSeconds);
            preferencesEditor.commit();
        } else {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("workoutiscompletekey",
                    workoutCompleted);
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey",
                    workoutSeconds);
            preferencesEditor.commit();
        }
    }

    /**
     * Starts whichever player has finished preparing; loadVideo and both sound methods only call
     * prepareAsync and rely on this callback to begin playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == videoPlayer) {
            Log.d("onPrepared", "workoutt video onPrepared called");
            videoPlayer.start();
        } else if (mp == audioPlayer) {
            Log.d("onPrepared", "workoutt audio onPrepared called");
            audioPlayer.start();
        }
    }

    /**
     * Reapplies fullscreen and refreshes the calorie figures when the completion screen is up. It
     * also retries a Fit sync that onConnectionFailed left pending for a resolution screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "workoutt onResume called");
        applyImmersiveMode();
        if (workoutCompletedLayout.getVisibility() == View.VISIBLE) {
            loadCalorieSettings();
            updateCalorieDisplay();
            exerciseLayout.setKeepScreenOn(false);
        } else {
            exerciseLayout.setKeepScreenOn(true);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (isFitInstalled()
                && preferences.getBoolean("userwantstosyncfitkey", true)
                && preferences.getBoolean("hasNotYetPushedToGoogleFit", true)) {
            // fitSyncPending is set only when a resolution screen was launched, so this retry runs
            // when the activity comes back from that screen.
            if (fitSyncPending) {
                Log.d("workouttFit", "workouttFit Fit is installed");
                connectFitness();
                handler.postDelayed(fitSyncRunnable, 1000L);
            }
        }
    }

    /**
     * Rereads instructionsSettingKey each time the activity becomes visible; the label methods use
     * the new value on the next exercise switch.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onStart", "workoutt onStart called");
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        instructionsEnabled = preferences.getBoolean("instructionsSettingKey", false);
    }

    /**
     * Saves the same data as onPause, then also stops the timer, frees audioPlayer and gives up
     * audio focus. The video player is left to surfaceDestroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onStop", "workoutt onStop called");
        if (workoutRunning) {
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("sequenceintkey", currentExercise);
            preferencesEditor.putInt("counterintkey", tickCounter);
            preferencesEditor.putInt("randomsequencenumberkey",
                    randomSequenceCount);
            preferencesEditor.putInt("customsequencenumberkey",
                    customSequenceCount);
            preferencesEditor.putInt("randomnumberonekey", randomChoiceOne);
            preferencesEditor.putInt("randomnumbertwokey", randomChoiceTwo);
            preferencesEditor.putInt("randomnumberthreekey", randomChoiceThree);
            preferencesEditor.putInt("randomnumberfourkey", randomChoiceFour);
            preferencesEditor.putInt("randomnumberfivekey", randomChoiceFive);
            preferencesEditor.putInt("randomnumbersixkey", randomChoiceSix);
            preferencesEditor.putInt("randomnumbersevenkey", randomChoiceSeven);
            preferencesEditor.putInt("randomnumbereightkey", randomChoiceEight);
            preferencesEditor.putInt("randomnumberninekey", randomChoiceNine);
            preferencesEditor.putInt("randomnumbertenkey", randomChoiceTen);
            preferencesEditor.putBoolean("donkeykickhasplayedbothkey",
                    donkeyKickPlayedBoth);
            preferencesEditor.putBoolean("firehydranthasplayedbothkey",
                    fireHydrantPlayedBoth);
            preferencesEditor.putBoolean("onelegbridgehasplayedbothkey",
                    oneLegBridgePlayedBoth);
            preferencesEditor.putBoolean(
                    "armTricepKickbacksHasPlayedBothkey",
                    tricepKickbacksPlayedBoth);
            preferencesEditor.putBoolean(
                    "armTricepPressbacksHasPlayedBothkey",
                    tricepPressbacksPlayedBoth);
            preferencesEditor.putBoolean(
                    "armSingleArmReverseFlyHasPlayedBothkey",
                    singleArmReverseFlyPlayedBoth);
            preferencesEditor.putBoolean("workoutiscompletekey",
                    workoutCompleted);
            preferencesEditor.putString("exercisesremainingkey",
                    remainingExercisesLabel.getText().toString());
            preferencesEditor.putString("exercisenamekey", exerciseNameLabel
                    .getText().toString());
            preferencesEditor.putString("targetmuscleskey", targetMusclesLabel
                    .getText().toString());
            preferencesEditor.putString("targetmuscles2key",
                    targetMusclesTwoLabel.getText().toString());
            preferencesEditor.putString("hintskey", hintsLabel
                    .getText().toString());
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey",
                    workoutSeconds);
            preferencesEditor.commit();
        } else {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("workoutiscompletekey",
                    workoutCompleted);
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey",
                    workoutSeconds);
            preferencesEditor.commit();
        }
        // When a workout was running, pauseWorkout has already cancelled the timer; this also
        // covers the case where it was not running.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Shrinks the fixed-text labels and the upgrade button to fit on the first focus change only;
     * later focus changes skip it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
        if (!windowFocusHandled) {
            fitTextToWidth(getFullButton);
            fitTextToWidth(calorieTitleLabel);
            fitTextToWidth(calorieWorkoutTitleLabel);
            fitTextToWidth(calorieTodayTitleLabel);
            fitTextToWidth(calorieWeekTitleLabel);
            fitTextToWidth(calorieNoteLabel);
        }
        windowFocusHandled = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Starts, resumes or shows the end of a workout each time the video surface is created. It
     * reloads settings and saved state, reads the intent extras, and loads the custom routine for
     * workoutType 4. It then takes one branch: a fresh start when not running and a start flag is
     * set, a resume when running, or the completion screen when the saved workout is complete.
     * Otherwise nothing is started.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("surfaceCreated", "workoutt surfaceCreated called");
        // A newly created surface clears any pending Fit retry.
        fitSyncPending = false;
        startTimeMillis = Calendar.getInstance().getTimeInMillis();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        soundEnabled = preferences.getBoolean("soundsettingkey", true);
        startAudioEnabled = preferences.getBoolean("startAudioSettingKey", true);
        workoutRunning = preferences.getBoolean("isrunningkey", false);
        // completeworkoutkey defaults to true, so with no saved keys a full workout starts.
        completeWorkoutFlag = preferences.getBoolean("completeworkoutkey", true);
        partialWorkoutFlag = preferences.getBoolean("partialworkoutkey", false);
        exercisesRemainingText = preferences.getString(
                "exercisesremainingkey", "");
        exerciseNameText = preferences.getString("exercisenamekey", "");
        targetMusclesText = preferences.getString("targetmuscleskey", "");
        targetMusclesTwoText = preferences.getString("targetmuscles2key", "");
        hintsText = preferences.getString("hintskey", "");
        workoutCompleted = preferences.getBoolean("workoutiscompletekey", false);
        workoutSeconds = preferences
                .getInt("secondsOfWorkoutCompletedKey", 0);
        loadCalorieSettings();
        Log.d("soundsetting", "" + soundEnabled);

        intentExtras = getIntent().getExtras();
        // Each extra is read only when present, so a missing one keeps the value the field already
        // had.
        if (intentExtras != null
                && intentExtras.containsKey("workoutLengthExtra")) {
            workoutLength = intentExtras.getInt("workoutLengthExtra");
        }
        if (intentExtras != null
                && intentExtras.containsKey("workoutSelectedExtra")) {
            workoutType = intentExtras.getInt("workoutSelectedExtra");
        }
        if (intentExtras != null
                && intentExtras.containsKey("workoutRoutineExtra")) {
            workoutRoutine = intentExtras.getInt("workoutRoutineExtra");
        }
        if (intentExtras != null
                && intentExtras.containsKey("startFromExerciseExtra")) {
            startFromExercise = intentExtras.getInt("startFromExerciseExtra");
        }
        Log.d("is_running", "workoutt is_running " + workoutRunning);
        Log.d("complete_workout", "workoutt complete_workout "
                + completeWorkoutFlag);
        Log.d("partial_workout", "workoutt partial_workout "
                + partialWorkoutFlag);

        // The routine slots must be loaded before advanceCustomSequence in the start branch looks
        // up position 1.
        if (workoutType == 4) {
            loadButtonRoutine();
        }

        // Fresh start: mark the workout running, clear positions, slots and pair flags, set the
        // lead-in start, start the ticks, show the exercise views, then select the first exercise
        // for the workout type.
        if (!workoutRunning
                && (completeWorkoutFlag || partialWorkoutFlag)) {
            exerciseLayout.setKeepScreenOn(true);
            workoutRunning = true;
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("isrunningkey", workoutRunning);
            preferencesEditor.commit();
            currentExercise = 0;
            randomSequenceCount = 0;
            customSequenceCount = 0;
            randomChoiceOne = 0;
            randomChoiceTwo = 0;
            randomChoiceThree = 0;
            randomChoiceFour = 0;
            randomChoiceFive = 0;
            randomChoiceSix = 0;
            randomChoiceSeven = 0;
            randomChoiceEight = 0;
            randomChoiceNine = 0;
            randomChoiceTen = 0;
            donkeyKickPlayedBoth = false;
            fireHydrantPlayedBoth = false;
            oneLegBridgePlayedBoth = false;
            tricepKickbacksPlayedBoth = false;
            tricepPressbacksPlayedBoth = false;
            singleArmReverseFlyPlayedBoth = false;
            // A workoutLength outside 0..2 leaves tickCounter as restored in onCreate.
            switch (workoutLength) {
                case 0:
                    tickCounter = 37;
                    break;
                case 1:
                    tickCounter = 52;
                    break;
                case 2:
                    tickCounter = 67;
                    break;
            }
            // Ticks run on the UI thread, so none can interleave with the setup below, which
            // finishes within this callback.
            startTimer();
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeLabel.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            readySetGoLabel.setVisibility(View.VISIBLE);
            remainingExercisesLabel.setVisibility(View.VISIBLE);
            // Both muscle labels are made visible here, and updateTargetMuscles in the first
            // selection then hides the one that does not match the instructions setting.
            targetMusclesLabel.setVisibility(View.VISIBLE);
            targetMusclesTwoLabel.setVisibility(View.VISIBLE);
            hintsLabel.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderImage.setVisibility(View.VISIBLE);
            workoutCompletedLayout.setVisibility(View.INVISIBLE);
            // Full workouts start at 1, 11 or 21 for the fixed types, and at position 1 of the
            // random or custom order; a partial workout starts at startFromExercise.
            if (completeWorkoutFlag && workoutType == 0) {
                playExercise(1, false);
            } else if (completeWorkoutFlag && workoutType == 1) {
                playExercise(11, false);
            } else if (completeWorkoutFlag && workoutType == 2) {
                playExercise(21, false);
            } else if (completeWorkoutFlag && workoutType == 3) {
                playRandomExercise();
            } else if (completeWorkoutFlag && workoutType == 4) {
                advanceCustomSequence();
            } else if (partialWorkoutFlag) {
                playExercise(startFromExercise, false);
            }
            // Clearing and committing both start flags makes the next surfaceCreated resume rather
            // than restart.
            completeWorkoutFlag = false;
            partialWorkoutFlag = false;
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("completeworkoutkey",
                    completeWorkoutFlag);
            preferencesEditor.putBoolean("partialworkoutkey",
                    partialWorkoutFlag);
            preferencesEditor.commit();
        } else if (workoutRunning) {
            exerciseLayout.setKeepScreenOn(true);
            exerciseTimeLabel.setVisibility(View.INVISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            remainingExercisesLabel.setText(exercisesRemainingText);
            exerciseNameLabel.setText(exerciseNameText);
            targetMusclesLabel.setText(targetMusclesText);
            targetMusclesTwoLabel.setText(targetMusclesTwoText);
            hintsLabel.setText(hintsText);
            // A running workout with no exercise set is shown as finished, with the same views as
            // the completed branch below.
            if (currentExercise == 0) {
                exerciseLayout.setKeepScreenOn(false);
                exerciseNameLabel.setText("");
                readySetGoLabel.setVisibility(View.INVISIBLE);
                exerciseTimeLabel.setVisibility(View.INVISIBLE);
                remainingExercisesLabel.setVisibility(View.INVISIBLE);
                targetMusclesLabel.setVisibility(View.INVISIBLE);
                targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
                hintsLabel.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                skipForwardButton.setVisibility(View.INVISIBLE);
                skipBackwardButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                borderImage.setVisibility(View.INVISIBLE);
                updateCalorieDisplay();
                surfaceView.setVisibility(View.INVISIBLE);
                fadeView.setVisibility(View.INVISIBLE);
                workoutCompletedLayout.setVisibility(View.VISIBLE);
            } else {
                startTimer();
                // playExercise reloads the clip and labels for the saved exercise, with
                // allowFlagReset false so the pair flags keep their saved values.
                playExercise(currentExercise, false);
            }
        } else if (workoutCompleted) {
            exerciseLayout.setKeepScreenOn(false);
            exerciseNameLabel.setText("");
            readySetGoLabel.setVisibility(View.INVISIBLE);
            exerciseTimeLabel.setVisibility(View.INVISIBLE);
            remainingExercisesLabel.setVisibility(View.INVISIBLE);
            targetMusclesLabel.setVisibility(View.INVISIBLE);
            targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
            hintsLabel.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            skipForwardButton.setVisibility(View.INVISIBLE);
            skipBackwardButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderImage.setVisibility(View.INVISIBLE);
            updateCalorieDisplay();
            surfaceView.setVisibility(View.INVISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            workoutCompletedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video player draws into this surface, so it is released along with it and rebuilt by
     * loadVideo on the next selection or resume. The Fit client is disconnected here as well.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surfaceDestroyed", "workoutt surfaceDestroyed called");
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        // disconnect runs only when the client is connected or still connecting.
        if (fitnessClient != null) {
            if (fitnessClient.isConnected() || fitnessClient.isConnecting()) {
                fitnessClient.disconnect();
            }
        }
    }
}
