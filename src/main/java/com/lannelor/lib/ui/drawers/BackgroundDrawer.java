package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills the screen with the theme background color and centers the background image on it. A null
 * image falls back to the theme's image.
 */
public class BackgroundDrawer extends Drawer {
	private Image image;

	public BackgroundDrawer(ITheme theme, Image image) {
		super(theme);
		this.image = (image != null) ? image : theme.getBackgroundImage();
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		height = screenHeight;
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		graphics.setColor(theme.getBackgroundColor());
		graphics.fillRect(xPos, yPos, screenWidth, screenHeight);
		if (image != null)
			graphics.drawImage(image, xPos + screenWidth / 2, yPos + screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
