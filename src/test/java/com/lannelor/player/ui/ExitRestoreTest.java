package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.DevicePlayer;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class ExitRestoreTest {
	/**
	 * EXIT stops the station that plays and ends the MIDlet; the next start shows that
	 * station again, with the volume and the favorites it had (none, once the last is removed), and
	 * plays it at that volume.
	 */
	@Test
	public void exitStopsAndTheNextStartRestoresStationVolumeAndFavorites() throws Exception {
		// file record stores in a fresh home (MicroEmulator's memory stores do not outlive the MIDlet)
		System.setProperty("user.home", Files.createTempDirectory("m3ghome").toString());
		PlayerScreen player = Ui.start("file");
		RadioHostServer.Station second = Ui.guestGroups().get(0).stations.get(1);
		int volume = (Integer) Emu.field(player, "volumeLevel") - 20;
		Emu.game(Canvas.DOWN);
		DevicePlayer device = Ui.playing(player, second.rid);
		final List<String> events = new Vector<String>();
		device.addPlayerListener((p, event, data) -> events.add(event));
		Ui.playerMenu("FAVADD");
		Emu.game(Canvas.LEFT);
		Emu.game(Canvas.LEFT);
		Ui.exit();
		Emu.waitFor("closed", () -> events.contains(PlayerListener.CLOSED));
		// stopped by the program before the emulator closes what is left open
		int stopped = events.indexOf(PlayerListener.STOPPED);
		assertTrue(events.toString(), stopped != -1 && stopped < events.indexOf(PlayerListener.CLOSED));
		assertFalse((Boolean) Emu.field(player, "playing"));

		PlayerScreen again = Ui.start("file");
		assertNotSame(player, again);
		assertEquals(second.title, Emu.field(again, "radioTitle"));
		assertEquals(second.group.title, Emu.field(again, "groupTitle"));
		assertEquals(volume, Emu.field(again, "volumeLevel"));
		assertEquals(Collections.singletonMap(second.title, second.rid), Emu.field(again, "favorites"));
		Emu.game(Canvas.FIRE);
		assertEquals(volume, Ui.playing(again, second.rid).getLevel());

		// the last favorite removed stays removed
		Ui.playerMenu("FAVDEL");
		Ui.exit();
		assertEquals(Collections.emptyMap(), Emu.field(Ui.start("file"), "favorites"));
	}
}
