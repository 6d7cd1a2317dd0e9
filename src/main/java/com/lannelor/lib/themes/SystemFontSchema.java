package com.lannelor.lib.themes;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

/**
 * Font schema built from the predefined font cache.
 */
public class SystemFontSchema extends FontSchema
{
	/**
	 * Caches one schema per Display, although an instance keeps nothing about its display.
	 */
	private static Hashtable schemas = new Hashtable(1);
	
	/**
	 * Creates a default schema for the given display.
	 */
	private SystemFontSchema(Display display) {
	}
	
	/**
	 * Obtain font schema for the given display. 
	 *
	 * @exception IllegalArgumentException if the display is null.
	 */	
	public static SystemFontSchema getFontSchema(Display display) {
		
		if (display == null) {
			throw new IllegalArgumentException("Display parameter cannot be null");
		}
		// more systems - more schemas
		SystemFontSchema scheme = (SystemFontSchema) schemas.get(display);
		if (scheme == null) {
			scheme = new SystemFontSchema(display);
			schemas.put(display, scheme);
		}
		
		return scheme;
	}
	
	/**
	 * Obtain a color from this schema by its unique identifier.
	 */	
	public int getFontColor( int colorId ) {
		
		// Returns Display color ids such as COLOR_FOREGROUND, not RGB values. The caller must
		// resolve them, for example with Display.getColor().
		switch ( colorId ) {
			case Fonts.COLOR_TITLE :
				return Display.COLOR_FOREGROUND;
			
			case Fonts.COLOR_MENU_ITEM :
				return Display.COLOR_FOREGROUND;
				
			case Fonts.COLOR_LIST_ITEM :
				return Display.COLOR_FOREGROUND;
				
			case Fonts.COLOR_SELECTED_MENU_ITEM :
				return Display.COLOR_HIGHLIGHTED_FOREGROUND;
				
			case Fonts.COLOR_SELECTED_LIST_ITEM :
			case Fonts.COLOR_POPUP_MENU_SELECTED_ITEM :
				return Display.COLOR_HIGHLIGHTED_FOREGROUND;
				
			// Message, error, warning and popup ids, and any unknown id, fall through to the
			// COLOR_FOREGROUND id.
			default :
				return Display.COLOR_FOREGROUND;
		}
	}
	
	/**
	 * Fonts come from the shared FontCache. Every id not listed, including message, error,
	 * warning, small, medium and big, falls through to the plain message font.
	 */
	public Font getFont(int fontId) {

		switch (fontId) {
		
			case Fonts.FONT_TITLE :
				return FontCache.getLargeBoldFont();
				
			case Fonts.FONT_MENU_ITEM :
				return FontCache.getSmallFontBold();

			case Fonts.FONT_LIST_ITEM :
				return FontCache.getMsgFontBold();

			case Fonts.FONT_SELECTED_MENU_ITEM :
				return FontCache.getSmallFontBold();

			case Fonts.FONT_SELECTED_LIST_ITEM :
				return FontCache.getMsgFontBold();

			default :
				return FontCache.getMsgFont();				
		}
	}
}
