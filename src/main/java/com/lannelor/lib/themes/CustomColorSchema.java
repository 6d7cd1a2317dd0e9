package com.lannelor.lib.themes;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Class that realizes API for programmers to construct and modify
 * user and preset schemas.
 */
public class CustomColorSchema extends ColorSchema
{
	
	/**
	 * Colors are keyed by Integer id. Setting an id again replaces the earlier color.
	 */
	private Hashtable colors = new Hashtable();
	
	/** Background image */
	private Image bkgImage;
	
	/** Is background is transparent */
	private boolean bkgTransparent = false;
	
	/** Is painted border */
	private boolean border = false;

	public void setColor( int colorId, int color ) {
		colors.put(new Integer(colorId), new Integer(color));
	}

	
	/**
	 * Returns -1 for an id that was never set, the same value setColor(id, -1) would store.
	 */
	public int getColor( int colorId ) {
		Integer col = (Integer) colors.get(new Integer(colorId));
		if (col != null) {
			return col.intValue();
		}
		else {
			return -1;
		}
	}
	

	public void setBkgImage(Image img) {
		this.bkgImage = img;
	}
	
	public Image getBkgImage() {
		return bkgImage;
	}
	
	
	public void setBkgTransparent(boolean transparent) {
		this.bkgTransparent = transparent;
	}
	
	public boolean isBkgTransparent() {
		return bkgTransparent;
	}
	
	public boolean hasBorder() {
		return border;
	}
	
	public void setBorder(boolean border) {
		this.border = border;
	}
}
