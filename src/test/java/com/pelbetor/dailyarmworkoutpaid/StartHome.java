package com.pelbetor.dailyarmworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start on this host: Robolectric launches AApplication and Home_Activity as a device
 * would, and this prints what the home screen shows. Run with: mvn -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder("Home screen:");
        collect(home.getWindow().getDecorView(), shown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            shown.append("\nDialog: ").append(shadowOf(dialog).getMessage());
        }
        System.out.println(shown);
    }

    /** Visible texts in screen order; a checked choice is marked (*). */
    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            shown.append("\n  (*)");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
