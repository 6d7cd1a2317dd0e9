package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lannelor.lib.drawers.ListBox;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.player.Emu;

import stub.RadioHostServer;

public class ListsTest {
	/**
	 * LIST shows the current group's stations; GROUPS lists the groups and opens the
	 * chosen one's stations; selecting a station plays it and LIST then shows its group.
	 */
	@Test
	public void groupsOpenTheirStationListAndSelectingAStationPlaysIt() throws Exception {
		final PlayerScreen p = Ui.start("memory");
		List<RadioHostServer.Group> groups = Ui.guestGroups();
		Ui.menu("LIST");
		// At start the player is on the first group, so LIST shows that group's stations.
		assertList(groups.get(0), Emu.waitForScreen(RadioScreen.class));
		// The left soft key leaves the list without a choice and returns to the same player
		// object.
		Emu.key(Emu.SOFT_LEFT);
		Emu.waitFor("the player", () -> Emu.current() == p);

		Ui.menu("GROUPS");
		ListBox list = (ListBox) Emu.field(Emu.waitForScreen(GroupsScrean.class), "listBox");
		List<String> titles = new ArrayList<String>();
		for (RadioHostServer.Group g : groups)
			titles.add(g.title);
		assertEquals(titles, texts(list));
		// Down then Fire opens the second group, and its station list is checked before a station
		// is chosen.
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		RadioHostServer.Group group = groups.get(1);
		assertList(group, Emu.waitForScreen(RadioScreen.class));
		// Down then Fire picks that group's second station, so the player must play its rid and
		// show its title and group.
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.waitFor("the player", () -> Emu.current() == p);
		Ui.playing(p, group.stations.get(1).rid);
		assertEquals(group.stations.get(1).title, Emu.field(p, "radioTitle"));
		assertEquals(group.title, Emu.field(p, "groupTitle"));

		// LIST now follows the group of the station just played instead of the first group.
		Ui.menu("LIST");
		assertList(group, Emu.waitForScreen(RadioScreen.class));
	}

	/**
	 * Passes only when the list's title equals the group's title and its entries equal the station
	 * titles in server order. For example, a group holding stations A and B must show exactly [A,
	 * B].
	 */
	private static void assertList(RadioHostServer.Group group, RadioScreen screen) throws Exception {
		ListBox list = (ListBox) Emu.field(screen, "listBox");
		List<String> titles = new ArrayList<String>();
		for (RadioHostServer.Station s : group.stations)
			titles.add(s.title);
		assertEquals(group.title, list.getTitle());
		assertEquals(titles, texts(list));
	}

	/**
	 * Collects each element's text in list order. Every element must be a TextFrame, or the cast
	 * throws.
	 */
	private static List<String> texts(ListBox list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getElementCount(); i++)
			texts.add(((TextFrame) list.getElement(i)).getText());
		return texts;
	}
}
