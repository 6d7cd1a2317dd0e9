package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

public class SettingsTest {
	/** Menu SETTINGS lists the four entries; key 2 opens the selected one, its Back returns, key 1 and BACK close. */
	@Test
	public void menuSettingsListsTheEntriesAndTheKeysOpenAndCloseThem() throws Exception {
		PlayerScreen player = Ui.start("memory");
		Ui.menu("SETTINGS");
		Settings s = Emu.waitForScreen(Settings.class);
		Locale l = UIManager.getLocale();
		Vector rows = (Vector) Emu.field(s, "drawers");
		String[] keys = { "PlayerSettings", "DEBUG", "EMAIL", "MIMES" };
		assertEquals(keys.length, rows.size());
		for (int i = 0; i < keys.length; i++)
			assertEquals(l.getString(keys[i]), Emu.field(rows.elementAt(i), "text"));

		Emu.game(Canvas.DOWN);
		Emu.key('2');
		Emu.waitForScreen(DebugSettings.class);
		Emu.key(Emu.SOFT_LEFT);
		Emu.waitFor("back on the list", () -> Emu.current() == s);
		Emu.key('1');
		Emu.waitFor("player after key 1", () -> Emu.current() == player);

		Ui.menu("SETTINGS");
		Emu.waitForScreen(Settings.class);
		Emu.key(Emu.SOFT_LEFT);
		Emu.waitFor("player after BACK", () -> Emu.current() == player);
	}

	/** The list cleared while its last row is selected and filled with one row: Fire opens that row. */
	@Test
	public void aClearedListSelectsItsFirstRowAgain() throws Exception {
		Ui.start("memory");
		Ui.menu("SETTINGS");
		Settings s = Emu.waitForScreen(Settings.class);
		for (int i = 0; i < 3; i++)
			Emu.game(Canvas.DOWN);
		s.clear();
		s.addItem(UIManager.getLocale().getString("MIMES"), Settings.CMD_MIME);
		Emu.game(Canvas.FIRE);
		Emu.waitForScreen(CodecsScreen.class);
	}
}
