package com.lannelor.player;

import com.lannelor.lib.themes.CustomColorSchema;

import javax.microedition.lcdui.Display;

public class DefaultColorSchema extends CustomColorSchema {

	public DefaultColorSchema() {
		
		//Default colors
		setColor(Display.COLOR_BACKGROUND, 0x00FFFFFF);
		setColor(Display.COLOR_BORDER, 0x00FF7E00);
		// Slot 1 and MENU_BKG_COLOR share 0x00D07000; COLOR_BORDER and VOLUME_FILL_COLOR share
		// 0x00FF7E00.
		setColor(1, 0x00D07000);
		setColor(MENU_BKG_COLOR, 0x00D07000);
			
		setColor(VOLUME_FILL_COLOR,0x00FF7E00);
	    setColor(VOLUME_UNFILL_COLOR,0x00C0C0C0);

		//Background image is set by the midlet, depending on the screen size
		setBkgTransparent(true);
	}

}
