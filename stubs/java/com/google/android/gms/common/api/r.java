package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.fitness.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not the Play Services library: builder of a client (q).
 */
public class r {

    private boolean fitnessApi;
    private final List<Scope> scopes = new ArrayList<Scope>();
    private final List<s> callbacks = new ArrayList<s>();

    public r(Context context) {
    }

    public r a(c api) {
        fitnessApi = true;
        return this;
    }

    public r a(Scope scope) {
        scopes.add(scope);
        return this;
    }

    public r a(s connectionCallbacks) {
        callbacks.add(connectionCallbacks);
        return this;
    }

    /** This stand-in's connections never fail, so the listener is never called. */
    public r a(t failureListener) {
        return this;
    }

    public q b() {
        return new q(fitnessApi, scopes, callbacks);
    }
}
