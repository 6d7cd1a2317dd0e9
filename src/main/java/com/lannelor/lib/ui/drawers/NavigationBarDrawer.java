package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws the bottom button panel: the up arrow in the top row, left, down and right arrows in the
 * bottom row (the up icon turned), the left and right labels at the panel's edges. icons[0] is the
 * arrow, icons[1] the pressed arrow, used for the button whose key is held (keyState). Only the
 * enabled buttons are drawn.
 */
public class NavigationBarDrawer extends Drawer {
	private Image[] icons;
	private boolean leftButton;
	private boolean rightButton;
	private boolean upButton;
	private boolean downButton;
	private int keyState;
	private String leftLabel;
	private String rightLabel;
	private Font menuFont;

	public NavigationBarDrawer(ITheme theme, Image[] icons, boolean leftButton, boolean rightButton,
			boolean upButton, boolean downButton, int keyState, String leftLabel, String rightLabel, boolean smallScreen) {
		super(theme);
		this.icons = icons;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.upButton = upButton;
		this.downButton = downButton;
		this.keyState = keyState;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.menuFont = theme.getMenuFont(smallScreen);
		this.gap = 2;
		// Two icon rows plus 2 px, as the screen reserves for the panel.
		this.height = icons[0].getHeight() * 2 + 2;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		drawBar(graphics, xPos, yPos, screenWidth, screenHeight);

		int iconWidth = icons[0].getWidth();
		int centerX = xPos + screenWidth / 2;
		int topRow = yPos + 1;
		int bottomRow = topRow + icons[0].getHeight();
		if (upButton)    drawIcon(graphics, VisualScreen.UP, Sprite.TRANS_NONE, centerX, topRow);
		if (downButton)  drawIcon(graphics, VisualScreen.DOWN, Sprite.TRANS_ROT180, centerX, bottomRow);
		if (leftButton)  drawIcon(graphics, VisualScreen.LEFT, Sprite.TRANS_ROT270, centerX - iconWidth, bottomRow);
		if (rightButton) drawIcon(graphics, VisualScreen.RIGHT, Sprite.TRANS_ROT90, centerX + iconWidth, bottomRow);

		graphics.setFont(menuFont);
		graphics.setColor(theme.getMenuFontColor());
		int Y = yPos + screenHeight - 1;
		if (leftLabel != null)  graphics.drawString(leftLabel, xPos + gap, Y, Graphics.LEFT | Graphics.BOTTOM);
		if (rightLabel != null) graphics.drawString(rightLabel, xPos + screenWidth - gap, Y, Graphics.RIGHT | Graphics.BOTTOM);
	}

	private void drawIcon(Graphics graphics, int key, int transform, int X, int Y) {
		Image icon = (keyState == key) ? icons[1] : icons[0];
		graphics.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), transform, X, Y, Graphics.HCENTER | Graphics.TOP);
	}
}
