package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.Store;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.themes.Colors;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

public class DebugSettingsTest {
	/** Run mode "on" switches the debug log on and saves it; the log then keeps what the program writes. */
	@Test
	public void runModeOnSwitchesTheLogOnAndSavesIt() throws Exception {
		PlayerScreen player = Ui.start("memory");
		assertFalse(Log.getDebug());
		Ui.settings(1, DebugSettings.class);
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.key(Emu.SOFT_RIGHT);
		Emu.waitForScreen(Settings.class);
		assertTrue(Log.getDebug());
		assertTrue(UIManager.getDataModel().getDebugMode());
		assertTrue(new Store(AppConstants.OPTIONS_DB).getBoolean("run mode"));

		Emu.key('1');
		Emu.waitForScreen(PlayerScreen.class);
		assertTrue(Log.read(), Log.read().contains("Screen switched to " + player));
	}

	/** Paints the screen, then once more into a fresh image, and gives that image's colour at x, y. */
	static int repaintedAt(DebugSettings d, int x, int y) {
		d.paint(Image.createImage(d.getWidth(), d.getHeight()).getGraphics());
		Image again = Image.createImage(d.getWidth(), d.getHeight());
		d.paint(again.getGraphics());
		int[] rgb = new int[1];
		again.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void aRepaintDrawsTheTitleBarAgain() throws Exception {
		Ui.start("memory");
		assertEquals(Colors.ORANGE, repaintedAt(Ui.settings(1, DebugSettings.class), 1, 1));
	}

	@Test
	public void aRepaintDrawsTheButtonPanelAgain() throws Exception {
		Ui.start("memory");
		DebugSettings d = Ui.settings(1, DebugSettings.class);
		assertEquals(Colors.ORANGE, repaintedAt(d, 1, d.getHeight() - 2));
	}

	/** With the left button on, Left declines: the panel closes once, back to the Settings list. */
	@Test
	public void leftOnAPanelWithTheLeftButtonClosesIt() throws Exception {
		Ui.start("memory");
		Ui.settings(1, DebugSettings.class).setLeftButton(true);
		Emu.game(Canvas.LEFT);
		Emu.waitForScreen(Settings.class);
	}
}
