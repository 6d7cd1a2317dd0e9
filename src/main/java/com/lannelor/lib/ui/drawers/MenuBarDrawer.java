package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the bottom menu bar: left label on the left, fire label in the middle, right label on the
 * right. The label of the key held down (keyState) is drawn in the highlight color.
 */
public class MenuBarDrawer extends Drawer {
	private Font menuFont;
	private String fireLabel;
	private String leftLabel;
	private String rightLabel;
	private int keyState;

	public MenuBarDrawer(ITheme theme, boolean smallScreen, String fireLabel, String leftLabel, String rightLabel, int keyState) {
		super(theme);
		this.height = theme.getMenuBarHeight(smallScreen);
		this.gap = 2;
		this.menuFont = theme.getMenuFont(smallScreen);
		this.fireLabel = fireLabel;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.keyState = keyState;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		drawBar(graphics, xPos, yPos, screenWidth, screenHeight);

		graphics.setFont(menuFont);
		int Y = yPos + 1;
		drawLabel(graphics, leftLabel, xPos + gap, Y, Graphics.LEFT | Graphics.TOP, keyState == VisualScreen.MENU_LEFT);
		drawLabel(graphics, fireLabel, xPos + screenWidth / 2, Y, Graphics.HCENTER | Graphics.TOP, keyState == VisualScreen.FIRE);
		drawLabel(graphics, rightLabel, xPos + screenWidth - gap, Y, Graphics.RIGHT | Graphics.TOP, keyState == VisualScreen.MENU_RIGHT);
	}

	private void drawLabel(Graphics graphics, String label, int X, int Y, int anchor, boolean pressed) {
		if (label == null) return;
		if (pressed) graphics.setColor(theme.getMenuFontHighlightColor());
		else         graphics.setColor(theme.getMenuFontColor());
		graphics.drawString(label, X, Y, anchor);
	}
}
