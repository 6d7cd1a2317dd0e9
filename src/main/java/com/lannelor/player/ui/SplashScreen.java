/*
 * Lazily created single screen that, after the base paint, draws the localized loading text
 * centred horizontally near the bottom of the canvas.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.themes.Fonts;
import com.lannelor.lib.ui.AbstractScreen;
import com.lannelor.lib.ui.UIManager;

import javax.microedition.lcdui.Graphics;

public class SplashScreen extends AbstractScreen {
	private static SplashScreen instance = null;
	private String loadingText = UIManager.getLocale().getString("LOADING");
	
	private SplashScreen() {
	}
	
	public static SplashScreen getInstance() {
		if (instance == null) {
			instance = new SplashScreen();
		}
		return instance;
	}
	
	protected void paint(Graphics g) {
		super.paint(g);
		if (loadingText != null) {
			fontSchema = getFontSchema();
			g.setFont(fontSchema.getFont(Fonts.FONT_TITLE));
			g.setColor(fontSchema.getFontColor(Fonts.COLOR_MESSAGE));
			int x = getCanvasWidth();
			int y = getCanvasHeight();
			// The text top sits a quarter of the height above the bottom, less 3 pixels; on a
			// 320-pixel canvas that is 237.
			y = y - y / 4;
			g.drawString(loadingText, x / 2, y - 3, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
