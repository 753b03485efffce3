package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stand-in, not the Play Services library: why a connection failed, with the screen that can
 * resolve it, if any.
 */
public class ConnectionResult {

    private final PendingIntent resolution;
    private final String message;

    public ConnectionResult(PendingIntent resolution, String message) {
        this.resolution = resolution;
        this.message = message;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution for a result. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    public String getErrorMessage() {
        return message;
    }
}
