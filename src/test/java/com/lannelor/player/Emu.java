package com.lannelor.player;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stub.RadioHostServer;

/**
 * Test rig: the radio host stand-in on a free loopback port, and m3gPlayer started in
 * MicroEmulator's headless host with a JAD pointing at it; keys go in as the emulator delivers them.
 */
public final class Emu {
	public static RadioHostServer server;
	public static String jad;

	public interface Check {
		boolean ok() throws Exception;
	}

	public static synchronized void startServer() throws Exception {
		if (server != null) {
			return;
		}
		int port;
		do {
			ServerSocket s = new ServerSocket(0);
			port = s.getLocalPort();
			s.close();
		} while (port > 65000);
		server = new RadioHostServer(port, new File("stubs/stations.txt"), null);
		server.start();
		File f = File.createTempFile("m3gPlayer", ".jad");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("MIDlet-1: m3gPlayer, /i/main.png, com.lannelor.player.m3gPlayer\n"
				+ "MIDlet-Name: m3gPlayer\nMIDlet-Vendor: lannelor\nMIDlet-Version: 1.0.0\n"
				+ "Server-URL: http://127.0.0.1:" + port + "\n"
				+ "Wap-URL: http://127.0.0.1:" + port + "/wap/\n");
		w.close();
		jad = f.getPath();
	}

	/** Starts m3gPlayer (again after an exit) with the given record stores ("memory" or "file"). */
	public static void startMidlet(String rms) throws Exception {
		startServer();
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "--propertiesjad", jad,
				"com.lannelor.player.m3gPlayer"});
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Waits up to 10 s for the check; fails the test with the message otherwise. */
	public static void waitFor(String what, Check c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Exception last = null;
		while (System.currentTimeMillis() < end) {
			try {
				if (c.ok()) {
					return;
				}
			} catch (Exception e) {
				last = e;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what + (last == null ? "" : ": " + last));
	}

	public static <T> T waitForScreen(final Class<T> type) throws Exception {
		waitFor(type.getName(), new Check() {
			public boolean ok() {
				return type.isInstance(current());
			}
		});
		return type.cast(current());
	}

	/** Presses and releases a game-action key (Canvas.FIRE, UP, ...) on the current screen. */
	public static void game(int action) throws Exception {
		key(((Canvas) current()).getKeyCode(action));
	}

	public static void key(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		Thread.sleep(100);
	}

	/** Reads a field of the program's object, declared in its class or a superclass. */
	public static Object field(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Left and right soft keys of the emulator's default device. */
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
}
