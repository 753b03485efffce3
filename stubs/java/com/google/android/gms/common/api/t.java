package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in, not the Play Services library: listener for a failed connection.
 */
public interface t {

    void a(ConnectionResult result);
}
