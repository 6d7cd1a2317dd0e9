package com.lannelor.player.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.Store;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

public class DebugSettingsTest {
	/** Job 17: run mode "on" switches the debug log on and saves it; the log then keeps what the program writes. */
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
}
