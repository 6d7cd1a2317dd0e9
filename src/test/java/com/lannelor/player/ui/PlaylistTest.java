/*
 * Compares the playlist held by the player screen with the groups the server gives a guest. Both
 * sides become "group: station=rid" strings in order, so one list comparison checks the titles,
 * the order and the station ids together. The screen's current group, title and link must then be
 * those of the first station.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.lannelor.player.Emu;
import com.lannelor.player.data.CategoryItem;
import com.lannelor.player.data.RadioItem;

import stub.RadioHostServer;

public class PlaylistTest {
	/** A guest's playlist holds the server's guest groups and stations; the first station is chosen. */
	@Test
	public void guestPlaylistGivesTheGroupsAndStationsAndTheFirstStationIsChosen() throws Exception {
		PlayerScreen p = Ui.start("memory");
		List<String> expected = new ArrayList<String>();
		for (RadioHostServer.Group g : Ui.guestGroups())
			for (RadioHostServer.Station s : g.stations)
				expected.add(g.title + ": " + s.title + "=" + s.rid);
		List<String> shown = new ArrayList<String>();
		Vector groups = (Vector) Emu.field(p, "categories");
		for (int i = 0; i < groups.size(); i++) {
			CategoryItem c = (CategoryItem) groups.elementAt(i);
			for (int j = 0; j < c.getCount(); j++)
				shown.add(c.getTitle() + ": " + c.getRadio(j).getTitle() + "=" + c.getRadio(j).getUrl());
		}
		assertEquals(expected, shown);
		RadioHostServer.Group first = Ui.guestGroups().get(0);
		assertEquals(first.title, Emu.field(p, "groupTitle"));
		assertEquals(first.stations.get(0).title, Emu.field(p, "radioTitle"));
		assertEquals(first.stations.get(0).rid, Emu.field(p, "radioUrl"));
	}
}
