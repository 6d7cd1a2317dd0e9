package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the drawers: a themed strip of the screen with a height, a left offset x, a gap and a
 * focus (highlighted) state. getType() tells the lists which drawer they hold:
 * 10 a string item, 11 a group box, 0 any other.
 */
public abstract class Drawer {
	protected ITheme theme;
	protected int x;
	protected int height;
	protected int gap;
	protected boolean highlighted;

	public Drawer(ITheme theme) {
		this.theme = theme;
	}

	public abstract void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight);

	/** Clips to the strip and fills it with the menu bar's background and border. */
	protected void drawBar(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		graphics.setColor(theme.getMenuBarBackgroundColor());
		graphics.fillRect(xPos, yPos, screenWidth, screenHeight);
		graphics.setColor(theme.getMenuBarBorderColor());
		graphics.drawRect(xPos, yPos, screenWidth - 1, screenHeight - 1);
	}

	public int getHeight() {
		return height;
	}

	public int getType() {
		return 0;
	}

	public void setFocused(boolean focused) {
		this.highlighted = focused;
	}

	public boolean isFocused() {
		return highlighted;
	}
}
