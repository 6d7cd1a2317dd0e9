package com.lannelor.lib.themes;

/**
 * This class contains the font types and color types used for theming.
 * Two separate color and font types are used for each, 
 * what allows to modify font color without modifying font or vice-verse.
 * The predefined standard color schemas are already assigned to each
 * font type. 
 */

public interface Fonts
{
	/** Desktop or dialog title font color */
	public static final int COLOR_TITLE 						= 1;
	
	/** Menu item font color */
	public static final int COLOR_MENU_ITEM 			        = 2;

	/** List item font color */
	public static final int COLOR_LIST_ITEM 			        = 3;
	
	/** Selected menu item font color */
	public static final int COLOR_SELECTED_MENU_ITEM 			= 4;

	/** Selected list item font color */
	public static final int COLOR_SELECTED_LIST_ITEM 			= 5;
	
	/** Message font color */
	public static final int COLOR_MESSAGE						= 6;
	
	/** Error message font color */
	public static final int COLOR_ERROR_MESSAGE					= 7;

	/** Warning message font color */
	public static final int COLOR_WARNING_MESSAGE				= 8;

	/** Popup menu item font color */
	public static final int COLOR_POPUP_MENU_ITEM 				= 9;

	/** Popup menu selected item font color */
	public static final int COLOR_POPUP_MENU_SELECTED_ITEM		= 10;	
	

	/** Desktop or dialog title font  */
	public static final int FONT_TITLE 						= 101;
	
	/** Menu item font  */
	public static final int FONT_MENU_ITEM 			        = 102;
	
	/** List item font  */
	public static final int FONT_LIST_ITEM 			        = 103;

	/** Selected menu item font  */
	public static final int FONT_SELECTED_MENU_ITEM 			= 104;

	/** Selected list item font  */
	public static final int FONT_SELECTED_LIST_ITEM 			= 105;
	
	/** Message font  */
	public static final int FONT_MESAGE							= 106;
		
	/** Error message font  */
	public static final int FONT_ERROR_MESSAGE					= 107;

	/** Warning message font  */
	public static final int FONT_WARNING_MESSAGE				= 108;
	
	/** FONT_SMALL font  */
	public static final int FONT_SMALL							= 109;
	
	/** FONT_MIDIUM font  */
	public static final int FONT_MIDIUM							= 110;

	/** FONT_BIG font  */
	public static final int FONT_BIG							= 111;

}
