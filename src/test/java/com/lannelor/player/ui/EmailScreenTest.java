package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.lannelor.lib.ui.ErrorScreen;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

public class EmailScreenTest {
	static void send(EmailScreen mail, String from, String message) throws Exception {
		((TextField) Emu.field(mail, "fromField")).setString(from);
		((TextField) Emu.field(mail, "messageField")).setString(message);
		Emu.display().commandAction((Command) Emu.field(mail, "okCommand"), mail);
	}

	/** Job 18: the message and the debug log reach the server's mail form; its reply shows on the form. */
	@Test
	public void messageWithTheDebugLogIsPostedAndTheReplyShown() throws Exception {
		Ui.start("memory");
		// run mode on first, so the log keeps entries
		Ui.settings(1, DebugSettings.class);
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.key(Emu.SOFT_RIGHT);
		Emu.waitForScreen(Settings.class);
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		final EmailScreen mail = Emu.waitForScreen(EmailScreen.class);
		send(mail, "listener@mail.example", "No sound on Jazz");

		Emu.waitFor("the post", () -> Emu.server.mails.size() == 1);
		Map<String, String> form = Emu.server.mails.get(0);
		assertEquals(AppConstants.EMAIL_TO, form.get("u"));
		assertEquals("listener@mail.example", form.get("from"));
		assertEquals(mail.getTitle(), form.get("sbj"));
		String msg = form.get("msg");
		assertTrue(msg, msg.startsWith("No sound on Jazz\r\n["));
		assertTrue(msg, msg.contains("Screen switched to form " + mail.getTitle()));
		final String reply = "Mail to " + AppConstants.EMAIL_TO + " from listener@mail.example accepted: subject \""
				+ mail.getTitle() + "\", " + msg.length() + " characters\r\n";
		final StringItem shown = (StringItem) Emu.field(mail, "reply");
		Emu.waitFor("the reply on the form", () -> Emu.current() == mail && reply.equals(shown.getText()));
	}

	/** An empty From: the server's Error goes to the error screen, not into the reply; Fire returns to the form. */
	@Test
	public void theServersErrorShowsOnTheErrorScreen() throws Exception {
		Ui.start("memory");
		final EmailScreen mail = Ui.settings(2, EmailScreen.class);
		send(mail, "", "No sound on Jazz");
		ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		assertEquals("[Error: field from is empty]", Emu.field(error, "lines").toString());
		assertEquals("", ((StringItem) Emu.field(mail, "reply")).getText());
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the form again", () -> Emu.current() == mail);
		assertTrue(Emu.server.mails.isEmpty());
	}
}
