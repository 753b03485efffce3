package com.google.android.gms.fitness;

/**
 * Stand-in, not the Play Services library: the fitness API token (c.h) that a client builder
 * adds. No reachable registry serves the fitness library; see README.
 */
public final class c {

    public static final c h = new c();

    private c() {
    }
}
