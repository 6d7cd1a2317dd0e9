/*
 * Plays the first guest station, then steps the volume with Right, Left and the player menu. After
 * each step, the options store, the volume bar and the device player must all agree. The level
 * field carries the expected value from one check call to the next.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.DevicePlayer;

import org.junit.Test;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.player.Emu;

public class VolumeTest {
	private PlayerScreen p;
	private DevicePlayer d;
	private int level;

	/** Right/Left and menu VolumeUp/VolumeDown step by 10 within 0..100; the bar, "volume level" and the player follow. */
	@Test
	public void keysAndMenuStepTheVolumeBy10Within0To100AndItIsSavedAndSetOnThePlayer() throws Exception {
		p = Ui.start("memory");
		level = ((IConfigStore) Emu.field(p, "configStore")).getInteger("volume level");
		Emu.game(Canvas.FIRE);
		d = Ui.playing(p, Ui.guestGroups().get(0).stations.get(0).rid);
		assertEquals(level, d.getLevel());
		// Right steps are capped at 100: from 80, three presses give 90, 100 and 100.
		for (int i = 0; i < 3; i++) {
			Emu.game(Canvas.RIGHT);
			check(Math.min(100, level + 10));
		}
		Ui.playerMenu("VolumeDown");
		// No clamp is needed here, because after the three Right presses level is at least 30.
		check(level - 10);
		// Ten Left steps from at most 90 always reach 0, so the last presses check the floor of
		// the range.
		for (int i = 0; i < 10; i++) {
			Emu.game(Canvas.LEFT);
			check(Math.max(0, level - 10));
		}
		Ui.playerMenu("VolumeUp");
		check(level + 10);
		// the next station's player starts at the level set
		Emu.game(Canvas.DOWN);
		assertEquals(level, Ui.playing(p, Ui.guestGroups().get(0).stations.get(1).rid).getLevel());
	}

	/**
	 * Sets level first, so the caller's next expected value is computed from the step just
	 * checked.
	 */
	private void check(int expected) throws Exception {
		level = expected;
		assertEquals(level, ((IConfigStore) Emu.field(p, "configStore")).getInteger("volume level"));
		assertEquals(level, Emu.field(Emu.field(p, "volumeBar"), "volume"));
		assertEquals(level, d.getLevel());
	}
}
