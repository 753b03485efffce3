/*
 * Checks that Home's start fetches the rate-popup threshold from a parameters server and stores
 * it, and that the stored threshold decides when the rate dialog appears. A local HttpServer
 * serves a file body while Home launches. A completed workout then reaches the threshold. Without
 * a server the stored value becomes 0.
 */
package com.pelbetor.dailyarmworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class ParametersFetchTaskTest extends AppTestSupport {

    @Test
    public void servedThresholdIsStoredAndShowsTheRatePopupAtThatCompletion() throws Exception {
        // The parameters server's stand-in, on this machine (stubs/hosts points the code's host here).
        byte[] body = Files.readAllBytes(Paths.get("stubs/parameters.json"));
        // Only /parameters.json is answered, with status 200 and the file's exact byte length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/parameters.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The fetch runs during Home's launch, so the server stays up until launch returns;
            // stop(0) then closes it without waiting.
            launch(Home_Activity.class, null);
        } finally {
            server.stop(0);
        }
        // The threshold of 3 stored here comes from the served body.
        assertEquals(3, prefs().getInt("ratePopupAfterCompletionIntKey", 0));

        // Two completions are already counted, so finishing this workout makes three, which
        // matches the threshold.
        prefs().edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 2)
                .putBoolean("completeworkoutkey", true).commit();
        Exercise_Activity workout = launchWorkout(workoutIntent(0, 0)).get();
        skipToEnd(workout);
        // One second of looper time lets the rate dialog, posted after the workout ends, appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(string(R.string.Like_this_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutTheServerZeroStaysStored() {
        // A preset 5 is overwritten with 0 when no server answers, and Home's ratePopupCounter
        // holds 0 as well.
        prefs().edit().putInt("ratePopupAfterCompletionIntKey", 5).commit();
        Home_Activity home = launch(Home_Activity.class, null).get();
        assertEquals(0, prefs().getInt("ratePopupAfterCompletionIntKey", -1));
        assertEquals(0, home.ratePopupCounter);
    }
}
