package com.jalvelix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle hooks; it keeps the activity from onCreate until onDestroy, and
 * reconnects Google Play when the sign-in resolution comes back as RESULT_OK.
 */
public class Interface
{
    private static final int RC_SIGN_IN = 0;
    private Activity activity;

    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the answer to the sign-in request (code 0) reconnects, and only when it is
        // RESULT_OK; cancelled answers leave Play unconnected.
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
        {
            GooglePlayServices.sharedInstance().onStart();
        }
    }

    public void onStart()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
        // Releases the finished activity.
        activity = null;
    }
}
