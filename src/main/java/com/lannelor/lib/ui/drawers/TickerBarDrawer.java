package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the ticker bar. The text starts at startX and moves left on every draw (the screen's timer
 * redraws it), coming back in at the right edge once it has left the bar.
 */
public class TickerBarDrawer extends Drawer {
	private Font tickerFont;
	private String text;
	private int textWidth;
	private int scrollX;

	public TickerBarDrawer(String text, ITheme theme, int startX) {
		super(theme);
		this.text = text;
		this.height = theme.getTickerBarHeight();
		this.tickerFont = theme.getTickerFont();
		this.textWidth = tickerFont.stringWidth(text);
		this.scrollX = startX;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		graphics.setColor(theme.getTickerBarBackgroundColor());
		graphics.fillRect(xPos, yPos, screenWidth, screenHeight);

		graphics.setColor(theme.getTickerFontColor());
		graphics.setFont(tickerFont);
		graphics.drawString(text, xPos + scrollX, yPos + 1, Graphics.LEFT | Graphics.TOP);
		scrollX -= 5;
		if (scrollX <= -textWidth)
			scrollX = screenWidth;
	}
}
