package com.lannelor.player;

import com.lannelor.lib.themes.CustomFontSchema;
import com.lannelor.lib.themes.FontCache;

public class DefaultFontSchema extends CustomFontSchema {

	/**
	 * isSmall picks FontCache's bundled fonts for ids 101-105 and 109-111, otherwise system fonts.
	 * m3gPlayer passes true when the canvas is under 300 pixels high.
	 */
	public DefaultFontSchema(boolean isSmall) {
		
		//Default colors
		setFontColor(1, 0x00000000);
		setFontColor(2, 0x00000000);
		setFontColor(3, 0x00D07000);
		setFontColor(4, 0x00A00000);
		
		setFontColor(5,0x00D07000);
		setFontColor(6,0x00802020);
		setFontColor(7,0x00802020);
			
		setFontColor(8,0x00FFFF00);
		setFontColor(9,0x00804000);
		setFontColor(10,0x00F5F5F5);
			
	    if (isSmall) {	    	
			setFont(101,FontCache.getSmallFontBold());
			setFont(102,FontCache.getSmallFontBold());
			setFont(103,FontCache.getSmallFontBold());
			setFont(104,FontCache.getSmallFontBold());
			
			setFont(105,FontCache.getSmallFontBold());
			setFont(109,FontCache.getSmallFontBold());
											
			setFont(110,FontCache.getMsgFontBold()); 			
			setFont(111,FontCache.getLargeBoldFont());			
			
		} else {
			setFont(101,FontCache.getSystemMsgFontBold());
			setFont(102,FontCache.getSystemSmallFontBold());
			setFont(103,FontCache.getSystemLargeBoldFont());
			setFont(104,FontCache.getSystemSmallFontBold());
			
			setFont(105,FontCache.getSystemLargeBoldFont());
			setFont(109,FontCache.getSystemSmallFontBold());
			
			setFont(110,FontCache.getSystemMsgFontBold());	
			setFont(111,FontCache.getSystemLargeBoldFont());
		}
		// Ids 106-108 are set outside the branch, so they use the small bold font in both modes.
		setFont(106,FontCache.getSmallFontBold());
		setFont(107,FontCache.getSmallFontBold());
		setFont(108,FontCache.getSmallFontBold());
		
	}
}
