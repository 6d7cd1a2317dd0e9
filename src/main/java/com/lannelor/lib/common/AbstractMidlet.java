package com.lannelor.lib.common;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet base: startApp calls startMIDlet on the first start and resumeMIDlet after a pause.
 */
public abstract class AbstractMidlet extends MIDlet {
	
	public Display getDisplay() {
		return Display.getDisplay(this);
	}
	/**
	 * Runs destroyApp unconditionally, then tells the host the MIDlet has ended.
	 */
	public void exitMIDlet() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			Log.write("Exit: " + e.getMessage());
		}
		notifyDestroyed();
	}
	public abstract void startMIDlet();
	public abstract void resumeMIDlet();
}
