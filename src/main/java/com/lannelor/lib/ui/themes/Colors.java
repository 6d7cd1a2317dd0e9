/*
 * Named RGB colors packed as 0xRRGGBB ints, the form Graphics.setColor takes; Theme returns them
 * from its color getters. As interface fields they are implicitly public static final, so
 * implementing classes can use the bare names.
 */
package com.lannelor.lib.ui.themes;

public interface Colors {
	int BLACK                = 0x000000;
	int BROWN                = 0x804000;
	int BLUE                 = 0x0000ff;
    int NAVY                 = 0x000080;
    int NEON_BLUE            = 0x4DFFFF;
    int LIGHT_BLUE           = 0x0080FF;
    
    int RED                  = 0xFF0000;
    int MAROON               = 0x802020;
    int LIGHT_RED            = 0xFF5050;
    int MAGENTA              = 0xFF28FF;
    
    int ORANGE               = 0xFF8000;
    int BURNT_ORANGE         = 0xD07000;
    
    int YELLOW               = 0xFFFF00;
    
    
    int GREEN                = 0x66FF33;
    int MEDIUM_GREEN         = 0x00A700;
    int LIGHT_GREEN          = 0x30C020;
    int DARK_GREEN           = 0x1F432D;
    int FOREST_GREEN         = 0x33773A;
    int BLUE_GREEN           = 0x008080;
    int CYAN                 = 0x33FFFF;
    
    
    /**
     * SILVER and LIGHT_GRAY hold the same value, so swapping one for the other changes nothing on
     * screen.
     */
    int SILVER               = 0xc0c0c0;
    int GRAY                 = 0x808080;
    int LIGHT_GRAY           = 0xc0c0c0;
    int LAVENDAR             = 0xe6e6fa;
    int WHITE                = 0xffffff;
    int DARK_GRAY            = 0x606060;
    
    
    int DARK_RED             = 0xa00000;

}
