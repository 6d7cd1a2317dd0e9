package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.lannelor.player.Emu;

public class AccountTest {
	/**
	 * A guest's ACCOUNT opens the warning; Down scrolls its text a page at a time up to
	 * the last page, Up back to the first; Skip opens the empty login form, Create the registration form.
	 */
	@Test
	public void guestsAccountWarningScrollsAndLeadsToLoginOrRegistration() throws Exception {
		final PlayerScreen player = Ui.start("memory");
		Ui.menu("ACCOUNT");
		final WarningScreen warning = Emu.waitForScreen(WarningScreen.class);
		// the page size is worked out from the font when the text is first painted
		Emu.waitFor("painted", () -> (Integer) Emu.field(warning, "linesPerPage") > 0);
		int pages = (Integer) Emu.field(warning, "totalLines") / (Integer) Emu.field(warning, "linesPerPage");
		for (int i = 1; i <= pages + 1; i++) {
			Emu.game(Canvas.DOWN);
			assertEquals(Math.min(i, pages), Emu.field(warning, "scrollOffset"));
		}
		for (int i = pages - 1; i >= -1; i--) {
			Emu.game(Canvas.UP);
			assertEquals(Math.max(i, 0), Emu.field(warning, "scrollOffset"));
		}

		Emu.key(Emu.SOFT_LEFT);
		AccountScreen login = Emu.waitForScreen(AccountScreen.class);
		assertEquals("", ((TextField) Emu.field(login, "emailField")).getString());
		Ui.command(login, "backCommand");
		Emu.waitFor("player", () -> Emu.current() == player);

		Ui.menu("ACCOUNT");
		Emu.waitForScreen(WarningScreen.class);
		Emu.key(Emu.SOFT_RIGHT);
		Emu.waitForScreen(RegisterForm.class);
	}
}
