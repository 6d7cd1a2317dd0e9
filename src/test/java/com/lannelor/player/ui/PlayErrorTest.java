package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class PlayErrorTest {
	/** A reply without an rtsp line, then the server's Error for a station gone from its data: the error dialog, Fire dismisses it. */
	@Test
	public void replyWithoutRtspLineAndErrorReplyShowTheErrorDialogAndFireDismissesIt() throws Exception {
		final PlayerScreen p = Ui.start("memory");
		Locale l = UIManager.getLocale();
		IConfigStore options = (IConfigStore) Emu.field(p, "configStore");
		String server = options.getString(AppConstants.CFG_SERVER_URL);
		// the server's link page answers the station's .pls link, no rtsp line
		options.putString(AppConstants.CFG_SERVER_URL, server + "/station.php?page=");
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the error dialog", () -> (Boolean) Emu.field(p, "errorShown"));
		assertEquals(l.getString("NoService"), Emu.field(p, "errorText").toString());
		assertEquals(l.getString("ERROR"), Emu.field(p, "status"));
		Emu.game(Canvas.FIRE);
		assertFalse((Boolean) Emu.field(p, "errorShown"));

		options.putString(AppConstants.CFG_SERVER_URL, server);
		RadioHostServer.Station gone = Emu.server.groups.get(0).stations.remove(0);
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the error dialog", () -> (Boolean) Emu.field(p, "errorShown"));
		assertEquals("Error: unknown station " + gone.rid, Emu.field(p, "errorText").toString());
		assertFalse((Boolean) Emu.field(p, "playing"));
		Emu.game(Canvas.FIRE);
		assertFalse((Boolean) Emu.field(p, "errorShown"));
	}
}
