package com.lannelor.player.ui;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

/** Drives m3gPlayer from its start as a user does: the player screen's menu, the Settings list. */
final class Ui {
	/** Starts the program with record stores "memory" or "file", waits for the playlist on the player screen. */
	static PlayerScreen start(String rms) throws Exception {
		Emu.startMidlet(rms);
		final PlayerScreen p = Emu.waitForScreen(PlayerScreen.class);
		Emu.waitFor("playlist", () -> Emu.field(p, "radioTitle") != null);
		return p;
	}

	/** On the player screen: right soft key opens the menu, Up/Down to the entry with that text, Fire. */
	static void menu(String key) throws Exception {
		Emu.key(Emu.SOFT_RIGHT);
		Box menu = (Box) Emu.field(Emu.current(), "menuBox");
		String text = UIManager.getLocale().getString(key);
		int at = -1;
		for (int i = 0; i < menu.getElementCount(); i++)
			if (text.equals(((TextFrame) menu.getElement(i)).getText()))
				at = i;
		assertTrue(text + " in " + menu, at >= 0);
		for (int i = menu.getCurrentIndex(); i < at; i++)
			Emu.game(Canvas.DOWN);
		for (int i = menu.getCurrentIndex(); i > at; i--)
			Emu.game(Canvas.UP);
		Emu.game(Canvas.FIRE);
	}

	/** Menu SETTINGS, then Down to the row of the Settings list and Fire; waits for the screen it opens. */
	static <T> T settings(int row, Class<T> screen) throws Exception {
		menu("SETTINGS");
		Emu.waitForScreen(Settings.class);
		for (int i = 0; i < row; i++)
			Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		return Emu.waitForScreen(screen);
	}

	/** Types From and the message into the e-mail form and presses its OK command. */
	static void send(EmailScreen mail, String from, String message) throws Exception {
		((TextField) Emu.field(mail, "fromField")).setString(from);
		((TextField) Emu.field(mail, "messageField")).setString(message);
		Emu.display().commandAction((Command) Emu.field(mail, "okCommand"), mail);
	}
}
