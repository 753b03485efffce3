/*
 * Follows the home screen's More Apps and Info buttons into their screens. Each test launches the
 * started intent as a new activity and checks the list or text it shows. The store test covers
 * both the case where no app can open the market URI and the case where one can.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreScreensTest extends AppTestSupport {

    @Test
    public void moreAppsOpensTheStorePageOrSaysTheStoreIsMissing() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        click(home, R.id.moreAppsButton);
        // The intent Home started is launched as Moreapps_Activity, the way the system would open
        // it.
        Moreapps_Activity more = launch(Moreapps_Activity.class, shadowOf(home).getNextStartedActivity()).get();
        ListView apps = more.findViewById(android.R.id.list);
        assertEquals("Daily Workouts", apps.getAdapter().getItem(0));

        // While nothing resolves the market URI, the click starts no activity and shows a toast
        // instead.
        shadowOf(apps).performItemClick(0);
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals("Sorry, the market is not installed", ShadowToast.getTextOfLatestToast());

        // Once a store is installed for that URI, the same row click starts an intent carrying the
        // URI as its data.
        installStoreFor("market://details?id=com.pelbetor.dailyworkoutspaid");
        shadowOf(apps).performItemClick(0);
        assertEquals("market://details?id=com.pelbetor.dailyworkoutspaid",
                shadowOf(more).getNextStartedActivity().getData().toString());
    }

    @Test
    public void instructionsScreenShowsHowToUseTheApp() {
        Home_Activity home = launch(Home_Activity.class, null).get();
        click(home, R.id.infoButton);
        Instructions_Activity instructions =
                launch(Instructions_Activity.class, shadowOf(home).getNextStartedActivity()).get();
        ViewGroup content = instructions.findViewById(android.R.id.content);
        // The text is reached as the first child of a ScrollView that is the content frame's first
        // child, so a layout change here breaks these casts.
        TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Choose a workout length"));
    }
}
