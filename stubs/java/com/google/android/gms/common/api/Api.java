package com.google.android.gms.common.api;

/**
 * Stand-in, not the Play Services library: an API that a client builder adds.
 */
public final class Api {
}
