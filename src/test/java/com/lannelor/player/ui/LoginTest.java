package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.player.Emu;
import com.lannelor.player.data.CategoryItem;

import stub.RadioHostServer;

public class LoginTest {
	/** Creates the account on the server, as the site does. */
	static RadioHostServer.Account account(String email, String pwd) throws Exception {
		new URL("http://127.0.0.1:" + Emu.server.port + "/account/register.php?val=1&app=1&username=" + email
				+ "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&repwd=" + URLEncoder.encode(pwd, "UTF-8") + "&name=Ann&question=1&answer=Rex").openStream().close();
		return (RadioHostServer.Account) ((Map) Emu.field(Emu.server, "byName")).get(email);
	}

	/** The login form, from a guest's warning screen. */
	static AccountScreen loginForm() throws Exception {
		Ui.menu("ACCOUNT");
		Emu.waitForScreen(WarningScreen.class);
		Emu.key(Emu.SOFT_LEFT);
		return Emu.waitForScreen(AccountScreen.class);
	}

	/**
	 * The typed e-mail and password log in; the server's user id, the name and password are
	 * stored, the playlist comes again for the account with its session, members' groups included,
	 * and stations play with that session; ACCOUNT now opens the login form at once.
	 */
	@Test
	public void loginStoresTheAccountAndReloadsItsPlaylist() throws Exception {
		final PlayerScreen player = Ui.start("memory");
		RadioHostServer.Account account = account("ann@mail.example", "se&cret7");
		AccountScreen login = loginForm();
		Ui.type(login, "emailField", "ann@mail.example");
		Ui.type(login, "pwdField", "se&cret7");
		Ui.command(login, "okCommand");

		IConfigStore options = (IConfigStore) Emu.field(player, "configStore");
		Emu.waitFor("the account's playlist", () -> options.hasItem("session") && Emu.current() == player);
		Ui.assertAccount(options, account);
		Vector groups = (Vector) Emu.field(player, "categories");
		assertEquals(Emu.server.groups.size(), groups.size());
		for (int i = 0; i < groups.size(); i++)
			assertEquals(Emu.server.groups.get(i).title, ((CategoryItem) groups.elementAt(i)).getTitle());
		// the server hands out the station's link for this user id and session only
		Emu.game(Canvas.FIRE);
		Ui.playing(player, Emu.server.groups.get(0).stations.get(0).rid);

		Ui.menu("ACCOUNT");
		assertEquals(login, Emu.waitForScreen(AccountScreen.class));
	}
}
