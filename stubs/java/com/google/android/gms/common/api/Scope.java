package com.google.android.gms.common.api;

/**
 * Stand-in, not the Play Services library: an access scope asked for by a client.
 */
public final class Scope {

    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
