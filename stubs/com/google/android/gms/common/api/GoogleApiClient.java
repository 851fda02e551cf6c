/*
 * Each connect() reports its outcome from inside the call, chosen by the static signedIn flag
 * shared by every client.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client (a sign-in service is not rebuilt). It answers "not
 * signed in": connect() reports a failure whose resolution is a PendingIntent. Only a test's own
 * call to setSignedIn(true) makes connect() succeed, with no connection hint.
 */
public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    private static boolean signedIn;

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    private GoogleApiClient(Builder builder)
    {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public static void setSignedIn(boolean value)
    {
        signedIn = value;
    }

    public void connect()
    {
        if (signedIn)
        {
            connected = true;
            // Called before connect() returns, unlike Google Play services, where connect() is
            // asynchronous and onConnected or onConnectionFailed arrives later.
            callbacks.onConnected(null);
            return;
        }
        PendingIntent signIn = PendingIntent.getActivity(context, 0, new Intent("com.google.android.gms.SIGN_IN"),
                PendingIntent.FLAG_IMMUTABLE);
        failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void disconnect()
    {
        connected = false;
    }

    public static class Builder
    {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            this.failedListener = listener;
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }
}
