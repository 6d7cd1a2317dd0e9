package com.lannelor.lib.themes;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Color schema which takes its colors from the display.
 */
public class SystemColorSchema extends ColorSchema
{
	/**
	 * Holds one schema per Display, created on first request and kept for as long as the class is
	 * loaded.
	 */
	private static Hashtable schemas = new Hashtable(1);
	
	private Display display;
	
	/**
	 * Creates a default schema for the given display.
	 */
	private SystemColorSchema(Display display) {
		this.display = display;
	}
	
	/**
	 * Obtain color schema for the given display. 
	 * The colors from this schema are aquired from the display.
	 *
	 * @exception IllegalArgumentException if the display is null.
	 */	
	public static SystemColorSchema getColorSchema(Display display) {
		
		if (display == null) {
			throw new IllegalArgumentException("Display parameter cannot be null");
		}
		// more systems - more schemas
		SystemColorSchema scheme = (SystemColorSchema) schemas.get(display);
		if (scheme == null) {
			scheme = new SystemColorSchema(display);
			schemas.put(display, scheme);
		}
		
		return scheme;
	}
	
	/**
	 * Obtain a color from this schema by its unique identifier.
	 */	
	public int getColor( int colorId ) {
		// colorId must be a Display COLOR_* id, which is passed straight to the display.
		return display.getColor(colorId);
	}
	
	/**
	 * Obtain a background image.
	 * @return always null as system schema does not contain images.
	 */
	public Image getBkgImage() {
		return null;
	}
	

	/**
	 * Is background is transparent.
	 */
	public boolean isBkgTransparent() {
		// Never transparent, so paintBackground() always fills with the display background color.
		return false;
	}
	
	/**
	 * Is painted frame around this screens.
	 */
	public boolean hasBorder() {
		// Always true, so paintBackground() always draws a frame.
		return true;
	}
	
}
