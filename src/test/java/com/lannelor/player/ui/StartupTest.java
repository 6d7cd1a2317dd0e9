/*
 * Runs the program twice on file record stores in a fresh home directory. The first start must
 * write the server and WAP urls, the version and the device model, with the English locale and
 * debug off. A German language record, "lang mode" de and "run mode" true are then kept, and the
 * second start must show the German title and have debug logging on.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.data.StreamStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class StartupTest {
	@Test
	public void startWritesTheAppPropertiesAndTheNextStartTakesTheSavedLocaleAndRunMode() throws Exception {
		// A new temporary user.home gives the file stores no earlier records, so the first start
		// sees only defaults.
		System.setProperty("user.home", Files.createTempDirectory("m3ghome").toString());
		PlayerScreen player = Ui.start("file");
		RadioHostServer.Group first = Emu.server.groups.get(0);
		assertEquals(first.title, Emu.field(player, "groupTitle"));
		assertEquals(first.stations.get(0).title, Emu.field(player, "radioTitle"));
		IConfigStore options = (IConfigStore) Emu.field(player, "configStore");
		assertEquals("http://127.0.0.1:" + Emu.server.port, options.getString(AppConstants.CFG_SERVER_URL));
		assertEquals("http://127.0.0.1:" + Emu.server.port + "/wap/", options.getString(AppConstants.CFG_WAP_URL));
		assertEquals("1.0.0", options.getString("version"));
		assertEquals(System.getProperty("microedition.platform"), options.getString("model"));
		assertFalse(Log.getDebug());
		assertEquals("en", UIManager.getLocale().getName());
		// the splash image keeps a 10 px margin across the portrait screen
		assertEquals(Splash.getInstance().getWidth() - 10, Splash.getInstance().backgroundImage.getWidth());

		// a locale kept in the language store and chosen, with the debug log; the program saves both on exit
		StreamStore.getInstance(AppConstants.LANG_DB).addRecord("LOADING=Laden\nPLAYER=Spieler\n".getBytes("UTF-8"));
		// The chosen locale name must match the record just added, whose PLAYER line supplies the
		// title checked after the restart.
		options.putString("lang mode", "de");
		options.putBoolean("run mode", true);
		Ui.exit();
		// user.home is left unchanged, so this start reads the file stores that the first run
		// saved on exit.
		player = Ui.start("file");
		assertEquals("de", UIManager.getLocale().getName());
		assertEquals("Spieler", Emu.field(player, "title"));
		assertTrue(Log.getDebug());
	}
}
