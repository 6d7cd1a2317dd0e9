/*
 * Draws a themed title bar. The text is centered when it fits; otherwise it scrolls left 5 pixels
 * per draw and wraps back to the right edge. The constructor takes the fonts and bar height from
 * the theme and measures the title once. The first draw whose title overflows starts the caller's
 * timer, so repeated repaints keep the text moving. The timer, scrolling and centered flags are
 * static, so every instance shares them.
 */
package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TitleBarDrawer extends Drawer {
	 private Font titleFont;
	 private int maxWidth;
	 public String title;
	 private int textWidth;
	 private int scrollX;
	 /**
	  * Static, so initScroll in any constructor clears it for all instances, and each new drawer's
	  * first overflowing draw starts the timer again.
	  */
	 private static boolean timerStarted;
	 private static boolean scrolling;
	 private static boolean centered;
	 /**
	  * Must be non-null whenever the title can be wider than the bar, because draw calls
	  * startTimer on it.
	  */
	 public  ITimerCallback timerCallback;
	
	
	 
	public  TitleBarDrawer(String title, ITheme theme, boolean smallScreen, ITimerCallback timerCallback, int maxWidth) {
		super(theme);
		this.title = title;
		this.x = 0;
		this.height = theme.getTitleBarHeight(	smallScreen);
		this.gap = 2;
		this.centered = true;
		this.maxWidth = maxWidth;
		this.timerCallback = timerCallback;
		this.titleFont = theme.getTitleFont( smallScreen);
		this.textWidth = titleFont.stringWidth(title);
		initScroll();
	}
	
	public  TitleBarDrawer(String title, ITheme theme, boolean smallScreen) {
		this(title, theme, smallScreen, null, 9999);
	}
	
	
	public void update(String title){
		// textWidth and scrollX keep the values computed for the constructor's title.
		this.title = title;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
	    int width = (screenWidth - (x * 2));
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		
		if ( highlighted )  graphics.setColor(theme.getTitleBarHighlightColor());
        else                graphics.setColor(theme.getTitleBarBackgroundColor());
		graphics.fillRect(x, yPos, width, screenHeight);
		

		graphics.setColor(theme.getTitleBarBorderColor());
		graphics.drawRect(x, yPos, width-1, screenHeight-1);
				
		graphics.setColor(theme.getTitleFontColor());
		graphics.setFont(titleFont);
		int X = xPos + x;
		int Y = yPos + 1;
		scrollX += X;
		if( textWidth > width){
			// Title too wide: scroll it left and wrap back to the right edge
			scrolling = true;
			if(!timerStarted){
				 timerCallback.startTimer();
				 timerStarted = true;
			}
			graphics.drawString(title, scrollX, Y,  Graphics.LEFT | Graphics.TOP);
			scrollX -= 5;
			// Example with xPos 0: a 150-pixel title on a 120-pixel screen, starting at 0, reaches
			// -150 after 30 draws and then restarts at 120.
			if( scrollX <= -textWidth)
			 scrollX = screenWidth;
		} else {
			scrolling = false;
			if(!centered) graphics.drawString(title, X, Y,  Graphics.LEFT | Graphics.TOP);
			else  graphics.drawString(title, width/2, Y,  Graphics.HCENTER | Graphics.TOP);
		}
	}
	 
	private void initScroll(){
		timerStarted = false;
		// With maxWidth 200 and a 150-pixel centered title, the scroll starts at 100; otherwise it
		// starts at 0.
		if( textWidth < maxWidth && centered)  this.scrollX = (maxWidth/2);
		else this.scrollX = 0;
	}

	
	public boolean isRepeated(){
		return scrolling;
	}
}
