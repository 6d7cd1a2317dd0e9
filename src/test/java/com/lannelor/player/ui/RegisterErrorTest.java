/*
 * Submits three invalid inputs to the registration form, one at a time. Each must bring up the
 * error screen with its localised message, which Fire dismisses before the form returns.
 * Afterwards the form must not have started any request, and BACK must lead to the player with no
 * user id stored.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

public class RegisterErrorTest {
	/**
	 * An empty field, passwords that differ, an e-mail under 6 characters: each shows its message
	 * and no request starts; SKIP goes to the player.
	 */
	@Test
	public void formChecksSendNothingAndSkipGoesToThePlayer() throws Exception {
		final PlayerScreen player = Ui.start("memory");
		final RegisterForm form = RegisterTest.registerForm();
		Locale locale = UIManager.getLocale();
		String[][] cases = {
			{"dan@mail.example", "secret5", "secret5", " ", "NoField"},
			{"dan@mail.example", "secret5", "secret6", "Dan", "WrongPwd"},
			{"d@m.e", "secret5", "secret5", "Dan", "WrongLength"},
		};
		for (String[] c : cases) {
			RegisterTest.fill(form, c[0], c[1], c[2], c[3]);
			Ui.command(form, "okCommand");
			assertEquals(c[4], locale.getString(c[4]), Ui.error());
			Emu.game(Canvas.FIRE);
			Emu.waitFor("the form", () -> Emu.current() == form);
		}
		// process stays null only if none of the three submissions started a request.
		assertNull(Emu.field(form, "process"));

		Ui.command(form, "backCommand");
		Emu.waitFor("the player", () -> Emu.current() == player);
		assertFalse(((IConfigStore) Emu.field(player, "configStore")).hasItem("user_id"));
	}
}
