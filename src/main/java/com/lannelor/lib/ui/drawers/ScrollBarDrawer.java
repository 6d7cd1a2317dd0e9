package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the scroll bar along the right edge of the screen: a bordered track canvasHeight tall with
 * a bar filled from the top to barHeight, which the list sets in proportion to the selection.
 */
public class ScrollBarDrawer extends Drawer {
	private int width;
	private int barHeight;

	public ScrollBarDrawer(ITheme theme, int canvasHeight) {
		super(theme);
		this.height = canvasHeight;
		this.width = 4;
	}

	public int getWidth() {
		return width;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight, int barHeight) {
		this.barHeight = barHeight;
		draw(graphics, xPos, yPos, screenWidth, screenHeight);
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		int X = xPos + screenWidth - width;
		graphics.setClip(X, yPos, width, screenHeight);
		graphics.setColor(theme.getBackgroundColor());
		graphics.fillRect(X, yPos, width, screenHeight);
		graphics.setColor(theme.getScrollBarHighlightColor());
		graphics.fillRect(X, yPos, width, barHeight);
		graphics.setColor(theme.getBorderColor());
		graphics.drawRect(X, yPos, width - 1, screenHeight - 1);
	}
}
