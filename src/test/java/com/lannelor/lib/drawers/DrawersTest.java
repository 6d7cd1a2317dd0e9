package com.lannelor.lib.drawers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lannelor.lib.themes.FontCache;
import com.lannelor.lib.themes.Fonts;
import com.lannelor.lib.themes.SystemFontSchema;
import com.lannelor.player.Emu;

import org.microemu.MIDletBridge;

/** The drawers and themes the screens are painted with, on an image of the emulator's device. */
public class DrawersTest {
	static Graphics g;
	static Font font;
	final List<Integer> fired = new ArrayList<Integer>();
	final ICmdCallback callback = cmd -> fired.add(cmd);

	@BeforeClass
	public static void device() throws Exception {
		Emu.startMidlet("memory");
		g = Image.createImage(200, 300).getGraphics();
		font = FontCache.getMsgFont();
	}

	static Size size(int x1, int y1, int x2, int y2) {
		return new Size(new Point(x1, y1), new Point(x2, y2));
	}

	/** A panel away from the origin clips its children to its own width and height. */
	@Test
	public void panelClipsChildrenToItsSize() {
		final int[] clip = new int[2];
		Panel panel = new Panel(size(10, 20, 50, 80), callback);
		panel.addElement(new Drawable() {
			public void draw(Graphics g) {
				clip[0] = g.getClipWidth();
				clip[1] = g.getClipHeight();
			}

			public Size getSize() {
				return size(0, 0, 40, 60);
			}
		});
		panel.draw(g);
		assertEquals(40, clip[0]);
		assertEquals(60, clip[1]);
	}

	/** After scrolling down, moving up and down again inside the window leaves the items where they were. */
	@Test
	public void listBoxMovesInsideItsWindowWithoutShifting() {
		int item = font.getHeight() + 4;
		ListBox list = new ListBox(size(0, 0, 100, item * 4), callback);
		list.setItemFont(font, 0, 1);
		for (int i = 0; i < 10; i++)
			list.addItem("item " + i, i);
		list.reset();
		int[] keys = {-6, -6, -6, -6, -1, -6};
		int y = 0;
		for (int i = 0; i < keys.length; i++) {
			list.pressedKey(keys[i]);
			list.draw(g);
			list.releasedKey(keys[i]);
			if (i == 3)
				y = list.getCurrentItem().getSize().Start.Y;
		}
		assertEquals(4, list.getCurrentIndex());
		assertEquals(y, list.getCurrentItem().getSize().Start.Y);
	}

	/** A one-line frame stays one line when long text is set; null text drops the old lines. */
	@Test
	public void oneLineTextFrameIsNotWrapped() throws Exception {
		TextFrame frame = new TextFrame(size(0, 0, 60, 40), "short", font, 0, false, false, 1);
		frame.setTextOneLine(true);
		frame.setText("a text far too long to stand on one line of sixty pixels");
		assertNull(Emu.field(frame, "lines"));
		frame.setTextOneLine(false);
		frame.setText("a text far too long to stand on one line of sixty pixels");
		frame.setText(null);
		assertNull(Emu.field(frame, "lines"));
	}

	/** A tap on the edge two items share fires one command. */
	@Test
	public void tapOnTheEdgeBetweenTwoItemsFiresOnce() {
		Box box = new Box(size(0, 0, 100, 5), callback);
		box.setItemFont(font, 0, 1);
		box.addItem("first", 1);
		box.addItem("second", 2);
		box.pointerPressed(50, box.getElement(0).getSize().End.Y);
		assertEquals(1, fired.size());
		assertEquals(2, box.getCurrentItemCmd());
	}

	/** Small fonts are plain; message texts of the system schema take the foreground colour. */
	@Test
	public void smallFontsArePlainAndSystemMessagesUseTheForeground() {
		assertEquals(Font.STYLE_PLAIN, FontCache.getSmallFont().getStyle());
		assertEquals(Font.STYLE_PLAIN, FontCache.getSystemSmallFont().getStyle());
		SystemFontSchema schema = SystemFontSchema.getFontSchema(Display.getDisplay(MIDletBridge.getCurrentMIDlet()));
		assertEquals(Display.COLOR_FOREGROUND, schema.getFontColor(Fonts.COLOR_MESSAGE));
		assertEquals(Display.COLOR_FOREGROUND, schema.getFontColor(Fonts.COLOR_ERROR_MESSAGE));
	}
}
