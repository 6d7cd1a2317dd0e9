package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.DevicePlayer;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.lib.ui.ErrorScreen;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;
import com.lannelor.player.m3gPlayer;

import stub.RadioHostServer;

/** Drives m3gPlayer from its start as a user does: the player screen's menu, the Settings list. */
final class Ui {
	/** Starts the program with record stores "memory" or "file", waits for the playlist on the player screen. */
	static PlayerScreen start(String rms) throws Exception {
		// a run an earlier case left going exits first, as menu EXIT does, so the new run builds its own screens
		if (PlayerScreen.getInstance() != null) {
			PlayerScreen.getInstance().exit();
			Emu.waitFor("exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer));
		}
		Emu.startMidlet(rms);
		final PlayerScreen p = Emu.waitForScreen(PlayerScreen.class);
		Emu.waitFor("playlist", () -> Emu.field(p, "radioTitle") != null);
		return p;
	}

	/** On the player screen: right soft key opens the menu, Up/Down to the entry with that text, Fire. */
	static void menu(String key) throws Exception {
		pick(Emu.SOFT_RIGHT, "menuBox", key);
	}

	/** On the player screen: left soft key opens the player menu, Up/Down to the entry with that text, Fire. */
	static void playerMenu(String key) throws Exception {
		pick(Emu.SOFT_LEFT, "subBox", key);
	}

	private static void pick(int softKey, String box, String key) throws Exception {
		Emu.key(softKey);
		Box menu = (Box) Emu.field(Emu.current(), box);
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

	/**
	 * Waits until the player screen plays the station: its newest device player started on the
	 * server's rtsp link for that station id, and the status PLAYING; returns that device player.
	 */
	static DevicePlayer playing(PlayerScreen p, String rid) throws Exception {
		String link = "rtsp://" + RadioHostServer.HOST + ":" + Emu.server.port + "/" + rid;
		String status = UIManager.getLocale().getString("PLAYING");
		Emu.waitFor(link, () -> {
			DevicePlayer[] all = DevicePlayer.created();
			DevicePlayer d = all.length == 0 ? null : all[all.length - 1];
			return d != null && link.equals(d.getLocator()) && d.getState() == Player.STARTED
					&& status.equals(Emu.field(p, "status")) && "OK".equals(Emu.field(p, "playerLink"));
		});
		DevicePlayer[] all = DevicePlayer.created();
		return all[all.length - 1];
	}

	/** The groups of the server's data file a guest gets: all but the members-only ones. */
	static List<RadioHostServer.Group> guestGroups() {
		List<RadioHostServer.Group> groups = new ArrayList<RadioHostServer.Group>();
		for (RadioHostServer.Group g : Emu.server.groups)
			if (!g.members)
				groups.add(g);
		return groups;
	}

	/** Menu EXIT; waits until the MIDlet is gone. */
	static void exit() throws Exception {
		menu("EXIT");
		Emu.waitFor("exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer));
	}

	/** Types the text into the form's TextField held in that field. */
	static void type(Object form, String field, String text) throws Exception {
		((TextField) Emu.field(form, field)).setString(text);
	}

	/** Fires the form's Command held in that field, as the emulator does for the soft key under it. */
	static void command(Displayable form, String command) throws Exception {
		Emu.display().commandAction((Command) Emu.field(form, command), form);
	}

	/** Waits for the error screen and returns its message (the wrapped lines joined). */
	static String error() throws Exception {
		ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		String text = "";
		for (Object line : (Vector) Emu.field(error, "lines"))
			text += line;
		return text;
	}

	/** The options store holds the server's account: user id, name, password and session. */
	static void assertAccount(IConfigStore options, RadioHostServer.Account account) {
		assertEquals(account.uid, options.getString("user_id"));
		assertEquals(account.username, options.getString("usename"));
		assertEquals(account.pwd, options.getString("user_pwd"));
		assertEquals(account.session, options.getString("session"));
	}
}
