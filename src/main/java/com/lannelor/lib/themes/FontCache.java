/*
 * Twelve MIDP fonts are built lazily and kept in static fields: proportional and system faces,
 * each plain and bold, in message, small and large sizes. Each getter builds its font from its
 * face, style and one of the three public size fields, then keeps returning the same instance.
 * reset() clears all the fields, so a later size change applies from the next getter call.
 */
package com.lannelor.lib.themes;

import javax.microedition.lcdui.Font;

/**
 * Each font is created on the first call to its getter and then shared. The sizes are read only at
 * that moment.
 */
public class FontCache {
	
	// message fonts 
	private static Font smallFont;
	/**
	 * Each cached font field stays null until its getter first runs, and becomes null again after
	 * reset().
	 */
	private static Font smallFontBold;	
	private static Font systemSmallFont;
	private static Font systemSmallFontBold;	
	private static Font msgFont;
	private static Font msgFontBold;
	private static Font systemMsgFont;
	private static Font systemMsgFontBold;
	private static Font largeFont;
	private static Font largeBoldFont;
	private static Font systemLargeFont;
	private static Font systemLargeBoldFont;	
	// font params 
	public static int msgFontSize = Font.SIZE_MEDIUM; 
	/**
	 * Changing a size has no effect on fonts already built until reset() is called.
	 */
	public static int smallFontSize = Font.SIZE_SMALL; 
	/**
	 * The large getters all read this size, both proportional and system, plain and bold.
	 */
	public static int largeFontSize = Font.SIZE_LARGE; 
	
	/**
	 * Returns the font to be used for scrollable message text.
	 */	
	public static Font getMsgFont()
	{ 
		// The null test is the only trigger for creation. If msgFontSize is set to Font.SIZE_LARGE
		// after a first call, this still returns the medium font until reset() clears it.
		if (msgFont == null)
			msgFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, msgFontSize);
		return msgFont;    	
	}
	
	public static Font getMsgFontBold()
	{
		if (msgFontBold == null)
			msgFontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, msgFontSize);
		return msgFontBold;
	}
	
	/**
	 * The system message fonts use FACE_SYSTEM with the same msgFontSize, so a size change affects
	 * both faces together once reset() has run.
	 */
	public static Font getSystemMsgFont()
	{
		if(systemMsgFont == null)
			systemMsgFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, msgFontSize);
		return systemMsgFont;
	}

	public static Font getSystemMsgFontBold()
	{
		if(systemMsgFontBold == null)
			systemMsgFontBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, msgFontSize);
		return systemMsgFontBold;
	}
	
	public static Font getLargeFont() {
		if (largeFont == null)
			largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, largeFontSize);
		return largeFont;
	}

	public static Font getSystemLargeFont()
	{
		if (systemLargeFont == null)
			systemLargeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, largeFontSize);
		return systemLargeFont;
	}

	public static Font getLargeBoldFont()
	{
		if (largeBoldFont == null)
			largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, largeFontSize);
		return largeBoldFont;
	}

	public static Font getSystemLargeBoldFont()
	{
		if (systemLargeBoldFont == null)
			systemLargeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, largeFontSize);
		return systemLargeBoldFont;
	}	
	
	/**
	 * The small fonts depend on smallFontSize in the same way the message fonts depend on
	 * msgFontSize.
	 */
	public static Font getSmallFontBold()
	{
		if(smallFontBold == null)
			smallFontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, smallFontSize);
		return smallFontBold;
	}
	
	public static Font getSmallFont()
	{
		if(smallFont == null)
			smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, smallFontSize);
		return smallFont;
	}
	
	public static Font getSystemSmallFontBold()
	{
		if( systemSmallFontBold == null )
			systemSmallFontBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, smallFontSize);
		return systemSmallFontBold;
	}
	
	public static Font getSystemSmallFont()
	{
		if( systemSmallFont == null )
			systemSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, smallFontSize);
		return systemSmallFont;
	}

	/**
	 * Clears all twelve cached fonts, so the next getter rebuilds each one with the current size
	 * fields.
	 */
	public static void reset() {
		// Each field is independent, so the order of these assignments has no effect.
		systemMsgFontBold 	= null;
		systemMsgFont 		= null;
		systemLargeFont 	= null;
		systemLargeBoldFont = null;
		systemSmallFont 	= null;
		systemSmallFontBold = null;
		largeBoldFont 		= null;
		largeFont 			= null;
		msgFontBold 		= null;
		msgFont 			= null;
		smallFontBold 		= null;
		smallFont 			= null;
	}

}
