package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric as a device would: the workout's video surface is
 * created once the screen is laid out, the media player knows the raw files, and background tasks
 * run to the end before their results are posted. Screens still running are stopped after each
 * test, so no workout timer outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopScreens() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String exerciseName(int exercise) {
        return string(RuntimeEnvironment.getApplication().getResources().getIdentifier(
                "animation_arm_" + exercise, "string", RuntimeEnvironment.getApplication().getPackageName()));
    }

    static int exerciseNumber(String name) {
        for (int exercise = 1; exercise <= 30; exercise++) {
            if (exerciseName(exercise).equals(name)) {
                return exercise;
            }
        }
        return 0;
    }

    /** Installs an app, as the device would have it. */
    static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installs a store app that handles this address. */
    static void installStoreFor(String uri) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), store);
    }

    static Intent workoutIntent(int length, int selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Exercise_Activity.class);
        intent.putExtra("workoutLengthExtra", length);
        intent.putExtra("workoutSelectedExtra", selected);
        return intent;
    }

    /** Starts a screen from the intent that started it and lays it out. */
    <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    /** Starts the workout screen and creates its video surface, as the device does. */
    ActivityController<Exercise_Activity> launchWorkout(Intent intent) {
        ActivityController<Exercise_Activity> controller = launch(Exercise_Activity.class, intent);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((android.view.SurfaceView) controller.get().findViewById(R.id.surfaceView))
                        .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
        return controller;
    }

    /** Skips forward until the completion screen shows; returns the exercises played. */
    static List<String> skipToEnd(Exercise_Activity workout) {
        List<String> played = new ArrayList<>();
        for (int step = 0; step < 12 && !shown(workout, R.id.workoutCompletedLayout); step++) {
            played.add(text(workout, R.id.exerciseNameLabel));
            click(workout, R.id.skipForwardButton);
        }
        return played;
    }

    /** Waits, in real time, for the workout timer to bring the screen to a state. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
