package com.lannelor.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.lannelor.lib.ui.ErrorScreen;
import com.lannelor.player.Emu;
import com.lannelor.player.m3gPlayer;
import com.lannelor.player.ui.PlayerScreen;

public class StoresTest {
	private static final String OPTIONS = "lib test options", LANG = "m3gPlayerLang";

	@Test
	public void storeAndStreamStoreSurviveARestartOfTheMidlet() throws Exception {
		// FileRecordStoreManager keeps the stores in <user.home>/.microemulator/suite-<suite name>
		// (Config reads user.home once, on first use): a fresh home, no leftovers
		File home = Files.createTempDirectory("m3ghome").toFile();
		System.setProperty("user.home", home.getPath());
		Emu.startMidlet("file");
		final PlayerScreen first = Emu.waitForScreen(PlayerScreen.class);

		Store options = new Store(OPTIONS);
		options.putString("station", "Bebop Street");
		options.putInteger("volume", 70);
		options.putBoolean("debug", true);
		options.save();
		// the MIDlet made the language store at start-up; the name only counts on the first call
		StreamStore lang = StreamStore.getInstance(LANG);
		lang.addRecord("PLAY=Play\n".getBytes("UTF-8"));
		lang.addRecord("STOP=Stop\n".getBytes("UTF-8"));

		// the program's own exit path (menu EXIT), then a new start in the same emulator process;
		// the classes stay loaded, so what is read back below comes from the files
		first.executeCmd(-1);
		Emu.waitFor("exit", new Emu.Check() {
			public boolean ok() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer);
			}
		});
		assertTrue(new File(home, ".microemulator/suite-null/" + OPTIONS + ".rs").isFile()); // headless: no suite name
		Emu.startMidlet("file");
		Emu.waitFor("new player screen", new Emu.Check() {
			public boolean ok() {
				return PlayerScreen.getInstance() != null && PlayerScreen.getInstance() != first
						&& Emu.current() == PlayerScreen.getInstance();
			}
		});

		Store again = new Store(OPTIONS);
		assertEquals("Bebop Street", again.getString("station"));
		assertEquals(70, again.getInteger("volume"));
		assertTrue(again.getBoolean("debug"));
		// reload drops what was not saved
		again.putInteger("volume", 10);
		again.reload();
		assertEquals(70, again.getInteger("volume"));

		InputStream in = StreamStore.getInstance(LANG).getFullStream();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1; ) {
			all.write(b);
		}
		in.close();
		// each record whole, once; their order is left to the RMS (see RMSInputStream), and
		// MicroEmulator enumerates the newest first
		String text = all.toString("UTF-8");
		assertEquals(20, text.length());
		assertTrue(text.contains("PLAY=Play\n") && text.contains("STOP=Stop\n"));
	}

	@Test
	public void aSaveThatFailsMidwayShowsTheError() throws Exception {
		// runs after the test above (JUnit's fixed order), on its MIDlet; alone, on a new one
		if (!(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer)) {
			Emu.startMidlet("memory");
		}
		Emu.waitForScreen(PlayerScreen.class);
		Store options = new Store("lib test failed save");
		options.putString("station", "Bebop Street");
		options.putString("log", new String(new char[70000])); // past the 65535 bytes of a UTF string
		options.save();
		ErrorScreen error = Emu.waitForScreen(ErrorScreen.class);
		assertTrue(((java.util.Vector) Emu.field(error, "lines")).firstElement().toString().startsWith("Cannot store"));
	}
}
