package com.lannelor.lib.themes;

import javax.microedition.lcdui.Font;

/**
 * Programmers interface to access font resources.
 * This abstract class is used to hide implementations from the rest of user interface.
 * Different registry types are supposed: system schemas and schemas which defined by user or bu developer.
 */
public abstract class FontSchema
{
	
	/**
	 * Obtain a font color from this schema by its unique identifier.
	 */
	public abstract int getFontColor( int colorId );
	
	/**
	 * Obtain a font from this schema by its unique identifier.
	 */
	public abstract Font getFont(int fontType);
	
}
