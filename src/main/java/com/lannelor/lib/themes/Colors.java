package com.lannelor.lib.themes;

/**
 * Predefined colors - 
 * coolors below will be available on all devices.
 */
public interface Colors
{
	/** Black color 0x000000 */
	public static final int BLACK 		= 0;
	/** Brown color 0x804000 */
	public static final int BROWN 		= 0x804000;
	/** Blue color 0x0000FF */
	public static final int BLUE 		= 0x0000FF;
	/** Navy Blue color 0x000080 */
	public static final int NAVY 		= 0x000080;
	/** Neon Blue color 0x4dffff*/
	public static final int NEON_BLUE   = 0x4dffff;
	/** Light Blue color 0x0080ff*/
	public static final int LIGHT_BLUE   = 0x0080ff;

	/** Red color 0xFF0000 */
	public static final int RED 		= 0xFF0000;
	/** Maroon color 0x802020 */
	public static final int MAROON 		= 0x802020;
	/** Light Red color 0xff5050 */
	public static final int LIGHT_RED 	= 0xff5050;
	/** Magenta color 0xff28ff */
	public static final int MAGENTA 	= 0xff28ff;

	/** Orange color 0xff8000 */
	public static final int ORANGE 		= 0xff8000;
	/** Burnt orenge color 0xd07000 */
	public static final int BURNT_ORANGE= 0xd07000;
	
	/** Yellaw color 0xFFFF00 */
	public static final int YELLOW 		= 0xFFFF00;
	
	/** Green color 0x66FF33 */
	public static final int GREEN		= 0x66FF33;
	/** Medium Green color 0x00A700*/
	public static final int MEDIUM_GREEN= 0x00A700;
	/** Light Green color 0x30c020 */
	public static final int LIGHT_GREEN	= 0x30c020;
	/** Dark Green color 0x1F432D */
	public static final int DARK_GREEN	= 0x1F432D;
	/** Forest Green color 0x33773A*/
	public static final int FOREST_GREEN= 0x33773A;
	/** Blue Green color 0x008080 */
	public static final int BLUE_GREEN 	= 0x008080;
	/** Cyan color 0x33ffff */
	public static final int CYAN 		= 0x33ffff;

	/** Silver color 0xc0c0c0*/
	public static final int SILVER		= 0xc0c0c0;
	/** Gray color 0x808080*/
	public static final int GRAY		= 0x808080;
	/** Light Gray color 0xC0C0C0*/
	public static final int LIGHT_GRAY	= 0xC0C0C0;
	/** Lavendar color 0xE6E6FA*/
	public static final int LAVENDAR		= 0xE6E6FA;
	/** White color 0xFFFFFF*/
	public static final int WHITE		= 0xFFFFFF;
	/** Dark Gray color #606060*/
	public static final int DARK_GRAY		= 0x606060;
	/** Dark red */
	public static final int DARK_RED		= 0xA00000;
}
