/*
 * Hosts the game as a Cocos2d-x activity and publishes itself through two static fields so that
 * other classes can reach it. onCreate stores those references, sets up the Interface helper and
 * the BorderView overlay, and on the first start hands control to the GooglePlayServices
 * singleton; each later lifecycle callback is forwarded to the Interface helper. When a Google API
 * connection fails, the activity launches the resolution intent, and introVideo opens VideoPlayer
 * for a named file.
 */
package com.jalvelix.salem;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.jalvelix.util.GooglePlayServices;
import com.jalvelix.util.Interface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LCSalem extends Cocos2dxActivity implements 
                GooglePlayServicesClient.ConnectionCallbacks,
                GooglePlayServicesClient.OnConnectionFailedListener,
        		GoogleApiClient.ConnectionCallbacks,
        		GoogleApiClient.OnConnectionFailedListener
{
	static
	{
		// Loads the native library named game when the class is first loaded, before any activity
		// method runs.
		System.loadLibrary("game");
	}
	
    Interface _localInterface;
    private static final int RC_SIGN_IN = 0;
    private boolean mIntentInProgress;
    /**
     * Set true in onCreate and set false by VideoPlayer when its player stops.
     */
    public static boolean toCallGooglePlay;
    /**
     * Set in onCreate; BorderView and VideoPlayer read it, so they work only after this activity
     * has been created.
     */
    public static LCSalem instance;
    public static LCSalem _sharedInstance;
    // Google client to communicate with Google
    private GoogleApiClient mGoogleApiClient = null;
    private BorderView borderView;
    /**
     * Stays true until the end of the first onStart, so GooglePlayServices gets onCreate and
     * onStart only once per activity instance, not again after a stop and restart.
     */
    private boolean firstStart = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {        
        super.onCreate(savedInstanceState);

        toCallGooglePlay = true;
        instance = this;
        _sharedInstance = this; 
       
        _localInterface = new Interface();
        _localInterface.onCreate(this, savedInstanceState);
        
        borderView = new BorderView(getApplicationContext());
        // addContentView layers the overlay above the existing content, filling the window.
        addContentView(borderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        GooglePlayServices._gameActivity = this;
        if(firstStart)
        {
            GooglePlayServices.sharedInstance().onCreate(savedInstanceState);
         }

     }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every activity result, including the RC_SIGN_IN resolution started in
            // onConnectionFailed, is passed on to the Interface helper.
            _localInterface.onActivityResult(requestCode, resultCode, data);
    } 
    
    @Override
    public void onStart() 
    {
    	Log.i(this.getClass().getName(),"On Start");
        super.onStart();
        // The client is connected here, and disconnected in onStop, only when one has been
        // assigned.
        if (mGoogleApiClient != null){
            mGoogleApiClient.connect();
        }
        _localInterface.onStart();
        if(firstStart)
        {
            GooglePlayServices.sharedInstance().onStart();
        }
        firstStart = false;
    }
    @Override
    public void onStop() 
    {
    	Log.i(this.getClass().getName(),"On Stop");
    	super.onStop();
        _localInterface.onStop();
        if (mGoogleApiClient != null){
            if (mGoogleApiClient.isConnected())
            {
                mGoogleApiClient.disconnect();
        }
    }
    }
    @Override
    public  void onResume() 
    {
        Log.i(this.getClass().getName(),"On Resume");
        super.onResume();
        _localInterface.onResume();
    }
    @Override
    public void onPause()
    {
        Log.i(this.getClass().getName(),"On Pause");
        super.onPause();
        _localInterface.onPause();
        
    }
    
    @Override
    public void onDestroy()
    {
        Log.i(this.getClass().getName(),"On Destory");
        super.onDestroy();
        _localInterface.onDestroy();
    }
    
    public void onConnected(Bundle connectionHint) 
    {
               
    	 Log.i("result", "on connected : " + connectionHint);
    
    }
 
    public void onDisconnected() 
    {
               
    }
    
    public void onConnectionFailed(ConnectionResult result) 
    {
    	// mIntentInProgress keeps a second resolution from being launched while one is already
    	// showing; failures without a resolution are ignored.
    	if (!mIntentInProgress) 
    	{
    		if (result.hasResolution()) 
    		{
    			try 
    			{
		            mIntentInProgress = true;
		            // The result comes back through onActivityResult.
		            startIntentSenderForResult(result.getResolution().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
    			} 
    			catch (IntentSender.SendIntentException e) 
    			{
		            // The intent was canceled before it was sent.  Return to the default
		            // state and attempt to connect to get an updated ConnectionResult.
		            mIntentInProgress = false;
		            if (mGoogleApiClient != null)
		            {
		            
		               mGoogleApiClient.connect();
		            
		            }
    			}
    		}
    	}
    }
    
    /**
     * Static so it can be called without an activity reference; it uses instance as the context,
     * so onCreate must have run. VideoPlayer reads the FILENAME extra both as the subtitle asset
     * name and to choose the video.
     */
    public static void introVideo(String strIntroVideo)
    {
        Intent i = new Intent();
        i.setClass(instance,VideoPlayer.class);
        i.putExtra("FILENAME", strIntroVideo);
        instance.startActivity(i);
    }

    public void onConnectionSuspended(int cause) 
    {
        
    }
}
