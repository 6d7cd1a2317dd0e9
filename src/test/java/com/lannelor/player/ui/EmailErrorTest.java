package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.lannelor.lib.ui.ErrorScreen;
import com.lannelor.player.Emu;

public class EmailErrorTest {
	/** An empty From: the server's Error goes to the error screen, not into the reply; Fire returns to the form. */
	@Test
	public void theServersErrorShowsOnTheErrorScreen() throws Exception {
		Ui.start("memory");
		final EmailScreen mail = Ui.settings(2, EmailScreen.class);
		Ui.send(mail, "", "No sound on Jazz");
		ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		assertEquals("[Error: field from is empty]", Emu.field(error, "lines").toString());
		assertEquals("", ((StringItem) Emu.field(mail, "reply")).getText());
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the form again", () -> Emu.current() == mail);
		assertTrue(Emu.server.mails.isEmpty());
	}
}
