/*
 * Builds the player's default text theme. It assigns an RGB color to each Fonts color id, then
 * fills the font ids from FontCache, with one set for short canvases and another for tall ones.
 */
package com.lannelor.player;

import com.lannelor.lib.themes.CustomFontSchema;
import com.lannelor.lib.themes.FontCache;
import com.lannelor.lib.themes.Fonts;

public class DefaultFontSchema extends CustomFontSchema {

	/**
	 * isSmall picks FontCache's bundled fonts for all but the message ids, otherwise system fonts.
	 * m3gPlayer passes true when the canvas is under 300 pixels high.
	 */
	public DefaultFontSchema(boolean isSmall) {
		
		//Default colors
		setFontColor(Fonts.COLOR_TITLE, 0x00000000);
		setFontColor(Fonts.COLOR_MENU_ITEM, 0x00000000);
		// This is the same value as COLOR_SELECTED_LIST_ITEM below, so selecting a list item does
		// not change its text color.
		setFontColor(Fonts.COLOR_LIST_ITEM, 0x00D07000);
		setFontColor(Fonts.COLOR_SELECTED_MENU_ITEM, 0x00A00000);
		
		setFontColor(Fonts.COLOR_SELECTED_LIST_ITEM,0x00D07000);
		setFontColor(Fonts.COLOR_MESSAGE,0x00802020);
		setFontColor(Fonts.COLOR_ERROR_MESSAGE,0x00802020);
			
		setFontColor(Fonts.COLOR_WARNING_MESSAGE,0x00FFFF00);
		setFontColor(Fonts.COLOR_POPUP_MENU_ITEM,0x00804000);
		// Near-white, in contrast to the dark brown 0x00804000 used for unselected popup items.
		setFontColor(Fonts.COLOR_POPUP_MENU_SELECTED_ITEM,0x00F5F5F5);
			
	    // In the small set, the title, the item ids and FONT_SMALL all share one font; only
	    // FONT_MIDIUM and FONT_BIG differ.
	    if (isSmall) {	    	
			setFont(Fonts.FONT_TITLE,FontCache.getSmallFontBold());
			setFont(Fonts.FONT_MENU_ITEM,FontCache.getSmallFontBold());
			setFont(Fonts.FONT_LIST_ITEM,FontCache.getSmallFontBold());
			setFont(Fonts.FONT_SELECTED_MENU_ITEM,FontCache.getSmallFontBold());
			
			setFont(Fonts.FONT_SELECTED_LIST_ITEM,FontCache.getSmallFontBold());
			setFont(Fonts.FONT_SMALL,FontCache.getSmallFontBold());
											
			setFont(Fonts.FONT_MIDIUM,FontCache.getMsgFontBold()); 			
			setFont(Fonts.FONT_BIG,FontCache.getLargeBoldFont());			
			
		} else {
			setFont(Fonts.FONT_TITLE,FontCache.getSystemMsgFontBold());
			setFont(Fonts.FONT_MENU_ITEM,FontCache.getSystemSmallFontBold());
			// In the large set, list items use the large bold font while menu items use the small
			// one, so lists render bigger than menus.
			setFont(Fonts.FONT_LIST_ITEM,FontCache.getSystemLargeBoldFont());
			setFont(Fonts.FONT_SELECTED_MENU_ITEM,FontCache.getSystemSmallFontBold());
			
			setFont(Fonts.FONT_SELECTED_LIST_ITEM,FontCache.getSystemLargeBoldFont());
			setFont(Fonts.FONT_SMALL,FontCache.getSystemSmallFontBold());
			
			setFont(Fonts.FONT_MIDIUM,FontCache.getSystemMsgFontBold());	
			setFont(Fonts.FONT_BIG,FontCache.getSystemLargeBoldFont());
		}
		// The message ids are set outside the branch, so they use the small bold font in both modes.
		setFont(Fonts.FONT_MESAGE,FontCache.getSmallFontBold());
		setFont(Fonts.FONT_ERROR_MESSAGE,FontCache.getSmallFontBold());
		setFont(Fonts.FONT_WARNING_MESSAGE,FontCache.getSmallFontBold());
		
	}
}
