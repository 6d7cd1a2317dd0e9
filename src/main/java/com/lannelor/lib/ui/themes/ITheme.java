/*
 * Supplies the drawers with fonts, int colors, bar heights and one settable background image;
 * TitleBarDrawer asks for its title font and bar height with the same smallScreen flag once when
 * built, so each bar height should stay in step with its font.
 */
package com.lannelor.lib.ui.themes;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Font and color values for the widgets. A true smallScreen selects the smaller, highlighted variant.
 */
public interface ITheme {

 // Fonts
 public Font getFont(boolean smallScreen); 
 
 public Font getSmallFont();
 
 public Font getMenuFont(boolean smallScreen);
 
 public Font getMenuItemFont(boolean smallScreen);
 
 public Font getTitleFont(boolean smallScreen);
 
 public Font getErrorFont();
 
 public Font getListItemFont(boolean smallScreen);
 
 /**
  * Theme also derives the ticker bar height from this font, as its height plus 2.
  */
 public Font getTickerFont();
 
 //Font colors
 public int getFontColor();
 
 public int getMenuFontColor();
 
 public int getMenuItemFontColor();
 
 public int getMenuFontHighlightColor();
 
 public int getMenuItemFontHighlightColor();
 
 public int getTitleFontColor();
 
 public int getErrorFontColor();
 
 public int getTickerFontColor();
 
 public int getListItemFontColor();  

 // Colors
 public int getBackgroundColor();
 
 public int getBorderColor();
 
 public int getHighlightColor();
	 
 public int getBorderHighlightColor();
	 
 public int getTitleBarBorderColor();
	 
 public int getTitleBarBackgroundColor();
	 
 public int getTitleBarHighlightColor();
	 
 public int getMenuBarBorderColor();
	 
 public int getMenuBarBackgroundColor();
	 
 public int getMenuBarHighlightColor();
	 
 public int getTickerBarBackgroundColor();
	 
 public int getPopupBarBackgroundColor();
 
 public int getScrollBarHighlightColor();
	   
	   
 //Dimensions 
	
 public int getTitleBarHeight(boolean smallScreen);
	 
 public int getMenuBarHeight(boolean smallScreen);
	 
 public int getTickerBarHeight();
 
 // Images
 public Image getBackgroundImage();
 /**
  * Theme stores the image as given; until this is called, getBackgroundImage returns null there.
  */
 public void setBackgroundImage(Image image);
}
