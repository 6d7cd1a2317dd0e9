package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;
import com.lannelor.player.data.CategoryItem;

import stub.RadioHostServer;

public class AccountPlaylistTest {
	/**
	 * With "user_id", the account's playlist (members' groups too) is taken with its session,
	 * the last station is restored and plays with that session; an unknown user's Error reply shows
	 * the error dialog.
	 */
	@Test
	public void accountPlaylistStoresTheSessionRestoresTheStationAndAnErrorReplyShowsTheDialog() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("m3ghome").toString());
		PlayerScreen p = Ui.start("file");
		// an account registered at the server: "uid=..ses=.."
		InputStream in = new URL("http://127.0.0.1:" + Emu.server.port + "/account/register.php?val=1&app=1"
				+ "&username=ann@mail.example&pwd=secret1&repwd=secret1&name=Ann&question=pet&answer=cat").openStream();
		String reply = new Scanner(in).nextLine();
		String uid = reply.substring(4, reply.indexOf("ses="));
		String session = reply.substring(reply.indexOf("ses=") + 4);
		RadioHostServer.Station second = Ui.guestGroups().get(0).stations.get(1);
		Emu.game(Canvas.DOWN);
		Ui.playing(p, second.rid);
		((IConfigStore) Emu.field(p, "configStore")).putString("user_id", uid);
		Ui.exit();

		p = Ui.start("file");
		IConfigStore options = (IConfigStore) Emu.field(p, "configStore");
		List<String> expected = new ArrayList<String>();
		for (RadioHostServer.Group g : Emu.server.groups)
			expected.add(g.title);
		List<String> shown = new ArrayList<String>();
		Vector groups = (Vector) Emu.field(p, "categories");
		for (int i = 0; i < groups.size(); i++)
			shown.add(((CategoryItem) groups.elementAt(i)).getTitle());
		assertEquals(expected, shown);
		assertEquals(session, options.getString("session"));
		assertEquals(second.title, Emu.field(p, "radioTitle"));
		assertEquals(second.group.title, Emu.field(p, "groupTitle"));
		// the server plays it only with the account's session
		Emu.game(Canvas.FIRE);
		Ui.playing(p, second.rid);

		options.putString("user_id", uid + "0");
		Ui.exit();
		Emu.startMidlet("file");
		final PlayerScreen q = Emu.waitForScreen(PlayerScreen.class);
		Emu.waitFor("the error dialog", () -> (Boolean) Emu.field(q, "errorShown"));
		assertEquals(UIManager.getLocale().getString("NoService"), Emu.field(q, "errorText").toString());
		Emu.game(Canvas.FIRE);
		assertFalse((Boolean) Emu.field(q, "errorShown"));
		// no station yet: adding or removing a favorite does nothing
		q.executeCmd(7);
		q.executeCmd(9);
		assertTrue(((Map) Emu.field(q, "favorites")).isEmpty());

		// a playlist with no uid line for a stored user id shows NoUID
		Field pending = PlayerScreen.class.getDeclaredField("playlistPending");
		pending.setAccessible(true);
		pending.set(q, true);
		q.setResponse("[Jazz]\nLounge=jazz1\n".getBytes("UTF-8"), "");
		assertEquals(UIManager.getLocale().getString("NoUID"), Emu.field(q, "errorText").toString());
	}
}
