package com.lannelor.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.ui.Message;

import com.lannelor.lib.ui.UIManager;
import com.lannelor.player.Emu;

public class WapTest {
	/**
	 * Menu WAP asks the host to open the JAD's Wap-URL (MicroEmulator's headless host
	 * reports such a request as an info message); when the host refuses, the player shows WapError.
	 */
	@Test
	public void wapAsksTheHostToOpenTheWapUrlAndShowsWhenItCannot() throws Exception {
		final List<String> messages = new Vector<String>();
		Message.addListener((level, title, text, e) -> messages.add(text));
		final PlayerScreen player = Ui.start("memory");
		String wap = "http://127.0.0.1:" + Emu.server.port + "/wap/";
		Ui.menu("WAP");
		Emu.waitFor("the host's message", () -> !messages.isEmpty());
		assertEquals("MIDlet requests that the device handle the following URL: " + wap, messages.get(0));
		assertFalse((Boolean) Emu.field(player, "errorShown"));

		// a host that cannot handle the URL
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest"))
						throw new SecurityException("no browser for " + args[0]);
					return method.invoke(host, args);
				}));
		Ui.menu("WAP");
		Emu.waitFor("the error", () -> (Boolean) Emu.field(player, "errorShown"));
		assertEquals(UIManager.getLocale().getString("WapError") + "no browser for " + wap,
				Emu.field(player, "errorText").toString());
		MIDletBridge.setMicroEmulator(host);
	}
}
