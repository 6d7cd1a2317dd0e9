package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.lannelor.lib.data.DataModel;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.data.Store;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.drawers.GroupBoxDrawer;
import com.lannelor.player.AppConstants;
import com.lannelor.player.Emu;
import com.lannelor.player.m3gPlayer;

public class PlayerSettingsTest {
	/**
	 * The mode and size picked go to the options store, the volume set on the player
	 * screen stays as it was, and the next start reads them back into the data model.
	 */
	@Test
	public void pickedModeAndSizeAreSavedAndReadBackAtTheNextStart() throws Exception {
		// file record stores in a fresh home (MicroEmulator's memory stores do not outlive the MIDlet)
		System.setProperty("user.home", Files.createTempDirectory("m3ghome").toString());
		final PlayerScreen player = Ui.start("file");
		IConfigStore options = (IConfigStore) Emu.field(player, "configStore");
		int volume = options.getInteger("volume level") - 10;
		Emu.game(Canvas.LEFT);
		assertEquals(volume, options.getInteger("volume level"));

		Ui.settings(0, PlayerSettings.class);
		// one flat cursor runs over "player mode" {0, 1} then "buffer size" {10, 20, 30, 40}
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		for (int i = 0; i < 4; i++)
			Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.key(Emu.SOFT_RIGHT);
		Settings list = Emu.waitForScreen(Settings.class);

		Store saved = new Store(AppConstants.OPTIONS_DB);
		assertEquals(1, saved.getInteger("player mode"));
		assertEquals(40, saved.getInteger("buffer size"));
		assertEquals(volume, saved.getInteger("volume level"));

		Emu.key(Emu.SOFT_LEFT);
		Emu.waitFor("player", () -> Emu.current() == player);
		Ui.menu("EXIT");
		Emu.waitFor("exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof m3gPlayer));
		// the classes stay loaded in this JVM: a fresh model, as a new process starts with
		UIManager.setDataModel(new DataModel());
		Ui.start("file");
		DataModel model = UIManager.getDataModel();
		assertEquals(1, model.getPlayerMode());
		assertEquals(40, model.getBufferSize());
	}

	/** Fire on the popup's BACK only goes back: the mode under the cursor is not picked as well. */
	@Test
	public void fireOnAPopupEntryLeavesThePanelAlone() throws Exception {
		Ui.start("memory");
		UIManager.getDataModel().setPlayerMode(0);
		PlayerSettings settings = Ui.settings(0, PlayerSettings.class);
		GroupBoxDrawer mode = (GroupBoxDrawer) Emu.field(settings, "modeBox");
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.RIGHT);
		Emu.waitFor("the popup", () -> Boolean.TRUE.equals(Emu.field(settings, "popupOpen")));
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.DOWN);
		Emu.game(Canvas.FIRE);
		Emu.waitForScreen(Settings.class);
		assertEquals(0, mode.getSelected());
	}
}
