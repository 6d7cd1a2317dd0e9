/*
 * Walks the whole guest playlist with Down, going on past the last station back to the first. It
 * then checks that Up, and the player menu's NEXT and PREV, wrap across the ends. For each
 * station, Ui.playing must see that station's rtsp link started and the screen's titles must
 * match. At the end, every device player except the one now playing must be closed.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.DevicePlayer;
import javax.microedition.media.Player;

import org.junit.Test;

import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class NavigationTest {
	/** Down steps through every station, from group to group and round to the first; Up and menu PREV/NEXT wrap back; each new station plays alone. */
	@Test
	public void downUpAndTheMenuStepThroughTheStationsWrappingAcrossGroupsAndEachPlays() throws Exception {
		PlayerScreen p = Ui.start("memory");
		List<RadioHostServer.Station> all = new ArrayList<RadioHostServer.Station>();
		for (RadioHostServer.Group g : Ui.guestGroups())
			all.addAll(g.stations);
		RadioHostServer.Station first = all.get(0), last = all.get(all.size() - 1);
		// i runs from 1 to size, so with 5 stations the presses land on indexes 1, 2, 3, 4 and
		// then 0, ending back on the first station.
		for (int i = 1; i <= all.size(); i++) {
			Emu.game(Canvas.DOWN);
			check(p, all.get(i % all.size()));
		}
		// The cursor is on the first station now, so Up has to wrap round to the last.
		Emu.game(Canvas.UP);
		check(p, last);
		Ui.playerMenu("NEXT");
		check(p, first);
		Ui.playerMenu("PREV");
		DevicePlayer playing = check(p, last);
		// created() keeps every player the stub ever made, including those from earlier runs in
		// this JVM, so they must all be closed as well.
		for (DevicePlayer d : DevicePlayer.created())
			if (d != playing)
				assertEquals(Player.CLOSED, d.getState());
	}

	/**
	 * Waits for the station to play before reading the titles, because the fields may only change
	 * once the new player has started.
	 */
	private static DevicePlayer check(PlayerScreen p, RadioHostServer.Station s) throws Exception {
		DevicePlayer d = Ui.playing(p, s.rid);
		assertEquals(s.title, Emu.field(p, "radioTitle"));
		assertEquals(s.group.title, Emu.field(p, "groupTitle"));
		return d;
	}
}
