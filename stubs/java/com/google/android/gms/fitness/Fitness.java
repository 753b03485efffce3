package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in, not the Play Services library: the fitness sessions API that a client builder adds.
 * No reachable registry serves the fitness library; see README.
 */
public final class Fitness {

    public static final Api SESSIONS_API = new Api();

    private Fitness() {
    }
}
