/*
 * Plays a cut-scene video with timed subtitles and then returns to the game. onCreate reads the
 * FILENAME extra, wires the Replay and Skip buttons and calls introVideo, which parses that asset
 * as XML into the text list and then starts loadVideoTask. The task copies the matching video from
 * the APK expansion file into a temp file on a background thread, then starts playback and a
 * one-second Timer on the UI thread. Each tick posts Timer_Tick to the UI thread, which updates
 * the subtitle and calls stopPlayer once playback has ended; stopPlayer finishes the activity and
 * calls the native hook.
 */
package com.jalvelix.salem;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoPlayer extends Activity 
{
	private VideoView mVideoView;
	private Vector<VideoSceneText> text = new Vector<VideoSceneText>();
	private String fileName;
	/**
	 * Index into text of the subtitle shown last, or -1 before any is shown; the checks compare
	 * against it so the same line is not set again.
	 */
	private int lastTextId;
	private TextView subTitleView;
	public Timer checkTextTimer;
	private Typeface font;
	private Button skipButton;
	private Button replayButton;
	private boolean introVideoPlaying;
	private ProgressBar activityCircle;
	/**
	 * Set in onCreate; the Replay listener and Timer_Tick reach this activity through it.
	 */
	public static VideoPlayer instance;
    private Thread loadVideoThread; 
    /**
     * Temp copy of the video, deleted in onDestroy.
     */
    private File temp;
 
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        instance = this;       
		fileName = getIntent().getStringExtra("FILENAME");   
        setContentView(R.layout.activity_main);

        mVideoView = findViewById(R.id.videoView1);
        
        subTitleView = findViewById(R.id.subtitle);
        activityCircle = findViewById(R.id.progressbar);
        
         
        replayButton = findViewById(R.id.Replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Resetting to -1 makes the next tick treat the first subtitle as new, so it shows
				// again after the seek to the start.
				VideoPlayer.this.lastTextId = -1;
				VideoPlayer.instance.subTitleView.setText("");
				VideoPlayer.this.mVideoView.seekTo(0);
			}
		});
        
        skipButton = findViewById(R.id.Skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopPlayer();
			}
		});
        
        font = Typeface.createFromAsset(getAssets(), "fonts/TrajanPro-Bold.ttf"); 
        skipButton.setTypeface(font);
        replayButton.setTypeface(font);
        subTitleView.setTypeface(font);
		
        lastTextId = -1;
		// Subtitles are parsed on the UI thread before the video task starts.
		introVideo();
	}	
	
	/**
	 * Expects markup such as <strings><string id="s1"
	 * time="3000"><font>Hello</font></string></strings>; that entry becomes id s1, time 3000 and
	 * one font whose text is Hello. An I/O or XML error is printed, the entries read so far are
	 * kept, and the video still starts.
	 */
	public void introVideo()
    {
    	try 
    	{
    		InputStream istr = getAssets().open(fileName);
			
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		xpp.setInput( istr , "UTF-8");
    		int eventType = xpp.getEventType();
    		String elementName = "";
    		VideoSceneText tempText = null;
    		VideoTextFont tempTextFont = null;
    		while (eventType != XmlPullParser.END_DOCUMENT)
    		{
    			 if(eventType == XmlPullParser.START_DOCUMENT) 
    			 {
    			        
    			 }
    			 else if(eventType == XmlPullParser.START_TAG) 
    			 {
    				 if( xpp.getName().equalsIgnoreCase("strings") )
    				 {
    					 elementName = "strings";
    				 }
    			     else if (xpp.getName().equalsIgnoreCase("string") ) 
    			     {
    			            elementName = "string";
    			            // Creates a new entry and font holder for each string element; TEXT
    			            // events fill the font holder, and it is copied into the entry when
    			            // its font element closes.
    			            tempText = new VideoSceneText();
    			            tempText.textFont = new Vector<VideoTextFont>();
    			            tempTextFont = new VideoTextFont();
        					String idValue = xpp.getAttributeValue(null, "id");
        					tempText.id = new String (idValue);
    			            tempText.time = Integer.parseInt(xpp.getAttributeValue(null, "time"));
    			            
    			     } 
    				 else if (xpp.getName().equalsIgnoreCase("font") ) 
    			     {
    			            elementName = "font";
    			            String color = xpp.getAttributeValue(null, "color");
    			     } 
    			 }
    			 else if(eventType == XmlPullParser.END_TAG) 
    			 {
    			        
    			     if (xpp.getName().equalsIgnoreCase("string") ) 
    			     {
    			            // Stores a deep copy, so the next string element can replace tempText
    			            // without changing the stored entry.
    			            text.addElement(new VideoSceneText (tempText));
    			     } 
    			     else if (xpp.getName().equalsIgnoreCase("font") ) 
    			     {
    			    	 
     			            tempText.textFont.addElement(new VideoTextFont (tempTextFont));
     			     } 
    			 }
    			 else if(eventType == XmlPullParser.TEXT) 
    			 {
    				 // Character data is kept only when the last opened element was font;
    				 // whitespace directly under strings or string is skipped.
    				 if (elementName.equalsIgnoreCase("font"))
    				 {
    					 tempTextFont.text = xpp.getText();
    				 }
    			 }
    			 eventType = xpp.next();
    		
    		}
    		istr.close();
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		} 
    	catch (XmlPullParserException xppe)
    	{
    		xppe.printStackTrace();
    	}
    	
    	playIntroVideo();
    }
	
    public void playIntroVideo()
    {
      new loadVideoTask().execute();  
    }
	
	private class loadVideoTask extends AsyncTask<Void, Void, Void> 
	{
		  /**
		   * Stays empty unless a video was found and its copy begun; onPostExecute passes it to
		   * the VideoView either way.
		   */
		  String tempPath = "";
	        @Override
	        protected void onPreExecute() 
	        {
	        	// show the progress indicator while the video is loading
	        	activityCircle.setVisibility(View.VISIBLE);
	        	replayButton.setVisibility(View.GONE);
	        	skipButton.setVisibility(View.GONE);
	        	mVideoView.setVisibility(View.GONE);
	        }
	   
	        @Override
	        protected Void doInBackground(Void... params) {
	        	try 
	        	{
	    		    try
	    		    {
	    		        // The app's own version code selects the main expansion file; the patch
	    		        // version is passed as 0.
	    		        int versionCode = LCSalem.instance.getPackageManager().getPackageInfo(LCSalem.instance.getPackageName(), 0).versionCode;
	    		    	ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getApplicationContext(), versionCode, 0);
	    		        if (null != expansionFile) 
	    		        {
	    		        	InputStream is = null;
	    		        	// Only names containing intro or last map to a video; any other name
	    		        	// throws, which the outer catch reports, leaving tempPath empty.
	    		        	if(fileName.contains("intro"))
	    		        	{
	    		        		is = expansionFile.getInputStream("assets/intro.mp4");
	    		        	}
	    		        	else if(fileName.contains("last"))
	    		        	{
	    		        		is = expansionFile.getInputStream("assets/last.mp4");
	    		        	}
	 		    		    if(is==null) 
		    		        {
		    		            throw new RuntimeException("stream is null");
		    		        }
	 		    		  // The video is copied out to a plain file because the VideoView is given
	 		    		  // a file path.
	 		    		  temp = File.createTempFile("mediaplayertmp","dat");
	    		            temp.deleteOnExit();
	    		            tempPath = temp.getAbsolutePath();
	    		            FileOutputStream out = new FileOutputStream(temp);
	    		          
	    		        
	    		            // Copies in 128-byte chunks until read returns -1 at the end of the
	    		            // stream.
	    		            byte[] buf = new byte[128];
	    		            while(true)
	    		            {
	    		                int numread = is.read(buf);
	    		                if(numread <= 0)
	    		                {
	    		                    break;
	    		                }
	    		                out.write(buf, 0, numread);
	    		            }
	    		            try 
	    		            {
	    		                is.close();
	    		                out.close();
	    		            } catch (IOException ex){}
	    		            // These calls are posted to the UI thread before a path is set;
	    		            // playback really starts in onPostExecute.
	    		            runOnUiThread(new Runnable() {
	    		                @Override
	    		                public void run() {
	    		                    mVideoView.requestFocus();
	    		                    mVideoView.start();
	    		                }
	    		            });
	    		        }
	    		        else
	    		        {
	    		            throw new RuntimeException("expansion file is missing");
	    		        }
	    		    } 
	    		    catch (IOException e1 )
	    		    {
	    		        e1.printStackTrace();
	    		    }
	        	}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        	return null;
	        }
	        
	        /**
	         * Runs on the UI thread after the copy, whatever its outcome: it shows the controls,
	         * plays tempPath and starts the subtitle timer.
	         */
	        @Override
	        protected void onPostExecute(Void params) 
	        {  
	        	replayButton.setVisibility(View.VISIBLE);
	        	skipButton.setVisibility(View.VISIBLE);
	        	mVideoView.setVisibility(View.VISIBLE); 
	        	mVideoView.setVideoPath(tempPath);
	        	mVideoView.requestFocus();
	        	mVideoView.start();
	        	lastTextId = -1;
	            checkTextTimer = new Timer();
	 	        // The first tick runs at once and then every 1000 ms; the Timer thread only posts
	 	        // work to the UI thread through TimerMethod.
	 	        checkTextTimer.schedule(new TimerTask() {
	 			
	 				@Override
	 				public void run() {
	 					 TimerMethod();
	 				}
	 			}, 0, 1000);
	 	        activityCircle.setVisibility(View.GONE);
	        }
	}
	
	private Runnable Timer_Tick = new Runnable() 
	{
	    public void run() 
	    {
	    	// Subtitle work runs only while the video is playing and no check is under way; the
	    	// file name picks the update rule: checkText for intro, swfCompleteCheck for last.
	    	if(!isCheckTextInProgress )
	    	{
	    		if(mVideoView.isPlaying())
	    		{
	    			if(fileName.contains("intro"))
	    				instance.checkText();
	    			else if(fileName.contains("last"))
	    				instance.swfCompleteCheck();
	    		}	
	    	}
	    	
	    	// A position past 1 ms with playback halted means the clip has run and stopped, so the
	    	// player closes; at position 0, before playback starts, nothing happens.
	    	if(mVideoView.getCurrentPosition() > 1)
	    	{
	    		if(!isCheckTextInProgress)
	    		{
	    			if(!mVideoView.isPlaying())
	    			{
	    				stopPlayer();
	    			}
	    		}
	    	}
	    }
	};
	
	
	/**
	 * True while a subtitle check runs; Timer_Tick skips its work while it is set.
	 */
	private boolean isCheckTextInProgress;
	
	private void TimerMethod()
	{
		// Called on the Timer thread; the views are changed only on the UI thread, so the tick is
		// posted there.
		runOnUiThread(Timer_Tick);
	}
	
	/**
	 * Shows the first entry whose time is at most 1000 ms behind the position, and clears the line
	 * once the position is more than 4000 ms past the entry shown last. Example: an entry at 5000
	 * shows at 5400 and is cleared at 9100 if no other entry falls in range.
	 */
	public void swfCompleteCheck( ) 
	{
		isCheckTextInProgress = true;
		int currentTime = -1;
		// A position of 0 leaves currentTime at -1, so nothing changes before playback starts.
		if(mVideoView.getCurrentPosition() > 0)
		{
			currentTime = mVideoView.getCurrentPosition();
		}
		if ( currentTime != -1 )
		{

		  for ( int i = 0; i < text.size(); i++ ) 
			{
				VideoSceneText sceneText = text.get( i );
				if ( currentTime - sceneText.time >= 0 ) 
				{
					if (  currentTime - sceneText.time  < 1000) 
					{
						subTitleView.setText(sceneText.textFont.get(0).text);
						isCheckTextInProgress = false;
						lastTextId = i;
						break;
					}
				}
				if ( lastTextId != -1 )
				{
					if ( currentTime > text.get( lastTextId ).time + 4000 )
					{
						subTitleView.setText("");
					}
				}
			}		
		}
		isCheckTextInProgress = false;		
	}
	
	/**
	 * Picks the highest index whose time is below the position plus 1600 ms, so each line appears
	 * 1.6 s early. With times 0, 4000 and 9000 at position 2500, entries 0 and 1 qualify and entry
	 * 1 shows. The view changes only when that index differs from lastTextId.
	 */
	public void checkText() 
	{
		int sceneId = -1;
		int currentTime = mVideoView.getCurrentPosition();
		isCheckTextInProgress = true;
		// A duration above 0 means the media is prepared; before that, sceneId stays -1.
		if ( mVideoView.getDuration() > 0 && currentTime != -1 )
		{
			for ( int i = 0; i < text.size(); i++ ) 
			{
				if ( text.get( i ).time < currentTime + 1600 )
				{
					sceneId = i;
				}
			}
		}
		if(sceneId==lastTextId)
			isCheckTextInProgress = false;
		if ( currentTime != -1 && sceneId != lastTextId ) {
			introVideoPlaying = true;
			lastTextId = sceneId;		
			String blankString = "BLANK";
			// Clamping keeps the index valid when sceneId is -1 after lastTextId was set; in that
			// case the first entry is shown.
			lastTextId = Math.min(lastTextId, text.size() - 1);
			lastTextId = Math.max(0, lastTextId);
			VideoSceneText videoTextData = text.get(lastTextId);
			String currentText = videoTextData.textFont.get(0).text;
			String cutSceneTextId = videoTextData.id;
			subTitleView.setTypeface(font);
			// Entries whose id contains BLANK clear the subtitle instead of showing text.
			if(cutSceneTextId.contains(blankString))
			{
				subTitleView.setText("");
				isCheckTextInProgress = false;
			}
			else
			{
				subTitleView.setText(currentText);
				isCheckTextInProgress = false;
			}
		}
	}
	
	/**
	 * Whether left by Skip or by back: stops the timer and deletes the copied video.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( checkTextTimer != null )
		{
			checkTextTimer.cancel();
		}
		if ( temp != null )
		{
			temp.delete();
		}
	}

	/**
	 * Called by Skip and by Timer_Tick when playback ends. It stops the video, cancels and drops
	 * the timer so no more ticks run, clears LCSalem.toCallGooglePlay, finishes the activity and
	 * then calls the native hook.
	 */
	private void stopPlayer()
	{
		mVideoView.stopPlayback();
        if ( checkTextTimer != null ) 
        {
        	checkTextTimer.cancel();
        	checkTextTimer.purge();
        	checkTextTimer = null;
        }
        LCSalem.toCallGooglePlay = false;
        instance.finish();
        callNativeRemove();
	}
	
	/**
	 * Implemented in native code; stopPlayer calls it after finish.
	 */
	public static native void callNativeRemove(); 
}
