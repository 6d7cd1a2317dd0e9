package com.lannelor.player;

import com.lannelor.lib.themes.CustomColorSchema;

public class DefaultColorSchema extends CustomColorSchema {

	public DefaultColorSchema() {
		
		//Default colors
		setColor(0, 0x00FFFFFF);
		setColor(4, 0x00FF7E00);
		// Slot 1 and MENU_BKG_COLOR share 0x00D07000; slot 4 and VOLUME_FILL_COLOR share
		// 0x00FF7E00.
		setColor(1, 0x00D07000);
		setColor(MENU_BKG_COLOR, 0x00D07000);
			
		setColor(VOLUME_FILL_COLOR,0x00FF7E00);
	    setColor(VOLUME_UNFILL_COLOR,0x00C0C0C0);

		//Background image is set by the midlet, depending on the screen size
		setBkgTransparent(true);
	}

}
