/*
 * Holds font colors and fonts in two separate tables keyed by boxed int ids, so callers fill it
 * with the setters before any lookup.
 */
package com.lannelor.lib.themes;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * Class that realizes API for programmers to construct and modify
 * user and preset schemas.
 */
public class CustomFontSchema extends FontSchema
{
	
	private Hashtable fontColors = new Hashtable();
	
	private Hashtable fonts = new Hashtable();

	public void setFontColor( int colorId, int color ) {
		fontColors.put(new Integer(colorId), new Integer(color));
	}

	public int getFontColor( int colorId ) {
		Integer col = (Integer) fontColors.get(new Integer(colorId));
		if (col != null) {
			return col.intValue();
		}
		else {
			// An id that was never set yields -1 rather than a color.
			return -1;
		}
	}

	public void setFont(int fontType, Font font) {
		fonts.put(new Integer(fontType), font);
	}
	
	public Font getFont(int fontType) {
		// Yields null when no font was set for this id.
		return (Font) fonts.get(new Integer(fontType));
	}
	
}
