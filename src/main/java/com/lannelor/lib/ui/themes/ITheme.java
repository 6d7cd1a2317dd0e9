package com.lannelor.lib.ui.themes;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Font and color values for the widgets. A true appState or state selects the highlighted variant.
 */
public interface ITheme {

 // Fonts
 public Font getFont(boolean appState); 
 
 public Font getSmallFont();
 
 public Font getMenuFont(boolean appState);
 
 public Font getMenuItemFont(boolean appState);
 
 public Font getTitleFont(boolean appState);
 
 public Font getErrorFont();
 
 public Font getListItemFont(boolean appState);
 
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
	
 public int getTitleBarHeight(boolean state);
	 
 public int getMenuBarHeight(boolean state);
	 
 public int getTickerBarHeight();
 
 // Images
 public Image getBackgroundImage();
 public void setBackgroundImage(Image image);
}
