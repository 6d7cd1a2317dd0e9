package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.DevicePlayer;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.lannelor.player.Emu;
import com.lannelor.player.m3gPlayer;

public class MinimizeTest {
	/**
	 * Job 13: menu MINI asks the host to put the program in the background (Display.setCurrent(null),
	 * which MicroEmulator ignores, so the screen stays); the MIDlet and the station go on playing.
	 */
	@Test
	public void minimizeKeepsTheMidletAndThePlayback() throws Exception {
		PlayerScreen player = Ui.start("memory");
		Emu.game(Canvas.FIRE);
		DevicePlayer device = Ui.playing(player, Ui.guestGroups().get(0).stations.get(0).rid);
		Ui.menu("MINI");
		Thread.sleep(500);
		assertEquals(Player.STARTED, device.getState());
		assertTrue((Boolean) Emu.field(player, "playing"));
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer);
		assertEquals(player, Emu.current());
	}
}
