package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.net.NetProcess;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class LoginErrorTest {
	/**
	 * An empty field shows NoField, the server's "Error" answer is shown; a request cancelled while
	 * it waits for the server stores nothing when the answer comes after all.
	 */
	@Test
	public void emptyFieldWrongPasswordAndCancelStoreNoAccount() throws Exception {
		PlayerScreen player = Ui.start("memory");
		LoginTest.account("bob@mail.example", "secret8");
		final AccountScreen login = LoginTest.loginForm();
		Ui.type(login, "emailField", "bob@mail.example");
		// A password of only spaces is expected to count as empty and bring up NoField.
		Ui.type(login, "pwdField", "  ");
		Ui.command(login, "okCommand");
		assertEquals(UIManager.getLocale().getString("NoField"), Ui.error());
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the form", () -> Emu.current() == login);

		Ui.type(login, "pwdField", "secret9");
		Ui.command(login, "okCommand");
		// The server's text is compared after trim, which drops the surrounding line ending.
		assertEquals("Error: wrong user name or password", Ui.error().trim());
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the form", () -> Emu.current() == login);

		IConfigStore options = (IConfigStore) Emu.field(player, "configStore");
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName(RadioHostServer.HOST));
		// Points the program's server address at the silent socket, so the next login goes there.
		options.putString("Server-URL", "http://127.0.0.1:" + silent.getLocalPort());
		Ui.type(login, "pwdField", "secret8");
		Ui.command(login, "okCommand");
		// Blocks until the program connects, so the request is in flight before Cancel is sent.
		Socket request = silent.accept();
		Emu.waitFor("the progress form", () -> Emu.current() instanceof Form && Emu.current() != login);
		final Form progress = (Form) Emu.current();
		// its Cancel is the login form's command
		Emu.display().commandAction((Command) Emu.field(login, "cancelCommand"), progress);
		Emu.waitFor("the form", () -> Emu.current() == login);
		assertTrue(((NetProcess) Emu.field(login, "process")).stopped);
		// the answer comes after all
		InputStream in = request.getInputStream();
		byte[] buf = new byte[4096];
		// A single read is taken as the request head. Its request line must carry the e-mail
		// URL-encoded, with @ written as %40.
		String head = new String(buf, 0, in.read(buf), "ISO-8859-1");
		assertTrue(head, head.startsWith("GET /account/app_login.php?app=1&usr=bob%40mail.example&pwd=secret8 "));
		OutputStream out = request.getOutputStream();
		// A well-formed success answer in the uid=..ses=.. form, so only the earlier cancel keeps
		// it from being stored.
		out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\nuid=1001ses=abc\r\n".getBytes("ISO-8859-1"));
		request.close();
		silent.close();
		// Gives the stopped process a second to receive the late answer before checking that the
		// form stays current and no user_id was written.
		Thread.sleep(1000);
		assertEquals(login, Emu.current());
		assertFalse(options.hasItem("user_id"));
	}
}
