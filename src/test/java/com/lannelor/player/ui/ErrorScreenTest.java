package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.ui.ErrorScreen;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.AppConstants;
import com.lannelor.player.DefaultColorSchema;
import com.lannelor.player.Emu;

public class ErrorScreenTest {
	/** Over a Visual* screen and over a form, the message is wrapped to the width and Fire goes back. */
	@Test
	public void errorScreenWrapsTheMessageAndFireReturnsToTheScreenOrFormItCameFrom() throws Exception {
		Ui.start("memory");
		Ui.menu("SETTINGS");
		final Settings settings = Emu.waitForScreen(Settings.class);
		String message = "The station list could not be read because the server closed the connection too early";
		UIManager.showError(message);
		final ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		final Vector lines = (Vector) Emu.field(error, "lines");
		Font font = error.theme.getErrorFont();
		String all = "";
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, font.stringWidth(line) <= error.getCanvasWidth());
			all += line;
		}
		assertTrue(lines.size() > 1);
		assertEquals(message, all);
		Emu.game(Canvas.FIRE);
		Emu.waitFor("Settings again", () -> Emu.current() == settings);

		// a form: the e-mail post fails, nothing listens on the server's port
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		final EmailScreen mail = Emu.waitForScreen(EmailScreen.class);
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		((IConfigStore) Emu.field(mail, "configStore")).putString(AppConstants.CFG_SERVER_URL,
				"http://127.0.0.1:" + closed.getLocalPort());
		Ui.send(mail, "listener@mail.example", "No sound on Jazz");
		// the one ErrorScreen, with the failure's message now
		Emu.waitFor("the error screen", () -> Emu.current() == error && Emu.field(error, "lines") != lines);
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the form again", () -> Emu.current() == mail);
		Thread.sleep(500);
		assertEquals(mail, Emu.current());
	}

	/** A second error while the error screen shows: the screen stays registered and gets a new color schema. */
	@Test
	public void theErrorScreenShownAgainStillGetsThemeChanges() throws Exception {
		Ui.start("memory");
		UIManager.showError("first");
		ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		UIManager.showError("second");
		ColorSchema colors = new DefaultColorSchema();
		UIManager.setColorSchema(colors);
		assertEquals(colors, Emu.field(error, "colorSchema"));
	}
}
