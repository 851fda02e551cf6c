/*
 * Holds one run of subtitle text with colour, size and bold settings; the copy constructor lets
 * each entry own copies of fonts the parser reuses.
 */
package com.jalvelix.salem;

class VideoTextFont
{
	short R;
	short G;
	short B;
	int fontSize;
	boolean bold;
	String text;
	
	public VideoTextFont()
	{
		R = 255;
		G = 204;
		B = 153;
		fontSize = 0;
		bold = false;
		text = "";
	}

	/**
	 * Takes its arguments in R, B, G order.
	 */
	public VideoTextFont(short R, short B, short G, int fontSize, boolean bold, String text)
	{
		this.R = R;
		this.B = B;
		this.G = G;
		this.fontSize = fontSize;
		this.bold = bold;
		this.text = text;
	}
	
	public VideoTextFont(VideoTextFont textFont)
	{
		this.R = textFont.R;
		this.B = textFont.B;
		this.G = textFont.G;
		this.fontSize = textFont.fontSize;
		this.bold = textFont.bold;
		this.text = textFont.text;
	}
}
