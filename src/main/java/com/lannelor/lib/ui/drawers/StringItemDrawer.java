package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of a list or popup menu. The focused item is drawn highlighted; when its text is wider
 * than the item it scrolls left on every draw (the timer callback redraws it), coming back in at
 * maxWidth.
 */
public class StringItemDrawer extends Drawer {
	private String text;
	private Font font;
	private ITimerCallback timerCallback;
	private boolean center;
	private int maxWidth;
	private int textWidth;
	private int scrollX;
	private boolean timerStarted;
	private boolean repeated;

	public StringItemDrawer(ITheme theme, String text, Font font, ITimerCallback timerCallback, boolean center, int maxWidth) {
		super(theme);
		this.text = text;
		this.font = font;
		this.timerCallback = timerCallback;
		this.center = center;
		this.maxWidth = maxWidth;
		this.gap = 2;
		this.height = font.getHeight() + gap * 2;
		this.textWidth = font.stringWidth(text);
	}

	public int getType() {
		return 10;
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		if (highlighted) {
			graphics.setColor(theme.getHighlightColor());
			graphics.fillRect(xPos, yPos, screenWidth, screenHeight);
			graphics.setColor(theme.getBorderHighlightColor());
			graphics.drawRect(xPos, yPos, screenWidth - 1, screenHeight - 1);
			graphics.setColor(theme.getMenuItemFontHighlightColor());
		} else {
			graphics.setColor(theme.getMenuItemFontColor());
		}
		graphics.setFont(font);
		int X = xPos + gap;
		int Y = yPos + gap;
		if (highlighted && textWidth > screenWidth - gap * 2) {
			// Focused text too wide: scroll it left and wrap back to maxWidth
			repeated = true;
			if (!timerStarted) {
				timerCallback.startTimer();
				timerStarted = true;
			}
			graphics.drawString(text, X + scrollX, Y, Graphics.LEFT | Graphics.TOP);
			scrollX -= 5;
			if (scrollX <= -textWidth)
				scrollX = maxWidth;
		} else {
			repeated = false;
			timerStarted = false;
			scrollX = 0;
			if (center) graphics.drawString(text, xPos + screenWidth / 2, Y, Graphics.HCENTER | Graphics.TOP);
			else        graphics.drawString(text, X, Y, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * True while the focused text scrolls.
	 */
	public boolean isRepeated() {
		return repeated;
	}

	/**
	 * Stops the redraw timer a scrolling item may have started.
	 */
	public void stopRepeat() {
		timerStarted = false;
		timerCallback.stopTimer();
	}
}
