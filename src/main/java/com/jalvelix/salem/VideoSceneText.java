/*
 * Holds one subtitle entry: an id, a start time in milliseconds of video position, and its font
 * runs, with constructors that copy each font.
 */
package com.jalvelix.salem;

import java.util.Vector;

public class VideoSceneText
{
	Vector<VideoTextFont> textFont;
	String id;
	int time;
	public VideoSceneText()
	{
		textFont = new Vector<VideoTextFont>();
		id = "";
	}
	
	/**
	 * Deep copy: each font is copied, so the parser can keep reusing its source objects.
	 */
	public VideoSceneText( VideoSceneText text )
	{
		this.id = text.id;
		this.time = text.time;
		textFont = new Vector<VideoTextFont>();
		for(int i=0; i<text.textFont.size(); i++)
		{
			this.textFont.addElement(new VideoTextFont(text.textFont.get(i)));
		}
	}
	 
	public VideoSceneText(String id, int time, Vector<VideoTextFont> textFont)
	{
		this.textFont = new Vector<VideoTextFont>();
		this.id = id;
		this.time = time;
		for(int i=0; i<textFont.size(); i++)
		{
			this.textFont.add(i,new VideoTextFont(textFont.get(i)));
		}
	}
}
