package com.lannelor.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.lannelor.player.ui.PlayerScreen;

public class StartupTest {
	@Test
	public void startsAndShowsTheFirstStationOfThePlaylist() throws Exception {
		Emu.startMidlet("memory");
		final PlayerScreen p = Emu.waitForScreen(PlayerScreen.class);
		Emu.waitFor("playlist", new Emu.Check() {
			public boolean ok() throws Exception {
				return "Smooth Jazz Lounge".equals(Emu.field(p, "radioTitle"));
			}
		});
		assertEquals("Jazz", Emu.field(p, "groupTitle"));
	}
}
