package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' older client callbacks (a sign-in service is not rebuilt).
 */
public interface GooglePlayServicesClient
{
    interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }
}
