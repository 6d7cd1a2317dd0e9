package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the drawers: a themed strip of the screen with a height, a left offset x, a gap and a
 * focus (highlighted) state. getType() tells the lists which drawer they hold.
 */
public abstract class Drawer {
	public static final int TYPE_DRAWER = 0;
	public static final int TYPE_STRING_ITEM = 10;
	public static final int TYPE_GROUP_BOX = 11;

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
		return TYPE_DRAWER;
	}

	public void setFocused(boolean focused) {
		this.highlighted = focused;
	}

	public boolean isFocused() {
		return highlighted;
	}
}
