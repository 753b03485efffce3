package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeShowsChoices() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Workout 1", ((TextView) home.findViewById(R.id.radioSelectedText0)).getText().toString());
    }
}
