/*
 * Adds two stations of the first guest group to the favorites, adds and then removes one of the
 * second group, and checks the favorites map. It also checks the FAV list, that choosing an entry
 * plays it, and that the map survives an exit and a fresh start. File record stores in a new
 * temporary home carry the favorites across the restart.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.drawers.ListBox;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class FavoritesTest {
	/** FAVADD/FAVDEL on the current station, FAV lists them, selecting one plays it, the next start has them. */
	@Test
	public void addedStationsAreListedSelectingOnePlaysItAndTheyAreWrittenOnExit() throws Exception {
		// A fresh user.home gives each run empty file stores, so no favorites are left over from
		// earlier runs.
		System.setProperty("user.home", Files.createTempDirectory("m3ghome").toString());
		final PlayerScreen p = Ui.start("file");
		RadioHostServer.Station s0 = Ui.guestGroups().get(0).stations.get(0);
		RadioHostServer.Station s1 = Ui.guestGroups().get(0).stations.get(1);
		RadioHostServer.Station s2 = Ui.guestGroups().get(1).stations.get(0);
		// Before any key is pressed, FAVADD adds the station shown at start, the first of the
		// first group.
		Ui.playerMenu("FAVADD");
		Emu.game(Canvas.DOWN);
		Ui.playing(p, s1.rid);
		Ui.playerMenu("FAVADD");
		// Down from s1 must land on the second group's first station, which the playing check
		// below confirms.
		Emu.game(Canvas.DOWN);
		Ui.playing(p, s2.rid);
		Ui.playerMenu("FAVADD");
		// FAVDEL removes only the current station, s2, leaving s0 and s1 keyed by title with their
		// rid as the value.
		Ui.playerMenu("FAVDEL");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put(s0.title, s0.rid);
		expected.put(s1.title, s1.rid);
		assertEquals(expected, Emu.field(p, "favorites"));

		Ui.menu("FAV");
		ListBox list = (ListBox) Emu.field(Emu.waitForScreen(FavoritesScreen.class), "listBox");
		// A set is used because only which titles appear is checked, not their order.
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < list.getElementCount(); i++)
			shown.add(((TextFrame) list.getElement(i)).getText());
		assertEquals(expected.keySet(), shown);
		// The test does not fix the list order, so Down is pressed until the cursor rests on s0's
		// title.
		while (!s0.title.equals(list.getCurrentItem().getText()))
			Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the player", () -> Emu.current() == p);
		Ui.playing(p, s0.rid);
		assertEquals(s0.title, Emu.field(p, "radioTitle"));

		Ui.exit();
		assertEquals(expected, Emu.field(Ui.start("file"), "favorites"));
	}
}
