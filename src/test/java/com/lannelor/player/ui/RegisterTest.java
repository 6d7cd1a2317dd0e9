/*
 * Registers a new account through the form reached from the guest warning screen. It then checks
 * what the server stored, the account saved in the options store, and that the reloaded playlist
 * now includes the members-only groups. registerForm and fill are shared with RegisterErrorTest,
 * and fill always answers "Rex" to the secret question.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.player.Emu;
import com.lannelor.player.data.CategoryItem;

import stub.RadioHostServer;

public class RegisterTest {
	/** The registration form, from a guest's warning screen. */
	static RegisterForm registerForm() throws Exception {
		Ui.menu("ACCOUNT");
		Emu.waitForScreen(WarningScreen.class);
		// The right soft key on the warning screen leads to registration, where LoginTest's left
		// soft key leads to the login form.
		Emu.key(Emu.SOFT_RIGHT);
		return Emu.waitForScreen(RegisterForm.class);
	}

	static void fill(RegisterForm form, String email, String pwd1, String pwd2, String name) throws Exception {
		Ui.type(form, "emailField", email);
		Ui.type(form, "password1Field", pwd1);
		Ui.type(form, "password2Field", pwd2);
		Ui.type(form, "nameField", name);
		Ui.type(form, "answerField", "Rex");
	}

	/**
	 * What was typed and the question picked make the account on the server; its user id,
	 * the e-mail and password are stored and the playlist comes again for the account.
	 */
	@Test
	public void registrationCreatesTheAccountAndReloadsThePlaylist() throws Exception {
		final PlayerScreen player = Ui.start("memory");
		RegisterForm form = registerForm();
		// The & in the password checks that the value reaches the server intact, since account.pwd
		// is compared below.
		fill(form, "cleo@mail.example", "secret&5", "secret&5", "Cleo Ray");
		((ChoiceGroup) Emu.field(form, "questionChoice")).setSelectedIndex(2, true);
		Ui.command(form, "okCommand");

		IConfigStore options = (IConfigStore) Emu.field(player, "configStore");
		Emu.waitFor("the account's playlist", () -> options.hasItem("session") && Emu.current() == player);
		RadioHostServer.Account account = (RadioHostServer.Account) ((Map) Emu.field(Emu.server, "byName"))
				.get("cleo@mail.example");
		assertEquals("secret&5", account.pwd);
		assertEquals("Cleo Ray", account.name);
		// The question picked at choice index 2 reaches the server as "3".
		assertEquals("3", account.question);
		assertEquals("Rex", account.answer);
		Ui.assertAccount(options, account);
		Vector groups = (Vector) Emu.field(player, "categories");
		// The count is compared with all of the server's groups, not guestGroups(), so the
		// members-only groups must now be present.
		assertEquals(Emu.server.groups.size(), groups.size());
		assertEquals(Emu.server.groups.get(3).title, ((CategoryItem) groups.elementAt(3)).getTitle());
	}
}
