package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not the Play Services library or its server: a fitness client that connects at once
 * (reported to its callbacks on the main thread) and keeps the activity records written through
 * it, so a run can read them back.
 */
public class q {

    private static final String ACTIVITY_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";

    private final boolean fitnessApi;
    private final List<Scope> scopes;
    private final List<s> callbacks;
    private final List<long[]> sessions = new ArrayList<long[]>();
    private boolean connecting;
    private boolean connected;

    q(boolean fitnessApi, List<Scope> scopes, List<s> callbacks) {
        this.fitnessApi = fitnessApi;
        this.scopes = scopes;
        this.callbacks = callbacks;
    }

    /** Connects, unless already connected or connecting. */
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                synchronized (q.this) {
                    if (!connecting) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                }
                for (s callback : callbacks) {
                    callback.a((Bundle) null);
                }
            }
        });
    }

    /** Connected. */
    public synchronized boolean i() {
        return connected;
    }

    /** Connecting. */
    public synchronized boolean j() {
        return connecting;
    }

    /** Disconnects. */
    public synchronized void g() {
        connecting = false;
        connected = false;
    }

    /**
     * Writes one activity record. It needs a connected client built with the fitness API and the
     * activity write scope.
     */
    public synchronized void insertSession(long startMillis, long endMillis) {
        boolean mayWrite = false;
        for (Scope scope : scopes) {
            mayWrite |= ACTIVITY_WRITE.equals(scope.uri);
        }
        if (!connected || !fitnessApi || !mayWrite) {
            throw new IllegalStateException("not connected with activity write access");
        }
        sessions.add(new long[] {startMillis, endMillis});
    }

    /** The records written through this client, each as {start, end} in milliseconds. */
    public synchronized List<long[]> getSessions() {
        return new ArrayList<long[]>(sessions);
    }
}
