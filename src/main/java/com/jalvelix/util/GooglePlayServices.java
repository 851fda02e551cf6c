/*
 * Keeps one lazily created Google API client for the game activity; onCreate builds it and onStart
 * connects it, so calling onStart before onCreate finds the client field still null.
 */
package com.jalvelix.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * One Google Play client for the game activity, which takes its connection callbacks and failures.
 */
public class GooglePlayServices
{
    public static Activity _gameActivity;
    private static GooglePlayServices _sharedInstance;
    private GoogleApiClient mGoogleApiClient;

    public static GooglePlayServices sharedInstance()
    {
        if (_sharedInstance == null)
        {
            _sharedInstance = new GooglePlayServices();
        }
        return _sharedInstance;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // _gameActivity must be set beforehand and must implement both callback interfaces, or
        // these casts throw ClassCastException.
        mGoogleApiClient = new GoogleApiClient.Builder(_gameActivity)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) _gameActivity)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) _gameActivity)
                .build();
    }

    public void onStart()
    {
        mGoogleApiClient.connect();
    }
}
