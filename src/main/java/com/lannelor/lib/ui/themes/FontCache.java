/*
 * Lazily creates and shares the proportional fonts used by themes. Each getter builds its font
 * with Font.getFont on the first call and returns that same object until reset() clears every
 * slot. The public size fields are read only when a font is built.
 */
package com.lannelor.lib.ui.themes;

import javax.microedition.lcdui.Font;

public class FontCache {
	
	
	private static Font smallFont;
	private static Font smallFontBold;
	private static Font msgFont;
	private static Font msgFontBold;
	private static Font largeFont;
	private static Font largeFontBold;
	
	/**
	 * Changing a size only affects fonts built after reset().
	 */
	public static int msgFontSize = Font.SIZE_LARGE;
	public static int smallFontSize = Font.SIZE_MEDIUM;
	public static int largeFontSize = Font.SIZE_LARGE;
	
	
	public static Font getMsgFont(){
		if(msgFont == null)         msgFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, msgFontSize);
		return msgFont;
	}
	
	public static Font getMsgFontBold(){
		if(msgFontBold == null)     msgFontBold = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, msgFontSize);
		return msgFontBold;
	}
	
	public static Font getLargeFont(){
		if(largeFont == null)        largeFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, largeFontSize);
		return largeFont;
	}
	
	public static Font getLargeBoldFont(){
		if(largeFontBold == null)    largeFontBold = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, largeFontSize);
		return largeFontBold;
	}
	
	public static Font getSmallFontBold(){
		if(smallFontBold == null)   smallFontBold = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, smallFontSize);
		return smallFontBold;
	}
	
	public static Font getSmallFont(){
		// Built bold at Font.SIZE_SMALL, so smallFontSize has no effect on this font.
		if(smallFont == null)       smallFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		return smallFont;
	}
	
	public static void reset(){
		// Holders such as Theme keep the Font objects they already fetched; only later getter
		// calls see new sizes.
		largeFontBold = null;
		largeFont     = null;
		msgFontBold   = null;
		msgFont       = null;
		smallFontBold = null;
		smallFont     = null;
	}

}
