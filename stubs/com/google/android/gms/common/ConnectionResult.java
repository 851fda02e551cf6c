package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' connection result (a sign-in service is not rebuilt): the
 * outcome of a failed connect and the PendingIntent that resolves it.
 */
public class ConnectionResult
{
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode, PendingIntent resolution)
    {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean hasResolution()
    {
        return statusCode != 0 && resolution != null;
    }

    public PendingIntent getResolution()
    {
        return resolution;
    }
}
