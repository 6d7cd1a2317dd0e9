/*
 * Checks that the media types screen, opened as entry 3 of Settings, lists exactly the audio
 * content types the emulator's media Manager reports, in the same order, by reading the screen's
 * Box through reflection.
 */
package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Manager;

import org.junit.Test;

import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.player.Emu;

public class CodecsScreenTest {
	/** Media types lists the audio content types the device's media Manager reports. */
	@Test
	public void mediaTypesListsTheAudioTypesTheDeviceReports() throws Exception {
		Ui.start("memory");
		CodecsScreen codecs = Ui.settings(3, CodecsScreen.class);
		List<String> audio = new ArrayList<String>();
		// A null protocol asks the Manager for the types of every protocol, so only the audio/
		// entries are kept.
		for (String type : Manager.getSupportedContentTypes(null))
			if (type.startsWith("audio/"))
				audio.add(type);
		// Without this guard an empty screen would match an empty list and pass.
		assertFalse(audio.isEmpty());
		Box list = (Box) Emu.field(codecs, "listBox");
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getElementCount(); i++)
			shown.add(((TextFrame) list.getElement(i)).getText());
		assertEquals(audio, shown);
	}
}
