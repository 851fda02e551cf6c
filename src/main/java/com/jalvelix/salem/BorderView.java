/*
 * Draws a full-screen overlay view from frame images in the app's assets. The constructor decodes
 * both bitmaps through getBitmapFromAsset, which reaches the asset manager through the static
 * LCSalem.instance, so that activity must be created before a BorderView is built. draw then
 * paints the left frame at the canvas origin.
 */
package com.jalvelix.salem;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class BorderView extends View
{
	private Bitmap leftFrame;
	private Bitmap rightFrame;
	private Paint paint;
	
	public BorderView(Context context) 
	{
		super(context);
		
		Display display = LCSalem.instance.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		leftFrame = getBitmapFromAsset("left_frame.png");
		rightFrame = getBitmapFromAsset("right_frame.png");
	}
	
	/**
	 * Opens the named asset, decodes it and closes the stream; if opening fails the error is only
	 * printed and the stream stays null when it is decoded.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
	    AssetManager assetManager = LCSalem.instance.getAssets();
	 
	    InputStream istr = null;
	    try {
	        istr = assetManager.open(strName);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	 
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    try {
	        if (istr != null) istr.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	 
	    return bitmap;
	}
	

	@Override
	  public void draw(Canvas canvas) {
		canvas.drawBitmap(leftFrame, 0, 0, null);
	}

}
