package com.lannelor.lib.ui.drawers;

import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.ui.themes.ITheme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a titled box of choices, one of them selected. The panels send it the up (-1), down (-6)
 * and fire (-8) keys: up and down move the cursor within the box, fire selects the entry under it.
 */
public class GroupBoxDrawer extends Drawer {
	public String title;
	private String[] items;
	private int cursor;
	private int selected;
	private Font font;

	public GroupBoxDrawer(ITheme theme, String title, String[] items, int selected) {
		super(theme);
		this.title = title;
		this.items = items;
		this.selected = selected;
		this.gap = 2;
		this.x = 4;
		this.font = theme.getListItemFont(false);
		// One row for the title and one per entry.
		this.height = (items.length + 1) * (font.getHeight() + gap) + gap * 2;
	}

	public int getCount() {
		return items.length;
	}

	public int getSelected() {
		return selected;
	}

	public int getType() {
		return 11;
	}

	/**
	 * The cursor stops at the first and the last entry, so the panel can pass the key on to the
	 * next group.
	 */
	public void handleKey(int key) {
		if (key == VisualScreen.UP) {
			if (cursor > 0) cursor--;
		} else if (key == VisualScreen.DOWN) {
			if (cursor < items.length - 1) cursor++;
		} else if (key == VisualScreen.FIRE) {
			selected = cursor;
		}
	}

	public void draw(Graphics graphics, int xPos, int yPos, int screenWidth, int screenHeight) {
		int width = screenWidth - x * 2;
		int row = font.getHeight() + gap;
		graphics.setClip(xPos, yPos, screenWidth, screenHeight);
		graphics.setColor(theme.getBackgroundColor());
		graphics.fillRect(xPos, yPos, screenWidth, screenHeight);

		graphics.setFont(font);
		graphics.setColor(theme.getMenuItemFontColor());
		graphics.drawString(title, xPos + x, yPos + gap, Graphics.LEFT | Graphics.TOP);

		int top = yPos + gap + row;
		if (highlighted) graphics.setColor(theme.getBorderHighlightColor());
		else             graphics.setColor(theme.getBorderColor());
		graphics.drawRect(xPos + x, top - gap, width - 1, items.length * row + gap);

		int mark = font.getHeight() / 2;
		for (int i = 0; i < items.length; i++) {
			int y = top + i * row;
			// The cursor row is shown only while the box has the focus.
			if (highlighted && i == cursor) {
				graphics.setColor(theme.getHighlightColor());
				graphics.fillRect(xPos + x + 1, y, width - 2, row - gap);
			}
			graphics.setColor(theme.getFontColor());
			graphics.drawRect(xPos + x + 4, y + mark / 2, mark, mark);
			if (i == selected) graphics.fillRect(xPos + x + 6, y + mark / 2 + 2, mark - 3, mark - 3);
			graphics.drawString(items[i], xPos + x + 8 + mark, y, Graphics.LEFT | Graphics.TOP);
		}
	}
}
