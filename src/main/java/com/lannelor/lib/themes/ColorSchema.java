package com.lannelor.lib.themes;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Programmers interface to access color resources.
 * This abstract class is used to hide implementations from the rest of user interface.
 * Different registry types are supposed: system schemas and schemas which defined by user or bu developer.
 */
public abstract class ColorSchema
{
	/** Menubased app background color */
	public static int MENU_BKG_COLOR = 1;
	
	/** Menubased app volume color */
	public static int VOLUME_FILL_COLOR = 2;
	
	/** Menubased app volume color */
	public static int VOLUME_UNFILL_COLOR = 3;
	
	/**
	 * Obtain a color from this schema by its unique identifier.
	 */
	public abstract int getColor(int colorId);
	 
	/**
	 * Obtain a background image.
	 * @return image or null if there is no background image in this schema.
	 */
	public abstract Image getBkgImage();
	
	/**
	 * Is background is transparent.
	 */
	public abstract boolean isBkgTransparent();
	
	/**
	 * Is painted frame around this screens.
	 */
	public abstract boolean hasBorder();
	 
	/**
	 * Paints the background for a screen which uses this color schema. Calculates
	 * the required screen dimensions fromt the graphics.
	 * Filling the whole background of the graphics.
	 * 
	 * @param g Graphics
	 * @param drawBkgImage trueto draw background image, otherwise false.
	 * @exception IllegalArgumentException if the graphics parameter is <code>null</code>.
	 */
    public void paintBackground(Graphics g, boolean drawBkgImage) {
    	
    	if (g == null) {
    		throw new IllegalArgumentException("Graphics parameter cannot be null");
    	}
 
    	// The caller's color is saved here and restored at the end, so painting leaves it
    	// unchanged.
    	int old = g.getColor();    	    	
    	int x = g.getClipX();
    	int y = g.getClipY();
    	int width = g.getClipWidth();
    	int height = g.getClipHeight();

    	// A transparent schema skips both the fill and the border; only the image may be drawn.
    	if (!isBkgTransparent()) {
    		g.setColor(getColor(Display.COLOR_BACKGROUND));
    		g.fillRect(x, y, width, height);
    		// if border is need
    		if (hasBorder()) {
    			g.setColor(getColor(Display.COLOR_BORDER));
    			// The border uses the clip size but starts at 0,0, not at the clip origin.
    			// drawRect covers width+1 pixels, so a 240x320 clip gives a frame from 0,0 to
    			// 239,319.
    			g.drawRect(0, 0, width-1, height-1);
    		}
    	}
    	
    	Image img = getBkgImage();
    	if ( (img != null) && drawBkgImage) {    
    		// The image is centered on half the clip size, measured from the origin. For a 240x320
    		// clip that point is 120,160.
    		g.drawImage(img, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
    	}
		g.setColor(old);
    }   
}
