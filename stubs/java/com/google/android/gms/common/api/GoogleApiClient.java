package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not the Play Services library or its server: a fitness client that connects at once
 * (reported to its callbacks on the main thread) and keeps the activity records written through
 * it, so a run can read them back.
 */
public class GoogleApiClient {

    private static final String ACTIVITY_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";

    private final boolean fitnessApi;
    private final List<Scope> scopes;
    private final List<ConnectionCallbacks> callbacks;
    private final List<long[]> sessions = new ArrayList<long[]>();
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(boolean fitnessApi, List<Scope> scopes, List<ConnectionCallbacks> callbacks) {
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
                synchronized (GoogleApiClient.this) {
                    if (!connecting) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                }
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized void disconnect() {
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

    /** Builds a client. */
    public static class Builder {

        private boolean fitnessApi;
        private final List<Scope> scopes = new ArrayList<Scope>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            fitnessApi = true;
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
            callbacks.add(connectionCallbacks);
            return this;
        }

        /** This stand-in's connections never fail, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failureListener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(fitnessApi, scopes, callbacks);
        }
    }

    /** Connection callbacks of a client. */
    public interface ConnectionCallbacks {

        void onConnectionSuspended(int cause);

        void onConnected(Bundle connectionHint);
    }

    /** Listener for a failed connection. */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }
}
