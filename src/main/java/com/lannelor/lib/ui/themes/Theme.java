/*
 * Supplies one fixed look for the UI: every font comes from FontCache, every color is a Colors
 * constant, and bar heights are the matching font height plus 2 pixels. Fonts are fetched once
 * when the Theme is built and kept in final fields, so a later FontCache.reset() or size change
 * does not affect an existing Theme. Getters that branch on smallScreen return a smaller font when
 * it is true.
 */
package com.lannelor.lib.ui.themes;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Theme implements ITheme {
	/**
	 * Field initializers run before the constructor body, so font and highlightFont are set, and
	 * FontCache already holds the plain message and small fonts, before the constructor fetches
	 * the rest.
	 */
	private final Font  font  = FontCache.getMsgFont();
	private final Font  menuItemFont;
	private final Font  listItemFont;
	private final Font  titleFont;
	private final Font  errorFont;
	private final Font  tickerFont;
	private final Font  smallFont;
    
	private final Font  titleFontHighlight;
	private final Font  highlightFont = FontCache.getSmallFont();
	private final Font  menuItemFontHighlight;
    private final Font  menuFont;
	private final Font  listItemFontHighlight;
	private Image backgroundImage;
	
	public Theme() {
		// The result is discarded; the call only makes FontCache create and store the message bold
		// font, which the lines below fetch again.
		FontCache.getMsgFontBold();
		
        menuFont               = FontCache.getSmallFontBold();
		titleFont              = FontCache.getMsgFontBold();
		titleFontHighlight     = FontCache.getSmallFontBold();
		menuItemFont           = FontCache.getMsgFontBold();
		menuItemFontHighlight  = FontCache.getSmallFontBold();
		listItemFont           = FontCache.getMsgFontBold();
		listItemFontHighlight  = FontCache.getSmallFontBold();
		errorFont              = FontCache.getSmallFontBold();
		tickerFont             = FontCache.getSmallFontBold();
		
		smallFont              = FontCache.getSmallFont();
		
	}

	public Font getFont(boolean smallScreen) {
		// On small screens the plain text font is the small bold font, the same cached object
		// getSmallFont returns.
		if(smallScreen)
			return highlightFont;
		return font;
	}
	
	public Font getSmallFont(){ 
		return smallFont;
	}
	
	/**
	 * Ignores smallScreen and always returns the small bold font.
	 */
	public Font getMenuFont(boolean smallScreen) {
		return menuFont;
	}
	
	public Font getMenuItemFont(boolean smallScreen) {
		if(smallScreen)
			return menuItemFontHighlight;
		return menuItemFont;
	}
	
	public Font getTitleFont(boolean smallScreen) {
		if(smallScreen)
			return titleFontHighlight;
		return titleFont;
	}
	
	public Font getErrorFont() {
		return errorFont;
	}

	
	public Font getTickerFont() {
	   return tickerFont;
    }
	
	public Font getListItemFont(boolean smallScreen) {
		if(smallScreen)
			return listItemFontHighlight;
		return listItemFont;
	}


	public int getFontColor() {
		return Colors.WHITE;
	}
	
	public int getMenuFontColor() {
		return Colors.BLACK;
	}
    
	public int getMenuItemFontColor() {
		return Colors.BURNT_ORANGE;
	}
		
		
	public int getMenuFontHighlightColor() {
		return Colors.BROWN;
	}
	
	
	public int getMenuItemFontHighlightColor() {
		return Colors.ORANGE;
	}

	public int getTitleFontColor() {
		return Colors.BLACK;
	}
	
	public int getErrorFontColor() {
		return Colors.RED;
	}
	
	public int getTickerFontColor() {
	    return Colors.BLACK;
	}
	

	public int getListItemFontColor() {
		return Colors.BLACK;
	}
	

	
	public int getMenuBarHeight(boolean smallScreen){
	   return getMenuFont(smallScreen).getHeight() + 2;
	}
	
	
	public int getTitleBarHeight(boolean smallScreen) {
		// Example: a title font 14 pixels high gives a 16-pixel bar; TitleBarDrawer takes its
		// height from here.
		return getTitleFont(smallScreen).getHeight() + 2;
	}
	
	public int getTickerBarHeight(){
	    return getTickerFont().getHeight()+2;
    }
	
	
	/**
	 * Null until setBackgroundImage is called.
	 */
	public Image getBackgroundImage() {
	   return backgroundImage;
    }
	
	   
	public void setBackgroundImage(Image backgroundImage){
	    this.backgroundImage = backgroundImage; 
	}
	
	
    public int getBackgroundColor() {
	    return Colors.BLACK;
    }
	
    
	public int getBorderColor() {
	    return Colors.ORANGE;
    }
	
	
	public int getHighlightColor() {
	    return Colors.DARK_GRAY; 
    }
	
	
    public int getBorderHighlightColor() {
        return Colors.ORANGE; 
    }
    
    
    public int getTitleBarBorderColor() {
        return Colors.ORANGE; 
    }
    
    
    /**
     * Background and highlight are both ORANGE, so a highlighted TitleBarDrawer fills the bar
     * identically. The border is ORANGE too, so the outline blends into the fill.
     */
    public int getTitleBarBackgroundColor() {
        return Colors.ORANGE;
    }
	   
	   
    public int getTitleBarHighlightColor() {
        return Colors.ORANGE;
    }   
	   
	   
    public int getMenuBarBorderColor() {
        return Colors.BURNT_ORANGE;
    }
	   

    public int getMenuBarBackgroundColor() {
        return Colors.ORANGE;
    }
	  

    public int getMenuBarHighlightColor() {
        return Colors.ORANGE;
    } 
	
    
    public int getTickerBarBackgroundColor() {
        return Colors.BURNT_ORANGE;
    }
    
    
    public int getPopupBarBackgroundColor() {
        return Colors.DARK_GRAY;
    }
	   
	   
	public int getScrollBarHighlightColor() {
		return Colors.BURNT_ORANGE;
	}
	   
	   
}
