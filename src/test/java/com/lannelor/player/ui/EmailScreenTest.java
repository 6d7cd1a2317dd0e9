package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

public class EmailScreenTest {
	/** The message and the debug log reach the server's mail form; its reply shows on the form. */
	@Test
	public void messageWithTheDebugLogIsPostedAndTheReplyShown() throws Exception {
		Ui.start("memory");
		// run mode on first, so the log keeps entries
		Ui.settings(1, DebugSettings.class);
		// Down, Fire, then the right soft key set run mode on and leave the debug panel for the
		// Settings list.
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.key(Emu.SOFT_RIGHT);
		Emu.waitForScreen(Settings.class);
		// Still on Settings, one step down and Fire opens the e-mail form.
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		final EmailScreen mail = Emu.waitForScreen(EmailScreen.class);
		Ui.send(mail, "listener@mail.example", "No sound on Jazz");

		Emu.waitFor("the post", () -> Emu.server.mails.size() == 1);
		Map<String, String> form = Emu.server.mails.get(0);
		assertEquals(AppConstants.EMAIL_TO, form.get("u"));
		assertEquals("listener@mail.example", form.get("from"));
		assertEquals(mail.getTitle(), form.get("sbj"));
		String msg = form.get("msg");
		// The typed text comes first, then CR LF, then the log, which begins with a bracket.
		assertTrue(msg, msg.startsWith("No sound on Jazz\r\n["));
		assertTrue(msg, msg.contains("Screen switched to form " + mail.getTitle()));
		// The expected reply echoes the addressee, sender and subject, and gives the message's
		// length. For example, a 300-character msg yields "..., 300 characters" followed by CR LF.
		final String reply = "Mail to " + AppConstants.EMAIL_TO + " from listener@mail.example accepted: subject \""
				+ mail.getTitle() + "\", " + msg.length() + " characters\r\n";
		final StringItem shown = (StringItem) Emu.field(mail, "reply");
		Emu.waitFor("the reply on the form", () -> Emu.current() == mail && reply.equals(shown.getText()));
	}
}
