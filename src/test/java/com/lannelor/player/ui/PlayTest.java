/*
 * Plays the first guest station with Fire, and Ui.playing waits for its rtsp link to start. A
 * second Fire must close that device player, set the status back to READY and clear the playing
 * flag. The player menu's PLAY must then start playing again.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.DevicePlayer;
import javax.microedition.media.Player;

import org.junit.Test;

import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

public class PlayTest {
	/** Fire plays the server's rtsp link for the station (READY -> PLAYING), Fire stops it; menu PLAY too. */
	@Test
	public void firePlaysTheStationsRtspLinkAndFireAgainStops() throws Exception {
		PlayerScreen p = Ui.start("memory");
		String ready = UIManager.getLocale().getString("READY");
		String rid = Ui.guestGroups().get(0).stations.get(0).rid;
		assertEquals(ready, Emu.field(p, "status"));
		Emu.game(Canvas.FIRE);
		DevicePlayer d = Ui.playing(p, rid);
		assertTrue((Boolean) Emu.field(p, "playing"));

		Emu.game(Canvas.FIRE);
		assertEquals(Player.CLOSED, d.getState());
		assertEquals(ready, Emu.field(p, "status"));
		assertFalse((Boolean) Emu.field(p, "playing"));

		Ui.playerMenu("PLAY");
		// PLAY builds a new device player, because the stopped one is closed and cannot start
		// again.
		assertNotSame(d, Ui.playing(p, rid));
	}
}
